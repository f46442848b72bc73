package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 发布约会时推荐的地点(横向列表)：点选框发111(arg1位置，地点)，并让页面忽略这次的列表点击
 */
public class RecommendPlaceAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private List<RecommendPlace> places;

	public RecommendPlaceAdapter(Context context, Handler handler, List<RecommendPlace> places) {
		this.context = context;
		this.handler = handler;
		this.places = places;
	}

	public void setPlaces(List<RecommendPlace> places) {
		this.places = places;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return places == null ? 0 : places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_recommend_place_item, parent, false);
		}
		final RecommendPlace place = places.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.recommend_place_item_img)).setImageURI(Uri.parse(MiscUtils.sanitizeUrl(place.getPhoto())));
		((TextView) convertView.findViewById(R.id.recommend_place_item_name_tx)).setText(place.getName());
		ImageView selectImage = (ImageView) convertView.findViewById(R.id.recommend_place_item_select_img);
		selectImage.setImageResource(place.isSelected() ? R.drawable.yh_date_checkbox_selected : R.drawable.yh_date_checkbox_normal);
		selectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ClickFlagCallback) context).setIgnoreFlags(true, true);
				handler.obtainMessage(111, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	public interface ClickFlagCallback {
		void setIgnoreFlags(boolean isIgnore, boolean isSkipItemClick);
	}

}
