/*
 * Shows a list of goods as cells one third of the screen wide, each with an image, a name and a
 * price line, and lets the user select at most one. Tapping a cell toggles it as the selection and
 * redraws the list so only the selected cell shows the highlight box. It then posts a message to
 * the caller's Handler carrying the new selected position and the tapped goods. The selection
 * lives only in selectedPosition.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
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
import frame.storage.Logger;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AdditionalGiftsAdapter extends BaseAdapter {

	private List<Goods> goods;  //商品列表
	private Handler handler;
	private int itemWidth;
	/**
	 * -1 means nothing is selected; any other value is the list position that gets the highlight
	 * background.
	 */
	private int selectedPosition = -1; 

	public AdditionalGiftsAdapter(Context context, Handler handler, ArrayList<Goods> goods2) {
		this.goods = goods2;
		this.handler = handler;
		// Read once at construction, so every cell gets the same fixed width.
		itemWidth = MyApplication.deviceInfo.screenWidth/3;
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + itemWidth);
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
		// Uses the goods id as the item id; position must be inside the list.
		return goods.get(position).getId();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_additional_gifts_item, null);
			holder.container = (RelativeLayout)convertView.findViewById(R.id.additional_gifts_item_rl);
			// Width comes from itemWidth and -1 is MATCH_PARENT for height; this is set only on
			// first inflation, and recycled views keep it.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, -1);
			holder.container.setLayoutParams(layoutParams);
			holder.image = (SimpleDraweeView)convertView.findViewById(R.id.jm_additional_gifts_item_img);
			holder.name = (TextView)convertView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
			holder.coinNum = (TextView)convertView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final Goods item = goods.get(position);
		String coinType;
		String coinNumStr;
		int color;
		if(item.getPrice()!=0){//价格为0时改用另一种价格显示
			coinType= StringHelper.lookup("");
			coinNumStr = MiscUtils.formatDecimal(item.getPrice());
			color = Color.parseColor(StringHelper.lookup(""));
		}else{
			coinType= StringHelper.lookup("");
			coinNumStr = MiscUtils.formatDecimal(item.getOriginalPrice());
			color = Color.parseColor(StringHelper.lookup(""));
		}
		holder.name.setText(item.getName());
		holder.coinNum.setTextColor(color);
		holder.coinNum.setText(coinNumStr + coinType);
		if(selectedPosition == position){
			holder.container.setBackgroundResource(R.drawable.gift_select_box);
		} else {
			// Resource 0 clears the background, needed because a recycled view may still carry the
			// highlight from another position.
			holder.container.setBackgroundResource(0);
		}
		holder.image.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(item.getImageUrl())));
		// The listener is replaced on every bind so the captured position and item match this row,
		// not the row the recycled view was first built for.
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the selected cell clears the selection: with 2 selected, tapping 2 gives
				// -1, while tapping 4 gives 4.
				setSelectedPosition((position == selectedPosition) ? -1 : position);
				// Sent after the update, so arg1 holds the new selection (-1 when cleared), while
				// obj is the tapped goods in both cases.
				handler.obtainMessage(12, selectedPosition, 0, item).sendToTarget();
			}
		});
		return convertView;
	}

	private void setSelectedPosition(int p) {
		// Skips the redraw when the selection is unchanged.
		if (p != selectedPosition) {
			selectedPosition = p;
			notifyDataSetChanged();  //更新视图
		}
	}

	static class ViewHolder {
		SimpleDraweeView image;
		TextView name;
		TextView coinNum;
		RelativeLayout container;
	}
	
}
