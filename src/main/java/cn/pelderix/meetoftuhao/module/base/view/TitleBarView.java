/*
 * Wraps an existing title-bar view and looks up its back area, icon and title once in the
 * constructor; every setup-style method sets the icon and title the same way.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.TopBar;

/**
 * 页面顶部标题栏(layout yh_title_bar): 左侧返回图标和标题
 */
public class TitleBarView extends TopBar {
	public View rootView;
	public ImageView leftIcon;
	public TextView titleText;

	/**
	 * 左侧返回区域，各页面以不同的名字使用
	 */
	public View backBtn;
	public View backView;
	public View leftView;
	public View leftButton;

	public TitleBarView(Context context, View rootView) {
		super(context);
		this.rootView = rootView;
		backBtn = rootView.findViewById(R.id.title_bar_left_ly);
		// All four fields point to one view, so a listener set through any one of them replaces a
		// listener set through another.
		backView = backBtn;
		leftView = backBtn;
		leftButton = backBtn;
		leftIcon = (ImageView) rootView.findViewById(R.id.title_bar_left_img);
		titleText = (TextView) rootView.findViewById(R.id.title_bar_title_tx);
	}

	public void setup(int iconRes, String title) {
		leftIcon.setImageResource(iconRes);
		titleText.setText(title);
	}

	public void init(int iconRes, String title) {
		setup(iconRes, title);
	}

	public void setBackAndTitle(int iconRes, String title) {
		setup(iconRes, title);
	}

	public void setLeftIconAndTitle(int iconRes, String title) {
		setup(iconRes, title);
	}

	public void setLeftImageAndTitle(int iconRes, String title) {
		setup(iconRes, title);
	}

	/**
	 * Empty, so the bar reacts to no click itself; behaviour comes from listeners set on the
	 * exposed views.
	 */
	@Override
	public void onClick(View v) {
	}
}
