/*
 * Composes a post made of text plus either a set of pictures or one video, and hands it to
 * PublishManager. onCreate first checks the current user and may leave at once. Otherwise it reads
 * mode and publishType from the intent and builds views, adapter, dialogs and word count in that
 * order. The picPaths list is shared with PublishPicAdapter, and the adapter and preview dialog
 * post messages back to the handler to preview, remove or add pictures. Camera, photo selector and
 * video recorder results arrive in onActivityResult and set contentType. The publish click turns
 * all of this state into publishState and submits it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishPicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.HeadPickerDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;

import frame.image.BitmapUtil;
import frame.listener.ThrottledClickListener;
import frame.storage.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PublishDynamicActivity extends DynamicShowStateActivity {
    /**
     * Request code matched in onActivityResult; the photo selector and video recording use the
     * literal codes 3 and 111 instead.
     */
    private static final int GET_FROM_CAMERA = 1;     //相机--take pictures

    private TextView titleText;
    private LinearLayout backLayout;
    private RelativeLayout addLayout;
    private ImageView addImage;
    private ImageView videoImage;//videoThumbnail
    private ImageView playImage;//play icon

    private EditText contentEdit;
    private TextView wordCountText;//word count input
    private ImageView publishImage;//publish button
    private RelativeLayout picLayout;//image grid
    private GridView picGrid;
    private RelativeLayout syncLayout;
    private ToggleButton syncToggle;
    private TextView syncText;//visibility text
    private LinearLayout publishButton;

    /**
     * Set in onCreate as (screen width minus 78dp) / 4, and used as one grid row height in
     * refreshPics; with a 1080 px screen and dpToPx(78) = 234 this gives 211.
     */
    private int itemWidth;//grid view cell width
    /**
     * Filled by extractTopics and passed to publishState on publish.
     */
    private List<String> topics = new ArrayList<String>();  //extracted topics
    /**
     * The same list instance is given to the adapter and sent to the photo selector, so each
     * change must be followed by refreshPics or notifyDataSetChanged; LinkedList allows
     * trimExcessPics to call removeLast.
     */
    private LinkedList<String> picPaths = new LinkedList<String>();
    /**
     * Rebuilt from picPaths on each publish click when contentType is 1.
     */
    private List<PublishImgFileBean> imageBeans = new ArrayList<PublishImgFileBean>();
    private PublishPicAdapter picAdapter;
    private PhotoDetailDialog previewDialog;
    private HeadPickerDialog pickDialog;
    private File tempPhotoFile;
    /**
     * Passed to the adapter and the photo selector; handler message 1177 refuses to open the
     * picker once picPaths holds this many entries.
     */
    private int maxPics = 6;
    /**
     * Written by the toggle (checked gives 0, unchecked gives 1), sent as topicId on publish, and
     * set to null for a post with neither pictures nor video.
     */
    private Integer visibility = 0;//0 visible 1 invisible
    /**
     * Values used here: -1 before anything is chosen, 1 pictures, 2 video, 0 when the picture list
     * empties or for a text-only publish.
     */
    private Integer contentType = -1;
    private PublishStateBean publishState = new PublishStateBean();
    private String mode;
    private String initialText;//origin text
    /**
     * Pending publish taken from PublishManager.pendingPublishes in edit mode; its images and
     * video upload data are reused when publishing.
     */
    private PublishStateBean editingBean;
    /**
     * Cleared in onResume once editingBean has left the pending list, so the publish click then no
     * longer removes or reuses it.
     */
    private boolean isEditing = false;
    private boolean isRepublish = false;
    /**
     * Read from the intent with -1 as default, replaced by editingBean's visibility when
     * republishing, and sent as the post's visibility; 1 hides the video option in the picker, and
     * 2 makes the add button record video directly.
     */
    private int publishType;
    private String videoUrl;
    /**
     * Null when the recording result carried no duration.
     */
    private Double videoDuration;
    private String videoDesc;
    /**
     * Receives messages from PublishPicAdapter and PhotoDetailDialog, which both get this handler;
     * msg.what picks the action and arg1 carries the picture index.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 114:
                    int position =  msg.arg1;
                    // Wraps every current path so the preview dialog opens at the tapped index
                    // within the whole list.
                    List<MultiPictureBean> beans = new ArrayList<MultiPictureBean>();
                    for (int i = 0; i < picPaths.size(); i++) {
                        MultiPictureBean bean = new MultiPictureBean();
                        bean.setPath(picPaths.get(i));
                        beans.add(bean);
                    }
                    previewDialog.setPhotos(position, beans);
                    previewDialog.show();
                    break;
                case 115:
                    int index =  msg.arg1;
                    // index is an int, so this removes by position rather than by value.
                    picPaths.remove(index);
                    refreshPics();
                    break;
                case 1177:
                    // Shows the limit as maxPics - 1 and keeps the picker closed; for example,
                    // with maxPics 6 and six paths, the toast reports 5.
                    if (picPaths.size() >= maxPics){
                        showToast(StringHelper.decode("") + (maxPics-1) + StringHelper.decode(""));
                    }else{
                        if (pickDialog != null && !pickDialog.isShowing()){
                            // Hides the video option once pictures are chosen or when publishType
                            // is 1, so one post never mixes pictures and video.
                            if (contentType == 1 || publishType == 1){
                                pickDialog.hideVideoOption();
                            }else{
                                pickDialog.showVideoOption();
                            }
                            pickDialog.show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(StringHelper.decode(""), StringHelper.decode(""));
        // A user whose invite state is 0 and who has no avatar is sent to bind an invitation code,
        // and this screen closes without building any views.
        if (MyApplication.currentUser.getInviteState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getAvatarUrl())) {
            startActivityByClass(BindInvitationCodeActivity.class);
            finish();
        } else {
            MyApplication.tempDynamic = null;
            setContentView(R.layout.yh_dynamic_publish);
            // mode and publishType must be read before initDialogs, which branches on both.
            mode = getIntent().getStringExtra(StringHelper.decode(""));
            publishType = getIntent().getIntExtra(StringHelper.decode(""), -1);
            itemWidth = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(78)) / 4;
            // initViews must run first because the others use its views; initDialogs may call
            // refreshPics and so needs the adapter from initAdapter; initData counts any text that
            // initDialogs prefilled.
            initViews();
            initAdapter();
            initDialogs();
            initData();
        }
    }

    private void initViews() {
        backLayout = (LinearLayout) this.findViewById(R.id.dynamic_publish_back_ly);
        titleText = (TextView) this.findViewById(R.id.yh_prompt_top_tx);
        addLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_add_rl);
        addImage = (ImageView) findViewById(R.id.dynamic_publish_add_img);

        videoImage = (ImageView)findViewById(R.id.dynamic_publish_video_img);
        playImage = (ImageView) findViewById(R.id.dynamic_publish_play_img);

        contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_et);
        contentEdit.addTextChangedListener(textWatcher);
        wordCountText = (TextView) this.findViewById(R.id.dynamic_publish_content_tv);
        publishImage = (ImageView) this.findViewById(R.id.dynamic_publish_publish_btn_iv);
        picLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_pic_rl);
        picGrid = (GridView) findViewById(R.id.dynamic_publish_pic_gv);
        syncLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_sync_rl);
        syncText = (TextView) findViewById(R.id.dynamic_publish_sync_tx);
        syncToggle = (ToggleButton) findViewById(R.id.dynamic_publish_sync_tbtn);
        publishButton = (LinearLayout) findViewById(R.id.dynamic_publish_publish_btn1);

        backLayout.setOnClickListener(clickListener);
        addLayout.setOnClickListener(new ThrottledClickListener(clickListener, 300));
        publishButton.setOnClickListener((new ThrottledClickListener(clickListener, 500)));
        // Fires only when the checked state actually changes, so setChecked(false) on an already
        // unchecked toggle leaves visibility and syncText alone.
        syncToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visibility = 0;
                    syncText.setText(StringHelper.decode(""));
                } else {
                    visibility = 1;
                    syncText.setText(StringHelper.decode(""));
                }
            }
        });
    }

    // 设置显示图片的GridView
    private void initAdapter() {
        // Gets the handler so taps in the grid come back as messages 114, 115 and 1177.
        picAdapter = new PublishPicAdapter(this, this.handler, picPaths, maxPics);
        picGrid.setAdapter(picAdapter);
    }

    private void initDialogs() {
        playImage.setVisibility(View.GONE);
        previewDialog = new PhotoDetailDialog(this, this.handler, true);

        pickDialog = new HeadPickerDialog(this, R.style.Dialog);
        // Three option strings lead to the camera, the photo selector or video recording;
        // recording uses RecordVideoActivity on API 14 and above and the system capture intent
        // below it, and both return through request 111.
        pickDialog.setListener(new HeadPickerDialog.OnHeadPickerSelectListener() {
            @Override
            public void onSelected(String s) {
                if (TextUtils.equals(s, StringHelper.decode(""))) {
                    openCamera();
                } else if (TextUtils.equals(s, StringHelper.decode(""))) {
                    openPhotoSelector();
                } else if (TextUtils.equals(s, StringHelper.decode(""))){

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        Intent intent = new Intent(PublishDynamicActivity.this,
                                RecordVideoActivity.class);
                        startActivityForResult(intent, 111);
                    } else {
                        openSystemVideo();
                    }
                }
            }
        });

        // First mode hides the sync row and forces visibility to 1, so the post goes out with the
        // toggle unchecked.
        if (mode != null && mode.equals(StringHelper.decode(""))){
            syncLayout.setVisibility(View.GONE);
            titleText.setText(StringHelper.decode(""));
            syncText.setText(StringHelper.decode(""));
            visibility = 1;
            syncToggle.setChecked(false);
            // With publishType 2, the add button's listener is replaced, so it goes straight to
            // video recording and skips the picker.
            if (publishType == 2){
                addLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            Intent intent = new Intent(PublishDynamicActivity.this,
                                    RecordVideoActivity.class);
                            startActivityForResult(intent, 111);
                        } else {
                            openSystemVideo();
                        }

                    }
                }, 300));
            }
        }else if (mode != null && mode.equals(StringHelper.decode(""))){
            // Second mode prefills the editor with text from the intent and puts the cursor at its
            // end; the extra must be present, since its length is read.
            initialText = getIntent().getStringExtra(StringHelper.decode(""));
            contentEdit.setTextColor(Color.parseColor(StringHelper.decode("")));
            contentEdit.setText(initialText);
            contentEdit.setSelection(initialText.length());
        }else if(mode != null && mode.equals(StringHelper.decode(""))){
            // Third mode edits the pending publish at the given index, defaulting to 0, only when
            // that index lies inside the pending list.
            int index = getIntent().getIntExtra(StringHelper.decode(""), 0);
            if (PublishManager.pendingPublishes != null && PublishManager.pendingPublishes.size() > index){
                isEditing = true;
                editingBean = PublishManager.pendingPublishes.get(index);
                if (!TextUtils.isEmpty(editingBean.getContent())){
                    contentEdit.setTextColor(Color.parseColor(StringHelper.decode("")));
                    contentEdit.setText(editingBean.getContent());
                    contentEdit.setSelection(editingBean.getContent().length());
                }
                // The toggle ends up unchecked only when the stored topicId is 1, which matches
                // the publish click storing visibility as topicId.
                syncToggle.setChecked(!(editingBean.getTopicId() != null && editingBean.getTopicId() == 1));
                // Copies each stored image's file path into picPaths so the grid shows the earlier
                // selection.
                if (editingBean.getType() == 1){//pictures
                    if (editingBean.getImages() != null && !editingBean.getImages().isEmpty()){
                        contentType = 1;
                        for (int i = 0; i < editingBean.getImages().size(); i++) {
                            picPaths.add(editingBean.getImages().get(i).getFilePath());
                        }
                        refreshPics();
                    }
                }else if (editingBean.getType() == 2){//video
                    // Restores the video path, duration and cover into the same fields that
                    // onActivityResult fills for a new recording.
                    contentType = 2;
                    addImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);
                    videoUrl = editingBean.getVideoPath();
                    videoDuration = editingBean.getDuration();
                    videoDesc = editingBean.getCoverUrl();
                    VideoThumbLoader loader = new VideoThumbLoader(videoUrl, videoUrl);
                    loader.load(videoImage, -1);
                }

                // A positive stored visibility marks a republish; the screen then takes the same
                // restricted layout as the first mode, using the stored value as publishType.
                if (editingBean.getVisibility() > 0){//re_publish
                    isRepublish = true;
                    publishType = editingBean.getVisibility();
                    syncLayout.setVisibility(View.GONE);
                    titleText.setText(StringHelper.decode(""));
                    syncText.setText(StringHelper.decode(""));
                    visibility = 1;
                    syncToggle.setChecked(false);
                    if (publishType == 2){
                        addLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                    Intent intent = new Intent(PublishDynamicActivity.this,
                                            RecordVideoActivity.class);
                                    startActivityForResult(intent, 111);
                                } else {
                                    openSystemVideo();
                                }

                            }
                        }, 300));
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // editingBean can leave the pending list while another screen is in front, so its state is
        // checked again on each resume.
        if (isEditing){
            refreshEditingState();
        }
    }

    private void initData() {
        // Shows the starting length of the editor text, which is nonzero after a prefill.
        wordCountText.setText(contentEdit.getText().length() + StringHelper.decode(""));
    }

    // 编辑的发布已不在待发列表中(已发出或已删除)时，不再按编辑处理
    private void refreshEditingState() {
        // contains relies on PublishStateBean equality; once the bean is gone, publishing no
        // longer removes or reuses it.
        if (!PublishManager.pendingPublishes.contains(editingBean)) {
            isEditing = false;
        }
    }

    // 系统录像(4.0以下)
    private void openSystemVideo() {
        // Returns through request 111 like RecordVideoActivity, so onActivityResult reads the same
        // extras from either source.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(intent, 111);
    }

    private void openCamera() {
        Intent intent = new Intent(StringHelper.decode(""));
        // A new file named with the current time in milliseconds; the parent directories are
        // created first, and an existing file is replaced by an empty one.
        tempPhotoFile = new File(MyApplication.dataDir, StringHelper.decode("")
                + String.valueOf(System.currentTimeMillis()) + StringHelper.decode(""));
        tempPhotoFile.getParentFile().mkdirs();
        if (tempPhotoFile.exists()){
            tempPhotoFile.delete();
            try {
                tempPhotoFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        Uri photoUri = Uri.fromFile(tempPhotoFile);// 获取拍到的照片地址
        intent.putExtra(StringHelper.decode(""), photoUri);
        // If no activity can handle the intent, the error is only printed and tempPhotoFile stays
        // set.
        try {
            intent.putExtra(StringHelper.decode(""), true);

            startActivityForResult(intent, GET_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openPhotoSelector() {
        // Sends the limit and the current paths; the returned list replaces picPaths as a whole.
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra(StringHelper.decode(""), true);
        intent.putExtra(StringHelper.decode(""), maxPics);
        intent.putExtra(StringHelper.decode(""), picPaths);
        startActivityForResult(intent, 3);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled pick leaves the current
        // pictures or video as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_FROM_CAMERA://start camera
                    // Relies on tempPhotoFile set by openCamera; the new photo is added after any
                    // pictures already chosen.
                    if (tempPhotoFile != null) {
                        contentType = 1;//picture
                        picPaths.add(tempPhotoFile.getPath());
                        refreshPics();
                    }
                    break;
                case 3:
                    ArrayList<String> photos = data.getStringArrayListExtra(StringHelper.decode(""));
                    // A null or empty selection returns early, leaving picPaths and contentType
                    // unchanged.
                    if (photos == null || photos.isEmpty()){
                        return;
                    }
                    contentType = 1;//picture
                    picPaths.clear();
                    picPaths.addAll(photos);
                    refreshPics();
                    break;
                case 111://video start

                    // Shows the video thumbnail area with the play icon and reads path, duration
                    // and cover from the extras, which must be present.
                    contentType = 2;
                    addLayout.setVisibility(View.VISIBLE);
                    addImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);
                    videoUrl = data.getExtras().getString(StringHelper.decode(""));
                    videoDuration = data.getExtras().getDouble(StringHelper.decode(""), -1000);
                    videoDesc = data.getExtras().getString(StringHelper.decode(""));
                    // -1000 is the default passed to getDouble, so a result with no duration
                    // leaves videoDuration null.
                    if (videoDuration == -1000){
                        videoDuration = null;
                    }
                    VideoThumbLoader loader = new VideoThumbLoader(videoUrl, videoUrl);
                    loader.load(videoImage, -1);

                    break;
            }
        }
    }

    /**
     * Drops entries from the end until at most nine remain; it is called only when the size is
     * above nine, for example 11 goes to 10 and then to 9.
     */
    private void trimExcessPics(){
        picPaths.removeLast();
        if (picPaths.size() > 9){
            trimExcessPics();
        }
    }
    private void refreshPics() {
        // The publish icon uses the "on" drawable only when the text is empty and exactly one
        // picture is chosen; afterTextChanged applies the same test.
        if (this.contentEdit.getText().toString().length() == 0 && this.picPaths.size() == 1) {
            this.publishImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_on);
        } else {
            this.publishImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_off);
        }

        if (this.picPaths.size() > 0) {
            // Nothing happens when the add icon is shown and the play icon is not; otherwise the
            // play icon is hidden and the video thumbnail cleared. isShown also depends on parent
            // visibility.
            if (addImage.isShown() && !playImage.isShown()){
            }else{
                playImage.setVisibility(View.GONE);
                videoImage.setImageBitmap(null);
            }
            this.picLayout.setVisibility(View.VISIBLE);
            // Grid height by picture count: 1 to 3 give one row, 4 to 8 two rows plus 12dp, 9 or
            // more three rows plus 24dp; with itemWidth 211 and dpToPx(12) = 36, five pictures
            // give 458.
            if (this.picPaths.size() < 4) {
                this.picGrid.getLayoutParams().height = itemWidth;
            } else if (this.picPaths.size() >= 4 && this.picPaths.size() <= 8){
                this.picGrid.getLayoutParams().height = itemWidth * 2 + MyApplication.deviceInfo.dpToPx(12);
            } else if (this.picPaths.size() > 8) {
                this.picGrid.getLayoutParams().height = itemWidth * 3 + MyApplication.deviceInfo.dpToPx(24);

                if (this.picPaths.size() > 9) {
                    trimExcessPics();
                }
            }
            // The adapter is normally created in initAdapter; this path covers a refresh that
            // happens without one.
            if (this.picAdapter == null) {
                picAdapter = new PublishPicAdapter(this, this.handler, this.picPaths, this.maxPics);
                this.picGrid.setAdapter(this.picAdapter);
            } else {
                this.picAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty list makes the publish click treat the post as text only.
            this.contentType = 0;
            picAdapter.notifyDataSetChanged();
        }
    }

    protected String formatContent(String content) {
        // Trims the text, then replaceAll treats the decoded pattern as a regular expression and
        // puts a blank line in place of each match.
        content = content.trim();
        content = content.replaceAll(StringHelper.decode(""), "\n\n");
        return content;
    }

    /**
     * Recursively removes each tag-delimited topic and records it with its tags; for a tag T,
     * "aTxTbTyT" records TxT, then TyT, and returns "ab". It stops once no non-empty text lies
     * between two tags.
     */
    private String extractTopics(String content, String tag) {
        String topic = substringBetween(content, tag, tag);
        if (topic == null || topic.equals("")) {
            return content;
        } else {
            topics.add(tag + topic + tag);
            content = content.replace(tag + topic + tag, "");
            if (content.contains(tag)) {
                content = this.extractTopics(content, tag);
            }
        }
        return content;
    }

    /**
     * Returns the text between the first open and the next close after it, or "" when open is
     * missing, empty, or has no close after it; for "aTxTb" with T as both tags, end = 1, start =
     * 1, i = 3, giving "x".
     */
    private String substringBetween(String str, String open, String close) {
        String result = "";
        int start = open.length();
        int end = str.indexOf(open);
        if (start >= 0 && end >= 0) {
            int i = 0;
            if (close != null && close.length() != 0) {
                i = str.indexOf(close, end + start);
            }

            if (i < 0) {
                result = "";
            } else if (start > 0) {
                if (i > 0) {
                    result = str.substring(end + start, i);
                } else {
                    result = str.substring(end + start);
                }
            }
        }

        return result;
    }

    /**
     * Updates the character count on each change, sets the publish icon, and cuts the text back
     * once it passes 140 characters.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;// 监听前的文本
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            wordCountText.setText(s.length() + StringHelper.decode(""));
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0 && picPaths.size() == 1) {
                publishImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_on);
            } else {
                publishImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_off);
            }

            // Over 140 characters, this deletes from one before the selection start to the
            // selection end, which is the character just typed when the caret is collapsed.
            // setText fires this watcher again, but by then the length is back to 140.
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            if (temp.length() > 140) {
                s.delete(selectionStart - 1, selectionEnd);
                contentEdit.setText(s);
                contentEdit.setSelection(s.length());
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dynamic_publish_publish_btn1:
                    // Publish click: fills publishState according to contentType, then submits it
                    // and closes the screen.
                    String cont = formatContent(contentEdit.getText().toString());

                    if (contentType == 2){
                        publishState.setVideoPath(videoUrl);
                        publishState.setDuration(videoDuration);
                        publishState.setCoverUrl(videoDesc);
                        // When an edited post keeps the same video file, the upload URL and
                        // location fields stored in the pending bean are carried over.
                        if (isEditing && videoUrl.equals(editingBean.getVideoPath())){
                            publishState.setVideoUrl(editingBean.getVideoUrl());
                            publishState.setCity(editingBean.getCity());
                            publishState.setAddress(editingBean.getAddress());
                            publishState.setPoi(editingBean.getPoi());
                        }
                    }else if (contentType == 1){
                        imageBeans.clear();
                        // For each path, a matching image from the edited bean is reused as is;
                        // otherwise a new bean gets the path and, when decodeBounds returns
                        // options, the image's width and height.
                        for (int i = 0; i < picPaths.size(); i++) {
                            PublishImgFileBean fileBean = null;
                            if (isEditing){
                                for (PublishImgFileBean iBean:editingBean.getImages()) {
                                    if (picPaths.get(i).equals(iBean.getFilePath())){
                                        fileBean = iBean;
                                        imageBeans.add(fileBean);
                                        break;
                                    }
                                }
                                if (fileBean != null){
                                    continue;
                                }
                            }
                            fileBean = new PublishImgFileBean();
                            fileBean.setFilePath(picPaths.get(i));
                            BitmapFactory.Options bmpFactoryOptions = BitmapUtil.decodeBounds(picPaths.get(i));
                            if (bmpFactoryOptions != null){
                                fileBean.setWidth(bmpFactoryOptions.outWidth);
                                fileBean.setHeight(bmpFactoryOptions.outHeight);
                            }
                            imageBeans.add(fileBean);
                        }
                        publishState.setImages(imageBeans);
                    }else{
                        // Without pictures or video, the first mode and republish refuse to
                        // publish when publishType is 1 or 2; other modes refuse only empty text.
                        // A post that gets past these checks goes out as type 0 with a null
                        // visibility.
                        if (mode != null && mode.equals(StringHelper.decode(""))
                                || isRepublish){
                            if (publishType ==1){
                                showToast(StringHelper.decode(""));
                                return;
                            }else if (publishType == 2){
                                showToast(StringHelper.decode(""));
                                return;
                            }
                        }else if (cont.equals("")){
                            showToast(StringHelper.decode(""));
                            return;
                        }
                        contentType = 0;
                        visibility = null;
                    }
                    // The toggle's visibility value is stored as topicId, and publishType is
                    // stored as the post's visibility.
                    extractTopics(cont, StringHelper.decode(""));//extract topics
                    publishState.setTopics(topics);
                    publishState.setType(contentType);
                    publishState.setContent(cont);
                    publishState.setTopicId(visibility);
                    publishState.setVisibility(publishType);

                    // The edited pending entry is removed before submitting, so the new state
                    // takes its place.
                    if (isEditing){
                        PublishManager.pendingPublishes.remove(editingBean);
                    }
                    PublishManager.submit(publishState);
                    ((InputMethodManager) getSystemService(StringHelper.decode("")))
                            .hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);//close keyboard
                    finish();
                    break;
                case R.id.dynamic_publish_back_ly:
                    ((InputMethodManager) getSystemService(StringHelper.decode("")))
                    .hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);//close keyboard
                    finish();
                    break;
            }
        }
    };
}
