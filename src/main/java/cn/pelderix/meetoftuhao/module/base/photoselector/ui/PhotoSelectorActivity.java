/*
 * Loads every gallery image path off the main thread, then shows the images in a three-column grid
 * whose cells report back through handler messages. Intent extras choose single or multi mode, the
 * limit (9 by default) and, in multi mode only, the paths already chosen. Single mode returns on
 * the first tap; multi mode keeps selectedPaths in step with the grid marks and returns the list
 * from the confirm button.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片: 单选时点击图片即返回路径；多选时最多选max张，确定后返回路径列表
 */
public class PhotoSelectorActivity extends BaseActivity {
	private GridView gridView;
	private TextView emptyView;
	private Button confirmButton;
	private PhotoAdapter adapter;
	/**
	 * Filled by the background load, then handed to the adapter by reference.
	 */
	private ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
	/**
	 * Paths in tap order, seeded from the intent so earlier choices stay ticked.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private boolean multiSelect;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_photo);
		multiSelect = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
		maxCount = getIntent().getIntExtra(StringHelper.lookup(""), 9);
		Object selected = getIntent().getSerializableExtra(StringHelper.lookup(""));
		if (multiSelect && selected instanceof List) {
			selectedPaths.addAll((List<String>) selected);
		}

		gridView = (GridView) findViewById(R.id.base_photo_gridview);
		emptyView = (TextView) findViewById(R.id.nullTx);
		confirmButton = (Button) findViewById(R.id.base_photo_confirm_btn);
		confirmButton.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra(StringHelper.lookup(""), selectedPaths);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		updateConfirmText();

		TitleBarView titleBar = new TitleBarView(getHostActivity(), findViewById(R.id.yh_top));
		titleBar.setup(R.drawable.x_yh_top_back, StringHelper.lookup(""));
		titleBar.backView.setOnClickListener(finishClickListener);

		showLoading(StringHelper.lookup(""));
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadPhotos();
				// Posted only after loading ends, so the grid is built on the main thread from a
				// complete list.
				handler.obtainMessage(102).sendToTarget();
			}
		}).start();
	}

	private void loadPhotos() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cursor == null) {
			// A null cursor leaves the list empty, and the 102 case then shows the empty view.
			return;
		}
		// 新的在前
		if (cursor.moveToLast()) {
			do {
				PhotoModel photo = new PhotoModel();
				photo.setPath(cursor.getString(0));
				photo.setSelected(selectedPaths.contains(photo.getPath()));
				photos.add(photo);
			} while (cursor.moveToPrevious());
		}
		cursor.close();
	}

	private void updateConfirmText() {
		confirmButton.setText(StringHelper.lookup("") + selectedPaths.size() + StringHelper.lookup("") + maxCount);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				dismissDialog();
				if (photos.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					// 每行3张
					adapter = new PhotoAdapter(getHostActivity(), photos, handler,
							MyApplication.deviceInfo.screenWidth / 3);
					// Cells are a third of the screen width wide, for example 360 on a 1080-pixel
					// screen.
					gridView.setAdapter(adapter);
				}
				break;
			case 333:// 点击图片
				// The bundle carries the tapped PhotoModel, and obj carries the cell's selection
				// mark view.
				PhotoModel photo = (PhotoModel) msg.getData().getSerializable(StringHelper.lookup(""));
				if (!multiSelect) {
					Intent intent = new Intent();
					intent.putExtra(StringHelper.lookup(""), photo.getPath());
					setResult(RESULT_OK, intent);
					finish();
				} else if (selectedPaths.size() >= maxCount) {
					showToast(StringHelper.lookup(""));
				} else {
					photo.setSelected(true);
					((View) msg.obj).setVisibility(View.VISIBLE);
					selectedPaths.add(photo.getPath());
					updateConfirmText();
				}
				break;
			case 444:// 取消选择
				// Removal matches by equality against obj, so obj must equal a path string that
				// was added.
				selectedPaths.remove(msg.obj);
				updateConfirmText();
				break;
			}
		}
	};
}
