/*
 * Opens HomeActivity under Robolectric with a logged-in user and checks the home tab. The tests
 * cover the HomeFragment feed and its top bar, the bottom bar's unread badge and tab buttons, a
 * feed header built from a cached Home object, the notice bar and leaving the app with the back
 * key. setUp removes the cached home data and tearDown clears AppSession, so a cache entry or open
 * session from one test does not reach the next. Navigation is checked by taking the next started
 * intent from the application's shadow. Each read removes that intent, so next() returns null once
 * nothing more has started.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.session.AppSession;
import cn.pelderix.meetoftuhao.module.base.view.badge.unread.UnreadCounter;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;

import frame.storage.CacheStore;
import frame.storage.PrefsUtil;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab with its bottom bar, top bar, feed header and back key. A feed row can't be
 * drawn under the hidden strings (its colours are hidden: Color.parseColor("")), so the feed rows stop there; the update
 * check stops at UpdateAppDialog's inflater (hidden service name).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Robolectric application, used as the context for intents and for reading started
     * activities.
     */
    private Application app;

    /**
     * The cache entry is removed before launch, so HomeActivity finds cached home data only when a
     * test puts it in place first.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        Fixtures.login(5, "Ann");
        CacheStore.remove("");
    }

    /**
     * anOpenSessionShowsNoFeed starts a session; without clearing it, every later test would open
     * a home with no feed.
     */
    @After
    public void tearDown() {
        AppSession.clear();
    }

    /**
     * Idles the main looper but does not settle, so the update check and the feed request have not
     * yet failed and shown their toasts.
     */
    private HomeActivity open() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launch(app, new Intent(app, HomeActivity.class));
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Gives the class name of the next started activity, or null if none has started since the
     * last read; every call removes the intent it reads.
     */
    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheFeedAndItsTopBarOpensSearchAndPublishing() throws Exception {
        HomeActivity home = open();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.yh_base_home_fragment) instanceof HomeFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.yh_dynamic_main_top_rl).getVisibility());
        // The home tab button in the bottom bar starts out checked.
        assertTrue(home.headerViews.homeTab.isChecked());
        AppStart.settle(); // the update check and the feed request fail (hidden URLs): each reports it
        // Two toasts: one from the failed update check and one from the failed feed request.
        assertEquals(2, ShadowToast.shownToastCount());

        home.findViewById(R.id.yh_dynamic_main_top_left_search_ly).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Search is opened with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((search.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        home.findViewById(R.id.yh_dynamic_main_top_right_public_btn).performClick();
        assertEquals(PublishDynamicActivity.class.getName(), next());
    }

    @Test
    public void anOpenSessionShowsNoFeed() throws Exception {
        // With a session open before launch, home shows neither the top bar nor the feed fragment.
        AppSession.start(app, null);
        HomeActivity home = open();
        assertEquals(View.GONE, home.findViewById(R.id.yh_dynamic_main_top_rl).getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.yh_base_home_fragment));
    }

    @Test
    public void bottomBarShowsTheUnreadCountAndSwitchesTabs() throws Exception {
        HomeActivity home = open();
        PrefsUtil.putInt("", 3); // what the IM's unread observer does on a new message
        // Notifies the counter's listeners of the stored count; the looper is then idled so the
        // badge shows 3 and becomes visible.
        UnreadCounter.notifyCount(UnreadCounter.instance);
        ShadowLooper.idleMainLooper();
        TextView badge = home.findViewById(R.id.main_bottom_message_news_tx);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Each bottom button opens its own screen: btn1 the date list, btn4 the user's page and
        // the city button the nearby screen.
        home.findViewById(R.id.main_bottom_btn1).performClick();
        assertEquals(DateListActivity.class.getName(), next());
        home.findViewById(R.id.main_bottom_btn4).performClick();
        assertEquals(MineActivity.class.getName(), next());
        home.findViewById(R.id.main_bottom_city_btn).performClick();
        assertEquals(NearbyActivity.class.getName(), next());
        PrefsUtil.putBoolean("", true); // open the news tab without keeping it in history
        home.findViewById(R.id.main_bottom_btn2).performClick();
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // The news screen is brought to the front and not started again, and the stored flag is
        // reset to false after it is used.
        assertTrue((news.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertFalse(PrefsUtil.readBoolean(""));
        home.findViewById(R.id.main_bottom_btn2).performClick(); // the same tab again: nothing opens
        assertNull(next());
    }

    @Test
    public void feedHeaderOpensAdsTopicsAndTheNotice() throws Exception {
        Home cached = new Home();
        Notice notice = new Notice();
        // A notice with type 1 and a URL; clicking the notice bar later opens it in
        // EmbedHtmlActivity.
        notice.setType(1);
        notice.setUrl("http://127.0.0.1/notice");
        cached.setNotice(notice);
        cached.setTopics(new ArrayList<>());
        ArrayList<Ad> ads = new ArrayList<>();
        // Two ads with the same target; the first ad's type opens feedback and the second's opens
        // a web page with the target URL.
        for (int type : new int[] {8, 6}) { // feedback, a web page
            Ad ad = new Ad();
            ad.setType(type);
            ad.setTarget("http://127.0.0.1/ad");
            ads.add(ad);
        }
        cached.setAds(ads);
        // An empty dynamic list, so the header is built with no feed rows under it.
        cached.setDynamicList(new HomeDynamicList());
        CacheStore.put("", cached);
        HomeActivity home = open();
        View header = home.getSupportFragmentManager().findFragmentById(R.id.yh_base_home_fragment).getView();
        ViewPager banner = header.findViewById(R.id.yh_newhome_ad_rl); // looped, a copy of the last ad first
        // The ad container has two children, one per ad; the pager's looped copy of the last ad
        // does not add a third.
        assertEquals(2, ((ViewGroup) header.findViewById(R.id.yh_newhome_aads_ly)).getChildCount());
        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FeedBackActivity.class.getName(), next());
        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        ShadowLooper.idleMainLooper();
        // The web-page ad passes its target URL to the started screen as an extra.
        assertEquals("http://127.0.0.1/ad", shadowOf(app).getNextStartedActivity().getStringExtra(""));
        // The "more" link in the topics section opens the full topic list.
        header.findViewById(R.id.yh_home_header_dynamic_sift_more_ll).performClick();
        assertEquals(DynamicTopicListActivity.class.getName(), next());
        header.findViewById(R.id.yh_home_header_notice_ll).performClick();
        assertEquals(EmbedHtmlActivity.class.getName(), next());
    }

    @Test
    public void aNoticeInTheHomeDataShowsInTheNoticeBar() throws Exception {
        Home cached = new Home();
        Notice notice = new Notice();
        // A notice with content only and no type or URL, so the test checks only that its text
        // shows in the bar.
        notice.setContent("Roses half price tonight");
        cached.setNotice(notice);
        CacheStore.put("", cached);
        View header = open().getSupportFragmentManager().findFragmentById(R.id.yh_base_home_fragment).getView();
        assertEquals(View.VISIBLE, header.findViewById(R.id.yh_home_header_notice_ll).getVisibility());
        assertEquals("Roses half price tonight",
                ((TextView) header.findViewById(R.id.yh_home_header_notice_tx)).getText().toString());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        HomeActivity home = open();
        // Clears the toasts shown while opening, so the next count includes only the one from the
        // first back press.
        ShadowToast.reset();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows a toast and keeps home open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // A second press right after finishes home and kills the app's process.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
