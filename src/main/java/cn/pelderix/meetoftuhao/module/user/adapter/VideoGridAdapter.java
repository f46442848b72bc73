/*
 * Shows one cover image per Video in a grid, one item per list entry. What a tap does depends on
 * editMode and isSelf together. Only in edit mode on the user's own album does it flip the Video's
 * selected flag and redraw so the checkbox image follows; otherwise it sends message 36 with the
 * position.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频相册中的视频格子 Adapter
 */
public class VideoGridAdapter extends BaseAdapter {
	private Handler handler;
	private Context context;
	private List<Video> videos;
	private boolean editMode;
	private boolean isSelf;

	/**
	 * The Boolean arguments are unboxed on assignment, so null throws; videos is kept as given and
	 * must not be null before getCount runs.
	 */
	public VideoGridAdapter(Handler handler, Context context, List<Video> videos, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.context = context;
		this.videos = videos;
		this.editMode = editMode;
		this.isSelf = isSelf;
	}

	/**
	 * 更新数据和编辑状态
	 */
	public void setData(List<Video> videos, Boolean editMode) {
		// A null list becomes an empty one, so the grid shows nothing rather than failing.
		this.videos = videos == null ? new ArrayList<Video>() : videos;
		this.editMode = editMode;
		notifyDataSetChanged();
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder v;
		if (view == null) {
			v = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_video_item, null);
			v.coverImage = (SimpleDraweeView) view.findViewById(R.id.videoandphoto_video_item_img);
			v.selectImage = (ImageView) view.findViewById(R.id.videoandphoto_video_item_select_img);
			view.setTag(v);
		} else {
			v = (ViewHolder) view.getTag();
		}

		final Video video = videos.get(position);
		v.coverImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(video.getCoverUrl())));
		// The checkbox is drawn from the Video's own flag, so selection survives scrolling and
		// view recycling.
		if (editMode && isSelf) {
			v.selectImage.setVisibility(View.VISIBLE);
			v.selectImage.setImageResource(video.isSelected() ? R.drawable.yh_default_checkbox2 : R.drawable.yh_default_checkbox1);
		} else {
			v.selectImage.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (editMode && isSelf) {
					// notifyDataSetChanged redraws every cell, which updates this one's checkbox
					// image.
					video.setSelected(!video.isSelected());
					notifyDataSetChanged();
				} else {
					// arg1 carries the position; arg2 is always 0.
					handler.obtainMessage(36, position, 0).sendToTarget();
				}
			}
		});
		return view;
	}

	class ViewHolder {
		private SimpleDraweeView coverImage;
		private ImageView selectImage;
	}
}
