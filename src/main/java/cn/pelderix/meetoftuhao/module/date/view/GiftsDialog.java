/*
 * Builds a gift panel anchored to the bottom of the screen and exposes its list, labels and
 * buttons as public fields for the owning code to fill and wire. The constructor inflates the
 * layout and sizes the window to full width and content height at the bottom. A touch outside the
 * panel closes it. initViews then looks up the views and fixes the horizontal list's height to a
 * third of the screen width. The goods list is stored by reference; no adapter or click handler is
 * set in this class.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

public class GiftsDialog extends Dialog {

    /**
     * Pixel height of the gift strip, derived from the screen width in initViews.
     */
    private int itemHeight;// item项高度
    private LayoutInflater inflater;// 视图容器
    private View contentView;// 内容布局

    private ArrayList<Goods> goods;

    public HorizontalListView giftList;
    public TextView rechargeText;//充值金额
    public TextView balanceText;//账户余额
    public Button giveButton;//赠送礼物
    public Button cancelButton;//取消

    private Window window = null;// 弹窗全局变量

    private Context context;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param theme   样式
     */
    public GiftsDialog(Context context, int theme, ArrayList<Goods> goods) {
        super(context, theme);
        this.context = context;
        this.goods = goods;
        // 按区域外关闭弹窗
        this.setCanceledOnTouchOutside(true);
        inflater = LayoutInflater.from(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(StringHelper.lookup(""));
        contentView = mInflater.inflate(R.layout.jm_gifts_dialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Together with WRAP_CONTENT height, this keeps the panel at the bottom edge instead of
        // centred.
        window.setGravity(Gravity.BOTTOM);
        // 初始化控件
        initViews();
    }

    void initViews() {
        // 动态计算列表高度
        itemHeight = (MyApplication.deviceInfo.screenWidth / 3);

        // 礼物列表
        giftList = (HorizontalListView) contentView.findViewById(R.id.jm_gifts_hlv);
        // Writes into the layout params the inflated view already has, so the strip's height is
        // fixed before the dialog is first shown.
        giftList.getLayoutParams().height = itemHeight;

        // 充值金额
        rechargeText = (TextView) contentView.findViewById(R.id.jm_gifts_recharge_tx);
        // 余额
        balanceText = (TextView) contentView.findViewById(R.id.jm_gifts_balance_tx);
        // 赠送礼物
        giveButton = (Button) contentView.findViewById(R.id.jm_gifts_give_btn);
        // 取消
        cancelButton = (Button) contentView.findViewById(R.id.jm_gifts_cancle_btn);
    }

}
