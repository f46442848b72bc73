/*
 * Lists presents with icon, name and price. The selection lives in each Present's own selected
 * flag rather than in the adapter. getView copies that flag onto the row with setSelected, and
 * selectItem rewrites the flags so at most one is true.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresentListAdapter extends BaseAdapter {
	
	class PresentViewHolder {
		SimpleDraweeView image;
		TextView nameText;
		TextView coinText;
	}
	
	private Context context;
	private Handler handler;
	private List<Present> presents;
	
	public PresentListAdapter(Context context, Handler handler, List<Present> presents) {
		this.context = context;
		this.handler = handler;
		this.presents = presents;
	}

	@Override
	public int getCount() {
		return presents.size();
	}

	@Override
	public Object getItem(int position) {
		return getPresent(position);
	}
	
	public Present getPresent(int position){
		return presents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PresentViewHolder holder;
		if (convertView == null) {
			holder = new PresentViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_present_item, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_present_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_name_tv);
			holder.coinText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_coin_tv);
			convertView.setTag(holder);
		} else {
			holder = (PresentViewHolder) convertView.getTag();
		}
		
		Present present = getPresent(position);
		holder.image.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(present.getIconUrl())));
		holder.nameText.setText(present.getName());
		String coinNumStr = MiscUtils.formatDecimal(present.getPrice()) + StringHelper.lookup("");
		holder.coinText.setText(coinNumStr);
        
		// Setting selected on the row view lets selector drawables in its layout reflect the
		// Present's flag, and a recycled row is reset on each bind.
		convertView.setSelected(present.isSelected());
		
		return convertView;
	}
	
	/**
	 * Sets only the flag at position: with 3 presents, selectItem(1) gives false, true, false, and
	 * an out-of-range position clears them all. It does not call notifyDataSetChanged, so rows
	 * change only after the caller refreshes the list.
	 */
	public void selectItem(int position){
		for (int i = 0; i < presents.size(); i++) {
			if (position == i) {
				getPresent(i).setSelected(true);
			} else {
				getPresent(i).setSelected(false);
			}
		}
	}
}
