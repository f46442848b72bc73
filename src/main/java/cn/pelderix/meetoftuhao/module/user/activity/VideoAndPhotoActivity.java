/*
 * Shows a user's video and photo album: videos sit in a grid inside the list header, and photos
 * are the rows of a pull-to-refresh list. onCreate works out whether the album belongs to the
 * signed-in user and builds the views and adapters. For the owner it shows cached lists first,
 * then it always asks the server for the album. Server replies come to onResponse keyed by request
 * id and replace or extend the shared videos and pics lists. Taps go through a Handler whose
 * message codes open publish, photo-view or video-play screens, and onActivityResult patches the
 * lists from their results. The owner can toggle edit mode, select items and batch-delete them,
 * and on leaving gets back the remaining URLs as the activity result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PicGridAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoGridAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoPicHeaderView;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频相册
 *
 */
public class VideoAndPhotoActivity extends DynamicShowStateActivity {
    /**
     * View
     */
    private LinearLayout backLayout, bottomLayout, deleteLayout, editLayout;
    private RelativeLayout topLayout;
    private TextView editText;
    private ConfirmDialog2 deleteDialog;

    private RefreshListView listView;
    private VideoPicHeaderView headerView;
    private VideoGridAdapter videoAdapter;
    private PicGridAdapter picAdapter;
    /**
     * Created only for the album owner in loadLocalCache, so both stay null when viewing someone
     * else's album.
     */
    private CacheStore<List<Video>> videoCache;
    private CacheStore<List<Pic>> picCache;

    /**
     * Pixel heights for the video header area: itemHeight is used for at most two videos,
     * gridHeight for three or more; both are set in setupViews.
     */
    private int itemHeight, gridHeight;
    /**
     * Shared with both adapters through setData; while true the add buttons do nothing and taps
     * select items for deletion.
     */
    private Boolean editMode = false;
    private Boolean isSelf = false;
    private Long userId;
    /**
     * Replaced wholesale by cache reads and full reloads, so adapters are always handed the
     * current reference again through setData rather than keeping the old one.
     */
    private List<Video> videos = new ArrayList<>();
    private List<Pic> pics = new ArrayList<>();
    /**
     * Next page to request for more photos; set to the server's page value plus one whenever a
     * response reports more data.
     */
    private int pageIndex = 0;

    /**
     * Receives callbacks from the grid adapters and the add buttons; msg.arg1 carries the tapped
     * item's position for the view and play cases.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:// 上传图片（动态）
                    if (!editMode) {
                        Intent intent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
                        intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
                        intent.putExtra(StringHelper.lookup(""), 1); // 图片
                        // The photo and video publish screens both use request code 331;
                        // onActivityResult tells them apart by the returned Dynamic's type.
                        startActivityForResult(intent, 331);
                    }
                    break;
                case 34:// 查看图片大图
                    Intent intent = new Intent(getHostActivity(), PhotoDetailActivity.class);
                    // Passes the whole photo list and the tapped index; on return (551) the list
                    // may come back changed and then replaces pics.
                    intent.putExtra(StringHelper.lookup(""), (Serializable) pics);
                    intent.putExtra(StringHelper.lookup(""), msg.arg1);
                    intent.putExtra(StringHelper.lookup(""), isSelf);
                    startActivityForResult(intent, 551);
                    break;
                case 35:// 上传视频（动态）
                    if (!editMode) {
                        // Video publishing is only offered on API level 14 and above; older
                        // devices get a version dialog instead.
                        if (Build.VERSION.SDK_INT >= 14) {
                            Intent intent2 = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
                            intent2.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
                            intent2.putExtra(StringHelper.lookup(""), 2); // 视频
                            startActivityForResult(intent2, 331);
                        } else {
                            showVersionDialog();
                        }
                    }
                    break;
                case 36:// 播放视频
                    // The detail screen works on Dynamic objects, so each video is wrapped with
                    // type 0 and status 0, keeping the list order so msg.arg1 still points at the
                    // tapped video.
                    ArrayList<Dynamic> dynamics = new ArrayList<>();
                    for (int i = 0; i < videos.size(); i++) {
                        Dynamic dynamic = new Dynamic();
                        dynamic.setContent(videos.get(i).getContent());
                        dynamic.setId(videos.get(i).getId());
                        dynamic.setType(0);
                        dynamic.setStatus(0);
                        dynamic.setCoverUrl(videos.get(i).getCoverUrl());
                        dynamic.setVideoUrl(videos.get(i).getUrl());
                        dynamics.add(dynamic);
                    }
                    Intent intentVideo = new Intent(getHostActivity(), DynamicVideoPicDetailActivity.class);
                    intentVideo.putExtra(StringHelper.lookup(""), dynamics);
                    intentVideo.putExtra(StringHelper.lookup(""), msg.arg1);
                    startActivityForResult(intentVideo, 552);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_videoandphoto);
        userId = PrefsUtil.readLong(StringHelper.lookup(""));
        // isSelf is true only when the current user's phone value equals the stored id; it decides
        // editing rights, caching and whether a result is returned.
        if (MyApplication.currentUser.getPhone().longValue() != userId.longValue()) {
            isSelf = false;
        } else {
            isSelf = true;
        }
        // Cleared before initShowState so a Dynamic left by an earlier screen is not later applied
        // to this album by applyTempDynamic.
        MyApplication.currentDynamic = null;// 处理上个Activity遗留
        // Order matters: adapters need the list view, setupViews needs the header built by
        // initAdapters, and the cache load refreshes both adapters.
        initViews();
        initAdapters();
        setupViews();
        loadLocalCache();
        initShowState();
    }

    private void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
        topLayout.setOnClickListener(clickListener);
        backLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
        backLayout.setOnClickListener(clickListener);
        editLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);
        bottomLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);
        deleteLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);
        editText = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);

        listView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
    }

    private void initAdapters() {
        headerView = new VideoPicHeaderView(this);
        // The header holds the video grid and the empty views, so it must be added before the
        // photo adapter is set on the list.
        listView.addHeaderView(headerView.rootView);
        ArrayList<Video> videoList = new ArrayList<>();
        videoAdapter = new VideoGridAdapter(handler, getHostActivity(), videoList, editMode, isSelf);
        headerView.videoGrid.setAdapter(videoAdapter);
        ArrayList<Pic> list = new ArrayList<>();
        picAdapter = new PicGridAdapter(handler, getHostActivity(), list, editMode, isSelf);
        listView.setAdapter(picAdapter);
        // 刷新
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(refreshListener);
        // 加载更多
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    private void setupViews() {
        itemHeight = MyApplication.deviceInfo.dpToPx(169);
        // Three photo columns minus 20dp of padding plus 174dp of fixed space; for example, with a
        // 1080 px screen, dpToPx(20) = 60 and dpToPx(174) = 522, this gives (1080 - 60) / 3 + 522
        // = 862.
        gridHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3 + MyApplication.deviceInfo.dpToPx(174);
        // Only the owner gets the edit control and working add/delete buttons; visitors see the
        // add buttons relabelled with no click listener.
        if (isSelf) {
            editLayout.setVisibility(View.VISIBLE);
            editLayout.setOnClickListener(clickListener);
            headerView.addVideoButton.setOnClickListener(clickListener);
            headerView.addPhotoButton.setOnClickListener(clickListener);
            deleteLayout.setOnClickListener(clickListener);
        } else {
            headerView.addVideoButton.setText(StringHelper.lookup(""));
            headerView.addPhotoButton.setText(StringHelper.lookup(""));
        }
    }

    private void loadLocalCache() {
        if (isSelf) {
            videoCache = new CacheStore<>();
            picCache = new CacheStore<>();
            // Keys are a fixed prefix plus the user id, matching the keys handleListResult saves
            // under, so each user's album is cached separately.
            videos = videoCache.read(StringHelper.lookup("") + userId);
            pics = picCache.read(StringHelper.lookup("") + userId);
            refreshAll();
        }
        // Runs for visitors as well; the owner sees cached content at once and then has it
        // replaced by the server response to request 111.
        loadData();
    }

    private void loadData() {
        showLoadingWithCancel(StringHelper.lookup(""));
        RequestFactory.getRedPacket(userId, 0).send(getHostActivity(), 111, StringHelper.lookup(""));
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_videoandphoto_top_rl:
                    listView.smoothScrollToPosition(0);
                    break;
                case R.id.user_videoandphoto_back_ly:
                    // The result is set before finish so the calling screen receives the current
                    // URL lists.
                    if (isSelf && videoAdapter != null && picAdapter != null) {
                        returnResult();
                    }
                    finish();
                    break;
                case R.id.user_videoandphoto_edit_ly:
                    if (editMode) {
                        clearSelection();
                        editText.setText(StringHelper.lookup(""));
                        bottomLayout.setVisibility(View.GONE);
                        editMode = false;
                    } else {
                        // 没有任何视频和图片时不进入编辑模式
                        if ((pics == null || pics.size() == 0) && (videos == null || videos.size() == 0)) {
                            break;
                        }
                        editText.setText(StringHelper.lookup(""));
                        bottomLayout.setVisibility(View.VISIBLE);
                        editMode = true;
                    }
                    videoAdapter.setData(videos, editMode);
                    picAdapter.setData(pics, editMode);
                    break;
                case R.id.user_videoandphoto_delete_ly:
                    final List<String> picIds = new ArrayList<>();
                    final List<String> videoIds = new ArrayList<>();
                    // Ids are collected as strings from the items marked selected in edit mode; if
                    // none are selected the user gets a toast and no dialog.
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).isSelected()) {
                            videoIds.add("" + videos.get(i).getId());
                        }
                    }
                    for (int i = 0; i < pics.size(); i++) {
                        if (pics.get(i).isSelected()) {
                            picIds.add("" + pics.get(i).getId());
                        }
                    }
                    if (picIds.size() == 0 && videoIds.size() == 0) {
                        showToast(StringHelper.lookup(""));
                        break;
                    }
                    deleteDialog = new ConfirmDialog2(getHostActivity(), R.style.Dialog);
                    deleteDialog.setMessage(StringHelper.lookup(""));
                    deleteDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showLoadingWithCancel(StringHelper.lookup(""));
                            // The request only goes out after confirmation; the local lists are
                            // pruned in onResponse (223) only when the server reports success.
                            RequestFactory.batchDelete(videoIds, picIds)
                                    .send(getHostActivity(), 223, StringHelper.lookup(""));
                        }
                    });
                    deleteDialog.show();
                    break;
                case R.id.user_videoandphoto_addvideo_btn:
                    handler.sendEmptyMessage(35);
                    break;
                case R.id.user_videoandphoto_addphoto_btn:
                    handler.sendEmptyMessage(33);
                    break;
                default:
                    break;
            }
        }
    };

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            showMessage(StringHelper.lookup(""));
            // Ends any running load-more indicator so only one progress state shows while
            // refreshing.
            listView.finishLoadMore();
            if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
                RequestFactory.getRedPacket(userId, 0).send(getHostActivity(), 112, StringHelper.lookup(""));
            } else {
                // Without a network the refresh indicator is closed after a 200 ms delay, not
                // straight away, then a toast is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishRefresh();
                    }

                }, 200);
                showToast(StringHelper.lookup(""));
            }
        }
    };

    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
        @Override
        public void onLoad() {
            showMessage(StringHelper.lookup(""));
            listView.finishRefresh();
            if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
                // Requests the page stored in pageIndex; the response is handled by
                // handleMoreResult, which only appends photos.
                RequestFactory.getRedPacket(userId, pageIndex).send(getHostActivity(), 113, StringHelper.lookup(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishLoadMore();
                    }

                }, 200);
                showToast(StringHelper.lookup(""));
            }
        }
    };

    @Override
    public void onResponse(ApiResponse response, int requestId) {
        // Any loading dialog opened by loadData, the delete confirm or elsewhere is dismissed
        // first, whichever request finished.
        dismissDialog();
        JSONObject object = response.getJson();
        Logger.log(StringHelper.lookup(""), object.toString());
        // 111 is the first load and 112 a pull-to-refresh; both replace the lists completely,
        // while 113 appends photos.
        if (requestId == 111) {// 用户相册
            handleListResult(object);
        } else if (requestId == 112) {// 下拉刷新
            handleListResult(object);
        } else if (requestId == 113) {// 加载更多--图片
            handleMoreResult(object);
        } else if (requestId == 223) {// 删除
            int errorcode = object.optInt(StringHelper.lookup(""));
            if (errorcode == 0) {
                showToast(StringHelper.lookup(""));
                List<Video> videoList = new ArrayList<>();
                // Selected items are gathered first and removed afterwards, so the list is never
                // changed while it is being iterated.
                for (Video video : videos) {
                    if (video.isSelected()) {
                        videoList.add(video);
                    }
                }
                videos.removeAll(videoList);
                List<Pic> picList = new ArrayList<>();
                for (Pic pic : pics) {
                    if (pic.isSelected()) {
                        picList.add(pic);
                    }
                }
                pics.removeAll(picList);
                // After a successful delete the screen leaves edit mode the same way the edit
                // toggle does, then both lists are redrawn.
                editText.setText(StringHelper.lookup(""));
                bottomLayout.setVisibility(View.GONE);
                editMode = false;
                refreshAll();
            } else {
                String error = object.optString(StringHelper.lookup(""));
                showToast(error);
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void handleListResult(JSONObject object) {
        // The refresh indicator is closed even when the server returns an error code, and refresh
        // is re-enabled at the end either way.
        listView.finishRefresh();
        int errorcode = object.optInt(StringHelper.lookup(""));
        if (errorcode == 0) {
            // Both lists are replaced with freshly parsed objects, which drops any selection state
            // the old items had.
            videos = BeanJsonParser.parseVideos(object);
            pics = BeanJsonParser.parsePics(object);
            if (isSelf) {
                CacheStore.save(StringHelper.lookup("") + userId, videos);
                CacheStore.save(StringHelper.lookup("") + userId, pics);
            }
            boolean hasNext = object.optBoolean(StringHelper.lookup(""), false);
            // For example, a response with page 0 and more data sets pageIndex to 1, so the next
            // load-more asks for page 1.
            if (hasNext) {
                int pageIndex = object.optInt(StringHelper.lookup(""));
                this.pageIndex = pageIndex + 1;
                listView.setOnLoadListener(loadMoreListener);
            } else {
                listView.setCanLoadMore(false);
            }
            refreshAll();
        } else {
            String error = object.optString(StringHelper.lookup(""));
            showToast(error);
        }
        listView.setCanRefresh(true);
    }

    /**
     * 加载更多——图片
     */
    private void handleMoreResult(JSONObject object) {
        listView.finishLoadMore();
        int errorcode = object.optInt(StringHelper.lookup(""));
        if (errorcode == 0) {
            List<Pic> temp = BeanJsonParser.parsePics(object);
            pics.addAll(temp);
            boolean hasNext = object.optBoolean(StringHelper.lookup(""), false);
            if (hasNext) {
                int pageIndex = object.optInt(StringHelper.lookup(""));
                this.pageIndex = pageIndex + 1;
                listView.setOnLoadListener(loadMoreListener);
            } else {
                listView.setCanLoadMore(false);
            }
            // The adapter is only notified, not given a new list, so it relies on already holding
            // the same pics reference set by the last setData.
            picAdapter.notifyDataSetChanged();
        } else {
            String error = object.optString(StringHelper.lookup(""));
            showToast(error);
        }
    }

    @Override
    public void onError2(int id) {
        // Network errors close both indicators so neither a refresh nor a load-more spinner stays
        // visible.
        super.onError2(id);
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Logger.log(StringHelper.lookup(""), "" + requestCode);
            switch (requestCode) {
                case 331:// 上传图片、视频（动态）
                    Dynamic dynamic = (Dynamic) data.getSerializableExtra(StringHelper.lookup(""));
                    if (dynamic != null) {
                        // Type 1 matches the picture publish request and type 2 the video one; the
                        // new item is put first, so it shows at the top of its grid.
                        switch (dynamic.getType()) {
                            case 1:
                                Pic pic = new Pic();
                                pic.setId(dynamic.getId());
                                pic.setCreateTime(dynamic.getCreateTime());
                                pic.setUrl(dynamic.getImageUrl());
                                pics.add(0, pic);
                                refreshPicList();
                                break;
                            case 2:
                                Video video = new Video();
                                video.setId(dynamic.getId());
                                video.setCreateTime(dynamic.getCreateTime());
                                video.setUrl(dynamic.getVideoUrl());
                                videos.add(0, video);
                                refreshVideoList();
                                break;
                        }
                    }
                    break;
                case 551:// 查看图片大图
                    // The photo viewer returns its possibly edited list; copying into pics keeps
                    // the same list object the adapter already holds.
                    List<Pic> temp = (List<Pic>) data.getSerializableExtra(StringHelper.lookup(""));
                    if (temp != null) {
                        pics.clear();
                        pics.addAll(temp);
                        refreshPicList();
                    }
                    break;
                case 552:// 播放视频
                    // The player returns the id of a video to drop; it is parsed as a Long and
                    // matching entries are removed from videos.
                    String videoId = data.getStringExtra(StringHelper.lookup(""));
                    if (videoId != null && videos != null) {
                        Long vedioId = Long.valueOf(videoId);
                        for (int i = 0; i < videos.size(); i++) {
                            if (videos.get(i).getId().longValue() == vedioId.longValue()) {
                                videos.remove(i);
                                refreshVideoList();
                            }
                        }
                    }
                    break;
            }
        }
    }

    void refreshAll() {
        refreshPicList();
        refreshVideoList();
    }

    /**
     * 根据数量刷新头部View
     **/
    private void refreshPicList() {
        if (pics != null && pics.size() != 0) {
            headerView.picEmptyView.setVisibility(View.GONE);
        } else {
            headerView.picEmptyView.setVisibility(View.VISIBLE);
        }
        picAdapter.setData(pics, editMode);
    }

    private void refreshVideoList() {
        if (videos != null && videos.size() != 0) {
            headerView.videoEmptyView.setVisibility(View.GONE);
            // For example, two videos keep the header at itemHeight, while three or more expand it
            // to gridHeight so a second row fits.
            headerView.videoLayout.getLayoutParams().height = videos.size() > 2 ? gridHeight : itemHeight;
        } else {
            headerView.videoEmptyView.setVisibility(View.VISIBLE);
            headerView.videoLayout.getLayoutParams().height = itemHeight;
        }
        videoAdapter.setData(videos, editMode);
    }

    /**
     * Clears every selected flag so leaving edit mode does not carry old selections into the next
     * edit session or a delete.
     */
    private void clearSelection() {
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).setSelected(false);
            }
        }
        if (pics != null && pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                pics.get(i).setSelected(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In edit mode Back only leaves edit mode; returning false without calling super
                // keeps the activity open.
                if (editMode) {
                    clearSelection();
                    editText.setText(StringHelper.lookup(""));
                    bottomLayout.setVisibility(View.GONE);
                    editMode = false;
                    videoAdapter.setData(videos, editMode);
                    picAdapter.setData(pics, editMode);
                } else {
                    if (isSelf && videoAdapter != null && picAdapter != null) {
                        returnResult();
                    }
                    return super.onKeyDown(keyCode, event);
                }
                return false;
            default:
                // Any other key also refreshes the owner's result before the default handling.
                if (isSelf && videoAdapter != null && picAdapter != null) {
                    returnResult();
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns the URLs of the remaining videos and photos as string arrays; an array is only added
     * when its list is non-empty, so an empty album returns an intent without these extras.
     */
    void returnResult() {
        Intent i = new Intent();
        if (videos != null && videos.size() > 0) {
            String[] okVids = new String[videos.size()];
            for (int j = 0; j < videos.size(); j++) {
                okVids[j] = videos.get(j).getUrl();
            }
            i.putExtra(StringHelper.lookup(""), okVids);
        }
        if (pics != null && pics.size() > 0) {
            String[] okPids = new String[pics.size()];
            for (int j = 0; j < pics.size(); j++) {
                okPids[j] = pics.get(j).getUrl();
            }
            i.putExtra(StringHelper.lookup(""), okPids);
        }
        setResult(RESULT_OK, i);
    }

    @Override
    protected void applyTempDynamic() {
        super.applyTempDynamic();
        if (MyApplication.currentDynamic != null) {
            if (MyApplication.currentDynamic.getType() == 0) {
                Video video = new Video();
                video.setId(MyApplication.currentDynamic.getId());
                video.setCreateTime(MyApplication.currentDynamic.getCreateTime());
                video.setUrl(MyApplication.currentDynamic.getVideoUrl());
                video.setPrivacy(MyApplication.currentDynamic.getPrivacy());
                if (MyApplication.userConfig != null && MyApplication.userConfig.isReviewRequired()) {
                    video.setReviewState(1);
                }
                if (videos == null) {
                    videos = new ArrayList<>();
                }
                videos.add(0, video);
                refreshVideoList();
            } else if (MyApplication.currentDynamic.getType() == 1 && MyApplication.currentDynamic.getPictures() != null) {
                for (MultiPictureBean picBean : MyApplication.currentDynamic.getPictures()) {
                    Pic pic = new Pic();
                    pic.setId(picBean.getId());
                    pic.setUrl(picBean.getUrl());
                    pic.setWidth(picBean.getWidth());
                    pic.setHeight(picBean.getHeight());
                    pic.setPrivacy(MyApplication.currentDynamic.getPrivacy());
                    if (MyApplication.userConfig != null && MyApplication.userConfig.isReviewRequired()) {
                        pic.setReviewState(1);
                    }
                    if (pics == null) {
                        pics = new ArrayList<>();
                    }
                    // Each picture is put at index 0, so a multi-picture post ends up with its
                    // last picture first.
                    pics.add(0, pic);
                }
                refreshPicList();
            }
            // Cleared after use so the same Dynamic is not added a second time.
            MyApplication.currentDynamic = null;
        }
    }

}
