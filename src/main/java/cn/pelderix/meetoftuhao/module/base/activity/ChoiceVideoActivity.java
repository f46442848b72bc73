/*
 * Lists the device's external videos with their thumbnails in a grid and hands the chosen one back
 * to the calling activity as a result. onCreate shows a loading dialog and starts a worker thread
 * that fills the shared videos list through loadVideos, then sends message 102 to the handler. The
 * handler runs on the main thread and either shows the empty view or builds a VideoAdapter over
 * the list, passing the same handler to it. Message 444 puts msg.obj's text into the result intent
 * and finishes; message 555 shows a toast.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.VideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ChoiceVideoActivity extends BaseActivity {

	private GridView gridView;
	private TextView emptyView;
	private VideoAdapter adapter;
	private ArrayList<VideoItem> videos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_video);
		gridView = ((GridView) findViewById(R.id.base_video_girdview));
		emptyView = ((TextView) findViewById(R.id.nullTx));

		TitleBarView titleBarView = new TitleBarView(getHostActivity(),
				findViewById(R.id.yh_top));
		titleBarView.setup(R.drawable.x_yh_top_back,
				StringHelper.lookup(""));
		titleBarView.backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		showLoading(StringHelper.lookup(""));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The list is created on the worker thread. The handler reads it only in case 102,
				// which is sent after loadVideos returns, so the main thread never sees a
				// half-filled list.
				videos = new ArrayList<ChoiceVideoActivity.VideoItem>();
				loadVideos();
				handler.obtainMessage(102).sendToTarget();
			}
		}).start();
	}

	/**
	 * Runs one query for the video rows and then, for each row, a second query on the thumbnail
	 * table using that row's id as the selection argument, so N videos cost N+1 queries. When the
	 * thumbnail query finds no row, thumbPath stays null. When the media query returns null,
	 * nothing is added and the empty view is shown later.
	 */
	private void loadVideos() {
		String[] thumbColumns = new String[] { StringHelper.lookup(""),
				StringHelper.lookup("") };
		String[] mediaColumns = new String[] { StringHelper.lookup(""),
				StringHelper.lookup(""),
				StringHelper.lookup("") };
		Cursor cursor = null;
		Cursor thumbCursor = null;
		ContentResolver contentResolver = getContentResolver();
		cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
				null, null, StringHelper.lookup(""));
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					VideoItem item = new VideoItem();

					String _id = cursor.getString(cursor
							.getColumnIndexOrThrow(StringHelper
									.lookup("")));
					item.setPath(_id);

					int duration = cursor.getInt(cursor
							.getColumnIndexOrThrow(StringHelper
									.lookup("")));
					item.setDuration(duration);

					// The video id is converted to a string below because selection arguments must
					// be strings.
					int video_id = cursor.getInt(cursor
							.getColumnIndexOrThrow(StringHelper
									.lookup("")));
					thumbCursor = contentResolver.query(
							MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
							thumbColumns,
							StringHelper.lookup(""),
							new String[] { video_id + "" }, null);
					if (thumbCursor.moveToFirst()) {
						_id = thumbCursor.getString(thumbCursor
								.getColumnIndexOrThrow(StringHelper
										.lookup("")));
						item.setThumbPath(_id);
					}
					// Each thumbnail cursor is closed before the next row is read, so at most one
					// is open at a time.
					closeCursor(thumbCursor);
					videos.add(item);
				} while (cursor.moveToNext());
			}
			closeCursor(cursor);
		}
	}

	/**
	 * Accepts null and already-closed cursors, so callers can pass any cursor without checking it
	 * first.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Built without an explicit Looper, so it uses the looper of the thread that constructs the
	 * activity. That is the main thread, so handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				dismissDialog();
				if (videos.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					adapter = new VideoAdapter(ChoiceVideoActivity.this,
							videos, handler);
					gridView.setAdapter(adapter);
				}
				break;
			case 444:
				Intent intent = new Intent();
				// For message 444, msg.obj must be non-null, since its text becomes the returned
				// extra.
				intent.putExtra(StringHelper.lookup(""), msg.obj.toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 555:
				showToast(StringHelper.lookup(""));
				break;
			}
		};
	};

	/**
	 * Holds one row from the media query: the file path, the thumbnail path (null when no
	 * thumbnail was found) and the duration read as an int. As a non-static inner class, each
	 * instance keeps a reference to the activity.
	 */
	public class VideoItem {

		private String path;
		private String thumbPath;
		private int duration;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getThumbPath() {
			return thumbPath;
		}

		public void setThumbPath(String thumbPath) {
			this.thumbPath = thumbPath;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

	}
}
