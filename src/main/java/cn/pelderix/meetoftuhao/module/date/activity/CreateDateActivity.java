/*
 * Collects the details of a new date (type, theme, place, day and time slot, payment split, car
 * option and an optional picture) and submits them to the server. onCreate sends users who are not
 * logged in, or who lack an invite binding, to other screens. Otherwise it restores a draft place
 * and type from preferences, and checkDateChanged binds the views and dialogs. The three required
 * text fields drive updateIssueButton through the TextWatcher methods, and the recommended-place
 * strip posts selections to the handler, which keeps the place fields and the picture area in
 * step. Pressing issue either uploads the picture first (request 333), then creates the date
 * (request 112), or creates it directly, or caches the form and hands off to the VIP or charge
 * screen when the free limit is used up. fillCreateDate must run before each create request so
 * that createDate reflects the current screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.RecommendPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PayTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.TimeDialog;
import cn.pelderix.meetoftuhao.module.date.view.TypeDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.HeadPickerDialog;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.ActionEvents;
import frame.image.BitmapUtil;
import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;
import frame.storage.UriPathUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the TextWatcher for the type, theme and address fields, so every edit re-evaluates the
 * issue button. It is also the adapter's click-flag callback, so a gesture on the place strip can
 * suppress the next item click.
 */
public class CreateDateActivity extends BaseActivity implements TextWatcher, RecommendPlaceAdapter.ClickFlagCallback {

    private Button dateBtn;
    private Button timeBtn;
    private EditText addressEdit;
    private HashMap<String, String> themeMap = new HashMap<String, String>();
    private String placeName;
    private TimeDialog timePicker;
    /**
     * Time suffix used by fillCreateDate when timeOption matches none of -1, 0, 1 or 2.
     */
    private String emptyText = "";
    private int payType = 2;// 0-Me 1-You 2-AA
    private int byCar = 0;// 0-NO 1-YES
    private TextView payTypeYouText;
    private TextView payTypeMeText;
    private TextView payTypeAText;
    private TextView byCarText;
    /**
     * Formats a single day; it builds the labels in dateOptions and the seven-days-ahead date in
     * fillCreateDate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringHelper.lookup(""));
    private SimpleDateFormat dayFormat = new SimpleDateFormat(StringHelper.lookup(""));
    /**
     * Parses the date button text plus a space plus the time button text in getMinutesToDate.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(StringHelper.lookup(""));
    /**
     * One instance reused across submissions; fillCreateDate overwrites its fields each time
     * before it is sent or cached.
     */
    private CreateDate createDate = new CreateDate();
    /**
     * -1 means no time slot picked; fillCreateDate maps 0, 1 and 2 to timeType 3, 4 and 5.
     */
    private int timeOption = -1;
    /**
     * dateOption indexes dateOptions: 0 is the default entry with no fixed day, 1 is today and 2
     * onward are the following days. typeIndex comes from the type dialog or from the parsed draft
     * type.
     */
    private int dateOption = -1,typeIndex;
    private Button issueBtn;
    private Button addressBtn;
    private RelativeLayout dateTypeLayout;
    private TypeDialog dateTypeDialog;
    private EditText themeEdit;
    private EditText dateTypeEdit;
    private LinearLayout backLayout;
    private LinearLayout payTypeLayout;
    private TextView payTypeText;
    private String placeId;
    private String placeLat;
    private String placeLng;
    private DateListDialog dateDialog;
    private LinearLayout recommendLayout;
    private HorizontalListView placeListView;
    private RecommendPlaceAdapter placeAdapter;
    private LinearLayout descLayout;
    private SolveHLvScrollView contentScroll;
    private RelativeLayout picDisplayLayout;
    private RelativeLayout uploadPicLayout;
    private SimpleDraweeView picImage;
    private LinearLayout topLayout;
    private ImageView backImage;
    /**
     * Output location handed to the camera; its path becomes picFile when the camera returns.
     */
    private Uri tempPicUri;
    /**
     * Local picture to upload. Camera and album results set it, and the crop result (request 4)
     * replaces it with the cropped file.
     */
    private File picFile;
    private String picPathResult;
    private String draftPicUrl;
    private String todayText;
    /**
     * Filled from the upload response (333) and copied into createDate.picUrl by fillCreateDate.
     */
    private String uploadedPicUrl;
    /**
     * Built in checkDateChanged with 15 entries: the default entry, today with a suffix, then 13
     * further days.
     */
    private ArrayList<String> dateOptions = null;
    private List<RecommendPlace> placeList = new ArrayList<RecommendPlace>();
    /**
     * recordId and extraInfo come from the 111 response and are copied into createDate; recordTime
     * and recordCode are only stored.
     */
    private String recordId;
    private String recordTime;
    private String recordCode;
    private String extraInfo;
    WindowManager windowManager;
    /**
     * Coordinates returned by the map picker (request 3333); fillCreateDate uses them only when no
     * place coordinates are set.
     */
    private String latValue;
    private String lngValue;
    private String dateTypeStr;
    /**
     * True when the draft has both a place name and a place id. The type dialog is then not shown
     * on open, and the type field is locked to the draft type.
     */
    private boolean hasPlace = false;
    /**
     * Both flags are set through setIgnoreFlags. If either is true, the next item click is
     * swallowed and both are reset, so one flag blocks exactly one click.
     */
    boolean ignoreClick;
    private boolean skipItemClick;

    /**
     * Given to RecommendPlaceAdapter in setupPlaceList. Message 111 carries the tapped
     * RecommendPlace in obj and its index in arg1 and toggles it; message 112 hides the
     * recommendation strip.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    RecommendPlace recommendPlace = (RecommendPlace) msg.obj;
                    int index = msg.arg1;
                    // Tapping the selected place deselects it. All place fields are cleared, the
                    // address field becomes typeable again, the map button is re-enabled and the
                    // upload area replaces the picture.
                    if (recommendPlace.isSelected()) {
                        // 取消选择
                        recommendPlace.setSelected(false);
                        // Removing and re-adding at the same index keeps the list order and length
                        // unchanged.
                        placeList.remove(index);
                        placeList.add(index, recommendPlace);
                        placeId = null;
                        addressEdit.setText("");
                        addressEdit.setHint(StringHelper.lookup(""));
                        placeLat = null;
                        placeLng = null;
                        placeName = null;
                        addressBtn.setEnabled(true);
                        addressEdit.setText("");
                        addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        picImage.setTag(StringHelper.lookup(""));
                        togglePicView(false);
                    } else {
                        // 选择一个
                        for (int i = 0; i < placeList.size(); i++) {
                            // 先反选已选择的
                            if (placeList.get(i).isSelected()) {
                                placeList.get(i).setSelected(false);
                            }
                            if (i == index) {
                                placeList.get(i).setSelected(true);
                            }
                        }
                        // An id of 0 is treated as no place id, so fillCreateDate later sends
                        // placeId 0.
                        placeId = recommendPlace.getId() == 0 ? null : recommendPlace.getId() + "";
                        addressEdit.setText(recommendPlace.getName());
                        placeLat = recommendPlace.getLatitude() == null ? null : recommendPlace.getLatitude() + "";
                        placeLng = recommendPlace.getLongitude() == null ? null : recommendPlace.getLongitude() + "";
                        placeName = recommendPlace.getName();
                        // TYPE_NULL stops the keyboard from editing the address while a
                        // recommended place fills it.
                        addressEdit.setInputType(InputType.TYPE_NULL);
                        // The map button stays usable only if the place has both coordinates,
                        // which sends a click to DateMapActivity with them.
                        addressBtn.setEnabled(hasLocation(placeLat, placeLng) ? true : false);
                        togglePicView(true);
                        picImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(recommendPlace.getPhoto())));
                        picImage.setTag(StringHelper.lookup(""));
                    }
                    // Redraws the strip so the selection marks match placeList, then asks for a
                    // new layout because togglePicView changed the margins.
                    placeAdapter.notifyDataSetChanged();
                    picImage.requestLayout();
                    // Posted so that it runs after the layout pass and reads settled positions.
                    // The target is the description block's screen y minus the scroll view height,
                    // clamped at 0; for example, y 1500 with a height of 1200 scrolls to 300.
                    contentScroll.post(new Runnable() {
                        public void run() {
                            int[] location = new int[2];
                            descLayout.getLocationOnScreen(location);
                            int targetY = location[1] - contentScroll.getMeasuredHeight();
                            if (targetY < 0) {
                                targetY = 0;
                            }
                            contentScroll.smoothScrollTo(0, targetY);
                        }
                    });
                    break;
                case 112:
                    recommendLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

        };
    };

    /**
     * The login check, then the invite check, run before any layout is set, so both redirect paths
     * finish without building views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        if (MyApplication.currentUser == null) {
            // 未登录
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), CreateDateActivity.class);
            finish();
        } else {
            // Redirects only when the invite state is 0 and the avatar URL is also empty; either
            // one alone lets the user continue.
            if (MyApplication.currentUser.getInviteState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getAvatarUrl())) {
                // 没有绑定邀请码
                openActivity(BindInvitationCodeActivity.class);
                finish();
            } else {
                // 已登录
                CacheStore.remove(StringHelper.lookup(""));
                CacheStore.remove(StringHelper.lookup(""));
                // Draft values saved under preference keys; any of them may be null. They are
                // cleared after a successful create (response 112).
                placeName = PrefsUtil.getString(StringHelper.lookup(""), null);
                placeId = PrefsUtil.getString(StringHelper.lookup(""), null);
                placeLng = PrefsUtil.getString(StringHelper.lookup(""), null);
                placeLat = PrefsUtil.getString(StringHelper.lookup(""), null);
                draftPicUrl = PrefsUtil.getString(StringHelper.lookup(""), null);
                dateTypeStr = PrefsUtil.getString(StringHelper.lookup(""), null);
                // Must come before checkDateChanged, which looks up every view by id.
                setContentView(R.layout.yh_date_createdate);
                // Order matters: views and dialogs first, then the empty adapter, then the initial
                // issue button state, which reads the bound edits.
                checkDateChanged();
                setupPlaceList(false);
                updateIssueButton();
            }
        }
    }

    /**
     * When the intent carries a matching tag, opens DetailTestActivitiy, clears the tag so a later
     * resume does not repeat this, and closes this screen.
     */
    protected void onResume() {
        super.onResume();
        String intentTag = getIntent().getStringExtra(StringHelper.lookup(""));
        if (TextUtils.equals(intentTag, StringHelper.lookup(""))) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            openActivity(DetailTestActivitiy.class);
            // The cast selects the Serializable overload of putExtra so that null can overwrite
            // the tag.
            getIntent().putExtra(StringHelper.lookup(""), (Serializable) null);
            finish();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);// must store the new intent unless
        // getIntent() will return the old one
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
    }

    protected void onDestroy() {
        super.onDestroy();
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
    }

    /**
     * True only when both strings are non-empty; for example "31.2" and "" give false.
     */
    protected boolean hasLocation(String placeLat, String placeLng) {
        return !TextUtils.isEmpty(placeLat) && !TextUtils.isEmpty(placeLng);
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds every view and click listener, pre-fills the draft place, builds the day list and the
     * date, type and time dialogs, and shows any draft picture. The text watchers are attached
     * last.
     */
    void checkDateChanged() {
        descLayout = (LinearLayout) findViewById(R.id.yh_date_createdate_desc_ll);
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_place_ll);
        picDisplayLayout = (RelativeLayout) findViewById(R.id.yh_createdate_pic_display_rl);
        uploadPicLayout = (RelativeLayout) findViewById(R.id.yh_createdate_upload_pic_rl);
        uploadPicLayout.setOnClickListener(clickListener);

        picImage = (SimpleDraweeView) findViewById(R.id.createdate_pic_img);
        picImage.setOnClickListener(clickListener);
        picImage.setTag(StringHelper.lookup(""));

        topLayout = (LinearLayout) findViewById(R.id.createdate_top_ly);
        contentScroll = (SolveHLvScrollView) findViewById(R.id.createdate_content_sv);
        backImage = (ImageView) findViewById(R.id.createdate_back_img);
        backLayout = (LinearLayout) findViewById(R.id.createdate_back_ll);
        backLayout.setOnClickListener(clickListener);
        windowManager = this.getWindowManager();
        dateBtn = (Button) findViewById(R.id.createdate_date_btn);
        dateBtn.setOnClickListener(clickListener);
        timeBtn = (Button) findViewById(R.id.createdate_time_btn);
        timeBtn.setOnClickListener(clickListener);
        issueBtn = (Button) findViewById(R.id.createdate_issue_btn);
        issueBtn.setOnClickListener(clickListener);
        addressBtn = (Button) findViewById(R.id.createdate_address_btn);
        addressBtn.setOnClickListener(clickListener);
        payTypeAText = (TextView) findViewById(R.id.createdate_paytypeA_tx);
        payTypeAText.setOnClickListener(clickListener);
        payTypeMeText = (TextView) findViewById(R.id.createdate_paytypeMe_tx);
        payTypeMeText.setOnClickListener(clickListener);
        payTypeYouText = (TextView) findViewById(R.id.createdate_paytypeYou_tx);
        payTypeYouText.setOnClickListener(clickListener);
        byCarText = (TextView) findViewById(R.id.createdate_bycar_tx);
        byCarText.setOnClickListener(clickListener);
        addressEdit = (EditText) findViewById(R.id.createdate_address_et);
        payTypeLayout = (LinearLayout) findViewById(R.id.createdate_pay_type_ll);
        payTypeLayout.setOnClickListener(clickListener);
        payTypeText = (TextView) findViewById(R.id.createdate_pay_type_tx);

        // A draft place needs both a name and an id. With coordinates the map button is disabled;
        // without them it stays enabled.
        if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeId)) {
            hasPlace = true;
            addressEdit.setText(placeName);
            addressEdit.setInputType(InputType.TYPE_NULL);
            if (!TextUtils.isEmpty(placeLat) && !TextUtils.isEmpty(placeLng)) {
                addressBtn.setEnabled(false);
            } else {
                addressBtn.setEnabled(true);
            }
        }
        dateTypeLayout = (RelativeLayout) findViewById(R.id.createdate_dateType_rl);
        dateTypeLayout.setOnClickListener(clickListener);
        dateTypeEdit = (EditText) findViewById(R.id.createdate_dateType_et);
        themeEdit = (EditText) findViewById(R.id.createdate_theme_et);
        // The Calendar starts at now and moves forward one day per loop. Calendar is lenient by
        // default, so day 31 of a 30-day month rolls over to the 1st of the next month.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        String defaultDate = StringHelper.lookup("");
        dateBtn.setText(defaultDate);
        // Matches the default label just placed on the date button.
        dateOption = 0;
        dateOptions = new ArrayList<String>();
        dateOptions.add(defaultDate);
        dateOptions.add(dateFormat.format(c.getTime()) + StringHelper.lookup(""));
        todayText = dateFormat.format(c.getTime());
        for (int i = 0; i < 13; i++) {
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
            dateOptions.add(dateFormat.format(c.getTime()));
        }
        dateDialog = new DateListDialog(CreateDateActivity.this, R.style.Dialog, dateOptions);
        dateDialog.setListener(new DateListDialog.DateSelectListener() {

            @Override
            public void onSelect(String select, Integer which) {
                dateOption = which;
                dateBtn.setText(select);
                // Choice 0 hides the time button because no day is fixed. Choice 1 shows today's
                // formatted date without the suffix added to its list entry, and later choices
                // keep their label.
                if (which == 0) {
                    timeBtn.setVisibility(View.GONE);
                } else if(which == 1){
                    timeBtn.setVisibility(View.VISIBLE);
                    dateBtn.setText(todayText);
                } else{
                    timeBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        timeBtn.setText(StringHelper.lookup(""));

        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        themeMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        // With no draft place the type dialog opens at once. With a draft place, dateTypeStr must
        // be an integer string that indexes thirdLabels; otherwise parseInt or the array access
        // throws.
        if (!hasPlace) {
            dateTypeDialog = new TypeDialog(this, R.style.Dialog);
            dateTypeDialog.setListener(new TypeDialog.TypeSelectListener() {

                @Override
                public void onSelect(String select, Integer which) {
                    typeIndex = which;
                    // An empty selection still updates typeIndex but leaves the field text as it
                    // was.
                    if (!"".equals(select)) {
                        dateTypeEdit.setText(select);
                        dateTypeEdit.setEnabled(true);
                    }
                }

            });
            dateTypeDialog.show();
        } else {
            typeIndex = Integer.parseInt(dateTypeStr);
            dateTypeEdit.setText(MyApplication.thirdLabels[typeIndex]);
            dateTypeEdit.setInputType(InputType.TYPE_NULL);
            dateTypeEdit.setEnabled(false);
            dateTypeLayout.setOnClickListener(null);
        }
        timePicker = new TimeDialog(CreateDateActivity.this, R.style.Dialog);
        timePicker.setListener(new TimeDialog.TimeSelectListener() {

            @Override
            public void onSelect(String select, Integer which) {
                timeOption = which;
                // A choice of -1 resets the time button to its default label; fillCreateDate reads
                // the same -1 as no slot.
                if (which == -1) {
                    timeBtn.setText(StringHelper.lookup(""));
                } else {
                    timeBtn.setText(select);
                }
            }
        });

        // A draft picture gets zero margins and a height of 312/720 of the screen width; for a
        // width of 1080 that is 1080 * 312 / 720 = 468 px with integer division.
        if (!TextUtils.isEmpty(draftPicUrl)) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picDisplayLayout
                    .getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            picDisplayLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth * 312
                    / 720;
            picImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(draftPicUrl)));
            picImage.setTag(StringHelper.lookup(""));
            picImage.setClickable(true);
            picImage.setVisibility(View.VISIBLE);
        }

        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + recommendLayout.getScrollY());
        // Attached only after all three edits and issueBtn are bound, because updateIssueButton
        // reads all of them; the setText calls above therefore trigger no check.
        dateTypeEdit.addTextChangedListener(this);
        themeEdit.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);
    }

    /**
     * Pass false once to bind the list view and an adapter wired to the handler. Pass true after
     * recommendations are parsed to hand the new list to the adapter and install the item click;
     * that path relies on the fields set by the false path.
     */
    private void setupPlaceList(boolean isLoadedPlaces) {
        if (!isLoadedPlaces) {
            placeListView = (HorizontalListView) findViewById(R.id.hlv);
            placeAdapter = new RecommendPlaceAdapter(CreateDateActivity.this, handler, placeList);
            placeListView.setAdapter(placeAdapter);
        } else {
            placeAdapter.setPlaces(placeList);
            placeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A set flag consumes this one click and both flags are reset, so a gesture
                    // that set them does not also open the detail screen.
                    if (ignoreClick || skipItemClick) {
                        ignoreClick = false;
                        skipItemClick = false;
                        return;
                    }
                    if (!placeList.isEmpty()) {
                        Intent intent = new Intent(getHostActivity(), DateThemeDetailActivity.class);
                        // position indexes placeList, the same list that was handed to the adapter
                        // by setPlaces.
                        intent.putExtra(StringHelper.lookup(""), "" + placeList.get(position).getId());
                        intent.putExtra(StringHelper.lookup(""), false);
                        // Brings an existing detail screen to the front instead of stacking a new
                        // one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * true shows the picture and hides the upload area with no bottom margin; false does the
     * reverse and restores a 15 dp bottom margin. Only the params object is changed, and the
     * handler requests a layout afterwards.
     */
    private void togglePicView(boolean hasPic) {
        if (hasPic) {
            uploadPicLayout.setVisibility(View.GONE);
            picImage.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picDisplayLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        } else {
            uploadPicLayout.setVisibility(View.VISIBLE);
            picImage.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picDisplayLayout.getLayoutParams();
            params.setMargins(0, 0, 0, MyApplication.deviceInfo.dpToPx(15));
        }
    }

    /**
     * One listener shared by all clickable views; it dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.createdate_back_ll:
                    finish();
                    break;
                case R.id.createdate_dateType_rl:
                    // Created here only when checkDateChanged did not already build the dialog.
                    if (dateTypeDialog == null) {
                        dateTypeDialog = new TypeDialog(CreateDateActivity.this, R.style.Dialog);
                        dateTypeDialog.setListener(new TypeDialog.TypeSelectListener() {
                            @Override
                            public void onSelect(String select, Integer which) {
                                typeIndex = which;
                                if (!"".equals(select)) {
                                    dateTypeEdit.setText(select);
                                    dateTypeEdit.setEnabled(true);

                                }
                            }
                        });
                    }
                    dateTypeDialog.show();
                    break;
                case R.id.createdate_date_btn:
                    dateDialog.show();
                    break;
                case R.id.createdate_time_btn:
                    timePicker.show();
                    break;
                case R.id.createdate_address_btn:
                    // With no place name or either coordinate missing, MapActivity is opened for
                    // result 3333 to pick a spot. Otherwise DateMapActivity shows the stored
                    // place; parseDouble throws if a stored coordinate is not numeric.
                    if (TextUtils.isEmpty(placeName) || TextUtils.isEmpty(placeLat)
                            || TextUtils.isEmpty(placeLng)) {
                        // 重新选择地点
                        Intent intent = new Intent(CreateDateActivity.this, MapActivity.class);
                        startActivityForResult(intent, 3333);
                    } else {
                        Intent intent = new Intent(CreateDateActivity.this, DateMapActivity.class);
                        intent.putExtra(StringHelper.lookup(""), Double.parseDouble(placeLat));
                        intent.putExtra(StringHelper.lookup(""), Double.parseDouble(placeLng));
                        intent.putExtra(StringHelper.lookup(""), placeName);
                        intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
                        startActivity(intent);
                    }
                    break;
                case R.id.createdate_bycar_tx:
                    // Toggles byCar between 0 and 1 and swaps the checkbox drawable and text color
                    // to match.
                    if (byCar == 1) {
                        byCarText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                        byCarText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                        byCar = 0;
                    } else {
                        byCarText.setTextColor(getResources().getColor(R.color.default_text));
                        byCarText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                        byCar = 1;
                    }
                    break;

                case R.id.createdate_pay_type_ll:
                    showPayTypeDialog();
                    break;

                case R.id.yh_createdate_upload_pic_rl:
                case R.id.createdate_pic_img:
                    // Opens the camera or the album depending on the name the dialog reports; any
                    // other name does nothing.
                    final HeadPickerDialog dialog = new HeadPickerDialog(CreateDateActivity.this, R.style.Dialog);
                    dialog.show();
                    dialog.setListener(new HeadPickerDialog.OnHeadPickerSelectListener() {
                        @Override
                        public void onSelected(String name) {
                            if (TextUtils.equals(name, StringHelper.lookup(""))) {
                                openCamera();
                            } else if (TextUtils.equals(name, StringHelper.lookup(""))) {
                                openAlbum();
                            }
                        }
                    });
                    break;
                // The loading dialog shown here is dismissed by the response handlers or by the
                // over-limit branches below.
                case R.id.createdate_issue_btn:
                    showLoading(StringHelper.lookup(""));
                    // The upload path needs both the picture tag that marks a freshly picked image
                    // and a non-null picFile; otherwise the date is created without uploading.
                    if (StringHelper.lookup("").equals((String) picImage.getTag())
                            && picFile != null) {
                        // 先上传图片，在创建约会，并支付
                        if (MyApplication.userConfig.getFreeDateLimit() == -1 || MyApplication.userConfig.getFreeDateLimit() > MyApplication.userConfig.getCreatedDateCount()) {
                            // 直接发布约会
                            try {
                                // The upload response arrives under code 333, which fills
                                // uploadedPicUrl and then sends the create request. If the file is
                                // missing, only the stack trace is printed and no request goes
                                // out.
                                RequestFactory.uploadVideo(picFile).send(getHostActivity(), 333, StringHelper.lookup(""));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Over the limit, the filled form and the picture file are cached
                            // before handing off to the VIP or charge screen.
                            dismissDialog();
                            fillCreateDate();

                            CacheStore.put(StringHelper.lookup(""), picFile);
                            CacheStore.put(StringHelper.lookup(""), createDate);
                            UmengEventReporter.reportFollowEvents();
                            checkVipAndNext();
                        }

                    } else {
                        // 直接发布约会，如果无需判断会员就是下一步
                        Logger.log(StringHelper.lookup(""),
                                StringHelper.lookup("") + MyApplication.userConfig.getFreeDateLimit() + StringHelper.lookup("") + MyApplication.userConfig.getCreatedDateCount());
                        if (MyApplication.userConfig.getFreeDateLimit() == -1 || MyApplication.userConfig.getFreeDateLimit() > MyApplication.userConfig.getCreatedDateCount()) {
                            // Fills createDate right before the create request so it reflects the
                            // current screen.
                            fillCreateDate();
                            RequestFactory.createAppointment(createDate).send(
                                    CreateDateActivity.this.getHostActivity(), 112,
                                    StringHelper.lookup(""));
                        } else {
                            dismissDialog();

                            fillCreateDate();
                            // Same over-limit hand-off as above, but only createDate is cached
                            // because there is no picture.
                            CacheStore.put(StringHelper.lookup(""), createDate);
                            UmengEventReporter.reportFollowEvents();
                            checkVipAndNext();
                        }
                    }
                    break;
                // Each of the three pay options highlights itself, dims the other two and sets
                // payType.
                case R.id.createdate_paytypeA_tx:
                    payTypeAText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payTypeMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeAText.setTextColor(getResources().getColor(R.color.default_text));
                    payTypeMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payType = 2;
                    break;

                case R.id.createdate_paytypeMe_tx:
                    payTypeAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeMeText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payTypeYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeMeText.setTextColor(getResources().getColor(R.color.default_text));
                    payTypeYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payType = 0;
                    break;
                case R.id.createdate_paytypeYou_tx:
                    payTypeAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeYouText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payTypeAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeYouText.setTextColor(getResources().getColor(R.color.default_text));
                    payType = 1;
                    break;
            }
        }
    };

    /**
     * Writes the capture to a timestamp-named file under dataDir and asks for result 1. Only
     * ActivityNotFoundException is caught, and it is only printed.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(StringHelper.lookup(""));
        tempPicUri = Uri.fromFile(new File(MyApplication.dataDir, StringHelper.lookup("") + String.valueOf(System.currentTimeMillis()) + StringHelper.lookup("")));
        cameraIntent.putExtra(StringHelper.lookup(""), tempPicUri);
        try {
            cameraIntent.putExtra(StringHelper.lookup(""), true);
            startActivityForResult(cameraIntent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen image path comes back under result 3.
     */
    private void openAlbum() {
        Intent photoPickerIntent = new Intent(CreateDateActivity.this, PhotoSelectorActivity.class);
        photoPickerIntent.putExtra(StringHelper.lookup(""), false);
        startActivityForResult(photoPickerIntent, 3);
    }

    /**
     * The listener is set after show but before any selection can arrive; the dialog's index
     * becomes payType directly.
     */
    private void showPayTypeDialog() {
        PayTypeDialog payDialog = new PayTypeDialog(this, R.style.Dialog);
        payDialog.show();
        payDialog.setListener(new PayTypeDialog.PayTypeListener() {

            @Override
            public void onSelect(String select, Integer which) {
                payTypeText.setText(select);
                payType = which;
            }
        });
    }

    /**
     * Non-VIP users go to VipActivity with this class passed along; VIP users go straight to the
     * charge screen.
     */
    protected void checkVipAndNext() {
        if (!MyApplication.isVipUser()) {
            startActivityWithClassExtra(VipActivity.class, StringHelper.lookup(""), CreateDateActivity.class);
        } else {
            openActivity(ChargeCreateDateActivity.class);
        }
    }

    /**
     * Copies the screen state into createDate. For example, timeOption 1 first gives timeType 4,
     * but dateOption 0 then overrides it to 2 and the date becomes seven days from now.
     */
    public void fillCreateDate() {
        // An empty placeId becomes 0; a non-numeric one makes parseLong throw.
        createDate.placeId = TextUtils.isEmpty(placeId) ? 0 : Long.parseLong(placeId);
        createDate.typeIndex = typeIndex;
        createDate.theme = themeEdit.getText().toString();
        String timeOptionStr = emptyText;
        // Sets both the time suffix and timeType: -1 gives 1, and 0, 1 and 2 give 3, 4 and 5.
        if (timeOption == -1) {
            timeOptionStr = StringHelper.lookup("");
            createDate.timeType = 1;
        } else if (timeOption == 0) {
            timeOptionStr = StringHelper.lookup("");
            createDate.timeType = 3;
        } else if (timeOption == 1) {
            timeOptionStr = StringHelper.lookup("");
            createDate.timeType = 4;
        } else if (timeOption == 2) {
            timeOptionStr = StringHelper.lookup("");
            createDate.timeType = 5;
        }
        // With no fixed day, the date is seven days ahead; on the 28th of a 30-day month, day 35
        // rolls over to the 5th of the next month.
        if (dateOption == 0) {
            createDate.timeType = 2;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
            createDate.dateTime = dateFormat.format(calendar.getTime()) + StringHelper.lookup("");
        } else {
            // Otherwise the date button label plus the time slot suffix.
            createDate.dateTime = dateBtn.getText().toString() + timeOptionStr;
        }
        createDate.address = addressEdit.getText().toString();
        // Coordinates of a chosen place take precedence over coordinates picked on the map.
        if (!TextUtils.isEmpty(placeLng) && !TextUtils.isEmpty(placeLat)) {
            createDate.latitude = placeLat;
            createDate.longitude = placeLng;
        } else {
            createDate.latitude = latValue;
            createDate.longitude = lngValue;
        }
        createDate.typeName = dateTypeEdit.getText().toString();
        createDate.payType = payType;
        createDate.byCar = byCar;
        createDate.extraInfo = extraInfo;
        createDate.recordId = recordId;
        createDate.picUrl = uploadedPicUrl;
    }

    /**
     * Minutes from now to the chosen day and time. The format-then-parse round trip on now cuts it
     * to the pattern's precision; a date 90 minutes ahead gives 5,400,000 ms, and / 1000 / 60
     * gives 90. Any failure returns 0.
     */
    long getMinutesToDate() {
        long minutes = 0;
        try {
            Date date = dateTimeFormat.parse(dateBtn.getText().toString() + " " + timeBtn.getText().toString());
            Date todayTime = dateTimeFormat.parse(dateTimeFormat.format(new Date()).toString());
            minutes = (date.getTime() - todayTime.getTime()) / 1000 / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera file is handed to SelectImgActivity, and the result comes back as
                // request 4.
                case 1:
                    picFile = new File(UriPathUtil.getPath(getHostActivity(), tempPicUri));
                    Intent intent = new Intent(this, SelectImgActivity.class);
                    intent.putExtra(StringHelper.lookup(""), picFile.getPath());
                    startActivityForResult(intent, 4);
                    break;
                // Saves a returned bitmap as a PNG under dataDir. PNG is lossless, so the quality
                // value of 100 has no effect. Failures show a toast.
                case 2: {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable(StringHelper.lookup(""));
                        try {
                            File imgFile = new File(MyApplication.dataDir, StringHelper.lookup(""));
                            imgFile.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(imgFile);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(StringHelper.lookup(""));
                        }

                    }
                    break;

                }
                // The album path is decoded and sent to SelectImgActivity for request 4. Any
                // exception, including a null path from File, shows a toast.
                case 3: {
                    String imgPath = data.getStringExtra(StringHelper.lookup(""));
                    try {
                        picFile = new File(imgPath);
                        Logger.log(StringHelper.lookup(""), "" + Uri.decode(picFile.getPath()));
                        Intent intentimg = new Intent(this, SelectImgActivity.class);
                        intentimg.putExtra(StringHelper.lookup(""), Uri.decode(picFile.getPath()));
                        startActivityForResult(intentimg, 4);
                    } catch (Exception e) {
                        showToast(StringHelper.lookup(""));
                    }
                    break;

                }
                // The edited path replaces picFile only when a picture was already picked; the tag
                // set here marks it for upload on issue.
                case 4: {
                    picPathResult = data.getStringExtra(StringHelper.lookup(""));
                    Logger.log(StringHelper.lookup(""), "" + picPathResult);
                    if (picFile != null) {
                        picFile = new File(picPathResult);
                        Bitmap newPhoto = BitmapUtil.decode(picPathResult);
                        picImage.setVisibility(View.VISIBLE);
                        picImage.setImageBitmap(newPhoto);
                        picImage.setTag(StringHelper.lookup(""));

                        togglePicView(true);
                    }
                    break;
                }
                // Reading the extras assumes data is non-null. Setting the address text fires the
                // watcher, which re-evaluates the issue button.
                case 3333:
                    latValue = data.getExtras().getString(StringHelper.lookup(""));
                    lngValue = data.getExtras().getString(StringHelper.lookup(""));
                    addressEdit.setText(data.getExtras().getString(StringHelper.lookup("")));
                    break;
            }
        }
    }

    /**
     * Routes by request code: 111 stores record fields and then creates, 112 is the create result,
     * 333 is the picture upload, and 51 lists recommended places. An int status of 0 counts as
     * success in each case.
     */
    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        if (requestCode == 111) {
            if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                recordId = response.getJson().optString(StringHelper.lookup(""));
                recordTime = response.getJson().optString(StringHelper.lookup(""));
                recordCode = response.getJson().optString(StringHelper.lookup(""));
                extraInfo = response.getJson().optString(StringHelper.lookup(""));
                fillCreateDate();
                RequestFactory.createAppointment(createDate).send(getHostActivity(), 112, StringHelper.lookup(""));
            } else {
                dismissDialog();
                showToast(response.getJson().optString(StringHelper.lookup("")));
            }
        } else if (requestCode == 112) {
            // Dismissed before the status check, so both success and failure end the loading
            // state.
            dismissDialog();
            if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                if (MyApplication.userConfig != null && MyApplication.userConfig.isNoticeEnabled()) {
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(StringHelper.lookup(""));
                }

                // On success the date id and the user id are saved, and the draft preferences and
                // fields are cleared so the next visit starts empty.
                PrefsUtil.putLong(StringHelper.lookup(""), response.getJson().optLong(StringHelper.lookup("")));
                PrefsUtil.putLong(StringHelper.lookup(""), MyApplication.getCurrentUserId());
                PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));
                PrefsUtil.putString(StringHelper.lookup(""), null);
                PrefsUtil.putString(StringHelper.lookup(""), null);
                PrefsUtil.putString(StringHelper.lookup(""), null);
                PrefsUtil.putString(StringHelper.lookup(""), null);
                PrefsUtil.putString(StringHelper.lookup(""), null);
                placeName = null;
                placeLng = null;
                placeLat = null;
                placeId = null;
                draftPicUrl = null;

                hasPlace = false;
                openActivity(DetailTestActivitiy.class);
                // Incrementing the created count makes the next free-limit check on issue see this
                // date.
                MyApplication.userConfig.setCreatedDateCount(MyApplication.userConfig.getCreatedDateCount() + 1);
                MyApplication.saveUserData();
                UmengEventReporter.reportRechargeEvents();
                ActionEvents.onDateCreated();
                finish();
            } else {
                showToast(response.getJson().optString(StringHelper.lookup("")));
            }
        } else if (requestCode == 333) {
            if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                uploadedPicUrl = response.getJson().optString(StringHelper.lookup(""));
                fillCreateDate();
                RequestFactory.createAppointment(createDate).send(getHostActivity(), 112, StringHelper.lookup(""));
            } else {
                dismissDialog();
                showToast(response.getJson().optString(StringHelper.lookup("")));
            }
        } else if (requestCode == 51) {
            dismissDialog();
            if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                // Replaces placeList with the parsed list, which setupPlaceList(true) passes to
                // the adapter; a null or empty result hides the strip.
                placeList = BeanJsonParser.parseRecommendPlaces(response.getJson());
                if (placeList != null && placeList.size() > 0) {
                    setupPlaceList(true);
                } else {
                    recommendLayout.setVisibility(View.GONE);
                }
            } else {
                showToast(response.getJson().optString(StringHelper.lookup("")));
            }
            Logger.log(StringHelper.lookup(""), "" + recommendLayout.getScrollY());
        }
    }

    /**
     * Any request error, whatever its code, hides the recommendation strip.
     */
    @Override
    public void onRequestError(int requestCode) {
        super.onRequestError(requestCode);
        recommendLayout.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * Fires for edits in any of the three watched fields.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateIssueButton();
    }

    /**
     * Enabled only when type, address and theme are non-empty and the chosen time is 0 to 720 * 60
     * = 43,200 minutes (30 days) ahead. For example, 45,000 minutes disables the button.
     */
    private void updateIssueButton() {
        if (TextUtils.isEmpty(dateTypeEdit.getText().toString()) || TextUtils.isEmpty(addressEdit.getText().toString()) || TextUtils.isEmpty(themeEdit.getText().toString())
                || getMinutesToDate() < 0 || getMinutesToDate() > 720 * 60) {
            issueBtn.setEnabled(false);
            issueBtn.setBackgroundResource(R.drawable.yh_createdate_issue_bg);
        } else {
            issueBtn.setEnabled(true);
            issueBtn.setBackgroundResource(R.drawable.yh_setting_main_btnbg);
        }
    }


    /**
     * Returning true keeps D-pad center and Enter, both down and up, from reaching the focused
     * button or edit.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // D-pad center and enter keys are consumed here
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Called by RecommendPlaceAdapter; the item click listener reads and resets both flags.
     */
    @Override
    public void setIgnoreFlags(boolean isIgnore, boolean isSkipItemClick) {
        this.ignoreClick = isIgnore;
        this.skipItemClick = isSkipItemClick;
    }

}
