/*
 * Opens several screens under Robolectric on a 360x640 dp mdpi display after the setup
 * MyApplication would otherwise do: device metrics, a logged-in user and an initialised IM client.
 * Each test launches a screen through AppStart and runs the main looper before it measures views.
 * contentAboveTheBar checks the tab bar's size and position against its parent column. The other
 * tests check that list rows, grid cells and form fields fit or are on screen, that address texts
 * stay empty, and that unloaded avatars show a placeholder. The static user and device info are
 * set again before each test, and a cache entry is removed after it.
 */
package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateMapActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.CacheStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Screens laid out at 360x640 dp: their content shows above the tab bar, in full, with no id-made texts or empty images. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LayoutTest {
    /**
     * The Robolectric application, used as the context for every intent the tests build.
     */
    private Application app;
    /**
     * The user stored in MyApplication.currentUser; tests change its fields before they open a
     * screen that reads them.
     */
    private User me;

    /**
     * Runs before every test, so a test that sets currentUser to null or changes the user's token
     * does not affect the next one.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        me = Fixtures.login(20001, "me");
        me.setGender(0);
        me.setLongitude(0.0); // coin balance
        RongIM.init(app); // MyApplication.onCreate's IM init, skipped under the hidden process name
    }

    /**
     * Removes the entry that avatarsNotYetLoadedShowAPlaceholder caches under the same key, so a
     * later test's nearby grid does not find that cached user.
     */
    @After
    public void tearDown() {
        CacheStore.remove("");
    }

    /**
     * The looper is idled after launch so posted layout passes and callbacks run first; otherwise
     * the measured heights could still be 0.
     */
    private Activity open(Intent intent) throws Exception {
        Activity activity = AppStart.launch(app, intent);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The tab bar keeps its 56dp at the bottom and leaves the rest to the screen's content. */
    private static void contentAboveTheBar(Activity activity) {
        // At mdpi one dp is one pixel, so the 56 dp bar must measure exactly 56 px.
        View bar = activity.findViewById(R.id.yh_bottom);
        ViewGroup column = (ViewGroup) bar.getParent();
        assertEquals(56, bar.getHeight());
        // A bar bottom equal to the column's height means nothing is laid out below the bar.
        assertEquals(column.getHeight(), bar.getBottom());
        // The sibling just before the bar holds the screen's content, and its height must be
        // positive. If the bar were the column's first child, index -1 would give null and the
        // test would fail with a NullPointerException.
        assertTrue(column.getChildAt(column.indexOfChild(bar) - 1).getHeight() > 0);
    }

    @Test
    public void mineShowsItsRowsAboveTheTabBar() throws Exception {
        Activity mine = open(new Intent(app, MineActivity.class));
        contentAboveTheBar(mine);
        // getGlobalVisibleRect returns true only if some part of the settings row lies within the
        // visible window.
        assertTrue(mine.findViewById(R.id.user_mine_setting_rl).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void newsListsTwoConversationsAboveTheTabBar() throws Exception {
        me.setDistrict("20001"); // the token the IM resolves to this user's id
        // Registers the app's IM listeners again, after the token change, so they use this user's
        // id.
        MyApplication.setupRongIMListeners();
        // Sends one text message from each of two peers into the local IM store, which gives the
        // news list two private conversations.
        for (String peer : new String[] {"8001", "8002"}) {
            Message m = Message.obtain("20001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi"));
            m.setSenderUserId(peer);
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(peer, "Lily" + peer, null)); // the user database's name is hidden
            RongIM.getInstance().sendMessage(m, null, null, null);
        }
        Activity news = open(new Intent(app, NewsActivity.class));
        contentAboveTheBar(news);
        ListView list = news.findViewById(R.id.yh_message_news_lv);
        assertEquals(2, list.getChildCount()); // both rows laid out
        // The second row's bottom must be within the list's height, so both conversations fit
        // without scrolling.
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
    }

    @Test
    public void everyCoinTagShowsItsWholePriceLine() throws Exception {
        QuickPayFcoinActivity quick = (QuickPayFcoinActivity) open(new Intent(app, QuickPayFcoinActivity.class));
        // The tag-list reply is passed straight to onResponse without a network request, and the
        // looper is then idled so the grid can lay out the new cells.
        quick.onResponse(new ApiResponse("{\"\":[{\"\":6},{\"\":30},{\"\":98}]}"), 110); // three tags: two rows in 100dp
        ShadowLooper.idleMainLooper();
        GridView grid = quick.findViewById(R.id.quick_pay_fcoin_type_gv);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView price = cell.findViewById(R.id.yh_pay_tag_money_tx);
            // Cell i must show its amount with a yuan sign: cell 1 shows "¥30".
            assertEquals("¥" + new int[] {6, 30, 98}[i], price.getText().toString());
            // A price view shorter than one line of its text would clip the text.
            assertTrue(price.getHeight() >= price.getLineHeight());
            // Each cell must end inside the grid, so no tag row is cut off at the bottom.
            assertTrue(cell.getBottom() <= grid.getHeight());
        }
    }

    @Test
    public void dateMapWithoutAnAddressShowsNoTextOfItsOwn() throws Exception {
        // The screen is opened without an address extra, so the address field and the top prompt
        // must stay empty rather than showing text of their own.
        Activity map = open(new Intent(app, DateMapActivity.class));
        assertEquals("", ((TextView) map.findViewById(R.id.yh_date_datemap_addr_tx)).getText().toString());
        assertEquals("", ((TextView) map.findViewById(R.id.yh_map_prompt_top_tx)).getText().toString());
    }

    @Test
    public void theSignUpFormShowsBelowItsTitleBar() throws Exception {
        // With no current user, the sign-up screen opens as it would for a visitor who is not
        // logged in.
        MyApplication.currentUser = null;
        Activity regist = open(new Intent(app, RegistActivity.class));
        // The title bar is 48 dp, which is 48 px at mdpi.
        assertEquals(48, regist.findViewById(R.id.yh_top).getHeight());
        assertTrue(regist.findViewById(R.id.regist_editor_name_edt).getGlobalVisibleRect(new Rect())); // on screen
    }

    @Test
    public void avatarsNotYetLoadedShowAPlaceholder() throws Exception {
        // Each field is set as the list reply would fill it, so the grid cell binds without
        // missing data.
        User lily = new User(); // a nearby user as the list reply leaves one (see NearbyTest.user)
        lily.setPhone(7L);
        lily.setProvince("Lily");
        lily.setSmoking(23);
        lily.setAge(0);
        lily.setGender(0);
        lily.setIncome(1);
        lily.setDistance(1500.0);
        lily.setUserId(0L);
        lily.setFollowers(1);
        PageList<User> cached = new PageList<User>();
        cached.setList(Arrays.asList(lily));
        CacheStore.put("", cached); // the nearby grid's cache (its key is hidden)
        Activity nearby = open(new Intent(app, NearbyActivity.class).putExtra("", true)); // "located"
        SimpleDraweeView cell = nearby.findViewById(R.id.nearby_gird_left_Img);
        // Polls for up to 200 × 25 ms = 5 s, idling the looper each time so the list's posted
        // update can add the cell.
        for (int i = 0; i < 200 && cell == null; i++) { // the cache is read on the list's own thread
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            cell = nearby.findViewById(R.id.nearby_gird_left_Img);
        }
        // The cell's avatar has not been fetched yet, so its Drawee hierarchy must show its
        // placeholder image.
        assertTrue(cell.getHierarchy().hasPlaceholderImage());
        // Opens a video call with peer 8001, whose avatar has not been loaded either, so its
        // header image must also show a placeholder.
        Activity call = open(new Intent(app, VideoCallActivity.class).putExtra("", "8001"));
        SimpleDraweeView head = call.findViewById(R.id.yh_message_video_call_header_img);
        assertTrue(head.getHierarchy().hasPlaceholderImage());
    }
}
