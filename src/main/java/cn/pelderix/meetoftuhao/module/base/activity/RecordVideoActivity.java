/*
 * Lets the user record a video with the camera app or pick one in ChoiceVideoActivity, then
 * returns the path with its duration and a saved cover image. Both buttons start a child activity
 * for a result. onActivityResult resolves the path, reads the metadata and writes the cover before
 * it finishes with RESULT_OK. A cancelled or empty result leaves the page open.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.Logger;
import frame.storage.UriPathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制视频(系统相机)或选择本地视频(ChoiceVideoActivity)，返回视频路径、时长(秒)和封面图片路径
 */
public class RecordVideoActivity extends BaseActivity {
	/**
	 * Request codes that tell onActivityResult which child produced the result.
	 */
	private static final int RECORD_VIDEO = 1;
	private static final int CHOICE_VIDEO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_record_video);

		TitleBarView titleBar = new TitleBarView(getHostActivity(), findViewById(R.id.yh_top));
		titleBar.setup(R.drawable.x_yh_top_back, StringHelper.lookup(""));
		titleBar.backView.setOnClickListener(finishClickListener);

		findViewById(R.id.base_record_video_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RECORD_VIDEO);
			}
		});
		findViewById(R.id.base_record_video_local_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getHostActivity(), ChoiceVideoActivity.class), CHOICE_VIDEO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or data-less results return early, so the screen stays up for another try and
		// no result is set.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// Camera results carry a content Uri that must be resolved to a file path; any other
		// request code reads the path from a string extra.
		String path = requestCode == RECORD_VIDEO ? UriPathUtil.getPath(this, data.getData())
				: data.getStringExtra(StringHelper.lookup(""));
		if (path == null) {
			showToast(StringHelper.lookup(""));
			return;
		}
		Intent result = new Intent();
		result.putExtra(StringHelper.lookup(""), path);
		double duration = readDuration(path);
		// The -1 sentinel from readDuration leaves the duration extra out, so the caller must
		// allow for it being absent.
		if (duration >= 0) {
			result.putExtra(StringHelper.lookup(""), duration);
		}
		result.putExtra(StringHelper.lookup(""), saveCover(path));
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * 视频时长(秒)，读不出时返回-1
	 */
	private double readDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// Metadata gives milliseconds, so 12345 becomes 12.345 seconds; a missing value makes
			// parseLong throw, and the catch turns that into -1.
			return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0;
		} catch (RuntimeException e) {
			Logger.log(StringHelper.lookup(""), "" + e);
			return -1;
		} finally {
			try {
				// Frees the retriever whether reading succeeded or not.
				retriever.release();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 视频第一帧存为封面图片，返回图片路径
	 */
	private String saveCover(String path) {
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		if (thumb == null) {
			return null;
		}
		// The millisecond timestamp keeps names distinct between calls, so an older cover is not
		// overwritten.
		File cover = new File(MyApplication.dataDir, StringHelper.lookup("") + System.currentTimeMillis() + StringHelper.lookup(""));
		try (FileOutputStream out = new FileOutputStream(cover)) {
			thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return cover.getPath();
		} catch (IOException e) {
			// A write failure yields a null cover path, the same as when no frame could be taken.
			return null;
		}
	}
}
