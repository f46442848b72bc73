package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.FlingGestureDetector;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.GestureHandler;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.PhotoViewCallback;

// 给 ImageView 加上双指缩放、双击缩放、拖动和抛掷：用户的缩放与平移记在 Matrix 里
public class PhotoViewAttacher implements View.OnTouchListener, PhotoViewCallback {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f; // 双击放大到的倍数
    private static final float MAX_SCALE = 3.0f;

    private static final int EDGE_NONE = -1; // 图片宽于控件，左右都没到边
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final ImageView imageView;
    private final GestureHandler dragDetector; // 拖动与抛掷
    private final ScaleGestureDetector scaleDetector; // 双指缩放
    private final GestureDetector tapDetector; // 单击与双击
    private final Matrix baseMatrix = new Matrix(); // 图片适配控件居中
    private final Matrix suppMatrix = new Matrix(); // 用户的缩放与平移
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private int scrollEdge = EDGE_BOTH;
    private OnPhotoTapListener photoTapListener;
    private FlingRunnable flingRunnable;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Context context = view.getContext();
        dragDetector = new FlingGestureDetector(context);
        dragDetector.setListener(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(MIN_SCALE / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // 点击位置占图片宽高的比例
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击：未放大时放大，否则还原
                float factor = (getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE) / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    // 图片或控件大小变化后重新适配，清掉用户的缩放
    void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
        suppMatrix.reset();
        if (d == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        checkAndDisplayMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时不让父控件（如 ViewPager）拦截，拖到图片边缘时再交还
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (flingRunnable != null) {
                flingRunnable.scroller.forceFinished(true);
                flingRunnable = null;
            }
        }
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        ViewParent parent = imageView.getParent();
        if (parent != null && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect != null) {
            flingRunnable = new FlingRunnable(rect, (int) velocityX, (int) velocityY);
            imageView.post(flingRunnable);
        }
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    // 图片当前在控件中的显示区域
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    // 图片小于控件时居中，大于控件时不留空边；记下左右是否到边
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
        float deltaX = 0, deltaY = 0;
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        imageView.setImageMatrix(getDrawMatrix());
    }

    // 抛掷惯性：按 OverScroller 的位置逐帧平移
    private class FlingRunnable implements Runnable {

        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX, currentY;

        FlingRunnable(RectF rect, int velocityX, int velocityY) {
            currentX = Math.round(-rect.left);
            currentY = Math.round(-rect.top);
            // 图片比控件小的方向上不移动（起点即范围）
            scroller.fling(currentX, currentY, velocityX, velocityY,
                    Math.min(0, currentX), Math.max(Math.round(rect.width() - imageView.getWidth()), currentX),
                    Math.min(0, currentY), Math.max(Math.round(rect.height() - imageView.getHeight()), currentY));
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX(), y = scroller.getCurrY();
                suppMatrix.postTranslate(currentX - x, currentY - y);
                checkAndDisplayMatrix();
                currentX = x;
                currentY = y;
                imageView.postOnAnimation(this);
            }
        }
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
