/*
 * Callbacks WheelView sends once when a drag or fling begins and once when the wheel has come to
 * rest on an item.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * WheelView滚动开始/结束监听
 */
public interface WheelScrollListener {
	void onScrollStarted(WheelView wheel);

	void onScrollFinished(WheelView wheel);
}
