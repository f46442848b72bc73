/*
 * Shows a user's list of wanted date themes in a pull-to-refresh list that the server pages.
 * Requests go out through RequestFactory and come back to onResponse tagged with a request code.
 * Code 444 is the first page: it replaces the list and, for the signed-in user's own list, the
 * cache. Code 445 is a later page and is appended. updatePaging turns each response into the next
 * page number or switches load-more off. For the own list a cached copy is shown first, and a row
 * position stored in preferences (reset to -1 on create) is removed on resume.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.PrefsUtil;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 想去列表：查看自己或他人想去的约会主题，支持下拉刷新和分页加载。
 */
public class WantGoActivity extends BaseActivity {

    private RefreshListView listView;

    private TextView titleView;

    private LinearLayout backLayout;

    private TextView emptyView;

    /**
     * ListView列表适配器
     */
    private WantGoAdapter adapter;

    /**
     * Backing data shared with the adapter; it is replaced by the cache read and by every page-1
     * response, and appended to on later pages, so the adapter is given it again after each
     * change.
     */
    private Vector<WantGo> wantGoList = new Vector<>();

    /**
     * Created only when viewing one's own list, so other users' lists are never read from or
     * written to the cache.
     */
    private CacheStore<Vector<WantGo>> cache;
    private long userId;
    private int type;
    /**
     * Page number the next load-more request asks for; updatePaging sets it to the server's
     * current page plus one.
     */
    private int pageIndex = 1;//翻页值

    private int clickedPosition;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The adapter is handed this handler when it is built; message 111 carries the
                // tapped row in arg2, and that row's id and position go to the detail screen as
                // two extras.
                case 111:
                    clickedPosition = msg.arg2;
                    startActivityWithTwoExtras(DateThemeDetailActivity.class, StringHelper.lookup(""), "" + wantGoList.get(clickedPosition).getId(), StringHelper.lookup(""), clickedPosition);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh reloads page 1 with code 444 so the response replaces the list; any running
     * load-more indicator is stopped first.
     */
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        public void onRefresh() {
            showMessage(StringHelper.lookup(""));
            listView.finishLoadMore();
            requestWantGoList(userId, 1, 444);
        }
    };

    /**
     * Load-more asks for pageIndex with code 445 so the response is appended; the refresh
     * indicator is stopped first.
     */
    RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {
        public void onLoad() {
            showMessage(StringHelper.lookup(""));
            listView.finishRefresh();
            requestWantGoList(userId, pageIndex, 445);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_user_wantgo_main);

        //未登录直接进行登录
        if (MyApplication.currentUser == null) {
            // Without a signed-in user the screen hands off to the login flow and closes; the
            // return keeps the rest of setup, which reads the current user id, from running.
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), WantGoActivity.class);
            finish();
            return;
        }

        //1.初始化标记
        PrefsUtil.putInt(StringHelper.lookup(""), -1);

        // Builds the list and adapter; this has to come before the cached data below is handed to
        // the adapter.
        checkDateChanged();

        //2.初始化标题
        initTitleViews();

        //3.获得传值进来的uid和type
        Intent intent = getIntent();
        // Missing extras default to the signed-in user and type 1; type only chooses between two
        // titles when viewing someone else's list.
        userId = intent.getLongExtra(StringHelper.lookup(""), MyApplication.getCurrentUserId());
        type = intent.getIntExtra(StringHelper.lookup(""), 1);

        //查看的是自己的想去列表
        if (userId == MyApplication.getCurrentUserId()) {
            titleView.setText(StringHelper.lookup(""));

            cache = new CacheStore<Vector<WantGo>>();
            // The cache key joins a looked-up prefix with the user id; a null or empty result is
            // not handed to the adapter.
            wantGoList = cache.get(StringHelper.lookup("") + userId);

            //当缓存数据不为空，加载进来
            if (wantGoList != null) {
                if (!wantGoList.isEmpty()) {
                    adapter.setData(wantGoList);
                }
            }
        } else {
            if (type == 0){
                titleView.setText(StringHelper.lookup(""));
            } else {
                titleView.setText(StringHelper.lookup(""));
            }
        }

        // The first page is requested half a second after setup, tagged 444 so it replaces
        // whatever the cache supplied.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestWantGoList(userId, 1, 444);
            }
        }, 500);
    }

    /**
     * 删除已标记的条目。
     */
    @Override
    protected void onResume() {
        super.onResume();
        //对需要删除的数据操作
        if (PrefsUtil.getInt(StringHelper.lookup("")) != -1 && userId == MyApplication.getCurrentUserId()) {
            wantGoList.remove(PrefsUtil.getInt(StringHelper.lookup("")));
            adapter.setData(wantGoList);
            PrefsUtil.putInt(StringHelper.lookup(""), -1);//操作完毕之后直接置为-1
        }
    }

    /**
     * 初始化列表。
     */
    private void checkDateChanged() {
        //初始化数据
        listView = (RefreshListView) findViewById(R.id.wantgo_listview);
        // The refreshing indicator shows at once because the first request is only sent after a
        // delay from onCreate.
        listView.showRefreshing();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadListener);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        adapter = new WantGoAdapter(getHostActivity(), wantGoList, handler);
        listView.setAdapter(adapter);
    }

    /**
     * 请求想去列表
     */
    private void requestWantGoList(long uid, int page, int requestCode) {
        // The request code is echoed back to onResponse, which uses it to choose between replacing
        // and appending.
        RequestFactory.getVisitRecords(uid, page).send(getHostActivity(), requestCode, StringHelper.lookup("") + requestCode);
    }

    /**
     * 翻页的初始化
     *
     * @param json
     */
    private void updatePaging(JSONObject json) {
        // When the paging flag is true, a response for page 2 makes the next load ask for page 3;
        // otherwise load-more is switched off.
        if (json.optBoolean(StringHelper.lookup(""), false)) {
            pageIndex = json.optInt(StringHelper.lookup("")) + 1;
            listView.setOnLoadListener(loadListener);
        } else {
            //关闭自动加载
            listView.setCanLoadMore(false);
        }
    }

    /**
     * 处理请求结果。
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        dismissDialog();
        JSONObject json = response.getJson();

        int code = json.optInt(StringHelper.lookup(""));

        // A non-zero result code only shows the server's message as a toast and leaves the list as
        // it was.
        if (code != 0) {
            showToast("" + json.optString(StringHelper.lookup("")));
        } else {
            switch (requestId) {
                case 444: {//首页第1页，覆盖
                    // Only page-1 results update the empty-state text and, for the own list, the
                    // cache.
                    updatePaging(json);
                    listView.finishRefresh();
                    wantGoList = BeanJsonParser.parseWantGoList(json);
                    adapter.setData(wantGoList);
                    updateEmptyView(wantGoList);

                    if (userId == MyApplication.getCurrentUserId()) {
                        CacheStore.put(StringHelper.lookup("") + userId, wantGoList);
                    }
                }
                break;
                case 445: {//追加后面页
                    updatePaging(json);
                    listView.finishLoadMore();
                    Vector<WantGo> another = BeanJsonParser.parseWantGoList(json);
                    // New rows go to the end, so the list order follows the order in which pages
                    // arrive.
                    wantGoList.addAll(another);
                    adapter.setData(wantGoList);
                }
                break;
                default:
                    break;
            }
        }
    }

    private void updateEmptyView(Vector<WantGo> wantGoList) {
        if (wantGoList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setText(StringHelper.lookup(""));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleViews() {
        titleView = (TextView) findViewById(R.id.wantgo_top_title_tx);
        backLayout = (LinearLayout) findViewById(R.id.wantgo_top_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (TextView) findViewById(R.id.wantgo_lv_nullTx);
    }

    @Override
    public void onError2(int requestId) {
        // Both indicators are stopped because either a refresh or a load may have been waiting for
        // this request.
        super.onError2(requestId);
        listView.finishRefresh();
        listView.finishLoadMore();
    }

}
