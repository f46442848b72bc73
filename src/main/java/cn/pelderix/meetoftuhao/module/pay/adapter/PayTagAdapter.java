/*
 * Grid adapter for recharge tags. Each cell shows the coin count, the coins credited and the price
 * through formatted string resources. The cell at the selection index is marked selected, and
 * setSelection moves that highlight and redraws.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

/**
 * 充值项：金币数、到账金币和价格，选中项高亮
 */
public class PayTagAdapter extends BaseAdapter {

    private Context context;
    private List<PayTag> payTags;
    /**
     * Starts at the first item. An index outside the list leaves no cell selected.
     */
    private int selection = 0;

    public PayTagAdapter(Context context, List<PayTag> payTags) {
        this.context = context;
        this.payTags = payTags;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payTags.size();
    }

    @Override
    public Object getItem(int position) {
        return payTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_tag_item, parent, false);
        PayTag tag = payTags.get(position);
        ((TextView) convertView.findViewById(R.id.yh_pay_tag_coin_tx))
                .setText(context.getString(R.string.pay_coin_format, tag.getCoin()));
        ((TextView) convertView.findViewById(R.id.yh_pay_tag_current_coin_tx))
                .setText(context.getString(R.string.pay_current_coin_format, tag.getCurrentCoin()));
        ((TextView) convertView.findViewById(R.id.yh_pay_tag_money_tx))
                .setText(context.getString(R.string.pay_money_format, tag.getMoney()));
        // Set on every bind so a recycled cell drops a highlight it had at another position.
        convertView.setSelected(position == selection);
        return convertView;
    }
}
