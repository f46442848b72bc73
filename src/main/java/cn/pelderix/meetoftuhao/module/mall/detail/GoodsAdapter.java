/*
 * Shows Goods from a PageList two per row, as a left and a right square cell. getCount halves the
 * item count and rounds up. getView maps row p to items 2p and 2p+1 and hides the right cell when
 * the list has an odd length. The cell size comes from the screen width read once in the
 * constructor. A click on a cell's image or bottom area sends message 111 with that Goods to the
 * handler passed in, so the response belongs to the handler's owner. formatPrice shortens prices
 * of 10000 and more, and refresh clears the selection flags before the list is redrawn.
 */
package cn.pelderix.meetoftuhao.module.mall.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.storage.Logger;

import java.text.DecimalFormat;

/**
 * 列表及格子的适配器
 */
@TargetApi(8)
public class GoodsAdapter extends PageAdapter<Goods> {

    /**
     * Receives the click messages; it is supplied by the creator and shared by every row.
     */
    private Handler handler;

    /**
     * Context used to inflate each row layout.
     */
    private Context mContext;

    /**
     * Holds the views of both cells of one row; they are found once at inflation and then reused
     * through the view tag.
     */
    class ViewHolder {
        LinearLayout leftLayout;// 左边的布局
        LinearLayout leftBottomLayout;
        RelativeLayout leftRelativeLayout;
        ImageView leftHornImage;
        SimpleDraweeView leftImage;
        ImageView leftTagImage;
        TextView leftNameText;
        LinearLayout leftFcoinLayout;
        TextView leftFcoinText;
        LinearLayout leftCoinLayout;
        TextView leftCoinText;

        LinearLayout rightLayout;// 右边的布局
        LinearLayout rightBottomLayout;
        RelativeLayout rightRelativeLayout;
        ImageView rightHornImage;
        SimpleDraweeView rightImage;
        ImageView rightTagImage;
        TextView rightNameText;
        LinearLayout rightFcoinLayout;
        TextView rightFcoinText;
        LinearLayout rightCoinLayout;
        TextView rightCoinText;
    }

    /**
     * Reads MyApplication.deviceInfo, so that value must be set before the adapter is built. The
     * cell width is half the screen minus dpToPx(24): on a 1080-pixel screen where dpToPx(24)
     * gives 72, each cell is 540 - 72 = 468 pixels.
     */
    public GoodsAdapter(Context context, PageList<Goods> pageList,
                        Handler handler) {
        super(context, pageList);
        this.mContext = context;
        this.handler = handler;
        ScreenInfo screen = MyApplication.deviceInfo;
        int width = screen.dpToPx(24);
        itemWidth = screen.screenWidth / 2 - width;
        Logger.log("", StringHelper.lookup("")+ itemWidth);
    }

    /**
     * Side of the square cell, fixed at construction; a later change in screen width does not
     * update it.
     */
    private int itemWidth;

    /**
     * Counts rows, not items: (n + 1) / 2 gives 3 rows for 5 items, 2 rows for 4 items and 0 for
     * an empty list.
     */
    @Override
    public int getCount() {
        return (this.pageList.size()+1)/2;
    }

    /**
     * Returns the row index itself, not a Goods, because one row maps to two items.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    /**
     * The row id is the row index.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Binds one row to two consecutive goods. A null view is inflated and its holder is filled and
     * tagged; otherwise the tagged holder is reused. Every visibility that can change is set on
     * every bind, because recycled rows keep the state of the row they last showed.
     */
    @Override
    @TargetApi(8)
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;

        if (view == null) {
            viewholder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.yh_mall_detail_item, null);
            viewholder.leftBottomLayout =(LinearLayout) view
                    .findViewById(R.id.detail_item_left_bottom_ll);
            // 左边
            viewholder.leftLayout = (LinearLayout) view
                    .findViewById(R.id.detail_item_left_ly);
            viewholder.leftRelativeLayout = (RelativeLayout) view
                    .findViewById(R.id.detail_item_left_rl);
            viewholder.leftHornImage = (ImageView) view
                    .findViewById(R.id.detail_item_left_horn_img);
            viewholder.leftImage = (SimpleDraweeView) view
                    .findViewById(R.id.detail_item_left_img);
            viewholder.leftTagImage = (ImageView) view
                    .findViewById(R.id.detail_item_left_tag_img);
            viewholder.leftNameText = (TextView) view
                    .findViewById(R.id.detail_item_left_name_text);
            viewholder.leftFcoinLayout = (LinearLayout) view
                    .findViewById(R.id.detail_item_left_fcoin_ly);
            viewholder.leftFcoinText = (TextView) view
                    .findViewById(R.id.detail_item_left_fcoin_tx);
            viewholder.leftCoinLayout = (LinearLayout) view
                    .findViewById(R.id.detail_item_left_coin_ly);
            viewholder.leftCoinText = (TextView) view
                    .findViewById(R.id.detail_item_left_coin_tx);
            // 右边
            viewholder.rightLayout = (LinearLayout) view
                    .findViewById(R.id.detail_item_right_ly);
            viewholder.rightBottomLayout = (LinearLayout) view.findViewById(R.id.detail_item_right_bottom_ll);
            viewholder.rightRelativeLayout = (RelativeLayout) view
                    .findViewById(R.id.detail_item_right_rl);
            viewholder.rightHornImage = (ImageView) view
                    .findViewById(R.id.detail_item_right_horn_img);
            viewholder.rightImage = (SimpleDraweeView) view
                    .findViewById(R.id.detail_item_right_img);
            viewholder.rightTagImage = (ImageView) view
                    .findViewById(R.id.detail_item_right_tag_img);
            viewholder.rightNameText = (TextView) view
                    .findViewById(R.id.detail_item_right_name_text);
            viewholder.rightFcoinLayout = (LinearLayout) view
                    .findViewById(R.id.detail_item_right_fcoin_ly);
            viewholder.rightFcoinText = (TextView) view
                    .findViewById(R.id.detail_item_right_fcoin_tx);
            viewholder.rightCoinLayout = (LinearLayout) view
                    .findViewById(R.id.detail_item_right_coin_ly);
            viewholder.rightCoinText = (TextView) view
                    .findViewById(R.id.detail_item_right_coin_tx);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        // The left cell always has an item: for p below (n + 1) / 2, 2p is at most n - 1. For 5
        // items the last row, 2, reads item 4.
        final Goods goods = getPageItem(position * 2);
        // Two separate LayoutParams of itemWidth by itemWidth make both cells square; they are
        // rebuilt on every bind.
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(itemWidth,
                itemWidth);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(itemWidth,
                itemWidth);
        viewholder.leftRelativeLayout.setLayoutParams(params0);
        viewholder.rightRelativeLayout.setLayoutParams(params1);

        // The name is joined to an empty string, so a null name shows as "null".
        viewholder.leftNameText.setText(""+goods.getName());
        // Both price blocks are hidden first and shown again below only for non-zero prices, so a
        // recycled row never keeps an earlier item's prices.
        viewholder.leftCoinLayout.setVisibility(View.GONE);
        viewholder.leftFcoinLayout.setVisibility(View.GONE);

        viewholder.leftImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(goods.getImageUrl())));

        // Both the bottom area and the image post message 111 with this row's left Goods. The
        // listeners are replaced on each bind, so a recycled row reports its current item.
        viewholder.leftBottomLayout.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            handler.obtainMessage(111, goods).sendToTarget();
                                                        }
                                                    }
        );

        viewholder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(111, goods).sendToTarget();
            }
        });

        // A zero price leaves its block hidden. An original price of 25000 shows
        // formatPrice(25000) followed by a looked-up suffix.
        if (goods.getOriginalPrice() != 0) {
            viewholder.leftCoinLayout.setVisibility(View.VISIBLE);
            viewholder.leftCoinText
                    .setText(""+formatPrice(goods.getOriginalPrice())+StringHelper.lookup(""));
        }
        if (goods.getPrice() != 0) {
            viewholder.leftFcoinLayout.setVisibility(View.VISIBLE);
            viewholder.leftFcoinText
                    .setText(""+formatPrice(goods.getPrice())+StringHelper.lookup(""));
        }
        // Both flags set, or neither, hides the horn icon. Only the man flag shows the man icon,
        // and only the woman flag shows the woman icon.
        if (goods.getManFlag() != 0 && goods.getWomanFlag() != 0) {
            viewholder.leftHornImage.setVisibility(View.GONE);
        } else if (goods.getManFlag() != 0) {
            viewholder.leftHornImage.setVisibility(View.VISIBLE);
            viewholder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_man);
        } else if (goods.getWomanFlag() != 0) {
            viewholder.leftHornImage.setVisibility(View.VISIBLE);
            viewholder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
        } else {
            viewholder.leftHornImage.setVisibility(View.GONE);
        }
        // The null check comes first because a switch on a null Integer throws a
        // NullPointerException. The image is made visible before the switch; tag 1, or any value
        // outside 0 to 7, hides it again, and each other tag picks its own drawable.
        if (goods.getTagType() != null) {
            viewholder.leftTagImage.setVisibility(View.VISIBLE);
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            switch (goods.getTagType()) {
                case 0:
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    viewholder.leftTagImage.setImageResource(R.drawable.goods_icon_shelves);
                    break;
                case 1:
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    viewholder.leftTagImage.setVisibility(View.GONE);
                    break;
                case 2:
                    viewholder.leftTagImage.setImageResource(R.drawable.goods_icon_detonation);
                    break;
                case 3:
                    viewholder.leftTagImage.setImageResource(R.drawable.goods_icon_hot);
                    break;
                case 4:
                    viewholder.leftTagImage.setImageResource(R.drawable.goods_icon_limit);
                    break;
                case 5:
                    viewholder.leftTagImage.setImageResource(R.drawable.goods_icon_new);
                    break;
                case 6:
                    viewholder.leftTagImage.setImageResource(R.drawable.goods_icon_promotion);
                    break;
                case 7:
                    viewholder.leftTagImage.setImageResource(R.drawable.goods_icon_out);
                    break;
                default:
                    viewholder.leftTagImage.setVisibility(View.GONE);
                    break;
            }
        } else {
            viewholder.leftTagImage.setVisibility(View.GONE);
        }

        // With 5 items, row 2 gives rightIndex 5, which is not below the size, so the right cell
        // is hidden; row 1 gives 3 and shows item 3.
        final int rightIndex = position * 2 + 1;
        if (rightIndex >= pageList.size()) {
            viewholder.rightLayout.setVisibility(View.GONE);
        } else {
            // The right cell is made visible again because a recycled row may have hidden it.
            viewholder.rightLayout.setVisibility(View.VISIBLE);
            final Goods rightGoods =  pageList.get(rightIndex);
            // Uses the same tag mapping as the left cell, hiding the image for tag 1, for null and
            // for unknown values.
            if (rightGoods.getTagType() != null) {
                viewholder.rightTagImage.setVisibility(View.VISIBLE);
                switch (rightGoods.getTagType()) {
                    case 0:// 上架
                        viewholder.rightTagImage.setImageResource(R.drawable.goods_icon_shelves);
                        break;
                    case 1:
                        viewholder.rightTagImage.setVisibility(View.GONE);
                        break;
                    case 2:// 爆炸
                        viewholder.rightTagImage.setImageResource(R.drawable.goods_icon_detonation);
                        break;
                    case 3:// 热卖
                        viewholder.rightTagImage.setImageResource(R.drawable.goods_icon_hot);
                        break;
                    case 4:// 限量
                        viewholder.rightTagImage.setImageResource(R.drawable.goods_icon_limit);
                        break;
                    case 5:// 新品
                        viewholder.rightTagImage.setImageResource(R.drawable.goods_icon_new);
                        break;
                    case 6:// 促销
                        viewholder.rightTagImage.setImageResource(R.drawable.goods_icon_promotion);
                        break;
                    case 7:
                        viewholder.rightTagImage.setImageResource(R.drawable.goods_icon_out);
                        break;
                    default:
                        viewholder.rightTagImage.setVisibility(View.GONE);
                        break;
                }
            } else {
                viewholder.rightTagImage.setVisibility(View.GONE);
            }
            // The name and prices follow the same order as the left cell: hide both price blocks,
            // then show each non-zero one.
            viewholder.rightNameText.setText(""+rightGoods.getName());
            viewholder.rightCoinLayout.setVisibility(View.GONE);
            viewholder.rightFcoinLayout.setVisibility(View.GONE);
            if (rightGoods.getOriginalPrice() != 0) {
                viewholder.rightCoinLayout.setVisibility(View.VISIBLE);
                viewholder.rightCoinText.setText(""
                        + formatPrice(rightGoods.getOriginalPrice())+StringHelper.lookup(""));
            }
            if (rightGoods.getPrice() != 0) {
                viewholder.rightFcoinLayout.setVisibility(View.VISIBLE);
                viewholder.rightFcoinText.setText(""
                        + formatPrice(rightGoods.getPrice())+StringHelper.lookup(""));
            }
            // Same horn rule as the left cell: one flag alone picks an icon, and both or neither
            // hide it.
            if (rightGoods.getManFlag() != 0 && rightGoods.getWomanFlag() != 0) {
                viewholder.rightHornImage.setVisibility(View.GONE);
            } else if (rightGoods.getManFlag() != 0) {
                viewholder.rightHornImage.setVisibility(View.VISIBLE);
                viewholder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_man);
            } else if (rightGoods.getWomanFlag() != 0) {
                viewholder.rightHornImage.setVisibility(View.VISIBLE);
                viewholder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
            } else {
                viewholder.rightHornImage.setVisibility(View.GONE);
            }

            // The right listeners capture rightGoods, so a click posts message 111 with the right
            // item, not the left one.
            viewholder.rightBottomLayout.setOnClickListener(new View.OnClickListener() {

                                                               @Override
                                                               public void onClick(View v) {
                                                                   handler.obtainMessage(111,
                                                                           rightGoods).sendToTarget();
                                                               }
                                                           }
            );

            viewholder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.obtainMessage(111,rightGoods).sendToTarget();
                }
            });

            // The right image is loaded only when a right item exists; a hidden right cell keeps
            // whatever it showed before.
            viewholder.rightImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(rightGoods.getImageUrl())));
        }

        return view;
    }


    /**
     * Resets the selected flag on every goods in the page list; it does not redraw by itself.
     */
    public void clearSelection() {
        for (Goods goods : this.pageList.getList()) {
            goods.selected = false;
        }
    }


    /**
     * Clears the selections first and then asks the list to redraw, so rows are rebuilt from the
     * cleared state.
     */
    public void refresh() {
        clearSelection();
        notifyDataSetChanged();
    }

    /**
     * Prices of 10000 and above are divided by 10000 and joined to a looked-up suffix through
     * Java's double text, so 25000 gives "2.5" and 10000 gives "1.0". Smaller prices are formatted
     * by df with a looked-up pattern.
     */
    public String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat(StringHelper.lookup(""));
        DecimalFormat df2 = new DecimalFormat(StringHelper.lookup(""));
        if (price >= 10000) {
            return price / 10000 + StringHelper.lookup("");
        } else {
            return "" + df.format(price);
        }
    }

    @Override
    public String getStorageKey() {
        return getPageList().key;
    }

    @Override
    public String getListName() {
        return StringHelper.lookup("");
    }

    @Override
    public String getItemKey(Goods item) {
        return "" + item.getId();
    }
}
