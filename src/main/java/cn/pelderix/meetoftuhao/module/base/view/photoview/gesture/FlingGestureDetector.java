/*
 * Turns one pointer's touch stream into drag and fling callbacks on a PhotoViewCallback.
 * ACTION_DOWN obtains a VelocityTracker and records the start point. ACTION_MOVE holds back until
 * the pointer has moved at least the touch slop, then reports each step through onDrag. ACTION_UP
 * turns the tracked motion into a velocity and calls onFling when it is fast enough. UP and CANCEL
 * both recycle the tracker, and each DOWN obtains a new one. setListener must be called before any
 * drag, because onDrag and onFling are called without a null check.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.PhotoViewLogger;

public class FlingGestureDetector implements GestureHandler {

    protected PhotoViewCallback listener;
    private static final String TAG = StringHelper.lookup("");
    /**
     * These hold the last reported position. Before dragging starts they stay at the down point,
     * so the slop test measures total distance from there; afterwards they follow each reported
     * move.
     */
    float lastX;  // 移动中的X坐标
    float lastY; // 移动中的Y坐标
    private VelocityTracker velocityTracker;  // 速度追踪工具
    private boolean dragging; // 是否正在拖动
    /**
     * Both thresholds come from ViewConfiguration scaled for screen density, in pixels per second
     * and in pixels.
     */
    final float minFlingVelocity; // 抛掷惯性的速度阈值
    final float touchSlop; // 移动阈值

    @Override
    public void setListener(PhotoViewCallback listener) {
        this.listener = listener;
    }

    public FlingGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Package-visible hooks that a subclass can override to read another coordinate; here they
     * return the event's own X and Y.
     */
    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 第一个点按下：初始化速度追踪、记录坐标、不处于拖动状态
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                } else {
                    PhotoViewLogger.getInstance().error(TAG, StringHelper.lookup(""));
                }
                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动中：动态记录位置，更新拖动偏移值
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX; // 相对偏移
                final float dy = y - lastY; // 相对偏移
                if (!dragging) {
                    // Example: with a touch slop of 8, a move of dx 6, dy 8 is 10 pixels away, so
                    // dragging turns on and that same event is reported in full as onDrag(6, 8).
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop; // 拖动一开始的线性偏移计算
                }
                if (dragging) {
                    listener.onDrag(dx, dy); // 拖动回调
                    lastX = x; // 更新位置
                    lastY = y; // 更新位置
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 抬起点：判断惯性速度
                if (dragging) { // 有明显拖动
                    if (null != velocityTracker) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);
                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // 1000 makes the velocity pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();
                        // If the velocity is greater than minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // The velocities are passed negated. Only one axis has to reach the
                            // threshold: with vX -300, vY 50 and a threshold of 100, the fling
                            // fires.
                            listener.onFling(lastX,
                                    lastY, -vX, -vY);
                        }
                    }
                }
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Every action is reported as handled, including ones the switch ignores.
        return true;
    }

}
