/*
 * Robolectric tests for BlackListActivity and MyFollowsActivity with user 5 logged in. The black
 * list is filled by passing a reply with code 0x457 into onResponse. A long press offers removal,
 * and the row goes only once a reply with code 0x63 confirms it. A tap opens the other user's page
 * for a result, which can also drop the row. The follows test saves a cached list under id 5, so
 * the page shows two users at once. It then unfollows one and follows back through replies with
 * codes 122 and 123.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsUserListFragment;

import frame.base.bean.PageList;
import frame.storage.CacheStore;
import frame.storage.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The black list (open a profile, remove an entry) and my follows (unfollow, follow back). */
@RunWith(RobolectricTestRunner.class)
public class SocialListTest {

    @Before
    public void setUp() {
        Fixtures.device();
        Fixtures.login(5, "Ann");
    }

    private ListView blackList(BlackListActivity black) {
        // 0x457 is 1111; rows keep reply order, so row 0 is user 8 and row 1 is user 9.
        black.onResponse(reply("{'':[{'':8},{'':9}]}"), 0x457); // users 8 and 9
        return black.findViewById(R.id.user_blacklist_listview);
    }

    /**
     * The user bean keeps the id in its phone field, as the reply values 8 and 9 read back here
     * show.
     */
    private static long id(ListAdapter adapter, int i) {
        return ((User) adapter.getItem(i)).getPhone();
    }

    @Test
    public void blackListEntryIsRemovedWhenTheServerConfirms() throws Exception {
        BlackListActivity black = open(BlackListActivity.class);
        ListView list = blackList(black);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performLongClick();
        // Idling lets the long-press menu dialog appear before its first item is clicked.
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // remove from the black list
        black.onResponse(reply("{'':0}"), 0x63);
        assertEquals(1, list.getAdapter().getCount());
        // Row 0, user 8, was removed, so user 9 is now first.
        assertEquals(9, id(list.getAdapter(), 0));
    }

    @Test
    public void profileUnblockedFromTheBlackListLeavesIt() throws Exception {
        BlackListActivity black = open(BlackListActivity.class);
        ListView list = blackList(black);
        list.getAdapter().getView(1, null, list).performClick();
        ShadowLooper.idleMainLooper();
        // The tapped row's id is stored in prefs for the other-user page to read.
        assertEquals(9, PrefsUtil.readLong(""));
        Intent others = shadowOf(black).getNextStartedActivityForResult().intent;
        assertEquals(OthersHomeActivity.class.getName(), others.getComponent().getClassName());
        // A true extra in the result reports the user as unblocked there, so the row for user 9 is
        // dropped and user 8 remains.
        shadowOf(black).receiveResult(others, Activity.RESULT_OK, new Intent().putExtra("", true));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(8, id(list.getAdapter(), 0));
    }

    @Test
    public void unfollowedUserLeavesMyFollowsAndFollowBackUpdatesTheButton() throws Exception {
        // Two cached users, ids 8 and 9, both gender 0, with levels 0 and 1.
        PageList<User> cached = new PageList<User>(); // the list kept from the last visit
        for (int level = 0; level < 2; level++) {
            User u = new User();
            u.setPhone(8L + level);
            u.setGender(0);
            u.setLevel(level);
            cached.add(u);
        }
        // Saved under the logged-in id so the page shows these users from the cache before any
        // network list arrives.
        CacheStore.save("5", cached);
        MyFollowsActivity follows = open(MyFollowsActivity.class);
        AppStart.settle();
        GoodsUserListFragment page = null;
        // Keeps the last GoodsUserListFragment found among the activity's fragments.
        for (Fragment f : follows.getSupportFragmentManager().getFragments()) {
            page = f instanceof GoodsUserListFragment ? (GoodsUserListFragment) f : page;
        }
        assertEquals(2, page.adapter.getCount());
        View row = page.adapter.getView(0, null, page.listView);
        // The first cached user shows the cancel button, so it counts as followed.
        assertEquals(View.VISIBLE, row.findViewById(R.id.follow_item_cancle_btn).getVisibility());
        row.findViewById(R.id.follow_item_cancle_btn).performClick();
        ShadowLooper.idleMainLooper();
        follows.onResponse(reply("{'':0}"), 122);
        // The unfollow reply with code 122 removes that row, leaving one user.
        assertEquals(1, page.adapter.getCount());

        page.adapter.getView(0, null, page.listView).findViewById(R.id.follow_item_follow_btn).performClick();
        ShadowLooper.idleMainLooper();
        follows.onResponse(reply("{'':0}"), 123); // the new relation shares the hidden key with the code: 0
        row = page.adapter.getView(0, null, page.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.follow_item_cancle_btn).getVisibility());
        // Following back swaps the buttons: cancel shown, follow hidden.
        assertEquals(View.GONE, row.findViewById(R.id.follow_item_follow_btn).getVisibility());
    }
}
