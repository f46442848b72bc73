/*
 * Shows a full-screen list of the strings passed in and reports the one tapped. DateAdapter draws
 * each string into a reused row view and hides the top divider on the first row only. It gives
 * each row a click handler that dismisses the dialog and then passes the string and its index to
 * the listener. The list is kept by reference, not copied. The listener must be set through
 * setListener before any row is tapped, because the click calls it without a null check.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

import java.util.ArrayList;

public class DateListDialog extends Dialog {

    /**
     * Built with LayoutInflater.from and used by the adapter for rows, while the content layout
     * uses the inflater obtained in the constructor.
     */
    private LayoutInflater inflater;// 视图容器
    private View contentView;// 内容布局

    // 列表
    private ListView listView;

    // 选项list
    private ArrayList<String> times;

    /**
     * Receives the tapped row; it is public and can also be assigned through setListener.
     */
    public DateSelectListener listener;

    private Window window = null;// 弹窗全局变量

    /**
     * 构造器
     *
     * @param context 上下文
     * @param theme   样式
     */
    public DateListDialog(Context context, int theme, ArrayList<String> times) {
        super(context, theme);
        this.times = times;
        // 点击区域外不关闭弹窗
        this.setCanceledOnTouchOutside(false);
        inflater = LayoutInflater.from(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(StringHelper.lookup(""));
        contentView = mInflater.inflate(R.layout.yh_date_createdate_date, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // 初始化控件
        initViews();
    }

    /**
     * 初始化控件
     */
    void initViews() {
        // Dialog.findViewById searches the content set in the constructor, so this must run after
        // setContentView.
        listView = (ListView) findViewById(R.id.date_createdate_date_listview);
        DateAdapter adapter = new DateAdapter();
        listView.setAdapter(adapter);

    }

    /**
     * 设置选择监听
     *
     * @param listener 监听
     */
    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 日期选择接口
     */
    public interface DateSelectListener {
        /**
         * code is the zero-based row position.
         */
        void onSelect(String status, Integer code);
    }

    class DateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // An empty list yields no rows and nothing to tap.
            return times.size();
        }

        @Override
        public Object getItem(int position) {
            return times.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DateViewHolder viewHolder = null;

            // 获取标识
            if (convertView == null) {
                // item构造
                convertView = inflater.inflate(R.layout.yh_date_createdate_time_item, null);
                // A new row caches its three child views in a holder stored as the view's tag, so
                // recycled rows skip the findViewById lookups.
                viewHolder = new DateViewHolder();
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.createdate_item_time_tx);
                viewHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.createdate_item_time_ly);
                viewHolder.topText = (TextView) convertView.findViewById(R.id.createdate_item_top_tx);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DateViewHolder) convertView.getTag();
            }
            viewHolder.timeText.setText(times.get(position));

            // The first row has no divider above it; every later row shows one.
            if (position == 0) {
                viewHolder.topText.setVisibility(View.GONE);
            } else {
                viewHolder.topText.setVisibility(View.VISIBLE);
            }

            // Reassigned on every bind because a recycled row would otherwise keep the handler,
            // and so the position, of the row it showed before.
            viewHolder.timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying; tapping row 2 reports times.get(2) with code 2.
                    DateListDialog.this.dismiss();
                    listener.onSelect(times.get(position), position);
                }
            });

            return convertView;
        }

        public class DateViewHolder {
            public TextView timeText;// 时间
            public TextView topText;// 顶部横线
            public LinearLayout timeLayout;// 横条
        }

    }


}
