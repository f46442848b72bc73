/*
 * A paged list of nearby users built on PageListFragment. The base class supplies a page marker,
 * createRequest turns it into a request for that page, and parsePageList turns the JSON reply into
 * a PageList with a total. onLoadFinished then shows or hides a header text, depending on whether
 * the adapter holds any user.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

/**
 * 附近的人(每行两人的格子)，分页加载
 */
@SuppressLint("ValidFragment")
public class NearbyFragment extends PageListFragment<User> {

    /**
     * The platform needs a public no-argument constructor to recreate the fragment; the
     * ValidFragment suppression covers the extra constructor below.
     */
    public NearbyFragment() {
    }

    public NearbyFragment(PageAdapter<User> adapter, String startPage) {
        super(adapter, startPage);
    }

    @Override
    public RequestConfig createRequest(String startPage) {
        // A marker equal to the looked-up string means page 1. Any other marker must be a decimal
        // integer, or parseInt throws NumberFormatException.
        return StringHelper.lookup("").equals(startPage) ? RequestFactory.getNearbyList(1)
                : RequestFactory.getNearbyList(Integer.parseInt(startPage));
    }

    @Override
    public PageList<User> parsePageList(ApiResponse response) {
        return BeanJsonParser.parseUserPageWithTotal(response.getJson());
    }

    @Override
    public int getListViewId() {
        return R.id.nearby_lv;
    }

    @Override
    public int getHeaderViewId() {
        return R.id.nearby_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_nearby_listview;
    }

    @Override
    public void onLoadFinished() {
        // When the list is empty, the header becomes visible with a looked-up message. Otherwise
        // it is set to GONE so it takes no space.
        if (getAdapter().getPageList().getCount() == 0) {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(StringHelper.lookup(""));
        } else {
            headerText.setVisibility(View.GONE);
        }
    }
}
