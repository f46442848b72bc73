/*
 * Shows the list of date themes on a discovery page and opens a theme when the adapter reports a
 * tap. loadThemes fills the list from the cache and then requests page 1. Pull-to-refresh sends
 * request type 21 and load-more sends type 22. onResponse replaces or extends themeList, then
 * onRefreshSuccess or onLoadMoreSuccess update the adapter and toggle load-more. The hosting
 * activity must be a DateListActivity that also implements ThemeListHost, which is told of a
 * selection before the theme screen opens.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.ThemeListAdapter;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.net.NetworkUtil;

import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 发现页各种话题显示的Fragment
 *
 */
public class ThemeListFragment extends BaseFragment {

    /**
     * 用来显示约会列表的listview
     */
    public RefreshListView listView;

    private View rootView;
    private TextView emptyText;
    private DateListActivity dateActivity;

    /**
     * listview的适配器
     */
    private ThemeListAdapter adapter;

    /**
     * Replaced on refresh and extended on load-more, and the adapter is handed its theme list
     * after each change.
     */
    private ThemeList themeList = new ThemeList();

    private CacheStore<ThemeList> themeCache;

    public static ThemeListFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        // Storing the position in the arguments bundle lets it survive re-creation of the fragment
        // by the framework.
        bundle.putInt(StringHelper.lookup(""), position);
        ThemeListFragment fragment = new ThemeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast runs before the try, so an activity that is not a DateListActivity fails here
        // with a plain ClassCastException, while the second cast's failure is rethrown with the
        // activity's string in the message.
        dateActivity = (DateListActivity) activity;
        try {
            host = (ThemeListHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + StringHelper.lookup(""));
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built, and themes are loaded, only on the first call; later calls reuse
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_topics_listview, container, false);
            initViews();
            loadThemes();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still be attached to its old container, and a view can have only one
        // parent, so it is detached before being returned.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.topics_lv);

        emptyText = (TextView) rootView.findViewById(R.id.topics_lv_nullTx);
        emptyText.setText(StringHelper.lookup(""));

        setupListView();
        // The handler is passed to the adapter, and a message with code 666 carrying a DateTheme
        // opens that theme.
        adapter = new ThemeListAdapter(getActivity(), themeList.getThemes(), handler);
        listView.setAdapter(adapter);
    }

    public interface ThemeListHost {
        public void onPositionSelected(int position);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    // Tells the host that no position is selected, then opens either the
                    // single-theme screen or the theme-detail screen, with the theme id as a
                    // string extra.
                    ThemeListFragment.this.host.onPositionSelected(-1);

                    final DateTheme theme = (DateTheme) msg.obj;
                    if (theme.isSingleTheme()) {
                        startActivityWithExtra(SingleThemeActivity.class, StringHelper.lookup(""), "" + theme.getId());
                    } else {
                        startActivityWithExtra(DateThemeDetailActivity.class, StringHelper.lookup(""), "" + theme.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Assigned in onAttach and read by the handler when a theme is tapped.
     */
    private ThemeListHost host;

    /**
     * 设置listview，下拉刷新和加载更多
     */
    private void setupListView() {
        // Load-more starts off with no listener, and onRefreshSuccess enables it only when the
        // server reports more pages.
        listView.showRefreshing();
        listView.setOnRefreshListener(refreshListener);
        // Reads dateActivity, so this must run after onAttach.
        listView.setOnMyScrollListener(dateActivity.scrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

        @Override
        public void onRefresh() {
            sendRequest(StringHelper.lookup(""));
            // Closes any load-more indicator before the refresh replaces the list.
            listView.finishLoadMore();
            // Without a network, the refresh indicator is closed after 200 ms and a toast is
            // shown; with a network, page 1 is requested as type 21.
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                RequestFactory.getNearbyList(1).send(self(), 21, StringHelper.lookup(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(StringHelper
                                .lookup(""), StringHelper
                                .lookup(""));
                        listView.finishRefresh();

                    }
                }, 200);
                showCenterToast(StringHelper.lookup(""));
            }


        }


    };

    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

        @Override
        public void onLoad() {
            sendRequest(StringHelper.lookup(""));
            listView.finishRefresh();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // Asks for the page number that the last response reported as next, and the result
                // comes back as type 22.
                RequestFactory.getNearbyList(themeList.getNextPage()).send(self(),
                        22, StringHelper.lookup(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishLoadMore();
                    }
                }, 200);
                showCenterToast(StringHelper.lookup(""));
            }


        }
    };

    /**
     * 加载数据
     */
    protected void loadThemes() {

        themeCache = new CacheStore<ThemeList>();
        // If nothing is cached, this leaves themeList null until a type-21 response replaces it.
        themeList = themeCache.read(StringHelper.lookup(""));
        if (themeList != null) {
            adapter.setData(themeList.getThemes());
        }

        // Requested even on a cache hit, so cached themes show first and are then replaced by
        // fresh ones.
        RequestFactory.getNearbyList(1).send(self(), 21, StringHelper.lookup(""));
    }


    @Override
    public void onResponse(ApiResponse r, int t) {
        super.onResponse(r, t);
        final JSONObject obj = r.getJson();
        switch (t) {
            case 22:
                // A result code of 0 means success, and any other code shows the server's message
                // as a toast.
                int result_loadmore = obj.optInt(StringHelper.lookup(""));
                if (result_loadmore == 0) {
                    ThemeList newList = BeanJsonParser.parseThemeList(r.getJson());
                    // Load-more appends the new themes and takes the newer paging state; for
                    // example, 10 themes plus a page of 10 gives 20 themes, with nextPage taken
                    // from the newer response.
                    this.themeList.getThemes().addAll(newList.getThemes());
                    this.themeList.setHasMore(newList.hasMore());
                    this.themeList.setNextPage(newList.getNextPage());

                    onLoadMoreSuccess();
                } else {
                    String msg = obj.optString(StringHelper.lookup(""));
                    showToast(msg);
                }
                break;
            case 21:
                int result_refresh = obj.optInt(StringHelper.lookup(""));
                if (result_refresh == 0) {
                    // Refresh replaces the whole list, shows the empty notice when it has no
                    // themes, and caches it for the next loadThemes.
                    themeList = BeanJsonParser.parseThemeList(r.getJson());
                    emptyText
                            .setVisibility(themeList.getThemes().isEmpty() ? View.VISIBLE
                                    : View.GONE);

                    onRefreshSuccess();
                    CacheStore.save(StringHelper
                            .lookup(""), themeList);

                } else {
                    String msg = obj.optString(StringHelper.lookup(""));
                    showToast(msg);
                }
                break;
        }
    }

    @Override
    public void onRefreshFinished(int t) {
        super.onRefreshFinished(t);
        // Both indicators are closed whichever request finished.
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    private void onLoadMoreSuccess() {
        adapter.setData(themeList.getThemes());
        listView.finishLoadMore();
        if (themeList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            // Once the server reports no more pages, load-more is switched off, and in this class
            // only onRefreshSuccess turns it back on.
            listView.setCanLoadMore(false);
        }
    }

    private void onRefreshSuccess() {
        adapter.setData(themeList.getThemes());
        listView.finishRefresh();
        if (themeList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }


}
