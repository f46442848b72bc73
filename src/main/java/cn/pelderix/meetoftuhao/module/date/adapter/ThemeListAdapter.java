/*
 * Binds a list of DateTheme items to rows that show a background image, a name, a description and
 * new/hot badges. Rows are reused through a ViewHolder stored as the row's tag. A row click posts
 * message 666 to the supplied Handler with arg1 0, arg2 the row position and obj the theme, so
 * whoever owns the Handler decides what a theme tap does. setData swaps in a new list and
 * refreshes the view.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会页的主题列表，点击发666(主题)
 */
public class ThemeListAdapter extends BaseAdapter {

	private Context context;
	private List<DateTheme> themes;
	private Handler handler;

	public ThemeListAdapter(Context context, List<DateTheme> themes, Handler handler) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.themes = themes == null ? new ArrayList<DateTheme>() : themes;
		this.handler = handler;
	}

	public void setData(List<DateTheme> themes) {
		// Replaces the whole list and notifies observers so the attached list view redraws every
		// row.
		this.themes = themes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when the list view offers no recycled row; otherwise the holder saved with
		// setTag is reused, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_items, null);
			holder = new ViewHolder();
			holder.backgroundImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.date_theme_min_tx);
			holder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
			holder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DateTheme theme = themes.get(position);
		holder.backgroundImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(theme.getImageUrl())));
		holder.nameText.setText(theme.getName());
		holder.descriptionText.setText(theme.getDescription());
		// GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
		holder.newImage.setVisibility(theme.isNew() ? View.VISIBLE : View.GONE);
		holder.hotImage.setVisibility(theme.isHot() ? View.VISIBLE : View.GONE);
		// The listener is replaced on every bind because a recycled row's old listener still holds
		// the previous position and theme.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(666, 0, position, theme).sendToTarget();
			}
		});
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView backgroundImage;
		TextView nameText;
		TextView descriptionText;
		ImageView newImage;
		ImageView hotImage;
	}

}
