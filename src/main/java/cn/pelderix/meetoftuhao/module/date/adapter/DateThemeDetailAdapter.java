package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;

import java.util.List;

/**
 * 主题详情的正文段落：每段一个小标题和正文
 */
public class DateThemeDetailAdapter extends BaseAdapter {

	private Context context;
	private List<LongContentSection> sections;

	public DateThemeDetailAdapter(Context context, List<LongContentSection> sections) {
		this.context = context;
		this.sections = sections;
	}

	public void setSections(List<LongContentSection> sections) {
		this.sections = sections;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sections == null ? 0 : sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.theme_detail_item_title_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.theme_detail_item_content_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LongContentSection section = sections.get(position);
		holder.titleText.setVisibility(TextUtils.isEmpty(section.getTitle()) ? View.GONE : View.VISIBLE);
		holder.titleText.setText(section.getTitle());
		holder.contentText.setText(section.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView titleText;
		TextView contentText;
	}

}
