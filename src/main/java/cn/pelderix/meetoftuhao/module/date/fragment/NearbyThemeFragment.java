/*
 * Lists appointment records page by page for a fixed type. createRequest turns the page key into a
 * request, parsePageList reads each response, and onLoadFinished closes the loading dialog and
 * shows an empty notice when no record has loaded.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

@SuppressLint("ValidFragment")
public class NearbyThemeFragment extends PageListFragment<AppointmentRecord> {

	private PageList<AppointmentRecord> pageList;
	/**
	 * Set once by the constructor and sent with every page request; the no-argument constructor
	 * leaves it at 0.
	 */
	private int type;

	public NearbyThemeFragment() {
		super();
	}

	public NearbyThemeFragment(PageAdapter<AppointmentRecord> adapter,int type) {
		super(adapter);
		this.type=type;
	}

	@Override
	public RequestConfig createRequest(String startPage) {
		// The start page is sent as a null key, so the first request carries no page key, and
		// later pages send their own. startPage must not be null, since equals is called on it.
		return startPage.equals(StringHelper
				.lookup(""))? RequestFactory.updateStatus(
				null,type) : RequestFactory
				.updateStatus(startPage,type);
	}

	@Override
	public PageList<AppointmentRecord> parsePageList(ApiResponse r) {
		pageList=BeanJsonParser.parseAppointmentRecordPage(r.getJson());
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
	public void onLoadFinished() {
		dismissDialog();
		if (getAdapter().getPageList().size() == 0) {
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(StringHelper.lookup(""));
		} else {
			headerText.setVisibility(View.GONE);
		}
	}
}
