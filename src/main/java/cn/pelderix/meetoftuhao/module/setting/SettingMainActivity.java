/*
 * Builds the main settings screen and sends each row to its action. checkDateChanged binds the
 * views and starts cacheThread, which measures the cache off the main thread and reports back
 * through cacheHandler. It also uses stored values to decide whether the version badge and a
 * channel-based text are shown. onResume refreshes the phone-binding state, which picks where the
 * account row leads. The version row sends a request tagged 113; its reply in onResponse stores a
 * flag, refreshes the badge and may open showUpdateDialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;
import frame.storage.CacheManager;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.io.File;

import org.json.JSONObject;

public class SettingMainActivity extends BaseActivity {

    private ImageView backImg;
    private RelativeLayout cleanLayout;
    private RelativeLayout accountSettingsLayout;
    private RelativeLayout feedbackLayout;
    private TextView versionSmText;
    private TextView versionText;
    private RelativeLayout versionLayout;
    private Button mainButton;
    private TextView cacheSizeText;
    private TextView latestVersionText;
    private TextView versionNewsText;
    private UpdateAppDialog updateDialog;
    private UpdateInfo updateInfo;
    private RelativeLayout blackListLayout;
    private TextView titleText;
    private TextView phoneBoundText;
    private ImageView phoneBoundImg;

    /**
     * Set on every onResume from the stored phone number and read when the account row is clicked.
     */
    private Boolean phoneBound = false;
    private String phoneNumber;
    private View channelView;
    private TextView businessCooperationText;

    /**
     * Bound to the Looper of the thread that creates the activity, this handler receives the cache
     * size from cacheThread. msg.what 0 means the size could not be read, so the text is blanked;
     * 1 carries the size string, and a null string also blanks it. Both cases dismiss any dialog
     * left by the clean action.
     */
    private Handler cacheHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    cacheSizeText.setText("");
                    break;
                case 1:
                    dismissDialog();
                    String szCache = (String) msg.obj;
                    if (szCache == null) {
                        cacheSizeText.setText("");
                    } else {
                        cacheSizeText.setText(szCache);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Computes the cache size and posts it to cacheHandler; any exception is logged and reported
     * as msg.what 0. checkDateChanged starts it once, and the clean action calls run() directly
     * instead, because a Thread can be started only once and a second start throws
     * IllegalThreadStateException.
     */
    private Thread cacheThread = new Thread() {
        @Override
        public void run() {
            String szCache;
            try {
                szCache = CacheManager.getCacheSize(SettingMainActivity.this);
                cacheHandler.obtainMessage(1, szCache).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                cacheHandler.obtainMessage(0).sendToTarget();
            }
        }
    };

    /**
     * 按钮点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_back_img:
                    finish();
                    break;

                case R.id.setting_main_show_channel_v:
                    // Each click on the channel view opens a new PassComparisonDialog for this
                    // activity.
                    new PassComparisonDialog(SettingMainActivity.this).show();
                    break;
                case R.id.setting_mian_accountsettings_rl:
                    // With a stored phone number, CashSetActivity opens with that number as an
                    // extra; otherwise PhoneBoundActivity opens.
                    if (phoneBound) {
                        startActivityWithExtra(CashSetActivity.class, StringHelper.lookup(""), phoneNumber);
                    } else {
                        openActivity(PhoneBoundActivity.class);
                    }
                    break;
                case R.id.setting_mian_cleaning_rl:
                    showLoading(StringHelper.lookup(""));
                    // Clearing and re-measuring run on one background thread in that order, so the
                    // size shown afterwards reflects the cleared cache. cacheHandler then
                    // dismisses the loading dialog.
                    new Thread() {
                        @Override
                        public void run() {
                            CacheManager.clearCache(SettingMainActivity.this);
                            cacheThread.run();
                        }
                    }.start();
                    break;
                case R.id.setting_mian_black:
                    startActivityClearTop(BlackListActivity.class);
                    break;
                case R.id.setting_main_feedback_rl:
                    openActivity(FeedBackActivity.class);
                    break;
                case R.id.setting_main_version_rl:
                    showLoadingWithCancel(StringHelper.lookup(""));
                    // Tag 113 sends the reply to the version-check case in onResponse.
                    RequestFactory.queryUserInfo(StringHelper.lookup("")).send(getHostActivity(), 113,
                            StringHelper.lookup(""));
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), SettingMainActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_setting_mian);
        checkDateChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so coming back from PhoneBoundActivity updates the label, the
        // icon and phoneBound. TextUtils.isEmpty treats a null or empty value as unbound.
        phoneNumber = PrefsUtil.getString(StringHelper.lookup(""));
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneBound = true;
            phoneBoundText.setText(StringHelper.lookup(""));
            phoneBoundImg.setImageResource(R.drawable.setting_icon_account);
        } else {
            phoneBoundText.setText(StringHelper.lookup(""));
            phoneBoundImg.setImageResource(R.drawable.setting_icon_bind_phone);
            phoneBound = false;
        }
    }

    /**
     * 初始化控件
     */
    void checkDateChanged() {
        phoneBoundText = (TextView) findViewById(R.id.setting_mian_phone_bound_tx);
        phoneBoundImg = (ImageView) findViewById(R.id.setting_mian_phone_bound_img);

        cacheSizeText = (TextView) findViewById(R.id.setting_main_cacheSize);
        versionNewsText = (TextView) findViewById(R.id.setting_main_version_news_tx);

        blackListLayout = (RelativeLayout) findViewById(R.id.setting_mian_black);
        titleText = (TextView) findViewById(R.id.title);
        blackListLayout.setOnClickListener(clickListener);

        backImg = (ImageView) findViewById(R.id.setting_back_img);
        backImg.setOnClickListener(clickListener);

        cleanLayout = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
        cleanLayout.setOnClickListener(clickListener);

        accountSettingsLayout = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
        accountSettingsLayout.setOnClickListener(clickListener);

        feedbackLayout = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
        feedbackLayout.setOnClickListener(clickListener);

        versionSmText = (TextView) findViewById(R.id.setting_main_version_sm_tx);
        versionText = (TextView) findViewById(R.id.setting_main_version_tx);

        channelView = findViewById(R.id.setting_main_show_channel_v);
        channelView.setOnClickListener(clickListener);

        // cacheSizeText must be looked up before this start, since cacheHandler writes to it when
        // the size arrives.
        cacheThread.start();
        versionText.setText("" + MyApplication.getInstance().getVersionName());

        latestVersionText = (TextView) findViewById(R.id.setting_mian_versionp_tx);
        versionLayout = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
        versionLayout.setOnClickListener(clickListener);

        // When nothing is stored the value defaults to an empty string. The badge is visible only
        // when the value equals the looked-up string compared below, and onResponse repeats this
        // check after each version reply.
        String lastVerionCode = PrefsUtil.getStringOrDefault(StringHelper.lookup(""), "");
        latestVersionText.setText(lastVerionCode);

        if (lastVerionCode.equals(StringHelper.lookup(""))) {
            versionNewsText.setVisibility(View.VISIBLE);
        } else {
            versionNewsText.setVisibility(View.GONE);
        }

        mainButton = (Button) findViewById(R.id.setting_main_btn);
        mainButton.setOnClickListener(clickListener);

        // Only non-store builds get the extra text. Ranges are inclusive and && binds tighter than
        // ||. For example, channel 3061060 takes the first text and 3061090 the second, while
        // 3061075 or a non-numeric channelId leaves the string null, so the view is not made
        // visible here.
        if (!MyApplication.isStoreBuild()) {
            String businessCooperationString = null;
            try {
                int iChannel = Integer.parseInt(AppConstants.channelId);
                if (iChannel >= 3061051 && iChannel <= 3061070 || iChannel >= 3061121 && iChannel <= 3061140) {
                    businessCooperationString = StringHelper.lookup("");
                } else if (iChannel >= 3061031 && iChannel <= 3061050 || iChannel >= 3061081 && iChannel <= 3061100) {
                    businessCooperationString = StringHelper.lookup("");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                businessCooperationString = null;
            }
            if (!TextUtils.isEmpty(businessCooperationString)) {
                businessCooperationText = (TextView) findViewById(R.id.setting_main_business_cooperation_tv);
                businessCooperationText.setVisibility(View.VISIBLE);
                businessCooperationText.setText(businessCooperationString);
            }
        }

        // Ten quick taps on the title show the application's debug info
        titleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // lastTapTime moves only when more than 3000 ms have passed since it was last set,
                // so taps count within 3 seconds of the first one. That first tap sets tapCount to
                // 0, and the next ten raise it to 10, so the debug toast appears on the eleventh
                // tap inside the window.
                long now = System.currentTimeMillis();
                if (now - lastTapTime > 3000) {
                    lastTapTime = now;
                    tapCount = 0;
                } else {
                    tapCount++;
                    if (tapCount == 10)
                        Toast.makeText(getHostActivity(), MyApplication.getDebugInfo() + "", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Tap-counter state for the title listener. Both start at 0, so the very first tap always
     * resets the window.
     */
    long lastTapTime;
    int tapCount;

    /**
     * 删除指定目录下文件及目录
     *
     * @param folderPath
     */
    @Override
    public boolean deleteFile(String folderPath) {
        // Removes only the direct entries of a directory and then the path itself. Deletion
        // results are ignored, and true is returned in every case, including a path that does not
        // exist.
        File file = new File(folderPath);
        if (file.exists()) {
            if (file.isDirectory()) {
                String filelist[] = file.list();
                int subFile = filelist.length;

                for (int i = 0; i < subFile; i++) {
                    File delFile = new File(file, filelist[i]);
                    delFile.delete();
                }
            }
            file.delete();
        }
        return true;
    }

    @Override
    public void onResponse(ApiResponse res, int tag) {
        // Only tag 113 is handled; for any other tag the loading dialog is left open.
        JSONObject jsonObject = res.getJson();

        switch (tag) {
            case 113:
                dismissDialog();
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    updateInfo = BeanJsonParser.parseUpdateInfo(res.getJson());
                    Logger.log(StringHelper.lookup(""), updateInfo.getVersion() + StringHelper.lookup("") + MyApplication.getInstance().getVersionCode());
                    // The reply's version string is parsed as an int and compared with the
                    // installed version code. For example, 12 against 11 stores one flag and opens
                    // the dialog, while 11 or 10 stores the other.
                    if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance().getVersionCode()) {
                        PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));
                        showUpdateDialog();
                    } else {
                        PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));
                    }

                    // The flag just written is read back, so the label and badge match what was
                    // stored.
                    String lastVerionCode = PrefsUtil.getStringOrDefault(StringHelper.lookup(""), "");
                    latestVersionText.setText(lastVerionCode);
                    if (lastVerionCode.equals(StringHelper.lookup(""))) {
                        versionNewsText.setVisibility(View.VISIBLE);
                    } else {
                        versionNewsText.setVisibility(View.GONE);
                    }
                } else {
                    showToast(jsonObject.optString(StringHelper.lookup("")));
                }
                break;
            default:
                break;
        }
    }

    void showUpdateDialog() {
        updateDialog = new UpdateAppDialog(getHostActivity(), R.style.Dialog);
        updateDialog.contentTv.setText(updateInfo.getMessage());
        updateDialog.promptTv.setText(StringHelper.lookup(""));
        updateDialog.leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a forced update the left button calls MyApplication.restartLoading before
                // dismissing; otherwise it only dismisses.
                if (updateInfo.isForceUpdate()) {
                    MyApplication.restartLoading(getHostActivity());
                    updateDialog.dismiss();
                } else {
                    updateDialog.dismiss();
                }

            }
        });
        updateDialog.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any failure parsing the URL or launching the intent is swallowed, and the dialog
                // is dismissed either way, so this button closes it even on a forced update.
                try {
                    Uri uri = Uri.parse(updateInfo.getUrl());
                    Intent intent = new Intent(StringHelper.lookup(""), uri);
                    startActivity(intent);
                } catch (Exception e) {
                }

                updateDialog.dismiss();
            }
        });
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                // While the update is forced, returning true consumes every key event, including
                // Back, so keys cannot close the dialog. Otherwise keys are handled normally.
                if (updateInfo.isForceUpdate()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        updateDialog.show();
    }

}
