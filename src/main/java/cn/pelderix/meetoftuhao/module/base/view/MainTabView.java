/*
 * Bottom navigation bar bound to views inside a given root view. Five radio tabs each start a
 * different activity, and three text views act as badges. selectTab checks a tab, records its id,
 * labels the home tab by login state and rebuilds the unread counter on the message badge. onClick
 * compares the tapped id with selectedTabId: a repeat tap goes to the TabListener; otherwise the
 * id is recorded, most tabs send an analytics event, and the matching activity starts.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.session.AppSession;
import cn.pelderix.meetoftuhao.module.base.view.badge.unread.UnreadCounter;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.analytics.ActionEvents;
import frame.base.BaseView;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

public class MainTabView extends BaseView {
    public View rootView;
    /**
     * -1 matches no real view id, so the first tap on any tab counts as a change.
     */
    public int selectedTabId = -1;

    public RadioGroup tabGroup;
    public RadioButton cityTab;
    public RadioButton dateTab;
    public TextView messageNewsTx;
    public RadioButton newsTab;
    public TextView findNewsTx;
    public RadioButton homeTab;
    public TextView miniNewsTx;
    public RadioButton mineTab;
    TabListener tabListener;

    public MainTabView(Context ctx, View rv) {
        super(ctx);
        // rootView must be set before initViews, which looks up every view inside it.
        rootView = rv;
        initViews();
    }

    void initViews() {
        tabGroup = (RadioGroup) rootView.findViewById(R.id.main_bottom_radioGroup);
        cityTab = (RadioButton) rootView.findViewById(R.id.main_bottom_city_btn);
        dateTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1);
        newsTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2);
        homeTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn3);
        mineTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4);
        messageNewsTx = (TextView) rootView.findViewById(R.id.main_bottom_message_news_tx);
        findNewsTx = (TextView) rootView.findViewById(R.id.main_bottom_find_news_tx);
        miniNewsTx = (TextView) rootView.findViewById(R.id.main_bottom_mini_news_tx);

        // Only the five tabs get listeners; the badge text views only display counts.
        cityTab.setOnClickListener(this);
        dateTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    public void selectTab(RadioButton tab) {
        // check updates the RadioGroup; selectedTabId is stored separately because onClick
        // compares against it.
        tabGroup.check(tab.getId());
        selectedTabId = tab.getId();
        homeTab.setText( AppSession.isLoggedIn() ? StringHelper.lookup(""): StringHelper.lookup(""));
        // Each call replaces the static UnreadCounter with one tied to this bar's message badge,
        // then pushes the current count to it.
        UnreadCounter.instance = new UnreadCounter(messageNewsTx);
        UnreadCounter.notifyCount(UnreadCounter.instance);
    }

    @Override
    public void onClick(View view) {

        // Tapping the current tab again starts no activity; with no listener set, the tap does
        // nothing.
        if (selectedTabId == view.getId()) {
            if (tabListener != null) {
                tabListener.onTabReselected();
            }
        } else if (view.getId() == R.id.main_bottom_btn1) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            selectedTabId = view.getId();
            ActionEvents.reportDateTabClick();
            startActivity(DateListActivity.class);
        } else if (view.getId() == R.id.main_bottom_btn2) {
            selectedTabId = view.getId();
            UmengEventReporter.reportTaskEvents();
            ActionEvents.reportNewsTabClick();
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            // The flag is used once: when set, it is cleared and the news screen opens without
            // history, and later taps open it normally.
            if(PrefsUtil.readBoolean(StringHelper.lookup(""))){
            	PrefsUtil.putBoolean(StringHelper.lookup(""), false);
            	startActivityNoHistory(NewsActivity.class);
            }else{
            	  startActivity(NewsActivity.class);
            }
          
        } else if (view.getId() == R.id.main_bottom_btn3) {
            selectedTabId = view.getId();
            ActionEvents.reportHomeTabClick();
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

          
            startActivity(HomeActivity.class);
        } else if (view.getId() == R.id.main_bottom_btn4) {
            // Unlike the other tabs, the mine tab only logs and sends no analytics event.
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            selectedTabId = view.getId();
            startActivity(MineActivity.class);
        } else if (view.getId() == R.id.main_bottom_city_btn) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            selectedTabId = view.getId();
            ActionEvents.reportNearbyTabClick();
            startActivity(NearbyActivity.class);
        }
    }

    public void setTabListener(TabListener tabListener) {
        // Passing null stops the reselect callbacks.
        this.tabListener = tabListener;
    }

    public static interface TabListener {
        public void onTabReselected();
    }
}
