/*
 * List adapter for membership packages. Each row shows the name, a formatted day count and a
 * formatted price. A tap posts message 123 with the row position to the handler supplied by the
 * page.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.List;

/**
 * 会员套餐：名称、天数和价格，点击后把位置交给页面的 handler (消息 123)
 */
public class PayVipAdapter extends BaseAdapter {

    private Context context;
    private List<VipTag> vipTags;
    private Handler handler;

    public PayVipAdapter(Context context, List<VipTag> vipTags, Handler handler) {
        this.context = context;
        this.vipTags = vipTags;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return vipTags.size();
    }

    @Override
    public Object getItem(int position) {
        return vipTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so each click listener posts the row it was bound to. Rebinding a recycled
     * row replaces the listener.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_vip_item, parent, false);
        VipTag tag = vipTags.get(position);
        ((TextView) convertView.findViewById(R.id.yh_pay_vip_name_tx)).setText(tag.getName());
        ((TextView) convertView.findViewById(R.id.yh_pay_vip_days_tx))
                .setText(context.getString(R.string.pay_days_format, tag.getDays()));
        ((TextView) convertView.findViewById(R.id.yh_pay_vip_price_tx))
                .setText(context.getString(R.string.pay_money_format, String.valueOf(tag.getPrice())));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is autoboxed to an Integer as msg.obj, which VipActivity's handler
                // casts back to index the package list.
                handler.obtainMessage(123, position).sendToTarget();
            }
        });
        return convertView;
    }
}
