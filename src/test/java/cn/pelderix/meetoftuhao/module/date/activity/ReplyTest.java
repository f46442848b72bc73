package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.view.GoodsDialog;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentListAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Replying to a date (gift benefits page, the charged reply page) and the replies to my date.
 * The reply/back buttons and the text/voice switch first ask for the input-method service by its hidden name, gift rows
 * parse a hidden colour, so those stop, and accepting (no reply limit is ever written)/chatting are left out.
 * A reply's long-press action dialog (delete) asks for the inflater by its hidden name, and the voice play button
 * only shows after the text/voice switch, so deleting a reply and playing a recorded voice are left out too.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        Fixtures.login(5, "Ann").setAge(0); // not VIP
    }

    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void replyPageTogglesTheGiftBarAndOpensTheGiftBenefitsPage() throws Exception {
        FreeReplyDateActivity reply = (FreeReplyDateActivity) AppStart.launch(app, new Intent(app, FreeReplyDateActivity.class));
        View gifts = reply.findViewById(R.id.date_replydate_gift_hlv_ll);
        int shown = gifts.getVisibility();
        reply.findViewById(R.id.date_replydate_additional_gift_tine_ll).performClick();
        assertTrue(shown != gifts.getVisibility());

        reply.onResponse(new ApiResponse("{\"\":[]}"), 456); // no gifts; the benefits URL reads the same hidden key
        assertEquals(View.GONE, reply.findViewById(R.id.date_replydate_additional_gift_ll).getVisibility());
        reply.findViewById(R.id.date_replydate_additional_gift_promt_tx).performClick();
        Intent benefits = shadowOf(app).getNextStartedActivity();
        assertEquals(GiftbenefitsActivity.class.getName(), benefits.getComponent().getClassName());

        Activity page = AppStart.launch(app, benefits);
        assertEquals("[]", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.setting_userhelp_back_ly).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void chargedReplyPageOpensAtTheLowestLimitLevel() throws Exception {
        MyApplication.userConfig = new UserDataConfig(); // as the app holds it before a config reply
        MyApplication.currentUser.setLatitude(30.0); // coins
        MyApplication.currentUser.setLongitude(20.0); // fcoins
        Activity charge = AppStart.launch(app, new Intent(app, ChargeReplyDateActivity.class));
        assertEquals(app.getString(R.string.charge_reply_date_limit_num, ""), // the level's hidden count
                ((TextView) charge.findViewById(R.id.yh_date_charge_replydate_free_num_tx)).getText().toString());
    }

    private ListView replies;

    private View row(ReplyListActivity a) {
        replies = a.findViewById(R.id.yh_reply_list_content_listview);
        ListAdapter list = replies.getAdapter();
        return list.getView(((android.widget.HeaderViewListAdapter) list).getHeadersCount(), null, replies);
    }

    @Test
    public void repliesListShowsPendingRepliesAndDecliningOneMarksIt() throws Exception {
        ReplyListActivity a = (ReplyListActivity) AppStart.launch(app, new Intent(app, ReplyListActivity.class));
        a.onResponse(new ApiResponse("{\"\":[{\"\":{}}]}"), 111); // one reply (hidden keys)
        View pending = row(a);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.reply_item_accept_btn).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.reply_item_gift_img).getVisibility());

        pending.findViewById(R.id.reply_item_refuse_btn).performClick();
        ShadowLooper.idleMainLooper();
        a.onResponse(new ApiResponse("{\"\":0}"), 117);
        View declined = row(a);
        assertEquals(View.GONE, declined.findViewById(R.id.reply_item_accept_btn).getVisibility());
        assertEquals(View.GONE, declined.findViewById(R.id.reply_item_chat_btn).getVisibility());

        assertEquals(View.VISIBLE, a.findViewById(R.id.yh_reply_list_buy_vip_rl).getVisibility());
        a.findViewById(R.id.yh_reply_list_buy_vip_btn).performClick();
        assertEquals(VipActivity.class.getName(), started());
    }

    @Test
    public void aRepliesGiftShowsItsPriceToAUserWithNoCoinBalanceSet() throws Exception {
        MyApplication.currentUser.setLatitude(null); // coins
        ReplyListActivity a = (ReplyListActivity) AppStart.launch(app, new Intent(app, ReplyListActivity.class));
        a.onResponse(new ApiResponse("{\"\":[{\"\":{}}]}"), 111); // one reply with a gift (its hidden currency reads as type 1)
        row(a).findViewById(R.id.reply_item_gift_img).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoodsDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void volumeKeyLeavesTheGiftBenefitsPageOpenAndBackClosesIt() throws Exception {
        Activity page = AppStart.launch(app, new Intent(app, GiftbenefitsActivity.class).putExtra("", "[]"));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // no web history
        assertTrue(page.isFinishing());
    }

    @Test
    public void tappingACommentSignedOutOpensLoginThatReturnsToTheTargetPage() {
        Comments comment = new Comments();
        comment.setParentId(-1L); // not a reply
        comment.setUser(new User());
        Activity page = Robolectric.setupActivity(Activity.class);
        View row = new CommentListAdapter(page, ReplyListActivity.class, Arrays.asList(comment), new Handler()).getView(0, null, null);
        MyApplication.currentUser = null;
        row.findViewById(R.id.detail_hot_comment_all_rl).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(ReplyListActivity.class, login.getSerializableExtra("")); // the page to go on to (hidden key)
    }
}
