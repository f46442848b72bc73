/*
 * Covers a date theme's detail page, its want-go action, the user avatars in its header and the
 * address map page. openTheme launches DateThemeDetailActivity for theme id "7" and hands the same
 * THEME reply to both onResponseData and onResponse under request code 211, so the page is filled
 * the way both reply paths would fill it. Later replies, such as want-go under code 201, are also
 * given straight to onResponse after the click that would send the request. setUp logs in user 5
 * with gender 0; tearDown drops the cache entry for theme 7, so a page cached by one test cannot
 * pre-fill the page in the next.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;

import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A theme's page and the place on a map. The want-go list reads the theme id and its sex
 * filter from one hidden pref key as a String and an int, so it stops on opening (see report).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    // the theme's reply with hidden keys: every field reads the one array (name = its text), one user (id 8) and section
    private static final String THEME = "{\"\":[{\"\":8}]}";
    /**
     * The Robolectric application, whose shadow records the activities each click starts.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        // The logged-in user's gender is set to 0 before any theme page opens.
        Fixtures.login(5, "Ann").setGender(0);
    }

    @After
    public void tearDown() {
        // Removes the cache entry for theme 7, which every test here opens.
        CacheStore.remove("7");
    }

    private DateThemeDetailActivity openTheme() throws Exception {
        // The theme id goes in as the String "7", the same form the theme list sends.
        DateThemeDetailActivity a = (DateThemeDetailActivity) AppStart.launch(app,
                new Intent(app, DateThemeDetailActivity.class).putExtra("", "7"));
        a.onResponseData(new ApiResponse(THEME), 211);
        // Both reply paths get the same body, so the assertions hold whichever path the page draws
        // from.
        a.onResponse(new ApiResponse(THEME), 211);
        return a;
    }

    /**
     * Pops one started Intent per call, so calls must follow the order the screens started them.
     */
    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void themePageShowsTheReplyAndMarksWantGo() throws Exception {
        DateThemeDetailActivity a = openTheme();
        assertEquals("[{\"\":8}]", ((TextView) a.findViewById(R.id.yh_theme_detail_top_tx)).getText().toString());
        // THEME carries no latitude or longitude, so the map button is hidden once the reply
        // arrives.
        assertEquals(View.GONE, a.findViewById(R.id.yh_theme_detail_map_btn).getVisibility()); // no coordinates
        LinearLayout users = a.findViewById(R.id.theme_detail_header_users_ll);
        // One avatar: the single user in THEME, id 8.
        assertEquals(1, users.getChildCount());

        a.findViewById(R.id.yh_theme_detail_wantgo_ll).performClick();
        ShadowLooper.idleMainLooper();
        // Status 0 under code 201 means the want-go request was accepted.
        a.onResponse(new ApiResponse("{\"\":0}"), 201);
        // The count goes from 1 to 2 only after the accepted reply, not on the click alone.
        assertEquals(2, users.getChildCount()); // my avatar joins
        users.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Index 0 is now the logged-in user, so their avatar opens their own home page.
        assertEquals(MeHomeActivity.class.getName(), started());
        users.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Index 1 is user 8 from the reply, who is someone else, so the tap opens
        // OthersHomeActivity.
        assertEquals(OthersHomeActivity.class.getName(), started());

        a.findViewById(R.id.yh_theme_detail_back_ly).performClick();
        // Leaving the page always sets RESULT_OK, so the theme list can update the theme's want-go
        // state.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("", false)); // now wanted
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedWantGoKeepsThePageAsItWas() throws Exception {
        DateThemeDetailActivity a = openTheme();
        a.findViewById(R.id.yh_theme_detail_wantgo_ll).performClick();
        ShadowLooper.idleMainLooper();
        // A nonzero status (4) is treated as a refusal: no avatar is added.
        a.onResponse(new ApiResponse("{\"\":4}"), 201);
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.theme_detail_header_users_ll)).getChildCount());
        a.findViewById(R.id.yh_theme_detail_back_ly).performClick();
        // The default is true, so this passes only if the page wrote false explicitly.
        assertTrue(!shadowOf(a).getResultIntent().getBooleanExtra("", true));
    }

    @Test
    public void themePageOpensCreateDateAndTheMap() throws Exception {
        DateThemeDetailActivity a = openTheme();
        a.findViewById(R.id.yh_theme_detail_create_date_rl).performClick();
        // Create-date opens straight from the theme page, without waiting on the looper.
        assertEquals(CreateDateActivity.class.getName(), started());
        a.findViewById(R.id.theme_detail_header_address_tx).performClick();
        ShadowLooper.idleMainLooper();
        // The address tap posts its navigation, so the looper runs before the Intent is read.
        assertEquals(DateMapActivity.class.getName(), started());

        // DateMapActivity is opened separately, with an address passed as its extra; the test
        // checks that the address shows in its text view.
        Activity map = AppStart.launch(app, new Intent(app, DateMapActivity.class).putExtra("", "Lake road"));
        assertEquals("Lake road", ((TextView) map.findViewById(R.id.yh_date_datemap_addr_tx)).getText().toString());
        map.findViewById(R.id.date_datemap_back_ly).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void wantGoCountOpensTheListOfWhoWantsToGo() throws Exception {
        openTheme().findViewById(R.id.theme_detail_header_wantgo_ll).performClick();
        ShadowLooper.idleMainLooper();
        // The want-go count opens the list of users who want to go; the theme id it needs is
        // passed through prefs, not through the Intent.
        assertEquals(InterestListActivity.class.getName(), started());
        assertEquals("7", PrefsUtil.getString("")); // the theme id the list reads (its pref key is hidden)
    }

    @Test
    public void mapButtonTappedBeforeTheThemeArrivesDoesNothing() throws Exception {
        DateThemeDetailActivity a = (DateThemeDetailActivity) AppStart.launch(app,
                new Intent(app, DateThemeDetailActivity.class).putExtra("", "7")); // nothing cached, no reply yet
        View map = a.findViewById(R.id.yh_theme_detail_map_btn);
        // Before any reply the map button is still visible, because the reply is what hides it.
        assertEquals(View.VISIBLE, map.getVisibility());
        map.performClick();
        // Without a theme the page has no coordinates, so the tap starts nothing and does not
        // close the page.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
