package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.view.MotionEvent;

// 手势处理：接收触摸事件，把拖动、抛掷回调给 PhotoViewCallback
public interface GestureHandler {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setListener(PhotoViewCallback listener);
}
