/*
 * Adapter that shows a Vector of SignLog entries as day cells numbered from 1. Each cell's look
 * comes from its status, its isSigned flag and hasChecked, a flag kept across getView calls and
 * reset at position 0. As a result, how an unsigned cell looks depends on whether a signed cell
 * was bound earlier in the same pass. Tapping a cell whose status is 0 and which is signed posts
 * message 442 to the given Handler.
 */
package cn.pelderix.meetoftuhao.module.find.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

public class SignAdapter extends BaseAdapter {
    private Context context;
    private Vector<SignLog> signLogs;
    private int itemWidth;
    private Handler handler;
    public int selectedIndex = 1;
    /**
     * Shared across getView calls, so its value depends on the order in which positions are bound.
     */
    private boolean hasChecked = false;

    public SignAdapter(Context context, Handler handler, Vector<SignLog> signLogs) {
        // Only the constructor replaces null with an empty list, which makes getCount return 0
        // instead of throwing.
        if (signLogs == null) {
            signLogs = new Vector<SignLog>();
        }
        this.context = context;
        this.signLogs = signLogs;
        this.handler = handler;
        int dimension = 20;
        // context must be an Activity for this cast. Example: a 1080px-wide screen at density 3
        // gives 1080 - 60 = 1020, and 1020 / 6 = 170px.
        int itemWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - dpToPx(context, dimension);
        this.itemWidth = itemWidth / 6;
    }

    @SuppressLint("ShowToast")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated and its views looked up once per new view, then cached in the tag
        // and reused when the view is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.yh_find_sign_item, null);
            holder.kindImage = (ImageView) convertView
                    .findViewById(R.id.find_sign_kind_img);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.find_sign_date_tx);
            holder.backgroundLayout =(RelativeLayout) convertView
                    .findViewById(R.id.find_sign_background_rl);
            holder.missLayout = (RelativeLayout) convertView
                    .findViewById(R.id.find_sign_miss_rl);
            holder.missText = (TextView) convertView
                    .findViewById(R.id.find_sign_miss_tx);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SignLog signLog = signLogs.get(position);

        holder.dateText.setText(""+(position+1));
        // A recycled view may still show the missed layout from another position, so it is hidden
        // before each bind.
        holder.missLayout.setVisibility(View.GONE);
        if (position == 0) {
            hasChecked = false; // a new pass over the days: nothing earlier has been signed yet
        }
        // Status 1 takes the red background whether or not the day is signed, but a signed day
        // still sets hasChecked.
        if (signLog.getStatus()==1) {
            if(signLog.isSigned()){
                hasChecked=true;
            }
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setTextColor(Color.parseColor(StringHelper.lookup("")));
            holder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_red);
        }else if (signLog.isSigned()) {
            hasChecked=true;
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.subject_color));
            holder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_white);
        }else{
            // An unsigned day after a signed one shows its number on the white background.
            if (hasChecked) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_white);
            }else{// no earlier item was signed: show the day as missed
                holder.dateText.setVisibility(View.GONE);
                holder.backgroundLayout.setBackgroundResource(
                        R.drawable.yh_find_sign_item_white);
                holder.missLayout.setVisibility(View.VISIBLE);
                holder.missText.setText(""+(position+1));
            }

        }



        // A new listener is set on every bind, replacing the one on a recycled view, so each click
        // uses the current position and log.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(signLog.getStatus()==0&&signLog.isSigned()){
                    // The message carries what = 442, arg1 = 0, arg2 = the position and obj = the
                    // SignLog.
                    handler.obtainMessage(442, 0, position, signLog).sendToTarget();
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        public ImageView kindImage;
        public TextView dateText;
        public RelativeLayout backgroundLayout;
        public RelativeLayout missLayout;
        public TextView missText;
    }

    public void updateData(Vector<SignLog> data) {
        // Unlike the constructor, this stores data as given, so it must not be null: getCount
        // calls size() on it.
        this.signLogs = data;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return signLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return signLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
     * cast, which rounds positive values to the nearest pixel. Example: 20dp at density 1.33 gives
     * 26.6 + 0.5 = 27.1, which becomes 27.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
