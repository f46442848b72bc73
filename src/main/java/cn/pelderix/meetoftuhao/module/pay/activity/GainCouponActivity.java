/*
 * Shows a coupon popup built from JSON kept in shared preferences and lets the user claim it.
 * onCreate binds the views, offsets the window, then reads and parses the stored JSON, closing at
 * once if it does not parse. Tapping the gain view sends a request tagged 100, and onJsonResult
 * handles that tag. On success it removes the stored coupon and opens VipActivity. The static
 * helpers share one preference key, so other screens can store, test for or drop the coupon that
 * this screen later reads.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.ThrottledClickListener;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import org.json.JSONObject;

public class GainCouponActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = GainCouponActivity.class.getSimpleName();
    
    private ImageView closeButton;
    private TextView messageText;
    private TextView couponMoneyText;
    private View gainView;

    private JSONObject couponJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_pay_coupon_gain);

        initViews();
        initListeners();

        checkDateChanged();
    }

    /**
     * Returning true without calling super marks every touch that reaches the activity as handled,
     * so the base Activity touch handling never runs here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The stored coupon is removed on back as well as on close, so the same coupon is not
        // shown again.
        clearCouponData();
    }

    /**
     * When nothing is stored or the text is not valid JSON, the constructor throws, the error is
     * logged and couponJson stays null, which takes the finish branch below.
     */
    void checkDateChanged() {
        String data = readCouponData();
        try {
            couponJson = new JSONObject(data);
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }

        if (couponJson == null) {
            finish();
        } else {
            couponMoneyText.setText(couponJson.optString(StringHelper.lookup("")));
            messageText.setText(couponJson.optString(StringHelper.lookup("")));
        }
    }

    void initViews() {
        couponMoneyText = (TextView) findViewById(R.id.yh_pay_coupon_money);
        gainView = findViewById(R.id.yh_pay_coupon_gain);
        messageText = (TextView) findViewById(R.id.yh_pay_coupon_message);
        closeButton = (ImageView) findViewById(R.id.yh_pay_coupon_close);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        // Moves the window 5dp to the right and 19dp up (y is negated), each converted to pixels
        // for the device density.
        int x = MiscUtils.dpToPx(this, 5.0F);
        int y = MiscUtils.dpToPx(this, 19.0F);
        attributes.x = x;
        attributes.y = -y;

        window.setAttributes(attributes);

    }

    void initListeners() {
        // Only the gain view goes through the throttled wrapper, which limits repeated taps from
        // firing duplicate requests; the close button calls onClick directly.
        gainView.setOnClickListener(new ThrottledClickListener(this));
        closeButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yh_pay_coupon_gain:
            showLoadingWithCancel(null);
            // Tag 100 routes the reply to the matching case in onJsonResult, which dismisses the
            // loading dialog opened just above.
            RequestFactory.getPayConfig(couponJson.optInt(StringHelper.lookup("")), 1).sendWithMessage(this, 100, StringHelper.lookup(""));
            break;

        case R.id.yh_pay_coupon_close:
            clearCouponData();
            finish();

            break;
        }
    }

    @Override
    public void onJsonResult(JSONObject json, int error, int tag) {
        switch (tag) {
        case 100:
            dismissDialog();
            
            // An error of 0 means success, and only then is the stored coupon cleared; on failure
            // the coupon stays so the user can try again.
            if (error == 0) {
                showToast(StringHelper.lookup(""));
                clearCouponData();

                if(StringHelper.lookup("").equals(StringHelper.lookup(""))) {
                    startActivityWithTwoExtras(VipActivity.class, StringHelper.lookup(""), MineActivity.class, StringHelper.lookup(""), StringHelper.lookup(""));
                } else {
                    // Clears the shared secondaryClass before opening VipActivity with a single
                    // extra.
                    MyApplication.secondaryClass = null;
                    startActivityWithExtra(VipActivity.class, StringHelper.lookup(""), StringHelper.lookup(""));
                }
                finish();
            } else {
                showToast(json.optString(StringHelper.lookup("")));
            }

            break;
        }
    }

    @Override
    public void onError2(int tag) {
        super.onError2(tag);
    }
    
    private String readCouponData() {
        return PrefsUtil.getString(StringHelper.lookup(""));
    }
    
    /**
     * Writes the raw JSON text that checkDateChanged later parses; callers store it before
     * starting this activity.
     */
    public static void saveCouponData(String data) {
        PrefsUtil.putString(StringHelper.lookup(""), data);
    }
    
    public static boolean hasCouponData() {
        return PrefsUtil.contains(StringHelper.lookup(""));
    }
    
    public static void clearCouponData() {
        PrefsUtil.remove(StringHelper.lookup(""));
    }
}
