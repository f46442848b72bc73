/*
 * Shows a paged list of appointment messages for one user. The list framework calls createRequest
 * with a page key, parses each response into a PageList through parsePageList, and then calls
 * onLoadFinished to show or hide an empty-list notice. The user id and the showAll flag are fixed
 * by the constructor and sent with every page request.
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

@SuppressLint("ValidFragment")
public class AppointmentFragment extends PageListFragment<AppointmentMessage> {

	/**
	 * Holds the last parsed page, while onLoadFinished checks the adapter's own accumulated list
	 * instead.
	 */
	private PageList<AppointmentMessage> pageList;

	private Long userId;
	private boolean showAll=false;

	public AppointmentFragment() {
	}

	public AppointmentFragment(PageAdapter<AppointmentMessage> adapter, String startPage, Long userId,boolean showAll) {
		super(adapter, startPage);
		this.userId = userId;
		this.showAll=showAll;
	}

	@Override
	public RequestConfig createRequest(String startPage) {
		// Every page request carries the same userId and showAll, and only the page key varies
		// between requests.
		return StringHelper.lookup("").equals(startPage) ? RequestFactory
				.setNotify(StringHelper.lookup(""), userId,
						showAll) : RequestFactory
				.setNotify(startPage, userId,
						showAll);
	}

	@Override
	public PageList<AppointmentMessage> parsePageList(ApiResponse r) {
		pageList=BeanJsonParser.parseAppointmentPage(r.getJson());
		return pageList;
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
	public void onResponse(ApiResponse r, int requestType) {
		super.onResponse(r, requestType);
	}

	@Override
	public void onLoadFinished() {
		// Checks the adapter's accumulated list rather than the last page, so the notice appears
		// only when nothing at all has loaded.
		if (getAdapter().getPageList().size() == 0) {
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(StringHelper.lookup(""));
		} else {
			headerText.setVisibility(View.GONE);
		}
	}

}
