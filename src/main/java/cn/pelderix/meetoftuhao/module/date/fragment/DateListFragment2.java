/*
 * Pages through the dates of one theme, optionally filtered by sex, on top of PageListFragment.
 * createRequest builds a searchDates request for a page, parsePageList turns the response JSON
 * into a page of AppointmentMessage, and onLoadFinished shows the header text only when nothing
 * was loaded. The no-arg constructor leaves theme null and sex 0.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

/**
 * 同一主题的约会列表，可按性别筛选
 */
@SuppressLint("ValidFragment")
public class DateListFragment2 extends PageListFragment<AppointmentMessage> {

	private String theme;
	private int sex;

	public DateListFragment2() {
	}

	public DateListFragment2(PageAdapter<AppointmentMessage> adapter, String startPage, String theme, int sex) {
		super(adapter, startPage);
		this.theme = theme;
		this.sex = sex;
	}

	/**
	 * Only requests built after this call use the new value; pages already loaded stay as they
	 * are.
	 */
	public void setSexFilter(int sex) {
		this.sex = sex;
	}

	@Override
	public RequestConfig createRequest(String startPage) {
		// When startPage equals the looked-up marker, the page is null and searchDates gets no
		// page. Otherwise startPage must parse as an integer: "3" gives page 3, and non-numeric
		// text throws NumberFormatException.
		Integer page = StringHelper.lookup("").equals(startPage) ? null : Integer.valueOf(startPage);
		return RequestFactory.searchDates(null, sex, null, null, page, theme, null, null);
	}

	@Override
	public PageList<AppointmentMessage> parsePageList(ApiResponse r) {
		return BeanJsonParser.parseAppointmentMessages(r.getJson());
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
		// An empty loaded list shows the header text view with a looked-up message; any item hides
		// it.
		if (getAdapter().getPageList().getCount() == 0) {
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(StringHelper.lookup(""));
		} else {
			headerText.setVisibility(View.GONE);
		}
	}

}
