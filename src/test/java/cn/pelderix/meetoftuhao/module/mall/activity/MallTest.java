/*
 * Robolectric tests for the mall: MallActivity's category, brand and special grids, the
 * buy-or-give MallBuyDialog, the two-per-row GoodsAdapter and MarketPopupAdapter. The dialog and
 * the adapters report taps as Messages to a test Handler that copies each one into sent. last()
 * idles the main looper and returns the newest copy, so assertions read the what, arg and obj
 * values the component chose. setUp logs in a non-VIP fixture user with a location. tearDown
 * clears the static MyApplication fields the tests set, so no test inherits another's recipient or
 * jump target.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.detail.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.market.adapter.MarketPopupAdapter;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyDialog;

import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.CacheStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The mall, the buy/give dialog (MallBuyDialog), the goods rows (GoodsAdapter) and the market's popup list.
 * The goods list loads through a PageListFragment with no cache key, which stops at NetworkUtil (hidden
 * system-service name), so MallDetailActivity's jobs are tested through the parts it hands on to.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    private Application app;
    private User me;
    /**
     * Every Message the handler received, in arrival order; the tests read only its last entry.
     */
    private final List<Message> sent = new ArrayList<Message>();
    /**
     * Created without a Looper argument on the test's main thread, so its messages wait on the
     * main looper until last() idles it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Copies the message because the Looper recycles the original once handleMessage
            // returns, which would clear its fields before the test reads them.
            sent.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        me = Fixtures.login(5, "Ann");
        me.setGender(1);
        me.setAge(0); // not VIP
        me.setLatitude(100.0);
        me.setLongitude(100.0);
    }

    @After
    public void tearDown() {
        // loginUser is the gift recipient that MallBuyDialog reads. Left set, it would make a
        // later giving dialog show Confirm instead of Select.
        MyApplication.loginUser = null;
        // jumpMall holds the target of the last grid tap; clearing it stops a stale value from
        // passing a later check.
        MyApplication.jumpMall = null;
        CacheStore.remove("");
    }

    /**
     * Builds a fresh cell from the grid's adapter rather than reading an on-screen child, so it
     * works before the grid is laid out.
     */
    private static View cell(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid);
    }

    @Test
    public void mallListsCategoriesBrandsAndSpecialsAndEachOpensItsGoods() throws Exception {
        Activity mall = AppStart.launch(app, new Intent(app, MallActivity.class));
        AppStart.settle(); // the real request fails (hidden URL)
        ShadowToast.reset();
        GridView categories = mall.findViewById(R.id.mall_commodity_gridview);
        // The twelve category cells are already present before any reply arrives.
        assertEquals(12, categories.getAdapter().getCount());
        ((MallActivity) mall).onResponse(new ApiResponse("{\"\":[{\"\":3}]}"), 111); // one brand, one special (id 3)
        GridView brands = mall.findViewById(R.id.mall_brand_gridview);
        GridView specials = mall.findViewById(R.id.mall_special_gridview);
        // The brand cell's name text shows the value 3 taken from the reply's single entry.
        assertEquals("3", ((TextView) cell(brands, 0).findViewById(R.id.mall_grid_item_name_tx)).getText().toString());

        // Each grid stores its own jump type before starting MallDetailActivity: 1 for categories,
        // 2 for brands and 3 for specials. Category cell 1 carries value 6.
        cell(categories, 1).performClick();
        assertEquals(MallDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MyApplication.jumpMall.jumpType);
        assertEquals(6, MyApplication.jumpMall.jumpValue);
        // A brand's jump value is its id from the reply, 3 here.
        cell(brands, 0).performClick();
        assertEquals(2, MyApplication.jumpMall.jumpType);
        assertEquals(3, MyApplication.jumpMall.jumpValue);
        cell(specials, 0).performClick();
        assertEquals(3, MyApplication.jumpMall.jumpType);
        assertEquals(MallDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ((MallActivity) mall).onResponse(new ApiResponse("{\"\":2}"), 111);
        // The second reply to request 111 carries a plain number instead of a list, and the
        // activity answers it with exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        mall.findViewById(R.id.mall_top_back_ly).performClick();
        assertTrue(mall.isFinishing());
    }

    /**
     * Shows a dialog for goods 44 on a fresh activity, wired to the test handler. The tests use
     * type 1 for giving and type 0 for buying.
     */
    private MallBuyDialog dialog(int type) {
        Goods goods = new Goods();
        goods.setId(44);
        goods.setName("Rose");
        MallBuyDialog d = new MallBuyDialog(Robolectric.setupActivity(Activity.class), R.style.Dialog, type, goods, handler);
        d.show();
        return d;
    }

    /**
     * Delivers queued handler messages before returning the newest copy. It throws
     * IndexOutOfBoundsException if nothing has been sent yet.
     */
    private Message last() {
        ShadowLooper.idleMainLooper();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void givingWithoutARecipientAsksToPickAFriendAndFcoinNeedsVip() {
        MallBuyDialog give = dialog(1);
        // With no recipient in MyApplication.loginUser, giving shows Select instead of Confirm.
        assertEquals(View.VISIBLE, give.btnSelect.getVisibility());
        assertEquals(View.GONE, give.btnConfirm.getVisibility());
        give.btnSelect.performClick(); // fcoin is the only price here, and not VIP
        // The non-VIP path sends what 234, and the dialog dismisses itself.
        assertEquals(234, last().what);
        assertFalse(give.isShowing());

        me.setAge(1); // VIP
        // A new dialog is needed because the select tap dismissed the first one.
        dialog(1).btnSelect.performClick();
        assertEquals(235, last().what);
    }

    @Test
    public void confirmSendsPayTypeAnonymityAndRecipient() {
        User friend = new User();
        friend.setPhone(9L);
        friend.setProvince("Lily");
        MyApplication.loginUser = friend; // the chat partner the mall was opened for
        MallBuyDialog give = dialog(1);
        assertEquals("Lily", ((TextView) give.findViewById(R.id.text_mall_dialog_name)).getText().toString());
        // Once a recipient is set, the giving dialog shows its name and a Confirm button.
        assertEquals(View.VISIBLE, give.btnConfirm.getVisibility());
        // Toggling anonymity here is what sets arg2 to 1 in the confirm message.
        give.findViewById(R.id.mall_dialog_anonymous_ll).performClick();
        give.btnConfirm.performClick();
        Message confirm = last();
        assertEquals(0, confirm.arg1); // fcoin
        assertEquals(1, confirm.arg2); // anonymous
        // obj carries the recipient's id, which was set through setPhone, boxed as a Long.
        assertEquals(9L, confirm.obj);

        // Buying for oneself: no recipient is involved.
        MallBuyDialog buy = dialog(0);
        assertEquals(View.VISIBLE, buy.btnConfirm.getVisibility());
        buy.btnConfirm.performClick();
        // With no recipient, a buy sends -1L as obj, under the same what value as the give
        // confirm.
        assertEquals(-1L, last().obj);
        assertEquals(confirm.what, sent.get(sent.size() - 1).what);
    }

    @Test
    public void goodsRowsHoldTwoGoodsAndHandOnTheTappedOne() {
        Goods rose = new Goods();
        rose.setName("Rose");
        Goods ring = new Goods();
        ring.setName("Ring");
        PageList<Goods> page = new PageList<Goods>();
        // Three goods give two rows: row 0 holds the first and second, and row 1 holds only the
        // third.
        page.setList(Arrays.asList(rose, ring, new Goods()));
        GoodsAdapter rows = new GoodsAdapter(app, page, handler);
        assertEquals(2, rows.getCount());
        View row = rows.getView(0, null, null);
        // The right half of row 0 shows the second goods.
        assertEquals("Ring", ((TextView) row.findViewById(R.id.detail_item_right_name_text)).getText().toString());
        row.findViewById(R.id.detail_item_right_img).performClick();
        // Tapping a picture sends what 111 with the Goods object itself as obj.
        assertEquals(111, last().what);
        assertEquals(ring, last().obj);
        // Row 1 has no second goods, so its right half is GONE.
        assertEquals(View.GONE, rows.getView(1, null, null).findViewById(R.id.detail_item_right_ly).getVisibility());
    }

    @Test
    public void aReusedRowHidesTheGenderIconsForGoodsWithNeitherFlag() {
        Goods forMen = new Goods();
        ReflectionHelpers.setField(forMen, "manFlag", 1); // no setter, and the page parser never fills the flags
        Goods forWomen = new Goods();
        ReflectionHelpers.setField(forWomen, "womanFlag", 1);
        PageList<Goods> page = new PageList<Goods>();
        page.setList(Arrays.asList(forMen, forWomen, new Goods(), new Goods()));
        GoodsAdapter rows = new GoodsAdapter(app, page, handler);
        View row = rows.getView(0, null, null);
        // Each goods in row 0 has one flag set, so both halves show their icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_item_left_horn_img).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_item_right_horn_img).getVisibility());
        rows.getView(1, row, null); // the list scrolls and the row is reused for two goods with neither flag
        // Passing row as convertView rebinds the same view, so icons that row 0 left VISIBLE have
        // to be hidden again.
        assertEquals(View.GONE, row.findViewById(R.id.detail_item_left_horn_img).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.detail_item_right_horn_img).getVisibility());
    }

    @Test
    public void goodsWithTwoPricesOfferTheCoinChoice() throws Exception {
        // MallGoodsFragment's page: one goods, both prices 5 (hidden keys)
        PageList<Goods> page = BeanJsonParser.parseGoodsPage(new JSONObject("{\"\":[{\"\":5}]}"));
        // The tap hands the parsed goods to the handler, the same path a goods page takes to reach
        // the buy dialog.
        new GoodsAdapter(app, page, handler).getView(0, null, null).findViewById(R.id.detail_item_left_img).performClick();
        // The dialog receives the handler's obj, so its prices are the parser's values unchanged.
        Goods tapped = (Goods) last().obj;
        MallBuyDialog buy = new MallBuyDialog(Robolectric.setupActivity(Activity.class), R.style.Dialog, 0, tapped, handler);
        buy.show();
        // Buying goods that have both prices shows both the coin and the fcoin choice.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.dialog_buy_coin_tx).getVisibility());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.dialog_buy_fcoin_tx).getVisibility());
    }

    @Test
    public void marketPopupRowHandsOnItsPosition() {
        MarketPopupAdapter popup = new MarketPopupAdapter(app, handler, new ArrayList<String>(Arrays.asList("a", "b")));
        // The row view itself takes the click: tapping position 1 sends what 443 with arg1 set to
        // that position.
        popup.getView(1, null, null).performClick();
        assertEquals(443, last().what);
        assertEquals(1, last().arg1);
    }
}
