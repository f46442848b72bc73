package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 约会列表中推送的主题，一页一个，点击发34(主题)
 */
public class DateThemePagerAdapter extends PagerAdapter {

	private Context context;
	private Handler handler;
	private List<DateTheme> themes;

	public DateThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		this.context = context;
		this.handler = handler;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final DateTheme theme = themes.get(position);
		View page = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_items, container, false);
		((SimpleDraweeView) page.findViewById(R.id.date_theme_bg_img)).setImageURI(Uri.parse(MiscUtils.sanitizeUrl(theme.getImageUrl())));
		((TextView) page.findViewById(R.id.date_theme_max_tx)).setText(theme.getName());
		((TextView) page.findViewById(R.id.date_theme_min_tx)).setText(theme.getDescription());
		page.findViewById(R.id.date_theme_new_img).setVisibility(theme.isNew() ? View.VISIBLE : View.GONE);
		page.findViewById(R.id.date_theme_hot_img).setVisibility(theme.isHot() ? View.VISIBLE : View.GONE);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, theme).sendToTarget();
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
