/*
 * Lists dates that share one theme, taken from the launching intent, inside a DateListFragment2.
 * The user can narrow the list by sex through a panel that slides down from the top. The top bar's
 * create image opens the panel. Its finish text saves the checked radio button to preferences and
 * posts message 30, and the handler then pushes that stored value into the fragment and refreshes
 * it. The stored value is 2 for all, 1 for male and 0 for female. The floatShowing flag decides
 * whether back and the left button close the panel or leave the screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment2;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.storage.PrefsUtil;

public class SameThemeDatesActivity extends BaseActivity {

    private PageList<AppointmentMessage> dates;
    private PushListDateAdapter adapter;
    private DateListFragment2 listFragment;
    private FragmentTransaction fragmentTransaction;

    private String theme;
    /**
     * Preference key under which the sex filter is kept, so the choice lasts between visits; every
     * read of it defaults to 2 (all).
     */
    private String sexKey = StringHelper.lookup("");
    private TopBarView topBar;

    private RelativeLayout overflowFloat;
    private RelativeLayout overflowFloatBg;
    private LinearLayout selectLayout;

    private RadioGroup sexGroup;
    private RadioButton sexAllButton;
    private RadioButton sexMaleButton;
    private RadioButton sexFemaleButton;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Runs on the main thread; the adapter is given this handler, and the finish-text click posts
     * message 30 to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 11 carries a User. The current user goes to their own home screen, while
                // anyone else first has their phone stored in preferences so OthersHomeActivity
                // can read it.
                case 11:
                    User user = (User) msg.obj;
                    if (user.getPhone().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        startActivityByClass(MeHomeActivity.class);
                    } else {
                        PrefsUtil.putLong(StringHelper.lookup(""), user.getPhone());
                        startActivityByClass(OthersHomeActivity.class);
                    }
                    break;
                case 30:
                    // reload the list with the selected sex filter
                    if (listFragment != null) {
                        // Reads back the value saveSexSelection just wrote, since this message is
                        // handled after the click that saved it.
                        listFragment.setSexFilter(PrefsUtil.getInt(sexKey, 2));
                        listFragment.listView.startRefresh();
                    } else {
                        // This fallback builds the list with 2 (all), not with the stored value.
                        showDateList(2);
                    }
                    break;
            }
        }
    };

    /**
     * Shared by the top bar's left layout, create image and finish text, which checkDateChanged
     * wires to it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_main_cratedate_img:
                    if (!floatShowing) {
                        showFloat(selectLayout);
                    }
                    break;
                case R.id.top_main_left_ll:
                    // The left button first closes an open panel; only with the panel closed does
                    // it leave the screen.
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                    } else {
                        finish();
                    }
                    break;
                case R.id.top_main_finish_tx:
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                        // Saving before posting 30 matters because the handler reads the filter
                        // from preferences; tapping finish while the panel is closed does nothing.
                        saveSexSelection();
                        handler.obtainMessage(30).sendToTarget();
                    }
                    break;
            }
        }
    };

    /**
     * True from showFloat until dismissFloat, though the overlay stays visible until the hide
     * animation ends.
     */
    private boolean floatShowing = false;
    private int sexType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dates_same_theme);

        // theme must be read before showDateList, which appends it to the names given to the
        // adapter and fragment.
        theme = getIntent().getStringExtra(StringHelper.lookup(""));
        // Binds the top bar and panel views, which must exist before any click can reach showFloat
        // or dismissFloat.
        checkDateChanged();
        showDateList(PrefsUtil.getInt(sexKey, 2));

    }

    /**
     * Builds a fresh empty page list, adapter and fragment for the given sex code, then swaps the
     * fragment into the container in place of any earlier one.
     */
    private void showDateList(int sex) {
        dates = new PageList<AppointmentMessage>();
        adapter = new PushListDateAdapter(getHostActivity(), dates, StringHelper.lookup("") + theme, handler);
        listFragment = new DateListFragment2(adapter, StringHelper.lookup("") + theme, theme, sex);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.date_sameTheme_cont_rl, listFragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows the create image and hides the right layout, routes the three clickable parts to
     * clickListener, then binds the panel views through initViews.
     */
    void checkDateChanged() {
        topBar = new TopBarView(getHostActivity(), findViewById(R.id.yh_top));
        topBar.titleText.setText(StringHelper.lookup(""));
        topBar.titleText.setVisibility(View.VISIBLE);
        topBar.rightLayout.setVisibility(View.GONE);
        topBar.centerLayout.setVisibility(View.VISIBLE);
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.createImage.setVisibility(View.VISIBLE);
        topBar.createImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
        topBar.finishText.setText(StringHelper.lookup(""));
        topBar.leftLayout.setOnClickListener(clickListener);
        topBar.createImage.setOnClickListener(clickListener);
        topBar.finishText.setOnClickListener(clickListener);
        initViews();
    }

    @Override
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        if (floatShowing) {
            dismissFloat(selectLayout);
            return false;
        }
        return super.onKeyDownSuper(keyCode, event);
    }

    private void initViews() {
        overflowFloat = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_rl);
        overflowFloatBg = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_bg_rl);
        selectLayout = (LinearLayout) findViewById(R.id.same_theme_select_ll);

        sexGroup = (RadioGroup) findViewById(R.id.same_theme_float_sex_rg);
        sexAllButton = (RadioButton) findViewById(R.id.same_theme_float_sex_all_rb);
        sexMaleButton = (RadioButton) findViewById(R.id.same_theme_float_sex_male_rb);
        sexFemaleButton = (RadioButton) findViewById(R.id.same_theme_float_sex_female_rb);

        restoreSexSelection();

        // Tapping the background outside the panel closes it.
        overflowFloatBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatShowing) {
                    dismissFloat(selectLayout);
                }
            }
        });

        // In Android a null listener still makes the panel clickable, so taps on it are consumed
        // and do not fall through to the background that dismisses it.
        selectLayout.setOnClickListener(null);

        initAnimations();
    }

    private void initAnimations() {
        // Slides the panel from one parent height above its place down into it in 200 ms; the hide
        // animation reverses that in 150 ms.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0
        );
        showAnimation.setDuration(200);
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f
        );
        hideAnimation.setDuration(150);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is hidden only here, so it stays on screen while the panel slides
                // away.
                overflowFloat.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Swaps the create image for the finish text, shows the overlay, then animates the given view
     * in.
     */
    void showFloat(View view) {
        floatShowing = true;
        topBar.finishText.setVisibility(View.VISIBLE);
        topBar.createImage.setVisibility(View.GONE);

        overflowFloat.setVisibility(View.VISIBLE);
        view.startAnimation(showAnimation);
    }

    /**
     * Clears the flag and restores the top bar at once; the overlay is hidden later by the hide
     * animation's end listener.
     */
    public void dismissFloat(View view) {
        floatShowing = false;
        topBar.finishText.setVisibility(View.GONE);
        topBar.createImage.setVisibility(View.VISIBLE);

        view.startAnimation(hideAnimation);
    }

    /**
     * Checks the button that matches the stored code; any value other than 2 or 1 selects female,
     * so a stored 5 shows as female.
     */
    private void restoreSexSelection() {
        int sex = PrefsUtil.getInt(sexKey, 2);
        if (sex == 2) {
            sexAllButton.setChecked(true);
        } else if (sex == 1) {
            sexMaleButton.setChecked(true);
        } else {
            sexFemaleButton.setChecked(true);
        }
    }

    /**
     * Maps the checked button to 1 for male and 0 for female; the all button, or no checked
     * button, leaves the default 2.
     */
    public void saveSexSelection() {
        int sex = 2;
        switch (sexGroup.getCheckedRadioButtonId()) {
            case R.id.same_theme_float_sex_male_rb:
                sex = 1;
                break;
            case R.id.same_theme_float_sex_female_rb:
                sex = 0;
                break;
        }

        PrefsUtil.putInt(sexKey, sex);
    }

}
