package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

// 手势回调
public interface PhotoViewCallback {

    void onDrag(float dx, float dy); // 拖动的相对偏移

    void onFling(float startX, float startY, float velocityX, float velocityY); // 抛掷惯性
}
