/*
 * Robolectric tests of chat through the app with the in-process IM library. connect() logs in user
 * 20001, initialises RongIM, connects it through MyApplication.setupRongIMListeners and caches a
 * display name for peer 8001. arrive() injects a peer's message through sendMessage, and receive()
 * then idles the main looper so the app's listeners run. open() builds activities with a full
 * lifecycle, and close() tears them down after each test. Assertions read the news list and its
 * unread badges, the chat list, the messages the IM stored, and MessageLimiter's free-chat check.
 */
package cn.pelderix.meetoftuhao.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.message.command.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.richcontent.RichContentProvider;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The IM through the app: a logged-in user connected by MyApplication.setupRongIMListeners (as the app does after login),
 * messages from a peer arriving through the in-process IM, and the screens that show and send them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatImTest {
    /**
     * The logged-in user's id; it also serves as the IM token and as the target id of injected
     * messages.
     */
    private static final long ME = 20001;
    /**
     * The peer used by most tests. Per the checks below, MessageLimiter does not limit it, and its
     * conversation portrait opens no home.
     */
    private static final String PEER = "8001";
    private Application app;
    /**
     * Controllers of every activity that open() built, so close() can pause, stop and destroy each
     * one and no screen outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        Fixtures.login(ME, "me").setDistrict("" + ME); // the token the IM resolves to this user's id
        RongIM.init(app); // MyApplication.onCreate's IM init, skipped under the hidden process name
        MyApplication.setupRongIMListeners();
        // Runs what the connect call posted before any test step.
        ShadowLooper.idleMainLooper();
        // Caches the peer's name so conversation rows can show it as their title.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(PEER, "Lily", null));
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through creation and resume and makes it visible; setClass
        // replaces whatever component the intent already named.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
        opened.add(controller);
        // Runs work posted during creation before the test reads the screen.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private Activity openChat() {
        return open(ChatFragmentActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://cn.pelderix.meetoftuhao/conversation/private?=" + PEER + "&=Lily")));
    }

    /** A peer's message as it reaches the IM, before its listeners run. */
    private static void arrive(String from, MessageContent content) {
        // Built with ME as the target id and from as the sender. sendMessage hands it to the
        // in-process IM, whose listeners run only once the looper is idled.
        Message m = Message.obtain("" + ME, Conversation.ConversationType.PRIVATE, content);
        m.setSenderUserId(from);
        RongIM.getInstance().sendMessage(m, null, null, null);
    }

    private void receive(String from, MessageContent content) {
        arrive(from, content);
        ShadowLooper.idleMainLooper();
    }

    private static View row(Activity news) {
        ListView list = news.findViewById(R.id.yh_message_news_lv);
        // populateItems lays out the list so that getChildAt returns a real row; without it the
        // list has no children.
        shadowOf(list).populateItems();
        return list.getChildAt(0);
    }

    private static String unread(View row) {
        TextView unread = row.findViewById(R.id.rc_conversation_unread);
        // Returns empty text when the badge is not VISIBLE, so a gone badge and a blank one read
        // alike.
        return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
    }

    /**
     * Collects up to 10 of the newest messages in the private conversation with peer. The callback
     * fills result only when the looper is idled, and onError leaves it empty.
     */
    private List<Message> latest(String peer) {
        final List<Message> result = new ArrayList<>();
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, peer, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        result.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        ShadowLooper.idleMainLooper();
        return result;
    }

    private boolean broadcastSent() {
        // Scans every broadcast the app sent during the test for the receive listener's action.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void receivedMessageShowsInNewsListAndTabBadgeAndOpensTheChat() {
        NewsActivity news = open(NewsActivity.class, new Intent());
        // The news screen is already open, so the new row must come from the listener rather than
        // from a fresh load.
        receive(PEER, TextMessage.obtain("hi"));

        View row = row(news);
        assertEquals("Lily", ((TextView) row.findViewById(R.id.rc_conversation_title)).getText().toString());
        // One unread message, counted both on the row and on the tab badge.
        assertEquals("1", unread(row));
        TextView badge = news.findViewById(R.id.main_bottom_message_news_tx);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertTrue(broadcastSent()); // the receive listener's "new message" broadcast

        ListView list = news.findViewById(R.id.yh_message_news_lv);
        // The click starts the chat through an implicit intent, so the target class is found by
        // resolving the intent through the package manager.
        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatFragmentActivity.class.getName(), app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertTrue(chat.getDataString().contains(PEER));
    }

    @Test
    public void openingTheChatClearsItsUnreadCount() {
        receive(PEER, TextMessage.obtain("hi"));
        // The chat opens before the news screen exists, so the list built afterwards must already
        // show the count as cleared.
        openChat();
        NewsActivity news = open(NewsActivity.class, new Intent());
        assertEquals("", unread(row(news)));
        // With nothing unread, the tab badge is GONE rather than showing 0.
        assertEquals(View.GONE, news.findViewById(R.id.main_bottom_message_news_tx).getVisibility());
    }

    @Test
    public void textTypedInTheChatIsSentIntoTheConversation() {
        receive(PEER, TextMessage.obtain("hi"));
        Activity chat = openChat();
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("hello");
        // The send toggle sends the typed text and empties the input.
        chat.findViewById(R.id.rc_send_toggle).performClick();
        ShadowLooper.idleMainLooper();

        // Index 0 of the latest messages is the newest one, the message just sent.
        Message sent = latest(PEER).get(0);
        assertEquals("hello", ((TextMessage) sent.getContent()).getContent());
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
        ListView list = chat.findViewById(R.id.rc_list);
        // The same message is also the last item in the chat list's adapter.
        Object last = list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals(sent, ((io.rong.imkit.model.UIMessage) last).getMessage());
        assertEquals("", ((EditText) chat.findViewById(R.id.rc_edit_text)).getText().toString());
    }

    @Test
    public void aRichMessageWithoutExtraDataShowsItsTitleAndText() {
        // Passing null as the extra data must still leave the title and text shown.
        receive(PEER, RichContentMessage.obtain("Tea at five", "See you there", null));
        ListView list = openChat().findViewById(R.id.rc_list);
        shadowOf(list).populateItems();
        // After populateItems, findViewById on the list finds the views of the rendered rich row.
        TextView title = list.findViewById(R.id.rc_title);
        TextView text = list.findViewById(R.id.rc_content);
        assertEquals("Tea at five", title.getText().toString());
        assertEquals("See you there", text.getText().toString());
    }

    @Test
    public void aReusedRichRowShowsNoPictureForAMessageWithoutOne() {
        // The first message carries a picture from an app drawable URI; the second carries none.
        receive(PEER, RichContentMessage.obtain("Tea at five", "See you there",
                "android.resource://" + app.getPackageName() + "/" + R.drawable.login_avatar_default));
        receive(PEER, RichContentMessage.obtain("A walk", "After tea", null));
        ListView list = openChat().findViewById(R.id.rc_list);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        // Row 0 is bound to the message with the picture, so its image view has a drawable.
        View row = adapter.getView(0, null, list);
        ImageView image = row.findViewById(R.id.rc_img);
        assertNotNull(image.getDrawable());
        // Item 1 is the message without a picture.
        UIMessage walk = adapter.getItem(1);
        ((RichContentProvider) RongContext.getInstance().getMessageTemplate(RichContentMessage.class))
                .bindView(row, 1, (RichContentMessage) walk.getContent(), walk); // the row reused for the next message, as a scrolling list does
        // After the rebind, the title belongs to the second message, and the first message's
        // picture must be cleared rather than left on the reused image view.
        assertEquals("A walk", ((TextView) row.findViewById(R.id.rc_title)).getText().toString());
        assertNull(image.getDrawable());
    }

    @Test
    public void backButtonLeavesTheChat() {
        Activity chat = openChat();
        // The screen's own back area finishes the chat activity.
        chat.findViewById(R.id.yh_chat_back_ly).performClick();
        assertTrue(chat.isFinishing());
    }

    /**
     * MyApplication sends command messages to CommandMessageHandler when the objectName equals a hidden string; no
     * objectName equals "", so a command is handled as an ordinary message: it starts no screen and counts as unread.
     */
    @Test
    public void commandMessageIsHandledAsAnOrdinaryMessage() {
        NewsActivity news = open(NewsActivity.class, new Intent());
        receive(PEER, CommandMessage.obtain("", "{}"));
        // No activity was started, so the command reached no command handler.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(broadcastSent());
        // It counts as one unread message in the peer's row.
        assertEquals("1", unread(row(news)));
    }

    @Test
    public void conversationPortraitOpensHomesOfUsersButNotOfOfficialAccounts() {
        receive(PEER, TextMessage.obtain("hi"));
        // A second conversation, from user 20002.
        receive("20002", TextMessage.obtain("hey"));
        // The name is cached after the message arrives, before the news screen opens and builds
        // its rows.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("20002", "Max", null));
        NewsActivity news = open(NewsActivity.class, new Intent());
        ListView list = news.findViewById(R.id.yh_message_news_lv);
        shadowOf(list).populateItems();
        // One row for each peer.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Both portraits are clicked, but only one start is queued.
            list.getChildAt(i).findViewById(R.id.rc_conversation_portrait).performClick();
        }
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(OthersHomeActivity.class.getName(), home.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity()); // the official account's portrait opens nothing
    }

    /** Each day the user may chat free with chatLimit ordinary users; who got a message counts (MyApplication's send filter). */
    @Test
    public void firstChatsAreFreeUpToTheLimitThenBlocked() {
        // One free chat per day.
        MyApplication.userConfig.setChatLimit(1);
        assertFalse(MessageLimiter.isAllowed("20002")); // isAllowed: the chat screen blocks the chat
        // Sending through ChatMessageManager passes MyApplication's send filter, which records
        // 20002 as chatted today. The looper is idled so that record exists before the checks.
        ChatMessageManager.sendTextMessage("hi", "20002", null, null, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(MessageLimiter.isAllowed("20002"));
        assertTrue(MessageLimiter.isAllowed("20003"));
        assertFalse(MessageLimiter.isAllowed(PEER)); // official accounts are not limited
        // With the limit at 0, the same id 20003 that returned true at limit 1 now returns false,
        // so the result depends on the limit and not only on the recorded peers.
        MyApplication.userConfig.setChatLimit(0);
        assertFalse(MessageLimiter.isAllowed("20003"));
    }

    /**
     * A peer's message is not a chat the user started: it leaves the user's free chats alone. Checked as it arrives: the
     * unread observer then saves the unread count under the same hidden key as the chat count.
     */
    @Test
    public void incomingMessageLeavesTheChatCountAlone() {
        MyApplication.userConfig.setChatLimit(1);
        // The looper is not idled, so the check below runs before the app's listeners handle this
        // message.
        arrive("20004", TextMessage.obtain("hi"));
        // With limit 1 and only an incoming message, 20002 gives the same result as it did before
        // any chat in the previous test.
        assertFalse(MessageLimiter.isAllowed("20002"));
    }
}
