/*
 * Lays out one child view per adapter item in a LinearLayout, so every row exists at once and
 * nothing is recycled or scrolled.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout逐行放出adapter的各项，代替ListView（不滚动）
 */
public class LinearLayoutForListView extends LinearLayout {

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		// Clearing first makes a second call replace the rows instead of appending to them.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for each row.
			addView(adapter.getView(i, null, this));
		}
	}
}
