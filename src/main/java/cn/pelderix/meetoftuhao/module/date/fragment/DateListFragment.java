/*
 * Shows a city's list of date appointments in a pull-to-refresh HomeListView, fed first from a
 * CacheStore entry and then from paged network searches. Network replies come back through
 * onRequestResult, keyed by request code: 21 replaces the list and rewrites the cache, 22 appends
 * a page, 444 finishes joining an appointment and 4 removes a row. Row actions reach a Handler
 * passed to DateListAdapter, which opens a delete dialog, starts the detail screen, joins, follows
 * an ad or opens a theme. Several fields carry the clicked item between a Handler message and the
 * later network or activity result.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.JsonRequestBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.ActionEvents;
import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class DateListFragment extends BaseFragment {
    public HomeListView listView;
    private TextView emptyView;
    //成员变量
    private DateListActivity activity;
    private DateListAdapter adapter;
    /**
     * Starts as an empty CityDate so the adapter built in initViews has a list before initData
     * replaces this reference with the cached one.
     */
    private CityDate cityData = new CityDate();
    private CacheStore<CityDate> cache;
    private View rootView;
    private ListDialog dialog;//自定义弹窗

    //成员接口回调
    private DateListCallback callback;
    //成员变量
    private AppointmentMessage clickedMessage;
    /**
     * Set by Handler message 36 and read again when reply 444 arrives, so it must still refer to
     * the row being joined.
     */
    private AppointmentMessage joinMessage;
    /**
     * Row index from Handler message 10; reply 4 removes this position from the list.
     */
    private int clickedPosition;
    /**
     * Request code for the detail activity, compared in onActivityResult; it is unrelated to the
     * network request codes in onRequestResult.
     */
    private final int requestCode = 150;

    public interface DateListCallback{
        void clearSelection(int index);
    }

    //静态使用
    public static DateListFragment newInstance(int type){
        Bundle agrs=new Bundle();
        agrs.putInt(StringHelper.lookup(""), type);
        DateListFragment fragment=new DateListFragment();
        fragment.setArguments(agrs);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DateListActivity and also implement DateListCallback. The first cast
        // fails with a plain ClassCastException; the second fails with one whose message names the
        // activity.
        this.activity=(DateListActivity)activity;
        //为DateListFragment对象内成员赋值
        try {
            callback=(DateListCallback)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()+StringHelper.lookup(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only once per fragment instance. On later calls
        // it is detached from its old parent, because a View that already has a parent cannot be
        // added to another container.
        if(rootView==null){
            rootView=inflate.inflate(R.layout.yh_datelist_city_listview,container,false);
            initViews();
            initData();
        }
        ViewGroup parent=(ViewGroup)rootView.getParent();
        if(null!=parent){
            parent.removeView(rootView);
        }
       return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //初始化相关控件
    private void initViews(){
        listView=(HomeListView)rootView.findViewById(R.id.date_lv);
        emptyView=(TextView)rootView.findViewById(R.id.date_lv_nullTx);
        emptyView.setText(StringHelper.lookup(""));
        setupListView();
        // Passing the Handler lets row actions reach handleMessage below.
        adapter=new DateListAdapter(getActivity(),cityData.getList(),handler);
        listView.setAdapter(adapter);
    }

    private void setupListView(){
        //设置HomeListView属性：是否可以下拉刷新，是否可以上拉加载更多
        listView.reset();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScroll(this.activity.listScrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    // HomeListView 下拉刷新监听
    public HomeListView.OnRefreshListener refreshListener = new HomeListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            sendRequest(StringHelper.lookup(""));
            // Closes any open load-more footer before the refresh runs. Offline, no request is
            // sent: the refresh indicator is closed after a 200 ms delay and a toast is shown.
            listView.finishLoadMore();
            if(NetworkUtil.isNetworkAvailable(getActivity())){
                requestFirstPage();
            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                        listView.finishRefresh();
                    }
                }, 200);
                showCenterToast(StringHelper.lookup(""));
            }
        }
    };

    // 设置监听 HomeListView 滑动到最底部时加载
    HomeListView.OnLoadListener loadMoreListener=new HomeListView.OnLoadListener() {
        @Override
        public void onLoad() {
            sendRequest(StringHelper.lookup(""));
            // Mirror of onRefresh: closes the refresh indicator, then asks for the next page, or
            // offline closes the footer after 200 ms.
            listView.finishRefresh();
            MobclickAgent.onEvent(getActivity(),StringHelper.lookup(""));
            if(NetworkUtil.isNetworkAvailable(getActivity())){
                requestNextPage();
            }else{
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

    protected void initData() {
        //加载缓存的数据
        cache=new CacheStore<>();
        cityData=cache.get(StringHelper.lookup(""));
        if (cityData != null) {
            adapter.setMessages(cityData.getList());
        }
        requestFirstPage();
    }

    @Override
    public void onRequestResult(ApiResponse response, int requestCode) {
        super.onRequestResult(response, requestCode);
        JSONObject root=response.getJson();
        // Every case treats an integer status of 0 in the root JSON as success, and otherwise
        // toasts a string from the same object.
        switch (requestCode){

            // 删除条目
            case 4:
                if(root.optInt(StringHelper.lookup(""))==0){
                    removeItemAt(clickedPosition);
                }else{
                    showToast(root.optString(StringHelper.lookup("")));
                }
                break;

            // 加载第一页
            case 21:
                if(root.optInt(StringHelper.lookup(""))==0){
                    cityData = BeanJsonParser.parseCityDate(response.getJson());
                    // The empty hint reflects the server list before push entries are added.
                    emptyView.setVisibility(cityData.getList().isEmpty() ? View.VISIBLE
                            : View.GONE);

                    // 处理活动更新消息
                    insertPushMessages(cityData.getList(),response.getJson());
                    updatePositions(cityData.getList());

                    showRefreshedData();
                    // 缓存数据
                    CacheStore.put(StringHelper.lookup(""), cityData);
                }else{
                    showToast(root.optString(StringHelper.lookup("")));
                }
                break;

            // 加载下一页
            case 22:
                if(root.optInt(StringHelper.lookup(""))==0){
                    CityDate fooCity = BeanJsonParser.parseCityDate(response
                            .getJson());

                    // 处理活动更新消息
                    insertPushMessages(fooCity.getList(),response.getJson());

                    // The new page is appended to the current list, and hasMore and the city code
                    // are taken from it, so the next requestNextPage uses this reply's city code.
                    cityData.getList().addAll(fooCity.getList());
                    cityData.setHasMore(fooCity.isHasMore());
                    cityData.setCityCode(fooCity.getCityCode());

                    updatePositions(cityData.getList());
                    showMoreData();
                }else{
                    showToast(root.optString(StringHelper.lookup("")));
                }
                break;

            // 报名约会
            case 444:
                // The loading dialog opened in joinAppointment is closed whatever the status.
                dismissLoading();

                if(root.optInt(StringHelper.lookup(""))==0){
                    /** 报名成功 */
                    if(!MyApplication.isVipUser()){
                        MyApplication.userConfig.setUsageCount(MyApplication.userConfig.getUsageCount()+1);
                        Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+MyApplication.userConfig.getUsageCount());
                    }

                    ChatMessageManager.saveConversationFlags(""+joinMessage.getUser().getPhone(),
                            null, true, false, ""+joinMessage.getGroupId());

                    // The order message carries the group id, a number parsed from a string field
                    // of the reply and the current user's phone. It is sent to the publisher's
                    // phone as a text message.
                    String json=JsonRequestBuilder.buildOrderJson(StringHelper.lookup(""), joinMessage.getGroupId(),
                            Long.parseLong(root.optString(StringHelper.lookup(""))),
                            MyApplication.currentUser.getPhone(), StringHelper.lookup(""));
                    ChatMessageManager.sendTextMessage(StringHelper.lookup(""), ""+joinMessage.getUser().getPhone(), json,
                            null, 0);
                    ChatMessageManager.initStatusCode(""+joinMessage.getUser().getPhone(), 1);
                    // 设置已读
                    ChatMessageManager.consumeUnreadNotification(""+joinMessage.getUser().getPhone());

                    ActionEvents.reportAppointmentJoined();
                    // Budget 1 marks the row as joined, so a later tap on it in onMessageClicked
                    // only shows a toast instead of joining again.
                    joinMessage.setBudget(1);
                    adapter.notifyDataSetChanged();
                    showToast(StringHelper.lookup(""));
                }else{
                    showToast(root.optString(StringHelper.lookup("")));
                }
                break;
        }
    }

    // 设置位置数字
    private void updatePositions(List<AppointmentMessage> items) {
        // Writes each row's index through setMaxAttendance; for example, a list of three gets 0, 1
        // and 2. It runs after every insertion, so the values match list order.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setMaxAttendance(i);
        }
    }

    // 增加推送
    private void insertPushMessages(List<AppointmentMessage> messages,JSONObject json) {
        // Each push becomes a new AppointmentMessage carrying its themes. A null group id appends
        // it at the end and -1 puts it first. Any other id inserts it right after the first row
        // with an equal group id, and drops it if no row matches.
        List<DateThemePush> pushes =BeanJsonParser.parseDateThemePushes(json);
        for (int i = 0; i < pushes.size(); i++) {
            DateThemePush push =pushes.get(i);
            AppointmentMessage message = new AppointmentMessage();
            message.setHobby(StringHelper.lookup(""));
            message.setThemes(push.getThemes());
            if (push.getGroupId() == null) {
                messages.add(message);
            } else if (push.getGroupId() != -1) {
                for (int j = 0; j < messages.size(); j++) {
                    if (messages.get(j).getGroupId() != null
                            && messages.get(j).getGroupId()
                            .equals(push.getGroupId())) {
                        // Example: rows [A(5), B(7)] and a push for 7 give [A, B, P]. A later push
                        // with -1 goes ahead of everything, so later top pushes end up above
                        // earlier ones.
                        messages.add(j + 1, message);
                        break;
                    }
                }
            } else {
                // 置顶 放在第一个位置
                messages.add(0, message);
            }
        }
    }

    /**
     * Called only for a successful reply 4, removing the row whose index message 10 stored.
     */
    private void removeItemAt(int position) {
        cityData.getList().remove(position);
        adapter.refreshItem(position);
    }

    @Override
    public void onRefreshFinished(int requestCode) {
        super.onRefreshFinished(requestCode);
        // Both indicators are closed regardless of requestCode.
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    private void showMoreData() {
        adapter.setMessages(cityData.getList());
        listView.finishLoadMore();
        // Unlike showRefreshedData, this does not switch load-more on; it relies on the first page
        // having done so. It turns load-more off once a page reports no more.
        if (cityData.isHasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    private void showRefreshedData() {
        adapter.setMessages(cityData.getList());
        listView.finishRefresh();
        if (cityData.isHasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            // Load-more is enabled only when the reply says more results exist.
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    @Override
    protected void loadData() {

    }

    /** 请求第一页 */
    protected void requestFirstPage() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        // The requested gender is the opposite of the user's: 0 becomes 1 and 1 becomes 0. A null
        // gender or no logged-in user gives 2.
        Integer gender = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getGender();
        if (gender != null && gender == 0)
            gender = 1;
        else if (gender != null && gender == 1)
            gender = 0;
        else
            gender = 2;
        // The first page uses a city value read through StringHelper rather than cityData, with
        // three int preferences defaulting to 0, 0 and -1; the reply comes back as code 21.
        RequestFactory.searchDates(StringHelper.lookup(""),
                gender, PrefsUtil.getInt(StringHelper.lookup(""),0), PrefsUtil.getInt(StringHelper.lookup(""), 0),
                PrefsUtil.getInt(StringHelper.lookup(""), -1),
                PrefsUtil.getStringOrDefault(StringHelper.lookup(""),StringHelper.lookup("")),
                PrefsUtil.getString(StringHelper.lookup("")),
                PrefsUtil.getString(StringHelper.lookup("")))
                .send(self(), 21,
                        StringHelper.lookup(""));
    }

    /** 请求第二页 */
    protected void requestNextPage() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        Integer gender = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getGender();
        if (gender != null && gender == 0)
            gender = 1;
        else if (gender != null && gender == 1)
            gender = 0;
        else
            gender = 2;
        // Same query as requestFirstPage, except that the city is the code from the last reply and
        // the reply code is 22.
        RequestFactory.searchDates(cityData.getCityCode() + "", gender,
                PrefsUtil.getInt(StringHelper.lookup(""), 0), PrefsUtil.getInt(StringHelper.lookup(""), 0),
                PrefsUtil.getInt(StringHelper.lookup(""), -1),
                PrefsUtil.getStringOrDefault(StringHelper.lookup(""),StringHelper.lookup("")),
                PrefsUtil.getString(StringHelper.lookup("")),
                PrefsUtil.getString(StringHelper.lookup("")))
                .send(self(), 22, StringHelper.lookup(""));
    }

    // 对不同类型item的处理
    private void onMessageClicked(AppointmentMessage message2) {
        int type=message2.getType();

        // Tapping one's own appointment only shows a toast, since the publisher's phone equals the
        // current user id.
        if(message2.getUser().getPhone().longValue()==MyApplication.getCurrentUserId().longValue()){
            showToast(StringHelper.lookup(""));
            return;
        }

        // Only type 0 can lead to a join, and only while budget is 0. Types 1 to 6 show a toast,
        // and any other type or budget does nothing.
        switch (type) {
            case 0:
                if(message2.getBudget()==0){
                    // 报名
                    joinAppointment(message2);
                }else if(message2.getBudget()==1){
                    showToast(StringHelper.lookup(""));

                }
                break;
            case 1:
                showToast(StringHelper.lookup(""));
                break;
            case 2:
                showToast(StringHelper.lookup(""));
                break;
            case 3:
                showToast(StringHelper.lookup(""));
                break;
            case 4:
            case 5:
            case 6:
                showToast(StringHelper.lookup(""));
                break;
        }
    }
    protected void joinAppointment(AppointmentMessage appointment) {
        Double fee = appointment.getFee();
        // A fee counts only by its integer part, so 0.5 gives 0 and is treated as free. A paid fee
        // for a non-VIP user opens VipActivity instead of sending a request.
        if (!MyApplication.isVipUser()&&fee!=null&&fee.intValue()!=0) {
            // 非VIP且需付费时跳转到VIP页面
            launchActivity(VipActivity.class);
        } else {
            showLoading(StringHelper.lookup(""));
            // Sent with code 444; onRequestResult then closes the loading dialog and updates
            // joinMessage.
            RequestFactory.updateProfile(appointment.getGroupId(),
                    null, null, null,0L,0).send(self(), 444, StringHelper.lookup(""));
        }
    }

    /**
     * Handles messages posted to this Handler: msg.what picks the action and msg.obj carries its
     * item.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 10:{
                    final AppointmentMessage msg1 =(AppointmentMessage)msg.obj;
                    clickedPosition=msg.arg1;
                    // 如果没有显示就弹出
                    if(dialog==null||!dialog.isShowing()){
                        dialog = new ListDialog(getActivity(), R.style.Dialog);
                        dialog.setFirstText(StringHelper.lookup(""));
                        dialog.setFirstListener(new ListDialog.FirstOptionListener() {
                            @Override
                            public void onFirstClick() {
                                if (MyApplication.currentUser == null) {
                                    ActivityNavigator.navigateIfLoggedInWithFlag(getActivity(),
                                            getActivity()
                                                    .getClass(),
                                            StringHelper.lookup(""), true);
                                } else {
                                   RequestFactory
                                            .queryOrder(msg1.getGroupId(),0)
                                            .send(self(),
                                                    4,
                                                    StringHelper.lookup(""));
                                }
                            }
                        });
                        dialog.show();
                    }
                    break;
                }
                case 35:{
                    UmengEventReporter.reportAlbumEvents();
                    // Clears the activity's selection with -1. It then hands the group id and
                    // publisher phone to DetailTestActivitiy through preferences rather than
                    // intent extras.
                    callback.clearSelection(-1);
                    clickedMessage=(AppointmentMessage)msg.obj;
                    // 启动预览界面
                    Intent intent=new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getActivity(), DetailTestActivitiy.class);
                    // 传参
                    PrefsUtil.putLong(StringHelper.lookup(""),clickedMessage.getGroupId());
                    PrefsUtil.putLong(StringHelper.lookup(""),clickedMessage.getUser().getPhone());
                    PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));
                    // The result comes back to onActivityResult with code 150.
                    startActivityForResult(intent,requestCode);
                    break;
                }
                // 约会报名
                case 36:{
                    // 直接报名
                    joinMessage =cityData.getList().get((int) msg.obj);
                    onMessageClicked(joinMessage);
                    break;
                }
                case 37:{
                    Ad ad=(Ad)msg.obj;
                    ActionEvents.reportAdClick(ad.getContent());
                    // The ad's content is used as a package name.
                    openOrDownloadFile(ad.getContent(), ad.getImageUrl());
                    break;
                }
                // 启动主题详情
                case 34:{
                    DateTheme theme=(DateTheme)msg.obj;
                    // Only type 3 themes flagged single open SingleThemeActivity; all others open
                    // DateThemeDetailActivity, both with the id as a string.
                    if(theme.getType()==3&&theme.isSingleTheme()){
                        ActivityNavigator.navigateWithSerializable(getActivity(), SingleThemeActivity.class,
                                StringHelper.lookup(""), ""+theme.getId());
                    }else {
                        ActivityNavigator.navigateWithSerializable(getActivity(), DateThemeDetailActivity.class,
                                StringHelper.lookup(""), ""+theme.getId());
                    }
                    break;
                }
            }
        }
    };

    // onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK marks the clicked row joined (budget 1), result code 507 resets it to 0, and
        // any other result leaves it unchanged.
        if(requestCode==this.requestCode){
            if(resultCode== Activity.RESULT_OK){
                clickedMessage.setBudget(1);
                adapter.notifyDataSetChanged();
            }else if(resultCode==507){
                clickedMessage.setBudget(0);
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void openOrDownloadFile(String packageName, String url) {
        // An installed app is launched and removed from the white list. Otherwise an APK named
        // after the package is looked for in the public Downloads folder. If the file exists and
        // is valid, it is installed and white-listed; if it is absent and the device is online, it
        // is downloaded and white-listed. A toast is shown in the remaining cases.
        if (AppUtils.isPackageInstalled(getContext(), packageName)) {
            AppUtils.launchApp(getActivity(), packageName);
            AppUtils.removeFromWhiteList(packageName);
        } else {
            File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), packageName + StringHelper.lookup(""));
            if (AppUtils.fileExists(targetFile)) {
                if (AppUtils.isValidApk(getContext(), targetFile.getPath())) {
                    AppUtils.installApk(getContext(), Uri.fromFile(targetFile));
                    AppUtils.addToWhiteList(packageName);
                } else {
                    showToast(StringHelper.lookup(""));
                }
            } else if (NetworkUtil.isNetworkAvailable(getActivity())) {
                AppUtils.downloadFile(getContext(), url, targetFile.getName());
                AppUtils.addToWhiteList(packageName);
                ActionEvents.reportAdDownload(packageName);
                showToast(StringHelper.lookup(""));
            } else {
                showToast(StringHelper.lookup(""));
            }
        }
    }
}
