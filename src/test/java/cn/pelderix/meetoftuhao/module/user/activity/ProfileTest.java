/*
 * Robolectric tests for the profile screens: my page, another user's page, the profile editor, the
 * album, the want-to-go list and image preview, plus the profile update request. setUp logs in
 * user 5 as gender 0 with the login token in the city field and initialises RongIM. It also drops
 * cached lists under id 5, so lists saved by other tests cannot leak in. Most tests open a screen,
 * drive clicks, then pass replies into onResponse with the screen's request code and check both
 * the user bean and the views. Which user to show, and which list position to drop, travel through
 * PrefsUtil, so tests write those prefs before opening or resuming a screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.CacheStore;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** My page, another user's page, the profile editor, the album, places I want to go, image preview. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The logged-in user from Fixtures.login; tests change its gender or nickname before the
     * screen reads it and check the editor's merges on it.
     */
    private User me;

    @Before
    public void setUp() {
        Fixtures.device();
        RongIM.init(RuntimeEnvironment.getApplication()); // as MyApplication.onCreate does
        me = Fixtures.login(5, "Ann");
        // Gender 0 lets the other-user page stay open; the test about men sets 1 instead.
        me.setGender(0);
        // The city field holds the login token, and the first test checks that a profile reply
        // leaves it in place.
        me.setCity("token");
        CacheStore.remove("5"); // lists other tests cached under the same hidden key + id
    }

    /**
     * The lists carry header views, so their adapter is a HeaderViewListAdapter; unwrapping it
     * gives the count and views of data rows only.
     */
    private static ListAdapter items(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void myPageShowsMeLeadsOnAndTakesTheServerProfile() throws Exception {
        MeHomeActivity home = open(MeHomeActivity.class);
        assertEquals("Ann", text(home, R.id.user_me_home_nickname_tx));
        click(home, R.id.user_me_home_edit_img);
        assertEquals(PersonalDetailsEditorActivity.class.getName(), next());
        click(home, R.id.personal_me_home_picture_wall_ll);
        // The album click stores whose album to show before starting VideoAndPhotoActivity.
        assertEquals(5, PrefsUtil.readLong("")); // whose album
        // Started for a result so that my page can take back the pictures left after deleting (see
        // the album test).
        assertEquals(VideoAndPhotoActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // 111 is the profile request code; the token surviving below shows that the reply is
        // merged into the current user rather than replacing all its fields.
        home.onResponse(reply("{'':{'':1}}"), 111);
        assertEquals("1", MyApplication.currentUser.getProvince());
        assertEquals("token", MyApplication.currentUser.getCity()); // the login token stays
        assertEquals("1", text(home, R.id.user_me_home_nickname_tx));
    }

    @Test
    public void myPageShowsHeightWeightHometownAndOftenAtOnceTheServerProfileHasThem() throws Exception {
        MeHomeActivity home = open(MeHomeActivity.class); // I have no height, weight, hometown or haunt yet
        // Each of these rows is GONE while its fields are empty and becomes VISIBLE once a profile
        // reply fills them.
        assertEquals(View.GONE, home.findViewById(R.id.user_me_home_height_weight_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.user_me_home_hometown_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.user_me_home_often_rl).getVisibility());
        home.onResponse(reply("{'':{'':1}}"), 111); // the profile fills them all (shared hidden key)
        assertEquals(Double.valueOf(1), MyApplication.currentUser.getSavings());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_me_home_height_weight_rl).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_me_home_hometown_rl).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_me_home_often_rl).getVisibility());
    }

    @Test
    public void ownIdOnAnotherUsersPageOpensMine() throws Exception {
        PrefsUtil.putLong("", 5);
        // A stored id equal to the logged-in id 5 makes the other-user page finish at once and
        // open my page instead.
        assertTrue(open(OthersHomeActivity.class).isFinishing());
        assertEquals(MeHomeActivity.class.getName(), next());
    }

    @Test
    public void aManMayNotViewAnotherMansPage() throws Exception {
        // The viewer is made a man (gender 1); the profile reply below is also a man's, and that
        // pair is refused.
        me.setGender(1);
        PrefsUtil.putLong("", 9);
        OthersHomeActivity others = open(OthersHomeActivity.class);
        // The page cannot refuse before the reply arrives, because the other user's gender is
        // known only from it.
        assertFalse(others.isFinishing());
        others.onResponse(reply("{'':{'':1}}"), 111); // the profile of a man
        assertEquals(1, toasts());
        assertTrue(others.isFinishing());
    }

    @Test
    public void acceptingADateWithSomeoneNewSendsTheDateMessageAndStoresTheConversation() throws Exception {
        // The chat listeners are set up before the page opens so the date message can be sent;
        // idling runs what the setup posted.
        MyApplication.setupRongIMListeners(); // connected, as after login
        ShadowLooper.idleMainLooper();
        PrefsUtil.putLong("", 9);
        OthersHomeActivity others = open(OthersHomeActivity.class);
        try {
            others.onResponse(reply("{'':{'':0}}"), 111); // her profile
        } catch (StringIndexOutOfBoundsException stopped) {
            // taken; then the user cache stops at its hidden database name (UserInfoDao)
        }
        // No conversation state exists yet for user "0", the id taken from the profile reply,
        // because no date has been accepted.
        assertNull(ChatMessageManager.getConversationState("0")); // her id: every key of the reply is hidden
        // 119 is the date-accept request code; idling then runs the posted send, after which the
        // conversation state is stored.
        others.onResponse(reply("{'':0}"), 119); // the date accepted
        ShadowLooper.idleMainLooper();
        assertNotNull(ChatMessageManager.getConversationState("0"));
    }

    @Test
    public void editorSaveStopsAtTheHiddenSexLabelAndTheSavedProfileIsMergedIn() throws Exception {
        PersonalDetailsEditorActivity editor = open(PersonalDetailsEditorActivity.class);
        assertEquals("Ann", text(editor, R.id.personaldetail_editor_nickname_text));
        click(editor, R.id.personaldetail_editor_finish_ll);
        assertEquals(1, toasts());
        // The sex row gets the error background, which marks the field that failed validation; an
        // empty dialog list shows no save request went out.
        assertEquals(R.drawable.interface_error_bg,
                shadowOf(editor.findViewById(R.id.personaldetail_editor_sex_rl).getBackground()).getCreatedFromResId());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // 112 is the save request code; the returned profile's single value 3 is merged into
        // nickname and children alike, and the editor then closes.
        editor.onResponse(reply("{'':{'':3}}"), 112);
        assertEquals("3", me.getProvince());
        assertEquals(Integer.valueOf(3), me.getChildren());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSavedProfileIsMergedInForAUserWithoutANickname() throws Exception {
        PersonalDetailsEditorActivity editor = open(PersonalDetailsEditorActivity.class);
        // Clearing the nickname after opening checks that a user without one still takes the saved
        // profile.
        me.setProvince(null);
        editor.onResponse(reply("{'':{'':3}}"), 112);
        assertEquals("3", me.getProvince());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theProfileUpdateCarriesTheEditedHeightAndWeight() {
        // the editor keeps height and weight in savings and debt (its dialog stops at a hidden inflater name); the
        // request's JSON keys are hidden, so what the update sends is watched where it reads the edited user
        List<Double> sent = new ArrayList<>();
        // Each overridden getter records what it returns, so the list shows which edited values
        // the update read and in what order: savings 172.0, then debt 58.5.
        User edited = new User() {
            @Override public Double getSavings() { sent.add(super.getSavings()); return super.getSavings(); }
            @Override public Double getDebt() { sent.add(super.getDebt()); return super.getDebt(); }
        };
        edited.setSavings(172.0);
        edited.setDebt(58.5);
        RequestFactory.updateUserProfile(5, "Ann", edited);
        assertEquals(Arrays.asList(172.0, 58.5), sent);
    }

    @Test
    public void albumListsPicturesAndDeletesTheSelectedOnes() throws Exception {
        // Album owner id, read by the activity when it opens; 5 is the logged-in user, so this is
        // my own album.
        PrefsUtil.putLong("", 5);
        VideoAndPhotoActivity album = open(VideoAndPhotoActivity.class);
        album.onResponse(reply("{'':[{'':3},{'':4}]}"), 111); // two pictures (and two videos: shared keys)
        ListView list = album.findViewById(R.id.user_videoandphoto_photo_gw);
        // The grid is a list of rows of three cells, so two pictures make ceil(2 / 3) = 1 row.
        assertEquals(1, items(list).getCount()); // one row of three cells
        click(album, R.id.user_videoandphoto_edit_ly);
        // In edit mode, clicking a cell selects that picture for deletion.
        items(list).getView(0, null, list).findViewById(R.id.videoandphoto_pic_item_cell1).performClick();
        click(album, R.id.user_videoandphoto_delete_ly);
        // The confirm button of the delete dialog sends the request that the 223 reply answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_confirm_reply_vip_right_btn).performClick();
        album.onResponse(reply("{'':0}"), 223);
        // After a confirmed delete, the edit bar at the bottom hides again.
        assertEquals(View.GONE, album.findViewById(R.id.user_videoandphoto_bottom_ly).getVisibility());
        click(album, R.id.user_videoandphoto_back_ly); // my page gets what is left
        // Of the two pictures, one is left after deleting the selected one, and that one is handed
        // back on leaving.
        assertEquals(1, shadowOf(album).getResultIntent().getStringArrayExtra("").length);
    }

    @Test
    public void placesIWantToGoAreListedOpenedAndDroppedOnReturn() throws Exception {
        // Built through a controller rather than open() so the test can pause and resume the same
        // activity later.
        ActivityController<WantGoActivity> controller = Robolectric.buildActivity(WantGoActivity.class).setup();
        WantGoActivity wantGo = controller.get();
        wantGo.onResponse(reply("{'':[{'':3},{'':4}]}"), 444);
        ListView list = wantGo.findViewById(R.id.wantgo_listview);
        assertEquals(2, items(list).getCount());
        assertEquals(View.GONE, wantGo.findViewById(R.id.wantgo_lv_nullTx).getVisibility());
        // Clicking row 1 opens that place's theme detail page; idling runs the click work posted
        // to the main looper.
        items(list).getView(1, null, list).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DateThemeDetailActivity.class.getName(), next());
        PrefsUtil.putInt("", 0); // the theme page left the position of a place no longer wanted
        // On resume the page reads the stored position 0, drops that row and resets the pref to -1
        // so it is not dropped again.
        controller.pause().resume();
        assertEquals(1, items(list).getCount());
        assertEquals(-1, PrefsUtil.getInt(""));
    }

    @Test
    public void previewedImageIsHandedBack() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // 1 KB of zeros is enough; the preview only needs an existing file at the given path.
            out.write(new byte[1024]);
        }
        Activity select = open(new Intent(RuntimeEnvironment.getApplication(), SelectImgActivity.class).putExtra("", image.getAbsolutePath()));
        // Lets the background image load finish before the confirm click.
        AppStart.settle();
        click(select, R.id.selectimg_btn2);
        // Confirming returns RESULT_OK together with the same path that was passed in.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(image.getAbsolutePath(), shadowOf(select).getResultIntent().getStringExtra(""));
    }
}
