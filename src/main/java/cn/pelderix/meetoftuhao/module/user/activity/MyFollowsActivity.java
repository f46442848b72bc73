/*
 * Shows two paged user lists, follows on page 0 and fans on page 1, with radio buttons kept in
 * step with the ViewPager in both directions. onCreate redirects and finishes when there is no
 * user id; otherwise initViews, initData and initPager run in that order, because the pager
 * adapter reads the fragment list that initData builds. Both FollowsAdapters post row actions to
 * the shared handler as messages 226, 227 or 228 carrying a User. The handler keeps that user in
 * selectedUser, shows a cancellable loading dialog and sends a request whose code (122, 123 or
 * 124) tells onResponse how to update the lists.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowsAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsUserListFragment;
import cn.pelderix.meetoftuhao.module.user.fragment.NearbyUserListFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFollowsActivity extends BaseActivity {

    private LinearLayout backLayout;
    private RadioButton followsBtn;
    private RadioButton fansBtn;
    private PageList<User> followsList;
    private PageList<User> fansList;
    private FollowsAdapter followsAdapter;
    private FollowsAdapter fansAdapter;
    /**
     * Target of the most recent row action; onResponse applies each reply to whatever this holds
     * when it arrives, so a second tap before a reply redirects the update.
     */
    private User selectedUser;

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private GoodsUserListFragment followsFragment;
    private NearbyUserListFragment fansFragment;

    /**
     * Overridden without calling super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData unboxes the id to a long, so this null check must come before it.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), MyFollowsActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_user_follows);
            initViews();
            initData();
            initPager();
        }
    }

    private void initViews() {
        this.backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
        this.followsBtn = (RadioButton) findViewById(R.id.follows_myfollows_btn);
        this.fansBtn = (RadioButton) findViewById(R.id.follows_myfans_btn);
        this.viewPager = (ViewPager) findViewById(R.id.follows_viewpager);

        followsBtn.setText(StringHelper.lookup(""));
        fansBtn.setText(StringHelper.lookup(""));

        backLayout.setOnClickListener(this.clickListener);
        followsBtn.setOnClickListener(this.clickListener);
        fansBtn.setOnClickListener(this.clickListener);
    }

    /**
     * Each list gets its own PageList, adapter and key made of a looked-up prefix plus the user
     * id, for example that prefix followed by 42 for user 42. Both adapters share the handler.
     */
    private void initData() {
        long currentUserId = MyApplication.getCurrentUserId();
        String followsUserKey = StringHelper.lookup("") + currentUserId;
        String fansKey = StringHelper.lookup("") + currentUserId;

        fragments = new ArrayList<>();//页面集合
        followsList = new PageList<>();//关注列表
        fansList = new PageList<>();//粉丝列表

        followsAdapter = new FollowsAdapter(getHostActivity(), followsList, handler, followsUserKey);
        fansAdapter = new FollowsAdapter(getHostActivity(), fansList, handler, fansKey);

        followsFragment = new GoodsUserListFragment(followsAdapter, currentUserId, followsUserKey);
        fansFragment = new NearbyUserListFragment(fansAdapter, currentUserId, fansKey);

        // The order of adds fixes the pages: index 0 is follows, index 1 is fans.
        fragments.add(followsFragment);
        fragments.add(fansFragment);
    }

    private void initPager() {
        // The adapter serves fragments straight from the list, so its count and positions follow
        // the add order in initData.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);

        // A true boolean extra opens on the fans page, otherwise on follows. The radio button is
        // checked by hand because pageListener is attached only afterwards.
        if (getIntent().getBooleanExtra(StringHelper.lookup(""), false)) {
            fansBtn.setChecked(true);
            viewPager.setCurrentItem(1);
        } else {
            followsBtn.setChecked(true);
            viewPager.setCurrentItem(0);
        }
        viewPager.setOnPageChangeListener(this.pageListener);
    }

    /**
     * Swipes update the radio buttons. Checking a button that is already checked changes nothing,
     * so taps that move the pager don't loop back.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    followsBtn.setChecked(true);
                    break;
                case 1:
                    fansBtn.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Back finishes the screen; the radio buttons move the pager, which then re-checks them
     * through pageListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.follows_back_ly:
                    finish();
                    break;
                case R.id.follows_myfollows_btn:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.follows_myfans_btn:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * Created during construction with no Looper argument, so it handles messages on the main
     * thread. 226 and 228 both send getFollowList with the selected user's phone, but under codes
     * 122 and 124, which onResponse treats differently; 227 sends checkUpdate as code 123.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 226:
                    selectedUser = (User) msg.obj;
                    showLoadingWithCancel(StringHelper.lookup(""));
                    RequestFactory.getFollowList(
                            selectedUser.getPhone().longValue()).send(
                            getHostActivity(), 122, StringHelper.lookup(""));
                    break;
                case 227:
                    selectedUser = (User) msg.obj;
                    showLoadingWithCancel(StringHelper.lookup(""));
                    RequestFactory.checkUpdate(selectedUser.getPhone().longValue()).send(
                            getHostActivity(), 123, StringHelper.lookup(""));
                    break;
                case 228:
                    selectedUser = (User) msg.obj;
                    showLoadingWithCancel(StringHelper.lookup(""));
                    RequestFactory.getFollowList(
                            selectedUser.getPhone().longValue()).send(
                            getHostActivity(), 124, StringHelper.lookup(""));
                    break;
            }
        }
    };

    @Override
    public void onResponse(ApiResponse req, int requestCode) {
        // Each branch dismisses the loading dialog first; a non-zero status shows the reply's
        // message as a toast.
        switch (requestCode) {
            case 122:
                dismissDialog();
                JSONObject rt = req.getJsonObject();
                if (rt.optInt(StringHelper.lookup("")) == 0) {

                    // Code 122 removes the user from the follows list only and rebinds the follows
                    // fragment; the fans list is left as it is.
                    followsAdapter.pageList.remove(selectedUser);
                    followsAdapter.notifyDataSetChanged();
                    followsFragment.bindViews();
                } else {
                    showToast(req.optString(StringHelper.lookup("")));
                }
                break;
            case 124:
                dismissDialog();
                JSONObject rt4 = req.getJsonObject();
                if (rt4.optInt(StringHelper.lookup("")) == 0) {
                    // Codes 124 and 123 store a returned level on selectedUser and refresh both
                    // adapters, so whichever list holds that user redraws.
                    int level = rt4.optInt(StringHelper.lookup(""));
                    selectedUser.setLevel(level);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    showToast(req.optString(StringHelper.lookup("")));
                }
                break;
            case 123:
                dismissDialog();
                JSONObject rt2 = req.getJsonObject();
                if (rt2.optInt(StringHelper.lookup("")) == 0) {
                    int level = rt2.optInt(StringHelper.lookup(""));
                    selectedUser.setLevel(level);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    showToast(req.optString(StringHelper.lookup("")));
                }
                break;
        }
    }
}
