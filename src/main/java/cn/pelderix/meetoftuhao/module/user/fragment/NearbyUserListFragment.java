/*
 * Pages through users for one user id and a service string, with PageListFragment driving the
 * loading and this class supplying the request, the parser, the layout and the view ids. When a
 * load leaves no rows, an empty-state text is shown in the header view.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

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

@SuppressLint("ValidFragment")
public class NearbyUserListFragment extends PageListFragment<User> {

    private long userId;

    /**
     * With this constructor userId stays 0 and no adapter reaches the base.
     */
    public NearbyUserListFragment() {
    }

    public NearbyUserListFragment(PageAdapter<User> userAdapter, long userId, String forumIsService) {
        super(userAdapter, forumIsService);
        this.userId = userId;
    }

    @Override
    public RequestConfig createRequest(String forumIsService) {
        // userId is boxed before it is handed to RequestFactory along with the string from the
        // base.
        return RequestFactory.purchaseService(Long.valueOf(userId), forumIsService);
    }

    @Override
    public PageList<User> parsePageList(ApiResponse response) {
        return BeanJsonParser.parseUserPage(response.getJson());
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
        super.finishLoading();
        bindViews();
    }

    /**
     * Reads the count from the adapter's page list, so it runs after the base has applied the
     * loaded page; zero rows shows the empty text, otherwise the header is hidden.
     */
    public void bindViews() {
        if (getAdapter().getPageList().getCount() == 0) {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(StringHelper.lookup(""));
        }
        else headerText.setVisibility(View.GONE);
    }
}
