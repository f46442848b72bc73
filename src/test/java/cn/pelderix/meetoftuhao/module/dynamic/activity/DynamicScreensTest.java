/*
 * Robolectric tests for the dynamic (feed) screens: the publish state bar and upload list, the
 * topic lists, the detail pager, and feed rows built by DynamicAdapter. setUp logs in user 5,
 * empties PublishManager's static pendingPublishes list and clears a cache entry, so a publish or
 * cached page left by one test cannot appear in another. Server replies are given straight to
 * onResponse or PublishTask with each screen's request code, after the click that would have sent
 * the request. Many tests write PrefsUtil values before launching, because the screens read from
 * prefs, as they start, whose dynamics or which topic to show.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicCommentFragment;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishTask;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishTaskTest;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.PrefsUtil;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The publish state bar and upload list, topics, a dynamic's detail in
 * the pager, feed rows. The retry dialog, the detail screen from the home feed and the users' feeds
 * stop at hidden service names / extra keys.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicScreensTest {
    private Application app;
    /**
     * The logged-in user from Fixtures.login, kept so tests can change the gender the greeting
     * request sends.
     */
    private User me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        me = Fixtures.login(5, "Ann");
        // pendingPublishes is static and outlives each test, so it must be emptied before every
        // test.
        PublishManager.pendingPublishes.clear();
        CacheStore.remove("");
    }

    /**
     * Runs the main looper after launch, so work the screen posted while starting has already run
     * when the test inspects it.
     */
    private Activity open(Intent intent) throws Exception {
        Activity activity = AppStart.launch(app, intent);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Each call pops one started Intent, so calls must follow the order the screens started them.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Casts to TextView, so the id passed must belong to a text view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a type-2 dynamic with content "hello <id>" and an author whose id is stored through
     * setPhone. Its comment and like lists start empty rather than null, so the counts the detail
     * shows begin at 0.
     */
    static Dynamic dynamic(long id, long author) {
        User user = new User();
        user.setPhone(author);
        user.setProvince("Bob");
        Dynamic d = new Dynamic();
        d.setId(id);
        d.setType(2);
        d.setContent("hello " + id);
        d.setUser(user);
        d.setComments(new ArrayList<DynamicComment>());
        d.setLikeUsers(new ArrayList<User>());
        return d;
    }

    @Test
    public void stateBarAndUploadListFollowAPublish() throws Exception {
        // Points the photo screen at user 5, the logged-in user.
        PrefsUtil.putLong("", 5); // the user's own videos and photos
        CacheStore.remove("5"); // their cached lists: other screens cache under the same hidden key + id
        Activity photos = open(new Intent(app, VideoAndPhotoActivity.class));
        TextView bar = photos.findViewById(R.id.dynamic_show_state_tx);
        // With nothing pending, the state bar stays hidden.
        assertEquals(View.GONE, bar.getVisibility());

        PrefsUtil.putString("", "1"); // the publish request reads a string under the same hidden key
        PublishStateBean text = new PublishStateBean();
        text.setContent("hello");
        text.setTopics(new ArrayList<String>());
        // submit records the bean in pendingPublishes before its request runs, so the upload list
        // can show it.
        PublishManager.submit(text);
        assertEquals(text, PublishManager.pendingPublishes.get(0));
        // Blocks until the publish task marks the bean with status 2, which the bar then shows as
        // failed.
        PublishTaskTest.waitForStatus(text, 2); // the request fails (hidden URL): broadcast as failed
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The failed text is formatted with the count of failed publishes, here 1.
        assertEquals(photos.getString(R.string.dynamic_publish_failed_state, 1), bar.getText().toString());
        bar.performClick();
        assertEquals(DynamicUploadStateActivity.class.getName(), next());

        Activity uploads = open(new Intent(app, DynamicUploadStateActivity.class));
        ListView list = uploads.findViewById(R.id.dynamic_upload_state_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("hello", text(row, R.id.upload_state_item_text_tx));
        // The icon is visible only for a failed publish.
        assertEquals(View.VISIBLE, row.findViewById(R.id.upload_state_item_text_icon).getVisibility()); // failed
        // The empty-list text is hidden while one publish is listed.
        assertEquals(View.GONE, uploads.findViewById(R.id.nullTx).getVisibility());

        // A new PublishTask for the same bean, given a success reply under code 333, behaves as if
        // the retry had gone through.
        new PublishTask(text).onResponse(new ApiResponse("{\"\":0}"), 333); // published after all
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bar.getVisibility());
        // tempDynamic is cleared once the new dynamic is handed over, so null shows the handover
        // ran.
        assertNull(MyApplication.tempDynamic); // the new dynamic was handed to the screen

        // The upload list is now empty: a publish that succeeded is removed from pendingPublishes.
        assertEquals(View.VISIBLE, uploads.findViewById(R.id.nullTx).getVisibility());
    }

    @Test
    public void topicsAreListedCachedAndOpened() throws Exception {
        DynamicTopicListActivity topics = (DynamicTopicListActivity) open(new Intent(app, DynamicTopicListActivity.class));
        topics.onResponse(new ApiResponse("{\"\":[{\"\":\"Travel\"},{\"\":\"Food\"}]}"), 10);
        ListView list = topics.findViewById(R.id.yh_dynamic_topics_list_lv);
        // Two topics in the reply: the list is written to CacheStore as soon as it arrives.
        assertEquals(2, ((TopicList) new CacheStore<Object>().get("")).getTopics().size());
        // The row index is offset by the list's header views.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Travel", text(first, R.id.dynamic_topic_list_item_name_tx));
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DynamicTopicActivity.class.getName(), next());
        // The chosen topic's name goes to prefs for DynamicTopicActivity to read.
        assertEquals("Travel", PrefsUtil.getString(""));


        CacheStore.put("", BeanJsonParser.parseTopicPage(new JSONObject("{\"\":[{\"\":8}]}")));
        TopicsActivity categories = (TopicsActivity) open(new Intent(app, TopicsActivity.class));
        PageListFragment<?> fragment = (PageListFragment<?>) categories.getSupportFragmentManager().findFragmentById(R.id.topics_rl);
        // Polls for at most 200 × 25 ms, about five seconds, running the main looper each time so
        // the loaded page can reach the adapter.
        for (int i = 0; i < 200 && fragment.getAdapter().getCount() == 0; i++) { // the cache loads on a worker thread
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        fragment.getAdapter().getView(0, null, null).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DynamicTopicActivity.class.getName(), next());
        assertEquals("8", PrefsUtil.getString("")); // the topic's name, its title (the id goes under the same hidden key)
    }

    @Test
    public void aFailedTopicsReplyStopsThePullToRefreshSpinner() throws Exception {
        DynamicTopicListActivity topics = (DynamicTopicListActivity) open(new Intent(app, DynamicTopicListActivity.class));
        RefreshListView list = topics.findViewById(R.id.yh_dynamic_topics_list_lv);
        try {
            // Starting a pull by hand makes the header spinner show while the screen's first
            // request is still out.
            list.startRefresh(); // pulled while the screen's first request is out
        } catch (RuntimeException stopped) {
            // the pull's own request stops at NetworkUtil's hidden service name
        }
        // The last header is the pull-to-refresh header, which holds the spinner.
        View header = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list); // the one init added last
        View spinner = header.findViewById(R.id.f5);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // A refusal of the first request must also end the pull's spinner, or it would keep
        // turning.
        topics.onResponse(new ApiResponse("{\"\":1}"), 10); // the server refuses
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void detailLikesCommentsGreetsAndDeletes() throws Exception {
        // The pager shows user 5's own dynamics, which allows commenting.
        PrefsUtil.putLong("", 5); // the user's own dynamics: commenting is allowed
        me.setGender(1); // the greeting request sends the user's sex
        ArrayList<Dynamic> dynamics = new ArrayList<>();
        dynamics.add(dynamic(11, 5));
        dynamics.add(dynamic(12, 7));
        // Author 7 accepts 3 more greetings; the greeting reply later sets this to 0.
        dynamics.get(1).getUser().setPoints(3); // greetings the author still accepts
        dynamics.get(1).getUser().setGender(1);
        DynamicVideoPicDetailActivity pager = (DynamicVideoPicDetailActivity) open(
                new Intent(app, DynamicVideoPicDetailActivity.class).putExtra("", dynamics));
        AppStart.settle(); // the detail requests fail (hidden URL): the close button shows
        List<Fragment> pages = pager.getSupportFragmentManager().getFragments();
        DynamicDetailFragment2 detail = (DynamicDetailFragment2) pages.get(0);
        View root = detail.getView();
        // With the detail requests failed, the close button is shown on the first page.
        assertEquals(View.VISIBLE, root.findViewById(R.id.dynamic_detail_back11_ly).getVisibility());
        // Code 211 delivers the detail, which marks the dynamic as written by user 5.
        detail.onResponse(new ApiResponse("{\"\":{\"\":{\"\":5}}}"), 211); // the detail: by the user

        root.findViewById(R.id.dynamic_detail_zan_ly).performClick();
        // The like shows at once, before any server reply: the count goes from 0 to 1.
        assertEquals(pager.getString(R.string.dynamic_zan_count, 1), text(root, R.id.dynamic_header_zan_num_tx));
        root.findViewById(R.id.dynamic_praise_first_rl).performClick(); // the likers' avatars
        // The only liker is the logged-in user, so the avatar opens their own home page.
        assertEquals(MeHomeActivity.class.getName(), next());
        root.findViewById(R.id.dynamic_detail_zan_ly).performClick(); // unlike
        // A second tap removes the like, and the count goes back to 0.
        assertEquals(pager.getString(R.string.dynamic_zan_count, 0), text(root, R.id.dynamic_header_zan_num_tx));

        root.findViewById(R.id.dynamic_item_comment_btn_ly).performClick();
        ShadowLooper.idleMainLooper();
        // The comment button shows the cover that holds the text box.
        assertEquals(View.VISIBLE, root.findViewById(R.id.dynamic_detail_cover_rl).getVisibility());
        ((EditText) root.findViewById(R.id.dynamic_detail_editText)).setText("nice");
        root.findViewById(R.id.dynamic_detail_send_btn).performClick();
        // The comment count goes up as soon as the comment is sent; the reply under code 111 only
        // supplies the new comment's id.
        assertEquals(pager.getString(R.string.dynamic_comment_count, 1), text(root, R.id.dynamic_header_comment_num_tx));
        detail.onResponse(new ApiResponse("{\"\":0}"), 111); // the comment's id from the reply

        View other = pages.get(1).getView();
        // No greeting button on the user's own dynamic.
        assertEquals(View.GONE, root.findViewById(R.id.dynamic_detail_buttom_sayhello_ll).getVisibility());
        other.findViewById(R.id.dynamic_detail_buttom_sayhello_ll).performClick();
        // A progress dialog stays up until the greeting's reply arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // waiting for the greeting request
        ((DynamicDetailFragment2) pages.get(1)).onResponse(new ApiResponse("{\"\":0}"), 118);
        // Code 118 with status 0 sets the author's remaining greetings to 0.
        assertEquals(0, dynamics.get(1).getUser().getPoints().intValue()); // used up

        pager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        // Back returns RESULT_OK with the list of both dynamics, so the calling feed can take
        // their new like and comment state.
        assertEquals(2, ((List<?>) shadowOf(pager).getResultIntent().getSerializableExtra("")).size());

        root.findViewById(R.id.user_dynamic_detail_top_right_ly).performClick(); // delete the user's own
        // Opens the popup from the top-right button, then taps its delete entry, which asks for
        // confirmation in a dialog.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dynamic_pop_ll).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_confirm_reply_vip_right_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // waiting for the delete request
        detail.onResponse(new ApiResponse("{\"\":0}"), 115);
        // The delete reply under code 115 closes the pager.
        assertTrue(pager.isFinishing());
    }

    @Test
    public void theDetailReplyReplacesAMultiPictureDynamicsThumbnails() throws Exception {
        ArrayList<Dynamic> dynamics = new ArrayList<>();
        dynamics.add(dynamic(13, 7));
        // Type 1 means a picture dynamic, so the header shows a row of thumbnails.
        dynamics.get(0).setType(1); // pictures
        ArrayList<MultiPictureBean> pictures = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            MultiPictureBean picture = new MultiPictureBean();
            picture.setThumbUrl("http://img/" + i + ".jpg");
            pictures.add(picture);
        }
        dynamics.get(0).setPictures(pictures);
        DynamicVideoPicDetailActivity pager = (DynamicVideoPicDetailActivity) open(
                new Intent(app, DynamicVideoPicDetailActivity.class).putExtra("", dynamics));
        DynamicDetailFragment2 detail = (DynamicDetailFragment2) pager.getSupportFragmentManager().getFragments().get(0);
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) detail.getView().findViewById(R.id.dynamic_header_pictures_lv)).getChildAt(0);
        // Two thumbnails, taken from the pictures the dynamic arrived with.
        assertEquals(2, thumbnails.getChildCount());

        // the detail: three pictures (every hidden field of each is its url)
        detail.onResponse(new ApiResponse("{\"\":{\"\":[{\"\":\"http://img/3.jpg\"},{\"\":\"http://img/4.jpg\"},{\"\":\"http://img/5.jpg\"}]}}"), 211);
        // The detail reply replaces the list, and the row grows from 2 to 3 thumbnails.
        assertEquals(3, thumbnails.getChildCount());
        thumbnails.getChildAt(2).performClick();
        // A thumbnail tap marks that picture as selected in the activity's own list of dynamics.
        assertTrue(pager.dynamics.get(0).getPictures().get(2).isSelected());
    }

    @Test
    public void greetingAnAuthorWithNoGenderSetAsksTheServer() throws Exception {
        ArrayList<Dynamic> dynamics = new ArrayList<>();
        dynamics.add(dynamic(13, 7)); // Bob has not set his gender
        dynamics.get(0).getUser().setPoints(3);
        // The logged-in user's gender is 0 here, so the request cannot reuse a known gender from
        // either side.
        me.setGender(0);
        DynamicVideoPicDetailActivity pager = (DynamicVideoPicDetailActivity) open(
                new Intent(app, DynamicVideoPicDetailActivity.class).putExtra("", dynamics));
        View detail = pager.getSupportFragmentManager().getFragments().get(0).getView();
        detail.findViewById(R.id.dynamic_detail_buttom_sayhello_ll).performClick();
        // The greeting still goes out: a dialog waits for the server instead of refusing on the
        // spot.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // waiting for the greeting's reply
    }

    @Test
    public void myDynamicsRowsShowTheAuthorAndPostTheUsersActions() throws Exception {
        List<Message> posted = new ArrayList<>();
        // Records a copy of each message, because a Message is recycled once the handler has
        // dispatched it.
        Handler host = new Handler(Looper.getMainLooper(), msg -> posted.add(Message.obtain(msg)));
        // DynamicCommentFragment's page (its list stops at NetworkUtil): one dynamic by user 7, every hidden field 7
        PageList<Dynamic> page = BeanJsonParser.parseDynamicPage2(new JSONObject("{\"\":[{\"\":{\"\":7}}]}"));
        Activity screen = open(new Intent(app, DynamicUploadStateActivity.class));
        DynamicAdapter adapter = new DynamicAdapter(screen, host, page, "");
        View row = adapter.getView(0, null, null);
        // The author id 7 shows in the name field.
        assertEquals("7", text(row, R.id.dynamic_item_name_tx));
        // The comment count starts at "0".
        assertEquals("0", text(row, R.id.dynamic_item_comment_num_tx));

        row.findViewById(R.id.dynamic_item_zan_ly).performClick();
        row.findViewById(R.id.dynamic_item_comment_ly).performClick(); // not premium, not the author
        row.findViewById(R.id.dynamic_item_content_tx).performClick();
        ShadowLooper.idleMainLooper();
        // Messages arrive in click order: like 600, comment 513, content 411.
        assertEquals(600, posted.get(0).what);
        assertEquals(513, posted.get(1).what);
        assertEquals(411, posted.get(2).what);

        row.findViewById(R.id.dynamic_item_head_img).performClick();
        assertEquals(OthersHomeActivity.class.getName(), next());
        // The avatar tap stores author 7's id in prefs for OthersHomeActivity to read.
        assertEquals(7, PrefsUtil.readLong(""));
    }

    @Test
    public void rowsBoundTogetherEachShowTheirOwnFullTextLink() throws Exception {
        PageList<Dynamic> page = BeanJsonParser.parseDynamicPage2(new JSONObject("{\"\":[{\"\":{\"\":7}},{\"\":{\"\":7}}]}"));
        // Eight lines, more than the six a row shows, so this row needs the "full text" link.
        page.get(0).setContent("1\n2\n3\n4\n5\n6\n7\n8"); // longer than the six lines a row shows
        page.get(1).setContent("hi");
        Activity screen = open(new Intent(app, DynamicUploadStateActivity.class));
        DynamicAdapter adapter = new DynamicAdapter(screen, new Handler(Looper.getMainLooper()), page, "");
        View longRow = adapter.getView(0, null, null);
        View shortRow = adapter.getView(1, null, null); // bound before the first row's check runs
        for (View row : new View[] {longRow, shortRow}) {
            // Each row is measured at 360 px wide, so its text has a real line count.
            row.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        }
        // Runs the line-count checks the rows posted while binding, 200 ms of main-looper time.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, longRow.findViewById(R.id.dynamic_item_more_tx).getVisibility());
        // Each row shows the link according to its own text: the short row's link stays hidden
        // even though it was bound while the long row's check was still pending.
        assertEquals(View.GONE, shortRow.findViewById(R.id.dynamic_item_more_tx).getVisibility());
    }

    @Test
    public void anotherUsersDynamicsKeepThePublishButtonHiddenWhenScrollingStops() throws Exception {
        // The screen shows user 7's dynamics, not the logged-in user's.
        PrefsUtil.putLong("", 7); // user 7's dynamics, not Ann's
        // created only: its list fragment stops at NetworkUtil's hidden service name when the screen starts
        DynamicMyselfActivity screen = Robolectric.buildActivity(DynamicMyselfActivity.class).create().get();
        View publish = screen.findViewById(R.id.dynamic_myself_publish_img);
        // The publish button starts hidden on another user's dynamics.
        assertEquals(View.GONE, publish.getVisibility());
        // The listener is called directly with SCROLL_STATE_IDLE, the event that would bring the
        // button back on the user's own dynamics.
        screen.scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.GONE, publish.getVisibility());
    }

    @Test
    public void anotherUsersDynamicsRebuiltByTheSystemStillListThatUser() throws Exception {
        PrefsUtil.putLong("", 7);
        Bundle saved = new Bundle(); // the screen's state, as the system keeps it on rotation or a process restart
        // A first instance is created and its state saved into a Bundle, as the system saves it
        // before rebuilding the screen.
        Robolectric.buildActivity(DynamicMyselfActivity.class).create().saveInstanceState(saved);
        // created only, as above: its list stops at NetworkUtil when the screen starts
        DynamicMyselfActivity screen = Robolectric.buildActivity(DynamicMyselfActivity.class).create(saved).get();
        // The list fragment is restored from the saved state, not newly added.
        DynamicCommentFragment list = (DynamicCommentFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // userId 7 survives the rebuild, so the restored list still shows that user's dynamics.
        assertEquals(Long.valueOf(7), list.userId); // the system rebuilt it with the empty constructor
    }
}
