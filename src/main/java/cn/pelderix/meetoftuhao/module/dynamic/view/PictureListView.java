/*
 * Shows every view an Adapter produces side by side in one horizontal LinearLayout inside a
 * HorizontalScrollView. setAdapter registers a DataSetObserver, and each data change rebuilds the
 * row through fillItems. setIsNeedScroll can switch off touch scrolling, and scrollToOffset sets
 * the position from code.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向排列adapter各项的缩略图条，放不下时可以横向滚动
 */
public class PictureListView extends HorizontalScrollView {
	/**
	 * Single child of the scroll view, holding one view per adapter position.
	 */
	private LinearLayout itemLayout;
	private Adapter adapter;
	private boolean needScroll = true;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}
	};

	public PictureListView(Context context) {
		this(context, null);
	}

	public PictureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemLayout);
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The adapter must be non-null, since it is dereferenced here before the first fill.
		adapter.registerDataSetObserver(observer);
		fillItems();
	}

	private void fillItems() {
		// Views are rebuilt from scratch on every fill, and convertView is passed as null, so no
		// child is ever recycled.
		itemLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			itemLayout.addView(adapter.getView(i, null, itemLayout));
		}
	}

	public void setIsNeedScroll(boolean needScroll) {
		this.needScroll = needScroll;
	}

	public void scrollToOffset(final int offset) {
		// Posting defers the scroll until pending layout has run, so the child's width is known
		// when HorizontalScrollView clamps the offset.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(offset, 0);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With needScroll false, neither this method nor onTouchEvent claims the touch, so the
		// strip does not scroll and does not consume drags.
		return needScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return needScroll && super.onTouchEvent(ev);
	}
}
