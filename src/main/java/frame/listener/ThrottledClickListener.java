/*
 * Wraps a click listener and forwards a click only if at least interval milliseconds have passed
 * since the last forwarded click, measured on the elapsed-realtime clock.
 */
package frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击: 间隔内的重复点击被忽略
 */
public class ThrottledClickListener implements View.OnClickListener {
	private View.OnClickListener listener;
	private int interval;
	private long lastClickTime;

	public ThrottledClickListener(View.OnClickListener listener) {
		this(listener, 1000);
	}

	public ThrottledClickListener(View.OnClickListener listener, int interval) {
		this.listener = listener;
		this.interval = interval;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// Ignored clicks do not move lastClickTime: with 1000 ms, clicks 600 and 1000 ms after a
		// forwarded one are dropped and forwarded respectively.
		if (lastClickTime == 0 || now - lastClickTime >= interval) {
			lastClickTime = now;
			listener.onClick(v);
		}
	}
}
