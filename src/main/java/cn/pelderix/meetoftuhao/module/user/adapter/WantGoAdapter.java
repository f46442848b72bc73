/*
 * Binds a Vector of WantGo items to rows showing a photo, a title and a city, and reports a tap to
 * the Handler as message 111 with the row position. It keeps no selection state, so the page looks
 * the item up from the position.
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
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 想去列表 Adapter
 */
public class WantGoAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private Vector<WantGo> list;

	public WantGoAdapter(Context context, Vector<WantGo> list, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Null becomes an empty Vector, so the list can be shown before data arrives.
		this.list = list == null ? new Vector<WantGo>() : list;
	}

	public void setData(Vector<WantGo> list) {
		// Null is not replaced here as in the constructor, so the list passed must be non-null.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder v;
		if (view == null) {
			v = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yh_user_wantgo_item, null);
			v.image = (SimpleDraweeView) view.findViewById(R.id.wantgo_item_img);
			v.titleText = (TextView) view.findViewById(R.id.wantgo_item_title_tx);
			v.addressText = (TextView) view.findViewById(R.id.wantgo_item_address_tx);
			view.setTag(v);
		} else {
			v = (ViewHolder) view.getTag();
		}

		WantGo wantGo = list.get(position);
		// A null title or city shows as "null" because of the string concatenation.
		v.image.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(wantGo.getPhoto())));
		v.titleText.setText(wantGo.getTitle() + "");
		v.addressText.setText(wantGo.getCity() + "");

		// 查看主题详情
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The position travels in arg2 with arg1 fixed at 0, so the handler must read
				// arg2.
				handler.obtainMessage(111, 0, position).sendToTarget();
			}
		});
		return view;
	}

	class ViewHolder {
		private SimpleDraweeView image;
		private TextView titleText;
		private TextView addressText;
	}
}
