package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import java.util.Vector;

/**
 * 地图选点的地点列表：周边列表点击发33，搜索结果点击发34(地点)，周边列表标出当前选中的地点
 */
public class DateListAdapter3 extends BaseAdapter {

	private Context context;
	private Vector<SearchResultData> places;
	private Handler handler;
	private boolean around;// 是否周边列表

	public DateListAdapter3(Context context, Vector<SearchResultData> places, Handler handler, boolean around) {
		this.context = context;
		this.places = places;
		this.handler = handler;
		this.around = around;
	}

	@Override
	public int getCount() {
		return places.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_map_item, null);
		}
		final SearchResultData place = places.get(position);
		((TextView) convertView.findViewById(R.id.date_map_item_title_tx)).setText(place.title);
		ImageView selectedImage = (ImageView) convertView.findViewById(R.id.date_map_item_selected_img);
		selectedImage.setVisibility(around && place == MapActivity.selectedResult ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(around ? 33 : 34, place).sendToTarget();
			}
		});
		return convertView;
	}

}
