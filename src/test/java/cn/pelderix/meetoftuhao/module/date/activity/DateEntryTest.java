/*
 * Drives the date entry screens through their UI under Robolectric. Each test launches an activity
 * with AppStart, clicks views or hands canned ApiResponse objects straight to onResponse, and then
 * reads the next started Intent from the shadow Application to see where navigation went. setUp
 * prepares device fixtures and logs in user id 5 before every test. tearDown removes the cache
 * entry the theme-list tests seed, so a seeded page cannot reach a later test. Tests that seed
 * CacheStore must do it before launching, because the list reads its cache as it starts.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;

import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.CacheStore;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Ways into dates: the theme list, the VIP web date list and the invitation code publishing asks for.
 * Publishing itself stops in CreateDateActivity.onCreate, whose date/time/type dialogs ask for the layout
 * inflater by its hidden service name (see report).
 */
@RunWith(RobolectricTestRunner.class)
public class DateEntryTest {
    /**
     * The Robolectric application; its shadow queues every activity started during a test, and the
     * helpers and assertions pop that queue.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        // User id 5 is what the VIP web list later finds at the start of its loaded URL.
        Fixtures.login(5, "Ann");
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so the theme page seeded by one list
        // test never shows up in another.
        CacheStore.remove("");
    }

    /**
     * Pops one Intent from the shadow queue and returns its target class. Each call consumes an
     * Intent, so calls must follow the order the screens started them. If nothing was started,
     * getNextStartedActivity returns null and this throws.
     */
    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void themeListShowsCachedThemesAndOpensOne() throws Exception {
        // A one-theme page with id 4 and a description, built directly rather than parsed.
        DateTheme lake = new DateTheme();
        lake.setId(4);
        lake.setDescription("Lake");
        PageList<DateTheme> cached = new PageList<DateTheme>();
        cached.setList(Arrays.asList(lake));
        CacheStore.put("", cached); // the list's cache key is hidden; without a cache the load stops at NetworkUtil
        DateThemeListActivity a = (DateThemeListActivity) AppStart.launch(app, new Intent(app, DateThemeListActivity.class));
        // Lets the list finish its asynchronous load from the cache before the fragment's adapter
        // is read.
        AppStart.settle();
        DateThemeFragment list = (DateThemeFragment) a.getSupportFragmentManager().getFragments().get(0);
        // A count of 1 shows the rows came from the seeded page.
        assertEquals(1, list.adapter.getCount());
        // A null convertView makes the adapter build a fresh row; clicking that row fires the
        // listener the adapter attached to it.
        list.adapter.getView(0, null, list.listView).performClick();
        // The click posts the navigation to the main looper, so the looper must run before the
        // Intent can be read.
        ShadowLooper.idleMainLooper();
        Intent theme = shadowOf(app).getNextStartedActivity();
        assertEquals(DateThemeDetailActivity.class.getName(), theme.getComponent().getClassName());
        // The theme id 4 travels as the String "4", not as a number.
        assertEquals("4", theme.getStringExtra(""));

        a.findViewById(R.id.yh_date_theme_want_tx).performClick();
        assertEquals(WantGoActivity.class.getName(), started());
        a.findViewById(R.id.yh_date_theme_back_ly).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void vipWebDateListOpensTheUsersPageAndHandsLinksOn() throws Exception {
        Activity a = AppStart.launch(app, new Intent(app, VipH5DateListActivity.class));
        ShadowLooper.idleMainLooper();
        WebView web = a.findViewById(R.id.fragment_vip_city_date_wb);
        // The page is loaded during launch, so the URL is already recorded by the time the looper
        // has run.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("5")); // hidden address + the user's id + city
        // A return of true means the WebView does not follow the link itself. The next assertion
        // shows the link is passed on as the data of a new activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.example/date/9"));
        assertEquals("https://m.example/date/9", shadowOf(app).getNextStartedActivity().getDataString());

        // The back button works as press-twice-to-leave: the first press only shows a toast and
        // keeps the screen open, and the second press finishes it.
        a.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingTheVipWebDateListDestroysItsPageAfterTheZoomControlsTimeOut() throws Exception {
        // setup() runs create, start and resume, so the WebView exists and has loaded before the
        // screen is torn down.
        ActivityController<VipH5DateListActivity> screen = Robolectric.buildActivity(VipH5DateListActivity.class).setup();
        WebView web = screen.get().findViewById(R.id.fragment_vip_city_date_wb);
        // Pause, stop and destroy run in the order Android uses when a screen is left.
        screen.pause().stop().destroy();
        // Waits the platform zoom-controls timeout plus 500 ms of real time, then runs what is
        // queued on the main looper. The page is expected to be destroyed only after that wait.
        Thread.sleep(ViewConfiguration.getZoomControlsTimeout() + 500);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void aThemeFlaggedSingleOpensTheSingleThemePage() throws Exception {
        // Seeded through BeanJsonParser, so the theme's fields come from the same JSON reading the
        // app itself uses.
        CacheStore.put("", BeanJsonParser.parseDateThemePage(new JSONObject("{\"\":[{\"\":true}]}"))); // the flag reads true
        DateThemeListActivity a = (DateThemeListActivity) AppStart.launch(app, new Intent(app, DateThemeListActivity.class));
        AppStart.settle();
        DateThemeFragment list = (DateThemeFragment) a.getSupportFragmentManager().getFragments().get(0);
        list.adapter.getView(0, null, list.listView).performClick();
        ShadowLooper.idleMainLooper();
        // The flag sends the tap to SingleThemeActivity instead of the DateThemeDetailActivity
        // seen in the first test.
        assertEquals(SingleThemeActivity.class.getName(), started());
    }

    @Test
    public void publishingAsksForAnInvitationCodeAndOpensOnceOneIsBound() throws Exception {
        Activity create = AppStart.launch(app, new Intent(app, CreateDateActivity.class));
        // With no invitation code bound, CreateDateActivity finishes during launch and hands the
        // user to the bind screen.
        assertTrue(create.isFinishing());
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(BindInvitationCodeActivity.class.getName(), bind.getComponent().getClassName());

        BindInvitationCodeActivity code = (BindInvitationCodeActivity) AppStart.launch(app, bind);
        ((EditText) code.findViewById(R.id.bind_invitation_code_edt)).setText("ABC123");
        code.findViewById(R.id.bind_invitation_code_btn).performClick();
        // No network answers in the test, so the success reply is given straight to onResponse
        // with that screen's request code.
        code.onResponse(new ApiResponse("{\"\":0}"), 0x14d); // accepted

        // Built by hand rather than through AppStart, so the NullPointerException thrown later in
        // create can be caught and the screen still inspected.
        ActivityController<CreateDateActivity> again = Robolectric.buildActivity(CreateDateActivity.class);
        try {
            again.create();
        } catch (NullPointerException dateDialog) { // past the gate: its date dialog's inflater (hidden service name)
        }
        // Not finishing and no new activity started: once a code is bound, the gate lets the user
        // through to the create form.
        assertFalse(again.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
