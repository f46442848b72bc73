/*
 * Draws a vertical picker of strings around a highlighted centre row and moves it by drag, fling
 * and snap. Touches go through a GestureDetector. Drags call doScroll directly, while flings start
 * a Scroller that computeScroll drains into doScroll frame by frame. When a fling ends, or a
 * finger lifts without one, justify animates the leftover offset to the nearest item. doScroll
 * keeps currentItem as the row nearest the centre and scrollingOffset as the pixel shift within
 * one row. finishScrolling clears the shift, notifies the scroll listeners and reports the settled
 * value.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列若干项，中间一项为当前值，拖动/快速滑动后停在某一项
 */
public class WheelView extends View {
	/* 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	/* 停靠动画时长 */
	private static final int JUSTIFY_DURATION = 400;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;

	/**
	 * Pixel text sizes for side rows and the centre row; the larger one, doubled, is the row
	 * height.
	 */
	private int itemSize;
	private int valueSize;
	private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bandPaint = new Paint();

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Last Scroller y seen by computeScroll. It is reset to 0 before each fling or snap, so only
	 * the change since the previous frame is applied.
	 */
	private int lastScrollY;
	/**
	 * Pixel shift of all rows from rest, positive when the content moves down; doScroll keeps it
	 * strictly between minus and plus one row height.
	 */
	private int scrollingOffset;
	/**
	 * scrolling lasts from the first drag or fling until finishScrolling; flinging and justifying
	 * tell computeScroll which animation is running and what follows it.
	 */
	private boolean scrolling;
	private boolean flinging;
	private boolean justifying;

	private List<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();
	private NowItemClickListener nowItemClickListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Defaults are 16sp and 20sp, so at a text scale of 2 the value size is 40 px, rows are 80
		// px and five rows need 400 px.
		setItemSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		setValueSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
		itemPaint.setColor(0xFF999999);
		valuePaint.setColor(0xFF333333);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0xFFEEEEEE);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 超出范围时，循环滚轮取模，否则忽略
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo maps negatives into range: with 10 items, -1 becomes 9 and 12
			// becomes 2.
			index = (index % count + count) % count;
		}
		currentItem = index;
		// Jumping to an item discards any partial shift, so the new item is drawn exactly centred.
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		return adapter.getItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		// The running animation is stopped because the replacement Scroller starts idle.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void addScrollListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void setNowitemClickListener(NowItemClickListener listener) {
		nowItemClickListener = listener;
	}

	public void setItemColor(int color) {
		itemPaint.setColor(color);
		invalidate();
	}

	public void setValueColor(int color) {
		valuePaint.setColor(color);
		invalidate();
	}

	public void setItemSize(int size) {
		itemSize = size;
		itemPaint.setTextSize(size);
		requestLayout();
	}

	public void setValueSize(int size) {
		valueSize = size;
		valuePaint.setTextSize(size);
		requestLayout();
	}

	private int getItemHeight() {
		return Math.max(itemSize, valueSize) * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width allows one value-size width per character of the longest item; resolveSize lets
		// the parent's spec cap or override it.
		int width = getPaddingLeft() + getPaddingRight() + (adapter == null ? 0 : adapter.getMaxLength() * valueSize);
		int height = getPaddingTop() + getPaddingBottom() + getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int h = getItemHeight();
		int centerY = getHeight() / 2;
		// 当前项的背景条
		canvas.drawRect(0, centerY - h / 2, getWidth(), centerY + h / 2, bandPaint);
		int count = adapter.getItemsCount();
		// half is 3, one more than the two rows on each side of the centre, so a row sliding in at
		// the edge is already drawn during a scroll.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			Paint paint = i == 0 ? valuePaint : itemPaint;
			// Subtracting half of ascent plus descent centres the glyphs vertically on the row's
			// middle; scrollingOffset shifts every row together.
			float y = centerY + i * h + scrollingOffset - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		int action = event.getAction();
		// The wheel snaps here only when the detector did not handle the lift; after a fling,
		// computeScroll snaps once the fling ends.
		if (!gestureDetector.onTouchEvent(event) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch halts a fling or snap where it stands; scrolling stays true, so the next
			// drag or lift continues the same session.
			scroller.forceFinished(true);
			flinging = false;
			justifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// The detector reports previous minus current position, so negating it makes the
			// content follow the finger: a 30 px drag down gives +30.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			// The fling produces absolute positions from 0, which computeScroll turns into deltas
			// against lastScrollY; the bounds are effectively unlimited because doScroll clamps
			// the ends.
			lastScrollY = 0;
			flinging = true;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// 点击中间的当前项
			if (scrolling || Math.abs(e.getY() - getHeight() / 2f) > getItemHeight() / 2f) {
				return false;
			}
			notifyNowItem();
			return true;
		}
	};

	@Override
	public void computeScroll() {
		if (!scrolling) {
			return;
		}
		// Each frame feeds the Scroller's progress into doScroll, whose invalidate brings the next
		// frame. When the animation stops, a finished snap ends the session and a finished fling
		// starts a snap.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
		} else if (justifying) {
			justifying = false;
			finishScrolling();
		} else if (flinging) {
			flinging = false;
			justify();
		}
	}

	/**
	 * 移动delta像素，越过整项时换当前项；不循环时停在两端
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero: with 80 px rows, an offset of 170 passes 2 items
		// and leaves 10, and -170 passes -2 and leaves -10.
		int passed = scrollingOffset / h;
		// A positive offset moves content down and brings earlier items to the centre, hence the
		// subtraction.
		int pos = currentItem - passed;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// Without cycling, the move is clamped so it passes only as far as the first or last
			// item.
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= passed * h;
		// At either end the offset is cut to 0, so the content cannot be pulled past the first or
		// last item.
		if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		currentItem = pos;
		invalidate();
	}

	/**
	 * 停靠到最近的一项
	 */
	private void justify() {
		int h = getItemHeight();
		int offset = scrollingOffset;
		// An already aligned wheel ends the session at once, which also reports the current value.
		if (offset == 0) {
			finishScrolling();
			return;
		}
		// Snaps to the nearer item. With h = 80, an offset of 50 gives delta 30, finishing the
		// move to the next item; an offset of 30 gives -30, back to rest; an offset of -50 gives
		// -30, on to the next item the other way.
		int delta = Math.abs(offset) > h / 2 ? (offset > 0 ? h : -h) - offset : -offset;
		lastScrollY = 0;
		justifying = true;
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		invalidate();
	}

	private void startScrolling() {
		// Listeners hear onScrollStarted once per session, however many drag events arrive.
		if (!scrolling) {
			scrolling = true;
			for (WheelScrollListener listener : scrollListeners) {
				listener.onScrollStarted(this);
			}
		}
	}

	private void finishScrolling() {
		// The guard stops a second call from notifying listeners twice.
		if (!scrolling) {
			return;
		}
		scrolling = false;
		scrollingOffset = 0;
		invalidate();
		for (WheelScrollListener listener : scrollListeners) {
			listener.onScrollFinished(this);
		}
		// Settling reports the value through the same listener that a centre tap uses.
		notifyNowItem();
	}

	private void notifyNowItem() {
		if (nowItemClickListener != null) {
			nowItemClickListener.onNowItemClick(getCurrentItemValue());
		}
	}

	/**
	 * 选中当前项（点击或停下）
	 */
	public interface NowItemClickListener {
		void onNowItemClick(String value);
	}
}
