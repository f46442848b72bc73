/*
 * Lays out adapter items in one row from left to right and scrolls them horizontally by moving a
 * shared offsetX. Setting an adapter, or any change to its data, sets dataChanged. The next layout
 * pass then rebuilds and remeasures every child, with no view recycling. Each pass sums child
 * widths to cap scrolling and places children starting at -offsetX. A GestureDetector handles
 * touches: drags shift offsetX directly; flings start a Scroller whose progress is read on each
 * layout, which keeps re-posting layouts until the fling ends; and a confirmed single tap finds
 * the child under the finger and calls performItemClick.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：条目从左到右排列(间隔dividerWidth)，可拖动和快速滑动，点击条目回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int dividerWidth;
	/**
	 * Pixels scrolled from the left edge, kept between 0 and maxOffsetX.
	 */
	private int offsetX;// 已滚动的距离
	/**
	 * Recomputed on each layout as content width minus view width, never below 0.
	 */
	private int maxOffsetX;
	/**
	 * Starts true so the first layout after an adapter is set builds the children.
	 */
	private boolean dataChanged = true;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// An invalidated data set also scrolls back to the start.
			offsetX = 0;
			dataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter always starts at the left edge.
		offsetX = 0;
		dataChanged = true;
		requestLayout();
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Selection is not supported: getSelectedView returns null and setSelection ignores its
		// argument.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		if (dataChanged) {
			// 重新生成全部条目
			removeAllViewsInLayout();
			for (int i = 0; i < adapter.getCount(); i++) {
				// convertView is always null, so every rebuild creates fresh views from the
				// adapter.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				// A positive layout width is measured exactly. WRAP_CONTENT and MATCH_PARENT are
				// negative constants, so they are measured as UNSPECIFIED and the child picks its
				// own width. Height is always the list's height.
				child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			dataChanged = false;
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// A divider is added only between items: widths 100, 100 and 100 with a divider of 10
			// total 320, and in a 200-pixel-wide view maxOffsetX becomes 120.
			total += getChildAt(i).getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
		}
		maxOffsetX = Math.max(0, total - (right - left));
		// computeScrollOffset advances a running fling and returns true while it is still moving.
		if (scroller.computeScrollOffset()) {
			offsetX = scroller.getCurrX();
		}
		// Clamped again because new data or a new size can leave less content to scroll.
		offsetX = Math.min(offsetX, maxOffsetX);
		int x = -offsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth() + dividerWidth;
		}
		// While a fling runs, posting another layout moves the items frame by frame until the
		// Scroller finishes.
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children get the event first; the gesture detector sees it as well, and the event counts
		// as handled if either one handled it.
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Touching down stops a running fling at its current position.
			scroller.forceFinished(true);
			// Returning true here lets GestureDetector go on to report the scroll, fling and tap
			// events that follow.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX is positive when the finger moves left, so it grows the offset: 50 plus a
			// distance of 30 gives 80, then clamped to 0..maxOffsetX.
			offsetX = Math.max(0, Math.min(maxOffsetX, offsetX + (int) distanceX));
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Velocity is negated because a leftward fling (negative velocityX) must increase
			// offsetX. The fling is bounded to 0..maxOffsetX horizontally, with no vertical range.
			scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffsetX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				// Hit rects are in this view's coordinates, as are e.getX and e.getY. Child index
				// i equals the adapter position because children are rebuilt in adapter order.
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					performItemClick(child, i, adapter.getItemId(i));
					break;
				}
			}
			return true;
		}
	};

}
