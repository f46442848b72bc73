/*
 * Offers photo, album and optional video sources for a profile image in a full-width dialog,
 * reporting the choice as a source string through OnHeadPickerSelectListener and then dismissing
 * itself. The constructor inflates the layout and runs initViews to find the rows and decide
 * whether the warning shows. It then wires the click handlers, while showVideoOption adds the
 * video row's handler later.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.PrefsUtil;

/**
 * 图片选择
 */
public class HeadPickerDialog extends Dialog {

	private Window window = null;
	private RelativeLayout videoLayout;
	private RelativeLayout photographLayout;
	private RelativeLayout albumLayout;
	private LinearLayout cancelLayout;
	private View videoView;
	private LinearLayout warningLayout;
	
	private OnHeadPickerSelectListener listener;

	private View contentView;

	public HeadPickerDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true); // 外部点击取消

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringHelper.lookup(""));
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_headdialog, null);
		setContentView(contentView);

		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// initViews must run before the listeners below, since it assigns the layouts they attach
		// to.
		initViews();

		// 拍照的事件处理
		photographLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option passes its own source string from StringHelper. listener has no null
				// check, so setListener must be called before any row is tapped.
				listener.onSelected(StringHelper.lookup(""));
				HeadPickerDialog.this.dismiss();
			}
		});

		// 照片的事件处理
		albumLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelected(StringHelper.lookup(""));
				HeadPickerDialog.this.dismiss();
			}
		});

		// 取消按钮的事件处理
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadPickerDialog.this.dismiss();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	void initViews() {
		photographLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_photograph_rl);
		albumLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_album_rl);
		cancelLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_cancel_ll);
		videoView = findViewById(R.id.personaldetail_editor_headdialog_video_vw);
		videoLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_video_rl);
		warningLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_warning_ll);
		
		// The warning shows if the stored preference flag is true, or if userConfig exists and
		// enables it; a null userConfig with the flag false leaves it hidden.
		if (PrefsUtil.readBoolean(StringHelper.lookup("")) || (MyApplication.userConfig != null && MyApplication.userConfig.isHeadWarningEnabled())){
			warningLayout.setVisibility(View.VISIBLE);
		}else{
			warningLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setListener(OnHeadPickerSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示视频选项
	 */
	public void showVideoOption() {
		// Makes videoView and the row visible and attaches the row's click handler; calling this
		// again replaces that handler, since a view keeps one click listener.
		videoView.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		
		videoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelected(StringHelper.lookup(""));
				HeadPickerDialog.this.dismiss();
			}
		});
	}
	
	/**
	 * 隐藏视频选项
	 */
	public void hideVideoOption() {
		// Hides only videoLayout; videoView keeps whatever visibility it had.
		videoLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 图片选择
	 */
	public interface OnHeadPickerSelectListener {
		/**
		 * source is the StringHelper string of the row that was tapped.
		 */
		void onSelected(String source);
	}

}
