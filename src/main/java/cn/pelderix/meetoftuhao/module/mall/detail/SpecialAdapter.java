/*
 * A grid adapter over Label entries that shows each label's text with the icon hidden. Tapping a
 * cell opens the mall detail list through GarmentAdapter.openMall, with jump type 3 and the
 * label's id.
 */
package cn.pelderix.meetoftuhao.module.mall.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Label;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;

import java.util.List;

/**
 * 商城的特惠格子，点击进入该特惠的商品列表
 */
public class SpecialAdapter extends BaseAdapter {

	private Context context;
	private List<Label> labels;

	public SpecialAdapter(Context context, List<Label> labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_grid_item, null);
		}
		final Label label = labels.get(position);
		// Label cells do not use the image slot of the shared grid layout.
		convertView.findViewById(R.id.mall_grid_item_img).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.mall_grid_item_name_tx)).setText(label.getText());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// label.getId() must be a decimal string within long range, or the click throws
				// NumberFormatException. For example, an id of "42" gives JumpMall(3, text, 42).
				GarmentAdapter.openMall(context, new JumpMall(3, label.getText(), Long.parseLong(label.getId())));
			}
		});
		return convertView;
	}

}
