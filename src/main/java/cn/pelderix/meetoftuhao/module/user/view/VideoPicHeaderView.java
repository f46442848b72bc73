/*
 * Inflates the video and photo page header once and exposes its views as public fields; it holds
 * no logic, so the page sets visibility, the grid adapter and button clicks directly.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;

/**
 * 视频相册页的列表头：视频格子和上传按钮
 */
public class VideoPicHeaderView {
	public View rootView;
	/** 视频区域（高度随视频数变化） */
	public View videoLayout;
	public GridView videoGrid;
	public View videoEmptyView;
	public View picEmptyView;
	public Button addVideoButton;
	public Button addPhotoButton;

	public VideoPicHeaderView(Context context) {
		// Inflated with a null parent, so the root's layout parameters are not applied until the
		// page attaches rootView, for example as a list header.
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_header, null);
		videoLayout = rootView.findViewById(R.id.user_videoandphoto_video_rl);
		videoGrid = (GridView) rootView.findViewById(R.id.user_videoandphoto_video_gv);
		videoEmptyView = rootView.findViewById(R.id.user_videoandphoto_video_null_tx);
		picEmptyView = rootView.findViewById(R.id.user_videoandphoto_pic_null_tx);
		addVideoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addvideo_btn);
		addPhotoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addphoto_btn);
	}
}
