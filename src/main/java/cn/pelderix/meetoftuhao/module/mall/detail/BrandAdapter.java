/*
 * A grid adapter over a Commodity list that shows each name in the shared mall grid item with the
 * icon hidden. Tapping a cell opens the mall detail list through GarmentAdapter.openMall, with
 * jump type 2 and the commodity id.
 */
package cn.pelderix.meetoftuhao.module.mall.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Commodity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;

import java.util.List;

/**
 * 商城的品牌格子，点击进入该品牌的商品列表
 */
public class BrandAdapter extends BaseAdapter {

	private Context context;
	private List<Commodity> commodities;

	public BrandAdapter(Context context, List<Commodity> commodities) {
		this.context = context;
		this.commodities = commodities;
	}

	@Override
	public int getCount() {
		return commodities.size();
	}

	@Override
	public Object getItem(int position) {
		return commodities.get(position);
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
		final Commodity commodity = commodities.get(position);
		// The icon is hidden on each bind because the shared layout has an image slot that brand
		// cells do not use.
		convertView.findViewById(R.id.mall_grid_item_img).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.mall_grid_item_name_tx)).setText(commodity.getName());
		// The listener is replaced on every bind so a recycled view opens the commodity now at
		// this position. The id string must parse as a long, or the click throws
		// NumberFormatException.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GarmentAdapter.openMall(context, new JumpMall(2, commodity.getName(), Long.parseLong(commodity.getId())));
			}
		});
		return convertView;
	}

}
