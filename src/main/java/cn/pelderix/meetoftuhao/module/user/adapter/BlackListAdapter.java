/*
 * Binds a Vector of User objects to blacklist rows and forwards row gestures to the page's
 * Handler. A tap sends message 0x6e and a long press sends 0x457, each with the row's User as obj.
 * The list is held by reference, so the caller's changes show after notifyDataSetChanged.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 黑名单列表 Adapter
 */
public class BlackListAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	public Vector<User> dataList;

	public BlackListAdapter(Context context, Vector<User> dataList, Handler handler) {
		this.context = context;
		this.handler = handler;
		// A null list becomes an empty Vector, so getCount works before data arrives.
		this.dataList = dataList == null ? new Vector<User>() : dataList;
	}

	public void setData(Vector<User> dataList) {
		// Null is not replaced here as in the constructor, so the list passed must be non-null or
		// the next getCount throws.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder v;
		// Row views are recycled: the holder is built once per inflated view and found again
		// through the tag.
		if (view == null) {
			v = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yh_user_blacklist_item, null);
			v.headImage = (SimpleDraweeView) view.findViewById(R.id.blacklist_item_head_img);
			v.nameText = (TextView) view.findViewById(R.id.blacklist_item_name_tx);
			v.ageText = (TextView) view.findViewById(R.id.blacklist_item_age_tx);
			v.signText = (TextView) view.findViewById(R.id.blacklist_item_sign_tx);
			view.setTag(v);
		} else {
			v = (ViewHolder) view.getTag();
		}

		final User m = dataList.get(position);
		// The image URL comes from getCountry() and the texts from getProvince(), getSmoking() and
		// getCompany(); concatenating with "" shows a null as the text "null" instead of throwing.
		v.headImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(m.getCountry())));
		v.nameText.setText(m.getProvince() + "");
		v.ageText.setText(m.getSmoking() + "");
		v.signText.setText(m.getCompany() + "");

		// 点击查看主页
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Listeners are replaced on every bind, so a recycled view reports the User it now
				// shows and not the one it was first built for.
				handler.obtainMessage(0x6e, m).sendToTarget();
			}
		});
		// 长按移出黑名单
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				handler.obtainMessage(0x457, m).sendToTarget();
				// Returning true consumes the long press, so the tap listener does not also fire.
				return true;
			}
		});
		return view;
	}

	class ViewHolder {
		private SimpleDraweeView headImage; // 头像
		private TextView nameText;
		private TextView ageText;
		private TextView signText;
	}
}
