/*
 * Robolectric tests for the nearby users screen. Each grid test stores a page of users in the
 * cache, launches NearbyActivity through AppStart and drives the adapter of the activity's first
 * fragment. Other tests launch the photo page directly or build a search-result NearbyAdapter by
 * hand. setUp logs in a fixture user and initialises the IM client before every test, and tearDown
 * removes the cached page so that the next test's grid starts only from its own data. Clicks are
 * followed by idling the main looper, so posted work has run before the test checks the started
 * activity or the toast count.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyAdapter;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.CacheStore;

import io.rong.imkit.RongIM;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The nearby users grid, a user's photos and the search-result rows
 * (NearbyAdapter). With no cache the grid's first load stops at NetworkUtil (hidden system-service name), so a page the
 * app cached before is in place. Only followed users' cells draw (the other buttons parse a hidden colour), and the
 * fresh-date/greet/call buttons are left out (see report).
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private Application app;
    /**
     * The logged-in fixture user, whose id is 5. Tests may change its gender before opening a
     * screen, so setUp resets it on every run.
     */
    private User me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        // Id 5 is also passed to user() by the photo and search-row tests, so those rows belong to
        // the logged-in user and open MeHomeActivity instead of OthersHomeActivity.
        me = Fixtures.login(5, "Ann");
        // Reset to 0 for every test; dailySignInReplyShowsTheSignDialog switches it to 1 before it
        // opens the grid.
        me.setGender(0);
        // chatButtonOpensTheChatOnceTheImIsConnected depends on the client staying unconnected
        // here until it calls setupRongIMListeners itself.
        RongIM.init(app); // MyApplication.onCreate's IM init (skipped under the hidden process name): not connected
    }

    @After
    public void tearDown() {
        // Drops the cached page so that a later test's openGrid sees only the users that test
        // stores.
        CacheStore.remove("");
    }

    /**
     * Builds a grid user with the id set through setPhone, the name through setProvince and the
     * age through setSmoking; the name and age assertions below read them back from those fields.
     */
    static User user(long id, String name, int age) {
        User u = new User();
        u.setPhone(id);
        u.setProvince(name);
        u.setSmoking(age);
        u.setAge(0);
        u.setGender(0);
        u.setIncome(1);
        u.setDistance(1500.0);
        u.setUserId(0L); // no fresh date
        u.setFollowers(1); // followed: the chat button (the other buttons' text colour is hidden)
        return u;
    }

    /**
     * Set by openGrid so that tests can send replies and key events to the same activity that
     * holds the grid.
     */
    private NearbyActivity nearby;

    /**
     * Stores the users as a cached PageList before launch so the grid's first load uses them. It
     * then returns the activity's first fragment.
     */
    private NearbyFragment openGrid(User... users) throws Exception {
        PageList<User> cached = new PageList<User>();
        cached.setList(Arrays.asList(users));
        CacheStore.put("", cached); // the grid's cache key is hidden
        nearby = (NearbyActivity) AppStart.launch(app, new Intent(app, NearbyActivity.class).putExtra("", true)); // "located"
        // Lets the launch finish its posted work before the fragment list is read.
        AppStart.settle();
        // Clears any toast shown during launch, so tests count only the toasts their own actions
        // cause.
        ShadowToast.reset();
        // get(0) relies on the grid fragment being the first fragment the activity added; any
        // other type there fails the cast.
        return (NearbyFragment) nearby.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Casts the found view to TextView, so an id that names another view type throws
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsCachedUsersTwoARowAndACellOpensTheirPhotos() throws Exception {
        // Three users fill two rows: row 0 holds the first two (left and centre) and row 1 holds
        // only the third, so getCount is ceil(3/2) = 2.
        NearbyFragment grid = openGrid(user(7, "Lily", 23), user(8, "Mia", 25), user(9, "Zoe", 30));
        assertEquals(2, grid.adapter.getCount());
        View row = grid.adapter.getView(0, null, grid.listView);
        assertEquals("Lily", text(row, R.id.nearby_gird_left_name));
        assertEquals("23", text(row, R.id.nearby_gird_age_left_tx));
        assertEquals("Mia", text(row, R.id.nearby_gird_center_name));
        // Row 1 has no second user, so its centre cell is INVISIBLE, which keeps its space in the
        // layout rather than collapsing it.
        assertEquals(View.INVISIBLE, grid.adapter.getView(1, null, grid.listView).findViewById(R.id.nearby_gird_centerLl).getVisibility());

        // The centre cell of row 0 belongs to the second user, so the photos opened must be that
        // user's and not the first one's.
        row.findViewById(R.id.nearby_gird_centerRl).performClick();
        ShadowLooper.idleMainLooper();
        Intent photos = shadowOf(app).getNextStartedActivity();
        assertEquals(HeadImageDetailActivity.class.getName(), photos.getComponent().getClassName());
        // The user travels as a Serializable extra; its province still holds the name that user()
        // put there.
        assertEquals("Mia", ((User) photos.getSerializableExtra("")).getProvince());
    }

    @Test
    public void chatButtonOpensTheChatOnceTheImIsConnected() throws Exception {
        NearbyFragment grid = openGrid(user(7, "Lily", 23));
        View chat = grid.adapter.getView(0, null, grid.listView).findViewById(R.id.nearby_gird_left_btn_ll);
        // The first tap happens while the IM is not connected, so it shows one toast and starts
        // nothing.
        chat.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount()); // not connected
        MyApplication.setupRongIMListeners(); // connects with the user's token, as after login
        // Runs whatever setupRongIMListeners posted before the second tap.
        ShadowLooper.idleMainLooper();
        chat.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The chat opens through a URI intent rather than a component name, so the check is made
        // on the data path.
        assertTrue(started.getData().getPath().startsWith("/conversation/private"));
    }

    @Test
    public void dailySignInReplyShowsTheSignDialog() throws Exception {
        me.setGender(1); // only men are asked to sign in here
        openGrid(user(7, "Lily", 23));
        // Calls the activity's response callback directly with request code 88, as the network
        // layer would after a sign-in reply.
        nearby.onResponse(new ApiResponse("{\"\":{\"\":5}}"), 88);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5", frame.storage.PrefsUtil.getString("")); // today (hidden format) + user id: not asked again today
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        openGrid(user(7, "Lily", 23));
        // The first back press only shows a toast. The second, sent immediately after, falls
        // inside the two-second window and finishes the activity.
        nearby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(nearby.isFinishing());
        nearby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(nearby.isFinishing());
    }

    /**
     * Launches the photo page with the user as its extra, bypassing the grid and the cache.
     */
    private HeadImageDetailActivity photos(User u) throws Exception {
        return (HeadImageDetailActivity) AppStart.launch(app, new Intent(app, HeadImageDetailActivity.class).putExtra("", u));
    }

    @Test
    public void photosPageCountsTheWallAndHomeOpensTheUser() throws Exception {
        HeadImageDetailActivity p = photos(user(7, "Lily", 23));
        assertEquals("11", text(p.getWindow().getDecorView(), R.id.photo_detail_top_tx)); // "1/1", separator hidden
        // A reply to request 111 with two entries adds two photos to the one already counted, so
        // the counter goes from 1/1 to 1/3.
        p.onResponse(new ApiResponse("{\"\":[{},{}]}"), 111);
        assertEquals("13", text(p.getWindow().getDecorView(), R.id.photo_detail_top_tx));

        // Home on another user's photos opens OthersHomeActivity and also finishes the photo page.
        p.findViewById(R.id.photo_detail_home).performClick();
        assertEquals(OthersHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
        // This user has id 5, the logged-in user's id, so Home opens MeHomeActivity instead.
        photos(user(5, "Ann", 30)).findViewById(R.id.photo_detail_home).performClick();
        assertEquals(MeHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sayingHelloDisablesTheButtonOnceTheServerAgrees() throws Exception {
        User lily = user(7, "Lily", 23);
        // Unlike the default from user(), this user is not followed.
        lily.setFollowers(0);
        HeadImageDetailActivity p = photos(lily);
        View hello = p.findViewById(R.id.photo_detail_sayhello_ll);
        assertTrue(hello.isEnabled());
        hello.performClick();
        p.onResponse(new ApiResponse("{\"\":3}"), 118); // refused
        assertTrue(hello.isEnabled());
        // Code 0 on request 118 is accepted: the button turns disabled and the user's fan count
        // becomes 1. The refused reply before it left both unchanged.
        p.onResponse(new ApiResponse("{\"\":0}"), 118);
        assertFalse(hello.isEnabled());
        assertEquals(1, lily.getFans());
        // Cancel closes the photo page.
        p.findViewById(R.id.photo_detail_cancel).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void searchResultRowShowsTheUserAndOpensTheirHome() {
        PageList<User> page = new PageList<User>();
        page.setList(Arrays.asList(user(7, "Lily", 23), user(5, "Ann", 30)));
        // Built on a plain activity without the nearby screen, so no cache or launch is needed;
        // getView below receives a null parent.
        NearbyAdapter adapter = new NearbyAdapter(Robolectric.setupActivity(Activity.class), page);
        View row = adapter.getView(0, null, null);
        assertEquals("Lily", text(row, R.id.nearby_listitem_name_text));
        assertEquals("23", text(row, R.id.nearby_listitem_womanage_text));
        assertEquals(View.GONE, row.findViewById(R.id.nearby_listitem_manage_rl).getVisibility());
        row.findViewById(R.id.nearby_list_item_ll).performClick();
        assertEquals(OthersHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The second row's user has id 5, the logged-in user's id, so tapping it opens
        // MeHomeActivity rather than OthersHomeActivity.
        adapter.getView(1, null, null).findViewById(R.id.nearby_list_item_ll).performClick();
        assertEquals(MeHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
