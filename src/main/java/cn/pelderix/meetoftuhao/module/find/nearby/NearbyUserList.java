/*
 * Fragment that pages through a list of users by passing listType, sortType and keyword to
 * RequestFactory.buyItem. PageListFragment calls createRequest with a page cursor and
 * parsePageList on each reply. onLoadFinished then shows or hides the empty text and tells the
 * EmptyStateListener which state applies. Both error callbacks also report the empty state.
 */
package cn.pelderix.meetoftuhao.module.find.nearby;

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

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NearbyUserList extends PageListFragment<User> {

    private int listType;
    private int sortType;
    private String keyword;
    private PageList<User> mUserPageList;
    private EmptyStateListener emptyStateListener;

    /**
     * Leaves the query fields at zero or null and sets no listener. Only the other constructor
     * supplies them.
     */
    public NearbyUserList() {
        super();
    }

    @SuppressLint("ValidFragment")
    public NearbyUserList(PageAdapter<User> adapter, int listType, int sortType, String keyword, EmptyStateListener listener) {
        super(adapter);
        this.listType = listType;
        this.sortType = sortType;
        this.keyword = keyword;
        this.emptyStateListener = listener;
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
    public RequestConfig createRequest(String pageUrl) {
        // When pageUrl equals the looked-up string, null is passed as the cursor. Otherwise
        // pageUrl is parsed with Long.valueOf, which throws NumberFormatException for non-numeric
        // text.
        return pageUrl.equals(StringHelper.lookup("")) ?
                RequestFactory.buyItem(null, listType, sortType, keyword) :
                RequestFactory.buyItem(Long.valueOf(pageUrl), listType, sortType, keyword);
    }

    @Override
    public PageList<User> parsePageList(ApiResponse response) {
        // The last parsed page is also kept in mUserPageList.
        mUserPageList = BeanJsonParser.parseUserPageWithFlag(response.getJson());
        return mUserPageList;
    }

    @Override
    public void onLoadFinished() {
        finishLoading();
        // Emptiness is judged from the adapter's whole page list, not from the page just loaded.
        if (getAdapter().getPageList().getCount() == 0) {
            this.headerText.setVisibility(View.VISIBLE);
            this.headerText.setText(StringHelper.lookup(""));
            emptyStateListener.showEmpty();
        } else {
            this.headerText.setVisibility(View.GONE);
            emptyStateListener.hideEmpty();
        }
    }

    @Override
    public void onError4(int requestId) {
        super.onError4(requestId);
        // Runs after the base class handling, so the host shows its empty state even on failure.
        emptyStateListener.showEmpty();
    }

    @Override
    public void onErrorWithCode(int requestId, JSONObject json, int code) {
        super.onErrorWithCode(requestId, json, code);
        emptyStateListener.showEmpty();
    }

    /**
     * Implemented by the host so it can show or hide its own empty view in step with this list.
     */
    public interface EmptyStateListener {
        void showEmpty();

        void hideEmpty();
    }

}
