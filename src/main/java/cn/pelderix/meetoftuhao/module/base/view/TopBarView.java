/*
 * Collects references to the parts of whichever top-bar layout the given root holds, falling back
 * to a second id where the layouts name a part differently. findViewById yields null for any part
 * the layout lacks, so callers must check a field before using it.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.TopBar;

/**
 * 页面顶部栏: 标题栏(layout yh_top_bar)或带分段标签的栏(layout yh_top_segment_bar)，两者只有左侧区域和完成按钮的id不同
 */
public class TopBarView extends TopBar {
	public View rootView;

	public View leftLayout;
	public ImageView leftIcon;
	public TextView leftText;
	public TextView titleText;
	public View centerLayout;
	public ImageView createImage;
	public ImageView menuIcon;
	public TextView finishText;
	public View rightView;
	public View rightLayout;
	public ImageView rightImage;
	public TextView rightText;

	public View segmentLayout;
	public RadioGroup segmentGroup;
	public RadioButton firstTab;
	public RadioButton secondTab;
	public RadioButton thirdTab;
	public View secondTabDot;

	public TopBarView(Context context, View rootView) {
		super(context);
		this.rootView = rootView;
		leftLayout = rootView.findViewById(R.id.top_main_left_ll);
		// Null means the root is not the plain bar, so the segment bar's left area is tried next;
		// if both lookups miss, the field stays null.
		if (leftLayout == null) {
			leftLayout = rootView.findViewById(R.id.top_segment_left_img_text_ll);
		}
		finishText = (TextView) rootView.findViewById(R.id.top_main_finish_tx);
		// Same fallback for the finish text.
		if (finishText == null) {
			finishText = (TextView) rootView.findViewById(R.id.top_segment_finish_tx);
		}
		leftIcon = (ImageView) rootView.findViewById(R.id.top_main_left_img);
		leftText = (TextView) rootView.findViewById(R.id.top_main_left_tx);
		titleText = (TextView) rootView.findViewById(R.id.top_main_title_tx);
		centerLayout = rootView.findViewById(R.id.top_main_center_ll);
		createImage = (ImageView) rootView.findViewById(R.id.top_main_cratedate_img);
		menuIcon = (ImageView) rootView.findViewById(R.id.top_main_menu_img);
		rightView = rootView.findViewById(R.id.top_main_right_rl);
		rightLayout = rootView.findViewById(R.id.top_main_right_ll);
		rightImage = (ImageView) rootView.findViewById(R.id.top_main_right_img);
		rightText = (TextView) rootView.findViewById(R.id.top_main_right_tx);
		segmentLayout = rootView.findViewById(R.id.top_center_segment_ll);
		segmentGroup = (RadioGroup) rootView.findViewById(R.id.top_center_segment_red_rg);
		firstTab = (RadioButton) rootView.findViewById(R.id.top_center_segment_red_first_rb);
		secondTab = (RadioButton) rootView.findViewById(R.id.top_center_segment_red_second_rb);
		thirdTab = (RadioButton) rootView.findViewById(R.id.top_center_segment_red_third_rb);
		secondTabDot = rootView.findViewById(R.id.top_center_segment_red_second_dot);
	}

	/**
	 * Empty, so the bar handles no clicks itself.
	 */
	@Override
	public void onClick(View v) {
	}
}
