/*
 * ListView that asks for more items when a scroll settles with the last row visible, or when its
 * footer is tapped. It is its own scroll listener: onScroll stores the last visible and last
 * indices for onScrollStateChanged to compare, and every callback is also passed on to
 * externalScrollListener. loadMore sets a loading flag that blocks further requests until the
 * caller calls loadComplete. Refresh settings are only stored.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.view.RefreshListView;

/**
 * 详情页列表：滑到底部（或点底部栏）时加载更多
 */
public class DetailListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Setting this field, rather than calling setOnScrollListener, keeps this view as the list's
	 * listener so load-more keeps working.
	 */
	public AbsListView.OnScrollListener externalScrollListener;
	private LoadMoreListener loadListener;
	private RefreshListView.RefreshListener refreshListener;
	private boolean canLoadMore;
	private boolean canRefresh;
	private boolean loading;
	private int lastVisibleItem;
	private int lastItemIndex;

	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;

	public DetailListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public DetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(LoadMoreListener listener) {
		loadListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// The footer is inflated only once; enabling again while it exists changes only the flag.
		if (canLoadMore && footerView == null) {
			footerView = LayoutInflater.from(getContext()).inflate(R.layout.a2, null);
			footerProgress = (ProgressBar) footerView.findViewById(R.id.f1);
			footerText = (TextView) footerView.findViewById(R.id.f2);
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMore();
				}
			});
			addFooterView(footerView);
			// Starts the new footer in its idle state: idle text, spinner hidden.
			loadComplete();
		} else if (!canLoadMore && footerView != null) {
			removeFooterView(footerView);
			// Dropping the reference lets a later enable inflate and attach a fresh footer.
			footerView = null;
		}
	}

	/* 下拉刷新：调用方都关着，只记下 */
	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setOnRefreshListener(RefreshListView.RefreshListener listener) {
		refreshListener = listener;
	}

	private void loadMore() {
		// Disabled, already loading or no listener each make this a no-op, so a footer tap and a
		// scroll trigger cannot start two loads.
		if (!canLoadMore || loading || loadListener == null) {
			return;
		}
		// The flag is set before calling the listener, so a synchronous onLoadMore that calls
		// loadComplete right away still ends in the idle state.
		loading = true;
		footerText.setText(R.string.bs);
		footerProgress.setVisibility(View.VISIBLE);
		loadListener.onLoadMore();
	}

	/**
	 * 本次加载结束
	 */
	public void loadComplete() {
		loading = false;
		if (footerView != null) {
			footerText.setText(R.string.bu);
			footerProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Both indices come from adapter-wide positions, header and footer rows included.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		lastItemIndex = totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
		// With 20 rows and 10 visible from position 10, the last visible index 19 equals the last
		// index 19, so a stop there loads more.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == lastItemIndex) {
			loadMore();
		}
	}

	public interface LoadMoreListener {
		void onLoadMore();
	}
}
