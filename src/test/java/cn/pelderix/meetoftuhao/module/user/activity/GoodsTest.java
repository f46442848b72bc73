package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageAdapter;
import frame.list.PageListFragment;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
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
 * Gifts (show, hide, give) and the backpack (wear, sell). Both screens list their goods in a PageListFragment
 * whose view stops at NetworkUtil (the connectivity service's name is hidden), so each screen is created with its list
 * fragment added, the list's adapter takes the page a reply brings and the goods' row is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private User me;

    @Before
    public void setUp() {
        Fixtures.device();
        me = Fixtures.login(5, "Ann");
        me.setGoodsMap(new ConcurrentHashMap<Integer, Goods>());
    }

    @After
    public void tearDown() {
        MyApplication.loginUser = null;
    }

    /** The screen's list adapter holding one goods (every key is hidden, so the parser gives it id 0). */
    @SuppressWarnings("unchecked")
    private static PageAdapter<Goods> list(FragmentActivity screen, int container) throws Exception {
        screen.getSupportFragmentManager().executePendingTransactions();
        PageListFragment<Goods> list = (PageListFragment<Goods>) screen.getSupportFragmentManager().findFragmentById(container);
        list.adapter.appendPage(BeanJsonParser.parsePackageGoodsPage(new JSONObject("{'':[{'':{'':7}}]}")));
        return list.adapter;
    }

    private static View row(PageAdapter<Goods> adapter) {
        return adapter.getView(0, null, new FrameLayout(MyApplication.getInstance()));
    }

    private static boolean shown(PageAdapter<Goods> adapter, int button) {
        return row(adapter).findViewById(button).getVisibility() == View.VISIBLE;
    }

    /** Taps a control: true when it sent a request (a loading dialog shows, then the request fails: hidden URL). */
    private static boolean sends(View control) throws Exception {
        ShadowToast.reset();
        int dialogs = ShadowDialog.getShownDialogs().size();
        control.performClick();
        AppStart.settle();
        return ShadowDialog.getShownDialogs().size() > dialogs && toasts() == 1;
    }

    @Test
    public void aTappedGiftIsShownHiddenAndGiven() throws Exception {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).create().get();
        PageAdapter<Goods> gifts = list(gift, R.id.gift_listview_rl);
        Goods rose = gifts.getPageItem(0);
        assertFalse(shown(gifts, R.id.goods_item_give_btn)); // no one to give to
        MyApplication.loginUser = new User(); // the user whose page opened the gifts
        MyApplication.loginUser.setPhone(9L);
        assertTrue(sends(row(gifts).findViewById(R.id.goods_item_give_btn)));

        assertTrue(sends(row(gifts).findViewById(R.id.goods_item_show_btn)));
        gift.onResponse(reply("{'':0}"), 662);
        assertSame(rose, me.goodsMap.get(0));
        assertTrue(shown(gifts, R.id.goods_item_hide_btn) && !shown(gifts, R.id.goods_item_show_btn));
        assertTrue(sends(row(gifts).findViewById(R.id.goods_item_hide_btn)));
        gift.onResponse(reply("{'':0}"), 661);
        assertTrue(me.goodsMap.isEmpty());
        assertTrue(shown(gifts, R.id.goods_item_show_btn));
    }

    @Test
    public void aSelectedItemIsWornAndSold() throws Exception {
        PackageActivity pack = Robolectric.buildActivity(PackageActivity.class).create().get();
        PageAdapter<Goods> items = list(pack, R.id.package_listview_rl);
        assertTrue(sends(row(items).findViewById(R.id.goods_item_show_btn)));
        pack.onResponse(reply("{'':0}"), 662);
        assertEquals(1, items.getPageItem(0).getShowState());
        assertTrue(shown(items, R.id.goods_item_hide_btn));

        assertFalse(sends(pack.findViewById(R.id.package_sell_btn))); // nothing selected
        row(items).findViewById(R.id.goods_item_select_cb).performClick();
        assertTrue(sends(pack.findViewById(R.id.package_sell_btn))); // the fee rate
        pack.onResponse(reply("{'':0}"), 601);
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(sends(confirm.confirmButton)); // the sale
    }

    /** Taps the screen's title, then the popup's second type: true when the popup closed and a new list took the container. */
    private static boolean picksAType(FragmentActivity screen, int title, int container) {
        screen.getSupportFragmentManager().executePendingTransactions();
        Fragment before = screen.getSupportFragmentManager().findFragmentById(container);
        click(screen, title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.yh_market_main_pop_lv);
        types.getAdapter().getView(1, null, types).performClick();
        ShadowLooper.idleMainLooper();
        screen.getSupportFragmentManager().executePendingTransactions();
        return !popup.isShowing() && screen.getSupportFragmentManager().findFragmentById(container) != before;
    }

    @Test
    public void pickingATypeInTheTitlePopupListsThatType() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).create().get();
        assertTrue(picksAType(gift, R.id.personal_gift_main_title_ll, R.id.gift_listview_rl));
        PackageActivity pack = Robolectric.buildActivity(PackageActivity.class).create().get();
        assertTrue(picksAType(pack, R.id.package_black_main_title_ll, R.id.package_listview_rl));
    }
}
