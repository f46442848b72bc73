/*
 * Lists topic names and reports a tapped topic to its page as message 100, with the Topic as obj,
 * through the given Handler. A null list passed to the constructor or to setData is replaced by an
 * empty one, so getCount never reads a null list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表，点击话题通知页面(100)
 */
public class TopicListAdapter extends BaseAdapter {
	private Context context;
	private List<Topic> topics;
	private Handler handler;

	public TopicListAdapter(Context context, List<Topic> topics, Handler handler) {
		this.context = context;
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
		this.handler = handler;
	}

	public void setData(List<Topic> topics) {
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, not topic ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_list_item, null);
		}
		final Topic topic = topics.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_topic_list_item_name_tx);
		nameText.setText(topic.getName());
		// The listener is set again on every binding, so a recycled row reports the topic it shows
		// now, not the one it held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(100, topic).sendToTarget();
			}
		});
		return convertView;
	}
}
