/*
 * A grid adapter over GarmentItem entries, each shown with its icon resource and name. Tapping a
 * cell opens the mall detail list with jump type 1 and the item's id. It also holds openMall, the
 * shared entry point that the brand and special adapters call; openMall stores the JumpMall
 * through MyApplication and then starts MallDetailActivity.
 */
package cn.pelderix.meetoftuhao.module.mall.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity.GarmentItem;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城的分类格子(图标和名称)，点击进入该分类的商品列表
 */
public class GarmentAdapter extends BaseAdapter {

	private Context context;
	private List<GarmentItem> items;

	public GarmentAdapter(Context context, List<GarmentItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
		final GarmentItem item = items.get(position);
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.mall_grid_item_img);
		// Visibility and image are set on every bind so a reused cell never keeps a previous
		// state.
		iconImage.setVisibility(View.VISIBLE);
		iconImage.setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.mall_grid_item_name_tx)).setText(item.name);
		// Rebound on each bind so the tapped cell always reports the item now shown in it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMall(context, new JumpMall(1, item.name, item.id));
			}
		});
		return convertView;
	}

	/**
	 * 记下要进入的商城入口并打开商品列表
	 */
	static void openMall(Context context, JumpMall jumpMall) {
		MyApplication.saveJumpMall(jumpMall);
		context.startActivity(new Intent(context, MallDetailActivity.class));
	}

}
