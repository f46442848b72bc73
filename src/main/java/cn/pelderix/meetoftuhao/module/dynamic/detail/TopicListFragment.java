/*
 * Paged list fragment for the topics screen. The framework base calls createRequest for each page,
 * parsePageList on each response, and onLoadFinished after a load. This class supplies the list
 * and layout ids and the request and parser to use. When the adapter's page list is empty, it
 * shows a text line in the header view.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

/**
 * 话题分类列表(TopicsActivity)
 */
@SuppressLint("ValidFragment")
public class TopicListFragment extends PageListFragment<Topics> {

	/**
	 * The no-argument constructor lets the platform recreate the fragment. The SuppressLint
	 * annotation covers the second constructor, which takes arguments.
	 */
	public TopicListFragment() {
	}

	public TopicListFragment(PageAdapter<Topics> adapter, String url) {
		super(adapter, url);
	}

	@Override
	public int getListViewId() {
		return R.id.topics_lv;
	}

	@Override
	public int getHeaderViewId() {
		return R.id.topics_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_topics_listview;
	}

	@Override
	public RequestConfig createRequest(String page) {
		// 首次和刷新时传的是列表名，加载更多时是下一页页码
		if (page.equals(StringHelper.lookup(""))) {
			// The first-load value maps to page 1. Any other value is parsed as a number, so a
			// non-numeric one throws NumberFormatException.
			return RequestFactory.getTaskReward(1);
		} else {
			return RequestFactory.getTaskReward(Integer.parseInt(page));
		}
	}

	@Override
	public PageList<Topics> parsePageList(ApiResponse response) {
		return BeanJsonParser.parseTopicPage(response.getJson());
	}

	@Override
	public void onLoadFinished() {
		// Decided by the size of the adapter's page list: zero shows the text line, anything else
		// hides it.
		if (getAdapter().getPageList().size() == 0) {
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(StringHelper.lookup(""));
		} else {
			headerText.setVisibility(View.GONE);
		}
	}
}
