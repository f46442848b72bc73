/*
 * Lists date themes page by page through PageListFragment. Each page is requested with
 * RequestFactory.getNearbyList and parsed into DateTheme items. When the loaded list is empty, a
 * header text is shown in place of the list.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

/**
 * 约会主题列表(分页)
 */
@SuppressLint("ValidFragment")
public class DateThemeFragment extends PageListFragment<DateTheme> {

	public DateThemeFragment() {
	}

	public DateThemeFragment(PageAdapter<DateTheme> adapter, String startPage) {
		super(adapter, startPage);
	}

	@Override
	public RequestConfig createRequest(String startPage) {
		// The looked-up start marker maps to page 1, and any other value is parsed as the page
		// number, so "2" requests page 2. Non-numeric text throws NumberFormatException.
		return StringHelper.lookup("").equals(startPage) ? RequestFactory.getNearbyList(1)
				: RequestFactory.getNearbyList(Integer.parseInt(startPage));
	}

	@Override
	public PageList<DateTheme> parsePageList(ApiResponse r) {
		return BeanJsonParser.parseDateThemePage(r.getJson());
	}

	@Override
	public int getListViewId() {
		return R.id.date_lv;
	}

	@Override
	public int getHeaderViewId() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public void onLoadFinished() {
		// The header text is visible only while no theme has been loaded.
		if (getAdapter().getPageList().getCount() == 0) {
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(StringHelper.lookup(""));
		} else {
			headerText.setVisibility(View.GONE);
		}
	}

}
