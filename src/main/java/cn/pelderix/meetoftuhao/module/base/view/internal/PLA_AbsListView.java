package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import frame.view.RefreshListView;

// 可下拉刷新、上拉加载的列表（基于 RefreshListView），滚动事件以 PLA_AbsListView 回调给 onScrollListener
public class PLA_AbsListView extends RefreshListView {

	public OnScrollListener onScrollListener;

	public PLA_AbsListView(Context context) {
		super(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (onScrollListener != null) {
			onScrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(this, scrollState);
		}
	}

	public interface OnScrollListener {
		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
