package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import frame.view.RefreshListView;

// 首页、约会列表：下拉刷新、上拉加载更多
public class HomeListView extends PLA_ListView {

	// 竖屏、横屏的列数：本列表按单列排布，调用方也只设为 1
	public int columnCountPortrait = 1;
	public int columnCountLandscape = 1;
	private ScrollListener scrollListener;

	public HomeListView(Context context) {
		super(context);
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMyScroll(ScrollListener listener) {
		scrollListener = listener;
	}

	public void addHeader(View header) {
		addHeaderView(header);
	}

	// 显示刷新头并回调刷新
	public void refresh() {
		startRefresh();
	}

	// 头部、底部恢复到未刷新、未加载的状态
	public void reset() {
		finishRefresh();
		finishLoadMore();
	}

	public void stopRefresh() {
		finishRefresh();
	}

	public void stopLoadMore() {
		finishLoadMore();
	}

	public void selectFromTop(int position, int y) {
		setSelectionFromTop(position, y);
	}

	public void scrollToPosition(int position, int y) {
		setSelectionFromTop(position, y);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (scrollListener != null) {
			scrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface OnLoadListener extends RefreshListView.LoadListener {
	}

	public interface OnRefreshListener extends RefreshListView.RefreshListener {
	}

	public interface ScrollListener {
		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
