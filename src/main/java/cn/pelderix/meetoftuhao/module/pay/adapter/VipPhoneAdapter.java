/*
 * List adapter for the phone-bill recipient list. Each row shows a PhoneBillName's name and
 * description. The constructor takes a Handler but does not keep it, so rows post no messages.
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
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

/**
 * 领取话费的会员滚动名单：名字和领取说明
 */
public class VipPhoneAdapter extends BaseAdapter {

    private Context context;
    private List<PhoneBillName> names;

    public VipPhoneAdapter(Context context, List<PhoneBillName> names, Handler handler) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row is inflated only when there is none to recycle. Both texts are rewritten on each bind,
     * so reused rows show the current entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_vip_phone_item, parent, false);
        PhoneBillName name = names.get(position);
        ((TextView) convertView.findViewById(R.id.yh_pay_vip_phone_name_tx)).setText(name.getName());
        ((TextView) convertView.findViewById(R.id.yh_pay_vip_phone_desc_tx)).setText(name.getDescription());
        return convertView;
    }
}
