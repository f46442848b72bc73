/*
 * Shows a paged list inside a pull-to-refresh view that can also load more pages. onCreateView
 * inflates the subclass layout and wires the refresh listener; when autoLoad is set it calls
 * bindAdapter. With a url, bindAdapter first reads a cached page on a background task and hands it
 * to dataHandler, which shows it and then requests fresh data. Every network call goes through
 * requestPage with an action code, and onResponse switches on that code to append (1, 2), merge
 * more items (3) or replace (5) the list. Subclasses supply layout ids, parsing and request
 * building; the hook methods are empty by default.
 */
package frame.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.net.NetworkUtil;

import com.yingyu.huameng.R;

import frame.base.BaseFragment;
import frame.base.BaseTask;
import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.request.RequestConfig;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.view.RefreshListView;

/**
 * 带下拉刷新和加载更多的分页列表fragment
 * 
 * @param <T>
 */
public abstract class PageListFragment<T> extends BaseFragment
{
    private TextView loadMoreText;

    private TextView emptyText;

    private TextView errorText;

    public View rootView;

    public RefreshListView listView;

    /**
     * Used as the action code for pull-to-refresh, so a value of 2 lands in the same onResponse
     * branch as action 1.
     */
    public int startPage = 2;

    public TextView headerText;

    public PageAdapter<T> adapter;

    private String url;

    /**
     * Receives the cached page posted by bindAdapter's background task and ignores msg.what. A
     * non-empty cache is shown at once and then refreshed from the network with action 1. A null
     * or empty cache calls onNoNetwork whatever the connectivity, then either requests action 1 or
     * ends the refresh spinner and shows a toast.
     */
    private Handler dataHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            final PageList data = (PageList) msg.obj;
            if (data != null && data.getItems() != null && data.getItems().size() > 0)
            {
                // 已经读取到了本地缓存
                Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
                // The cached page is added before the request is sent, so the user sees old items
                // while fresh ones load.
                adapter.getPageList().addPage(data);
                adapter.notifyDataSetChanged();
                // 再去刷新
                requestPage(adapter.getListName(), StringHelper.lookup(""), 1);
            }
            else
            {
                onNoNetwork();
                // 先去刷新
                if (NetworkUtil.isNetworkAvailable(getActivity()))
                {
                    requestPage(adapter.getListName(), StringHelper.lookup(""), 1);
                }
                else
                {
                    // The spinner is ended 200 ms later through a new Handler bound to the current
                    // thread, not right away.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listView.finishRefresh();
                        }
                    }, 200);
                    showToastCentered(StringHelper.lookup(""));
                }
            }
        }
    };

    /**
     * True from both constructors that take an adapter and false from the no-argument one; without
     * it the caller must call bindAdapter itself after onCreateView, because bindAdapter uses
     * listView.
     */
    public boolean autoLoad = false;
    
    /**
     * 下拉刷新
     */
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener()
    {

        @Override
        public void onRefresh()
        {
            showMessage(StringHelper.lookup(""));
            listView.finishLoadMore();
            if (NetworkUtil.isNetworkAvailable(getActivity()))
            {
                requestPage(adapter.getListName(), StringHelper.lookup(""), startPage);
            }
            else
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listView.finishRefresh();
                    }
                }, 200);
                showToastCentered(StringHelper.lookup(""));
            }
        }
    };

    /**
     * Ends any refresh state first, then requests by the adapter's storage key with action 3,
     * whose result goes through appendPage.
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener()
    {

        @Override
        public void onLoad()
        {
            showMessage(StringHelper.lookup(""));
            listView.finishRefresh();
            if (NetworkUtil.isNetworkAvailable(getActivity()))
            {
                requestPage(adapter.getStorageKey(), StringHelper.lookup(""), 3);
            }
            else
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listView.finishLoadMore();
                    }
                }, 200);
                showToastCentered(StringHelper.lookup(""));
            }
        }
    };

    public PageListFragment(PageAdapter<T> adapter)
    {
        this.autoLoad = true;
        this.adapter = adapter;
    }

    public PageListFragment(PageAdapter<T> adapter, String url)
    {
        this.autoLoad = true;
        this.adapter = adapter;
        this.url = url;
    }

    public PageListFragment()
    {
        this.autoLoad = false;
    }

    /**
     * Replaces the adapter and url and reattaches the adapter. A non-null url takes the
     * cache-first path through dataHandler; a null url skips the cache and goes to the network
     * directly.
     */
    public void bindAdapter(final PageAdapter<T> adapter, String url)
    {
        this.adapter = adapter;
        this.url = url;
        listView.setAdapter(adapter);
        if (this.url != null)
        {
            new BaseTask()
            {
                @Override
                public void run()
                {
                    // The load runs inside BaseTask.run, and its result is passed to dataHandler
                    // by message rather than touching views here.
                    CacheStore<PageList<T>> stroage = new CacheStore<PageList<T>>();
                    PageList<T> data = stroage.load(PageListFragment.this.url);
                    dataHandler.obtainMessage(1313, data).sendToTarget();
                }
            }.start(this, StringHelper.lookup(""));
        }
        else
        {

            onNoNetwork();
            // 先去刷新
            if (NetworkUtil.isNetworkAvailable(getActivity()))
            {
                requestPage(adapter.getListName(), StringHelper.lookup(""), 1);
            }
            else
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listView.finishRefresh();
                    }
                }, 200);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
                showToastCentered(StringHelper.lookup(""));
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Views must be found before bindViews and onInitViews, which read listView. initRefresh
        // runs before the autoLoad load so the refresh listener and indicator are in place when
        // the first response arrives.
        rootView = inflater.inflate(getLayoutId(), container, false);
        listView = (RefreshListView) rootView.findViewById(getListViewId());
        headerText = (TextView) rootView.findViewById(getHeaderViewId());
        bindViews();
        onInitViews();
        listView.setAdapter(adapter);
        initRefresh();
        if (this.autoLoad)
        {
            bindAdapter(adapter, url);
        }

        return rootView;
    }

    @SuppressLint("WrongViewCast")
	private void bindViews()
    {
        emptyText = (TextView) listView.findViewById(R.id.f0);
        errorText = (TextView) listView.findViewById(R.id.f2);
        loadMoreText = (TextView) listView.findViewById(R.id.f1);
    }

    /**
     * Turns load-more off until showPage sees a page that reports hasMore.
     */
    public void initRefresh()
    {
        Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
        listView.showRefreshing();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }

    public void onInitViews()
    {
    }

    @Override
    public void onResponse(ApiResponse response, int action)
    {
        // Success is tested with optInt on the response JSON, so a missing status field reads as 0
        // and is treated as success.
        switch (action)
        {
        case 1:
        case 2:
            if (response.getJson().optInt(StringHelper.lookup("")) == 0)
            {
                // For actions 1 and 2, onRequestStart runs after parsing but before the page is
                // appended, then showPage, onPageReady and onLoadFinished run in that order.
                PageList<T> page = parsePageList(response);
                onRequestStart();
                adapter.appendPage(page);
                showPage(page);
                onPageReady();
                onLoadFinished();
            }
            else
            {
                listView.finishRefresh();
                showToast(response.getString(StringHelper.lookup("")));
            }
            break;
        // Load-more results are merged without checking the status field.
        case 3:
            appendPage(response);
            Logger.log(StringHelper.lookup(""),"" + response.getJson().toString());
            onAppendFinished();
            break;
        // Action 5 comes from refresh() and replaces the adapter contents with refreshPage instead
        // of appending.
        case 5:
            if (response.getJson().optInt(StringHelper.lookup("")) == 0)
            {
                PageList<T> page = parsePageList(response);
                adapter.refreshPage(page);
                showPage(page);
                onPageReady();
                onLoadFinished();
            }
            else
            {
                listView.finishRefresh();
                showToast(response.getString(StringHelper.lookup("")));
            }
            break;
        }
    }

    /**
     * Merges a load-more page with adapter.prependPage. When more pages remain, only the listener
     * is reattached, and load-more stays enabled from the earlier showPage call.
     */
    private void appendPage(ApiResponse response)
    {
        PageList<T> page = parsePageList(response);
        adapter.prependPage(page);
        listView.finishLoadMore();
        if (page.hasMore())
        {
            listView.setOnLoadListener(loadMoreListener);
        }
        else
        {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Ends the refresh spinner and enables load-more only when the page reports more data;
     * pull-to-refresh is always left enabled.
     */
    public void showPage(PageList<T> page)
    {
        listView.finishRefresh();
        if (page.hasMore())
        {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        }
        else
        {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    public void onPageReady()
    {

    }

    public void onRequestStart()
    {

    }

    public void onNoNetwork()
    {

    }

    public void onLoadFinished()
    {
    }

    public abstract int getListViewId();

    public abstract PageList<T> parsePageList(ApiResponse response);

    public abstract int getHeaderViewId();

    public abstract int getLayoutId();

    public abstract RequestConfig createRequest(String url);

    public PageAdapter<T> getAdapter()
    {
        return adapter;
    }

    public void onAppendFinished()
    {
    }

    /**
     * 结束刷新和加载更多的状态
     */
    public void finishLoading()
    {
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    /**
     * 重新请求并替换当前列表
     */
    public void refresh()
    {
        // Action 5 routes the result to the replacing branch of onResponse.
        requestPage(adapter.getListName(), StringHelper.lookup(""), 5);
    }

    /**
     * The url argument carries whatever key the caller passes (list name or storage key) into the
     * subclass's createRequest; the action code is what onResponse later switches on.
     */
    public void requestPage(String url, String method, int action)
    {
        RequestConfig request = createRequest(url);
        request.send(this, action, this, method);
    }

    /**
     * Clears both indicators so a failed request does not leave the list spinning.
     */
    @Override
    public void onError4(int action)
    {
        super.onError4(action);
        listView.finishRefresh();
        listView.finishLoadMore();
    }
}
