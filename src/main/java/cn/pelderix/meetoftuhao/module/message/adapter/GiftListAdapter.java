/*
 * Shows goods as gift cells, each one third of the screen wide, and keeps one selected index
 * highlighted. getView builds or reuses a cell and fills in its name, price and image. It also
 * attaches a click listener that updates the selection and sends the tapped Goods to the owner's
 * Handler.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {

	private List<Goods > goods;
	private Handler handler;
	private int itemWidth;
	/**
	 * Starts at 0, so the first cell is highlighted before any tap; setGoods keeps this index, so
	 * after a replacement the highlight stays on the same position.
	 */
	private int selectedPosition=0;

	public GiftListAdapter(Context context, Handler handler,
			ArrayList<Goods> goods) {
		this.goods = goods;
		this.handler = handler;
		// Integer division: a 1080 px wide screen gives 360 px per cell, and leftover pixels are
		// dropped.
		itemWidth =MyApplication.deviceInfo.screenWidth/3;
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+itemWidth);
		}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return goods.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		if (convertView == null) {
			holder = new GiftViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.jm_conversation_gifts_item, null);
			holder.layout=(RelativeLayout) convertView.findViewById(R.id.conversation_gifts_item_rl);
			// The width is fixed to itemWidth; -1 is MATCH_PARENT for the height.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, -1);
			holder.layout.setLayoutParams(layoutParams);
			holder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.jm_conversation_gifts_item_img);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
			holder.coinText = (TextView) convertView
					.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);

			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}

		final Goods item = goods.get(position);
		double infoPrice;
		String priceStr;
		// A non-zero price is shown with one suffix. A price of exactly 0 falls back to the
		// original price with another suffix: price 0 and original 9.9 shows the formatted 9.9
		// with the second suffix.
		if(item.getPrice() !=0){
			infoPrice =item.getPrice();
			priceStr=StringHelper.lookup("");
		}else {
			infoPrice =item.getOriginalPrice();
			priceStr=StringHelper.lookup("");
		}
		holder.nameText.setText(item.getName());
		holder.coinText.setText(MiscUtils.formatDecimal(infoPrice)+priceStr);
		if(selectedPosition==position){
			holder.layout.setBackgroundResource(R.drawable.gift_select_box);
		}else{
			// Resource 0 clears the background, since a recycled cell may still carry the
			// selection box.
			holder.layout.setBackgroundResource(0);
		}
		holder.image.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(item.getImageUrl())));
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				// Sent with what 12 and the tapped Goods as obj on every tap, even when that
				// position was already selected.
				Message msg=handler.obtainMessage(12,item);
	            msg.sendToTarget();
			}
		});
		return convertView;
	}
	
	
	static class GiftViewHolder {
		SimpleDraweeView image;
		TextView nameText;
		TextView coinText;
		RelativeLayout layout;
	}
	
	private void setSelectedPosition(int position){
		// Redraws only when the selection moves, so a repeat tap on the same cell causes no
		// refresh.
		if(position != selectedPosition){
			selectedPosition=position;
			notifyDataSetChanged();
		}
	}
	
	public void setGoods(ArrayList<Goods> goods){
		this.goods=goods;
		notifyDataSetChanged();
	}
}
