/*
 * Fills list rows for a paged list of User items and shows one follow-state button per row.
 * getView recycles rows through ViewHolder and fills the avatar, text, gender, VIP badge and mood
 * label from the User at that position. It then picks one of three buttons from getLevel. No list
 * data changes here: a row click opens a home activity, and each button posts a message carrying
 * the User to the Handler passed in, whose owner does the work. getItemKey keys items by phone
 * number, and getStorageKey returns the page list's own key.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.storage.PrefsUtil;

/**
 * 关注列表 Adapter
 */
public class FollowsAdapter extends PageAdapter<User> {
	private Context context;
	/**
	 * Receives messages 226, 227 and 228 with the clicked User in obj; it must be non-null before
	 * any button is pressed.
	 */
	private Handler handler;

	public FollowsAdapter(Context context, PageList<User> li, Handler handler,
			String name) {
		super(context, li, name);
		this.handler = handler;
		this.context = context;

	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder v = null;
		// Inflates and looks up the child views only when no recycled row is given; a recycled row
		// reuses the holder kept in its tag.
		if (view == null) {
			v = new ViewHolder();

			view = LayoutInflater.from(context).inflate(
					R.layout.yh_user_follows_item, null);
			v.ageText = (TextView) view.findViewById(R.id.accept_item_age_tx);
			v.nameText = (TextView) view.findViewById(R.id.accept_item_name_tx);
			v.signText = (TextView) view.findViewById(R.id.accept_item_sign_tx);
			v.unfollowButton = (Button) view
					.findViewById(R.id.follow_item_cancle_btn);
			v.followButton = (Button) view
					.findViewById(R.id.follow_item_follow_btn);
			v.friendButton = (Button) view
					.findViewById(R.id.follow_item_friend_btn);
			v.headImage = (SimpleDraweeView) view.findViewById(R.id.accept_item_head_img);
			v.vipImage = (ImageView) view.findViewById(R.id.accept_item_vip_img);
			v.temperamentText = (TextView) view.findViewById(R.id.blacklist_item_temperament_tx);
			v.sexSketchBackground = (LinearLayout) view.findViewById(R.id.accept_item_sex_sketch_bg_fbg);
			v.sexImage = (ImageView) view.findViewById(R.id.accept_item_sex_img);
			view.setTag(v);
		} else {
			v = (ViewHolder) view.getTag();
		}

		final User m = getPageItem(position);
		// Each getter feeds the view it is passed to: getCountry gives the avatar URL, getProvince
		// the name, getSmoking the age and getCompany the signature; the + "" turns a null into
		// the text "null".
		v.headImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(m.getCountry())));
		v.nameText.setText(m.getProvince() + "");
		v.ageText.setText(m.getSmoking() + "");
		v.signText.setText(m.getCompany() + "");

		// 根据性别，加背景图片
		if (m.getGender().intValue() == 0) {
			v.sexSketchBackground.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			v.sexImage.setImageResource(R.drawable.icon_sex_woman);
		} else if (m.getGender().intValue() == 1) {
			v.sexSketchBackground.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			v.sexImage.setImageResource(R.drawable.icon_sex_man);
		}
		
		// 判断是否是vip
		if(m.getAge() != null && m.getAge().intValue() > 0){
			v.vipImage.setVisibility(View.VISIBLE);
			v.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		}else{
			v.vipImage.setVisibility(View.GONE);
		}
		
		// 心情标签
		if(m.getSalary() != null){
			v.temperamentText.setVisibility(View.VISIBLE);
			v.temperamentText.setText(MyApplication.secondLabels[m.getSalary()]);
		}else{
			v.temperamentText.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// Does nothing while no user is signed in. Comparing longValue compares the
				// numbers rather than object references. If the clicked phone equals the current
				// user's, MeHomeActivity opens. Otherwise the phone is first stored under a
				// looked-up preference key, then OthersHomeActivity starts.
				if(MyApplication.currentUser != null){
					if (m.getPhone().longValue() == MyApplication.currentUser
							.getPhone().longValue()) {
						i.setClass(context, MeHomeActivity.class);
						context.startActivity(i);
					} else {
						PrefsUtil.putLong(StringHelper.lookup(""), m.getPhone().longValue());
						i.setClass(context, OthersHomeActivity.class);
						context.startActivity(i);
					}
				}
			}
		});
		
		
		// All three buttons are hidden first because rows are recycled; exactly one is then shown.
		// Example: level 2 shows friend, 0 shows unfollow, and 1 or any other value shows follow.
		v.followButton.setVisibility(View.GONE);
		v.unfollowButton.setVisibility(View.GONE);
		v.friendButton.setVisibility(View.GONE);
		
		// 根据好友状态，显示不同的操作按钮
		if(m.getLevel() == 2){ // 好友
			v.friendButton.setVisibility(View.VISIBLE);
		}else if(m.getLevel() == 0){ // 取消关注
			v.unfollowButton.setVisibility(View.VISIBLE);
		}else{ // 关注
			v.followButton.setVisibility(View.VISIBLE);
		}

		// 加好友
		v.friendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// obtainMessage takes a pooled Message with what set to 228; the handler's owner
				// decides what to do with the User in obj.
				Message msg = handler.obtainMessage(228);
				msg.obj = m; // 被添加用户
				handler.sendMessage(msg);
			}
		});
		
		// 取消关注
		v.unfollowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = handler.obtainMessage(226);
				msg.obj = m;
				handler.sendMessage(msg);
			}
		});
		
		// 关注
		v.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = handler.obtainMessage(227);
				msg.obj = m;
				handler.sendMessage(msg);
			}
		});
		return view;
	}

	@Override
	public String getStorageKey() {
		return getPageList().key;
	}

	class ViewHolder {
		private TextView ageText;
		private TextView nameText;
		private TextView signText;
		private Button followButton;
		private Button unfollowButton;
		private Button friendButton;
		private SimpleDraweeView headImage; // 头像
		private ImageView vipImage; //vip
		private TextView temperamentText; //心情
		private LinearLayout sexSketchBackground; // 性别图标 灰色背景容器
		private ImageView sexImage; // 性别图标
	}

	@Override
	public String getItemKey(User object) {
		// The phone number as text identifies an item; a null phone gives the key "null".
		return object.getPhone() + "";
	}
	
	@Override
	public String getListName() {
		return StringHelper.lookup("");
	}
}
