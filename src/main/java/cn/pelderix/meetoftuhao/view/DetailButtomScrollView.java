/*
 * ScrollView that, when a touch ends, snaps either to the top or to the fully scrolled position.
 * It records the end it chose both in its own field and in a static field shared by every
 * instance. When sliding is turned off, touches are neither intercepted nor handled, but
 * showBottom and hideBottom still scroll.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 详情页外层ScrollView：滚到底露出底部栏，滚回顶部收起；松手时停在两者之一
 */
public class DetailButtomScrollView extends ScrollView {
	/* 底部栏状态：0 收起，1 露出 */
	public static int state = 0;
	/* 本视图自身的底部栏状态：0 收起，1 露出 */
	private int bottomState = 0;
	/* 能否用手滑出底部栏 */
	private boolean slide = true;

	public DetailButtomScrollView(Context context) {
		super(context);
	}

	public DetailButtomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlide(boolean slide) {
		this.slide = slide;
	}

	public boolean isBottomVisible() {
		return bottomState == 1;
	}

	public void showBottom() {
		state = 1;
		bottomState = 1;
		smoothScrollTo(0, getMaxScroll());
	}

	public void hideBottom() {
		state = 0;
		bottomState = 0;
		smoothScrollTo(0, 0);
	}

	private int getMaxScroll() {
		// Child height minus view height, floored at 0, so content shorter than the view never
		// scrolls.
		return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return slide && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false without calling super means the view does not scroll or snap on touch.
		if (!slide) {
			return false;
		}
		boolean handled = super.onTouchEvent(ev);
		// The snap runs after ScrollView has handled the release itself.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Past halfway snaps to the bottom: with content 1000 px taller than the view, a
			// release at 501 shows the bottom and one at 500 hides it.
			if (getScrollY() > getMaxScroll() / 2) {
				showBottom();
			} else {
				hideBottom();
			}
		}
		return handled;
	}
}
