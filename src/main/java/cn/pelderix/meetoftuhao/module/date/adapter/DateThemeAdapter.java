/*
 * Shows a paged list of DateTheme entries as full-width cards. Each card's height is derived from
 * the screen width, and each card shows a remote background image, a description line and optional
 * new and hot markers. getView reuses a ThemeItemHolder kept in the view tag. A tap posts Message
 * 666 with the theme and its position to the Handler given to the constructor.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

public class DateThemeAdapter extends PageAdapter<DateTheme> {
    /**
     * Card height in pixels, fixed at construction from the screen width.
     */
    private int itemHeight;
    /**
     * Extra top margin given only to the first card.
     */
    private int itemTopMargin;
    /**
     * The same list passed to the superclass; it drives both getCount and the item lookup in
     * getView.
     */
    private PageList<DateTheme> themes;
    private Context context3;
    private Handler handler;

    public DateThemeAdapter(Context context, PageList<DateTheme> themesList, Handler handler, String listName) {
        super(context, themesList, listName);
        this.context3 = context;
        this.themes = themesList;
        this.handler = handler;

        WindowManager wdm = ((Activity) context).getWindowManager();
        // Keeps the cards at a 710:300 width-to-height ratio after 20dp of padding. For example,
        // at width 1080 and density 3: (1080 - 60) * 300 / 710 = 430. The context must be an
        // Activity, or the cast throws.
        itemHeight = ((wdm.getDefaultDisplay().getWidth() - dpToPx(context3, 20)) * 300) / 710;
        itemTopMargin = dpToPx(context3, 10);
    }

    @Override
    public String getStorageKey() {
        return getPageList().key;
    }

    @Override
    public String getListName() {
        return StringHelper.lookup("");
    }

    public int getCount() {
        return this.themes.size();
    }

    @Override
    public String getItemKey(DateTheme item) {
        // Uses the theme id as a string.
        return "" + item.getId();
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the DateTheme.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ThemeItemHolder holder;

        final DateTheme theme = this.themes.get(position);
        if (convertView == null) {
            holder = new ThemeItemHolder();
            convertView = LayoutInflater.from(context3).inflate(R.layout.yh_date_theme_items, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
            holder.backgroundImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
            holder.maxText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
            holder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
            holder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
            holder.minText = (TextView) convertView.findViewById(R.id.date_theme_min_tx);
            convertView.setTag(holder);
        } else {
            holder = (ThemeItemHolder) convertView.getTag();
        }
        // New layout params are built on each bind, so a recycled view that was first in the list
        // does not keep the extra top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        if (position == 0) {
            params.topMargin = itemTopMargin;
        }
        holder.itemLayout.setLayoutParams(params);
        holder.backgroundImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(theme.getImageUrl())));
        // The larger text view is hidden for every theme.
        holder.maxText.setVisibility(View.GONE);
        holder.minText.setText(StringHelper.lookup("") + theme.getDescription());
        holder.newImage.setVisibility(theme.isNew() ? View.VISIBLE : View.GONE);
        holder.hotImage.setVisibility(theme.isHot() ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // arg1 is always 0, arg2 carries the position and obj carries the theme.
                handler.obtainMessage(666, 0, position, theme).sendToTarget();
            }
        });
        return convertView;
    }


    public int dpToPx(Context context, float valueInDp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, density 2.75 and
        // 10dp give 27.5 + 0.5 = 28.
        return (int) (context.getResources().getDisplayMetrics().density * valueInDp + 0.5F);
    }

    class ThemeItemHolder {
        public SimpleDraweeView backgroundImage;
        public TextView maxText;
        public ImageView newImage;
        public ImageView hotImage;
        public TextView minText;
        public RelativeLayout itemLayout;
    }


}
