/*
 * Binds each VideoItem to a recycled row, using a stored thumbnail file when there is one and
 * otherwise asking VideoThumbLoader to build one from the video. The file check happens at tap
 * time, so a video deleted after listing is reported as missing instead of being sent.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity.VideoItem;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地视频列表: 点击可用的视频发送消息444(obj为路径)，文件不存在发送555
 */
public class VideoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VideoItem> videos;
	private Handler handler;

	public VideoAdapter(Context context, ArrayList<VideoItem> videos, Handler handler) {
		this.context = context;
		this.videos = videos;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; otherwise the old view is
		// rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, parent, false);
		}
		final VideoItem item = videos.get(position);
		ImageView thumbImage = (ImageView) convertView.findViewById(R.id.base_video_item_img);
		TextView durationText = (TextView) convertView.findViewById(R.id.base_video_item_duration_tx);
		if (item.getThumbPath() != null) {
			thumbImage.setImageURI(Uri.fromFile(new File(item.getThumbPath())));
		} else {
			new VideoThumbLoader(item.getPath(), item.getPath()).load(thumbImage, -1);
		}
		// Duration is in milliseconds and is integer-divided to whole seconds, so 75500 becomes 75
		// and shows as 01:15.
		durationText.setText(DateUtils.formatElapsedTime(item.getDuration() / 1000));
		// The listener is set on every bind, so a recycled row reports its current item and not
		// the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new File(item.getPath()).exists()) {
					handler.obtainMessage(444, item.getPath()).sendToTarget();
				} else {
					handler.obtainMessage(555).sendToTarget();
				}
			}
		});
		return convertView;
	}
}
