/*
 * Binds a paged list of User records into list rows, each with three cells: a left and a center
 * cell for two consecutive users, and a right cell for the user after them, which is set to GONE.
 * getCount folds the flat list into rows. getView maps row p to users 2p, 2p+1 and 2p+2, reuses
 * inflated rows through the ViewHolder kept in the view tag, and fills each cell's photo, badges,
 * age, distance, name and action button. Every click goes through ItemClickListener, which posts a
 * Message to the Handler given to the constructor carrying an action code, the user's flat index
 * and the User. Each button's action code is picked on every bind from the user's id, follower and
 * fan counts and the result of AgoraCallUtil.checkAndInitAgora() and MyApplication.isPremium().
 * getStorageKey, getListName and getItemKey are the PageAdapter overrides that supply the list
 * key, a name and a per-user key.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallUtil;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

/**
 * 附近列表的网格适配器
 */
public class NearbyGridAdapter extends PageAdapter<User> {
    /** 左、中、右按钮点击时发给 handler 的消息类型 */
    private int leftAction=0,centerAction=0,rightAction=0;
    /**
     * Target of every click message built by ItemClickListener; the adapter only posts to it and
     * never reads anything back.
     */
    private Handler handler;
    /**
     * Pixel width given to every cell of every row, computed once in the constructor and not
     * recomputed afterwards.
     */
    private int itemWidth;


    public NearbyGridAdapter(Context context, PageList<User> pageList,
			String listId, Handler handler) {
		super(context, pageList, listId);
		this.context = context;
		// Stored so that every ItemClickListener created in getView posts to the same handler.
		this.handler = handler;
        ScreenInfo deviceInfo=MyApplication.deviceInfo;
		// Half of the screen width after removing a 20dp margin. For example, with a 1080px screen
		// and dpToPx(20) returning 60, each cell is (1080-60)/2 = 510 px wide.
		itemWidth=(deviceInfo.screenWidth-deviceInfo.dpToPx(20))/2;
	}

	@Override
	public int getCount() {
		// Each row holds two users, so the count rounds up. With 5 users it is (5+1)/2 = 3 rows,
		// the last with only a left cell; 4 users give 2 rows; an empty list gives 0, so getView
		// never runs.
		return (pageList.size() +1)/ 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a User; user data is reached only through
		// getPageItem with index 2*position and up.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal row positions, so the id for a given user shifts whenever users before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Inflation and view lookups happen only for a fresh row. Recycled rows reuse the holder
		// from the tag, which is why every branch below sets each property it touches, including
		// hiding views, instead of relying on layout defaults.
		if(convertView==null){
			viewHolder=new ViewHolder();	
			// Inflated with a null parent, so the layout root's own layout params are dropped and
			// the cells get explicit sizes just below.
			convertView=LayoutInflater.from(context).inflate(R.layout.yh_nearby_girdview_item,null);
			viewHolder.leftRl=(RelativeLayout)convertView.findViewById(R.id.nearby_gird_leftRl);
			viewHolder.centerRl=(RelativeLayout)convertView.findViewById(R.id.nearby_gird_centerRl);
			viewHolder.rightRl=(RelativeLayout)convertView.findViewById(R.id.nearby_gird_rightRl);
			viewHolder.leftImg=(SimpleDraweeView)convertView.findViewById(R.id.nearby_gird_left_Img);
			viewHolder.centerImg=(SimpleDraweeView)convertView.findViewById(R.id.nearby_gird_center_Img);
			viewHolder.rightImg=(SimpleDraweeView)convertView.findViewById(R.id.nearby_gird_right_Img);
			// Each cell gets its own LayoutParams instance, itemWidth wide and a fixed 600 pixels
			// high, with the height not scaled by density.
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(itemWidth,600);
			viewHolder.leftRl.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(itemWidth,600);
			viewHolder.centerRl.setLayoutParams(layoutParams2);
			LinearLayout.LayoutParams layoutParams3=new LinearLayout.LayoutParams(itemWidth,600);
			viewHolder.rightRl.setLayoutParams(layoutParams3);
			

			/** 左 */
			viewHolder.leftLl=(LinearLayout)convertView.findViewById(R.id.nearby_gird_leftLl);
			viewHolder.centerLl=(LinearLayout)convertView.findViewById(R.id.nearby_gird_centerLl);
			viewHolder.rightLl=(LinearLayout)convertView.findViewById(R.id.nearby_gird_rightLl);
			/* VIP在线状态 */
			viewHolder.vipLeftImg=(ImageView)convertView.findViewById(R.id.nearby_gird_vip_left_Img);
			viewHolder.onlineLeftImg=(ImageView)convertView.findViewById(R.id.nearby_gird_online_left_Img);
			/* 性别、年龄、距离 */
			viewHolder.sexLeftImg=(ImageView)convertView.findViewById(R.id.nearby_gird_sex_left_Img);
			viewHolder.ageLeftTx=(TextView)convertView.findViewById(R.id.nearby_gird_age_left_tx);
			viewHolder.distanceLeftTx=(TextView)convertView.findViewById(R.id.nearby_gird_distance_left_tx);
			
			/** 中 */
			/* VIP在线状态 */
			viewHolder.vipCenterImg=(ImageView)convertView.findViewById(R.id.nearby_gird_vip_center_Img);
			viewHolder.onlineCenterImg=(ImageView)convertView.findViewById(R.id.nearby_gird_online_center_Img);
			/* 性别、年龄、距离 */
			viewHolder.sexCenterImg=(ImageView)convertView.findViewById(R.id.nearby_gird_sex_center_Img);
			viewHolder.ageCenterTx=(TextView)convertView.findViewById(R.id.nearby_gird_age_center_tx);
			viewHolder.distanceCenterTx=(TextView)convertView.findViewById(R.id.nearby_gird_distance_center_tx);
			
			/** 右 */
			/* VIP在线状态 */
			viewHolder.vipRightImg=(ImageView)convertView.findViewById(R.id.nearby_gird_vip_right_Img);
			viewHolder.onlineRightImg=(ImageView)convertView.findViewById(R.id.nearby_gird_online_right_Img);
			/* 性别、年龄、距离 */
			viewHolder.sexRightImg=(ImageView)convertView.findViewById(R.id.nearby_gird_sex_right_Img);
			viewHolder.ageRightTx=(TextView)convertView.findViewById(R.id.nearby_gird_age_right_tx);
			viewHolder.distanceRightTx=(TextView)convertView.findViewById(R.id.nearby_gird_distance_right_tx);
			 /** 按钮 */
			viewHolder.leftBtnLl=(LinearLayout)convertView.findViewById(R.id.nearby_gird_left_btn_ll);
			viewHolder.rightBtnLl=(LinearLayout)convertView.findViewById(R.id.nearby_gird_right_btn_ll);
			viewHolder.centerBtnLl=(LinearLayout)convertView.findViewById(R.id.nearby_gird_center_btn_ll);
			
			viewHolder.leftBtnIv=(ImageView)convertView.findViewById(R.id.yh_nearby_gird_left_btn_iv);
			viewHolder.rightBtnIv=(ImageView)convertView.findViewById(R.id.yh_nearby_gird_right_btn_iv);
			viewHolder.centerBtnIv=(ImageView)convertView.findViewById(R.id.yh_nearby_gird_center_btn_iv);

			viewHolder.leftBtnTv=(TextView)convertView.findViewById(R.id.yh_nearby_gird_left_btn_tv);
			viewHolder.rightBtnTv=(TextView)convertView.findViewById(R.id.yh_nearby_gird_right_btn_tv);
			viewHolder.centerBtnTv=(TextView)convertView.findViewById(R.id.yh_nearby_gird_center_btn_tv);
			
			viewHolder.leftName = (TextView) convertView.findViewById(R.id.nearby_gird_left_name);
			viewHolder.centerName = (TextView) convertView.findViewById(R.id.nearby_gird_center_name);
			// The tag is the only link between a recycled row and its holder; the else branch
			// depends on it being set here.
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Row p starts at user 2p. For example, row 3 shows users 6 and 7 in the left and center
		// cells and binds user 8 into the right cell. index is always below pageList.size()
		// because position < (size+1)/2, so the left cell is never empty.
		int index = position * 2 ;
		/** 左 */
		final User user1 = getPageItem(index);
		String imgString=user1.getCountry();//取网络图片
		// The photo URI comes from getCountry(), passed through MiscUtils.sanitizeUrl before
		// Uri.parse.
		viewHolder.leftImg.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(imgString)));
		Integer vipInt=user1.getAge();
		// The VIP badge shows only for a non-null getAge() above zero. The else branch hides it so
		// a recycled row does not keep the previous user's badge.
		if (null!=vipInt&&vipInt.intValue()>0) {
			viewHolder.vipLeftImg.setVisibility(View.VISIBLE);
			viewHolder.vipLeftImg.setBackgroundResource(R.drawable.vip_label_vip);
		}else {
			viewHolder.vipLeftImg.setVisibility(View.GONE);
		}
		// getIncome() equal to 1 shows the online icon and 2 the offline icon; any other value
		// hides the icon.
		if (user1.getIncome().equals(1)) {//线上
			viewHolder.onlineLeftImg.setVisibility(View.VISIBLE);
			viewHolder.onlineLeftImg.setImageResource(R.drawable.icon_online);
		}else if (user1.getIncome().equals(2)) {//线下
			viewHolder.onlineLeftImg.setVisibility(View.VISIBLE);
			viewHolder.onlineLeftImg.setImageResource(R.drawable.icon_offline);
		}else {// 默认隐身
			viewHolder.onlineLeftImg.setVisibility(View.GONE);
		}
		// Gender 0 gets the woman icon; every other value gets the man icon.
		if (user1.getGender()==0) {//女
			viewHolder.sexLeftImg.setImageResource(R.drawable.icon_nearby_woman);
		}else{   
			viewHolder.sexLeftImg.setImageResource(R.drawable.icon_sex_man);
		}
		// Concatenating with an empty string turns getSmoking() into text for the age label.
		viewHolder.ageLeftTx.setText(""+user1.getSmoking());
		// One DecimalFormat is built per getView, from a pattern returned by StringHelper.lookup,
		// and reused for the center and right cells.
		DecimalFormat format = new DecimalFormat(StringHelper.lookup(""));
		// Distance is divided by 1000.0 before formatting, so 2500 becomes 2.5 before the pattern
		// is applied; a suffix from StringHelper.lookup is then appended.
		viewHolder.distanceLeftTx.setText(format.format(user1.getDistance() / (double)1000) + StringHelper.lookup(""));

		viewHolder.leftName.setText(user1.getProvince());
		// A tap anywhere on the cell posts action 35 with the user's flat index, whatever button
		// state is chosen below.
		viewHolder.leftRl.setOnClickListener(new ItemClickListener(35, index, 0, user1));

		// Button decision, repeated for each cell. A positive userId gives 41 when
		// checkAndInitAgora() and isPremium() both return true, else 32. Otherwise, followers
		// above 0 gives 41 or 33, zero followers with exactly one fan gives 41 or 0, and every
		// remaining case gives 41 or 34.
		if (user1.getUserId()!=null&&user1.getUserId()>0) {
			// && short-circuits, so isPremium() is asked only when checkAndInitAgora() returned
			// true. The pair is evaluated again in each branch, for every cell, on every bind.
			if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
				viewHolder.leftBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				viewHolder.leftBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
				viewHolder.leftBtnIv.setVisibility(View.VISIBLE);
				viewHolder.leftBtnTv.setText(StringHelper.lookup(""));
				viewHolder.leftBtnIv.setImageResource(R.drawable.icon_voice_commun);
				// leftAction is a field shared by all rows. It is overwritten here and read only
				// when the listener is built below; the listener copies the value, so later binds
				// do not change listeners already attached.
				leftAction = 41;
			}else {
				viewHolder.leftBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				viewHolder.leftBtnTv.setText(StringHelper.lookup(""));
				viewHolder.leftBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
				viewHolder.leftBtnIv.setImageResource(R.drawable.icon_data_small);
				viewHolder.leftBtnIv.setVisibility(View.VISIBLE);
				leftAction = 32;
			}
		}else {
			// Reached when userId is null or not positive; the follower and fan counts then pick
			// the button style.
			if (user1.getFollowers() > 0) {
				if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
					viewHolder.leftBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.leftBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
					viewHolder.leftBtnIv.setVisibility(View.VISIBLE);
					viewHolder.leftBtnTv.setText(StringHelper.lookup(""));
					viewHolder.leftBtnIv.setImageResource(R.drawable.icon_voice_commun);
					leftAction = 41;
				} else {
					viewHolder.leftBtnLl.setBackgroundResource(R.drawable.nearby_btn_talk);
					viewHolder.leftBtnTv.setText(StringHelper.lookup(""));
					viewHolder.leftBtnTv.setTextColor(context.getResources().getColor(R.color.subject_color));
					viewHolder.leftBtnIv.setVisibility (View.GONE);
					// The talk style hides the icon, leaving only the text in the subject color.
					leftAction = 33;
				}
			}else if(user1.getFollowers() == 0 && user1.getFans() == 1){
				if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
					viewHolder.leftBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.leftBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
					viewHolder.leftBtnIv.setVisibility(View.VISIBLE);
					viewHolder.leftBtnTv.setText(StringHelper.lookup(""));
					viewHolder.leftBtnIv.setImageResource(R.drawable.icon_voice_commun);
					leftAction = 41;
				}else {
					viewHolder.leftBtnLl.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
					viewHolder.leftBtnTv.setText(StringHelper.lookup(""));
					viewHolder.leftBtnTv.setTextColor(context.getResources().getColor(R.color.font_gray));
					viewHolder.leftBtnIv.setVisibility(View.GONE);
					// Action 0 still posts a message when tapped; the gray background and hidden
					// icon change only how the button looks.
					leftAction = 0;
				}
			
			}else {
				// Background, text color and icon visibility are common to both sub-branches here,
				// so only the text, icon image and action differ between them.
				viewHolder.leftBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				viewHolder.leftBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
				viewHolder.leftBtnIv.setVisibility(View.VISIBLE);
				if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
					viewHolder.leftBtnTv.setText(StringHelper.lookup(""));
					viewHolder.leftBtnIv.setImageResource(R.drawable.icon_voice_commun);
					leftAction = 41;
				}else {
					viewHolder.leftBtnTv.setText(StringHelper.lookup(""));
					viewHolder.leftBtnIv.setImageResource(R.drawable.icon_greet_yellow);
					leftAction = 34;
				}
			
			}
		}
		// The new listener captures the current value of leftAction, so the button posts whatever
		// the branch above picked for this user.
		viewHolder.leftBtnLl.setOnClickListener(new ItemClickListener(leftAction, index, 0,user1));
		/** 中 */
		if (index+1>= pageList.size()) {
			// INVISIBLE keeps the empty center cell's space in the row. For example, with 5 users
			// row 2 has index 4 and 4+1 >= 5, so only the left cell is filled.
			viewHolder.centerLl.setVisibility(View.INVISIBLE);
		}else {
			// Reset to VISIBLE because a recycled row may come from the last, half-empty row.
			viewHolder.centerLl.setVisibility(View.VISIBLE);
			// Final copy of index+1, used for the center cell's data lookup and for both of its
			// listeners.
			final int indexCenter=index+1;
			final User user2 = getPageItem(indexCenter);
			String imgStringCenter=user2.getCountry();//取网络图片
			viewHolder.centerImg.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(imgStringCenter)));
			
			Integer vipIntCenter=user2.getAge();
			if (null!=vipIntCenter&&vipIntCenter.intValue()>0) {
				viewHolder.vipCenterImg.setVisibility(View.VISIBLE);
				viewHolder.vipCenterImg.setBackgroundResource(R.drawable.vip_label_vip);
			}else {
				viewHolder.vipCenterImg.setVisibility(View.GONE);
			}
			
			if (user2.getIncome().equals(1)) {//线上
				viewHolder.onlineCenterImg.setVisibility(View.VISIBLE);
				viewHolder.onlineCenterImg.setImageResource(R.drawable.icon_online);
			}else if (user2.getIncome().equals(2)) {//线下
				viewHolder.onlineCenterImg.setVisibility(View.VISIBLE);
				viewHolder.onlineCenterImg.setImageResource(R.drawable.icon_offline);
			}else {// 默认隐身
				viewHolder.onlineCenterImg.setVisibility(View.GONE);
			}
			if (user2.getGender()==0) {//女
				viewHolder.sexCenterImg.setImageResource(R.drawable.icon_nearby_woman);
			}else{   
				viewHolder.sexCenterImg.setImageResource(R.drawable.icon_sex_man);
			}
			
			viewHolder.ageCenterTx.setText(""+user2.getSmoking());
			// Reuses the DecimalFormat built for the left cell, so the center distance has the
			// same pattern and suffix.
			viewHolder.distanceCenterTx.setText(format.format(user2.getDistance() / (double)1000) + StringHelper.lookup(""));

			viewHolder.centerName.setText(user2.getProvince());
			viewHolder.centerRl.setOnClickListener(new ItemClickListener(35, indexCenter, 0, user2));

			// Same decision tree as the left button, writing centerAction instead.
			if (user2.getUserId()!=null&&user2.getUserId()>0) {
				if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
					viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.centerBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
					viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
					viewHolder.centerBtnTv.setText(StringHelper.lookup(""));
					viewHolder.centerBtnIv.setImageResource(R.drawable.icon_voice_commun);
					centerAction = 41;
				}else {
					viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.centerBtnTv.setText(StringHelper.lookup(""));
					viewHolder.centerBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
					viewHolder.centerBtnIv.setImageResource(R.drawable.icon_data_small);
					viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
					centerAction = 32;
				}
			}else {
				if (user2.getFollowers() > 0) {
					if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
						viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
						viewHolder.centerBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
						viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
						viewHolder.centerBtnTv.setText(StringHelper.lookup(""));
						viewHolder.centerBtnIv.setImageResource(R.drawable.icon_voice_commun);
						centerAction = 41;
					}else {
						viewHolder.centerBtnLl.setBackgroundResource(R.drawable.nearby_btn_talk);
						viewHolder.centerBtnTv.setText(StringHelper.lookup(""));
						viewHolder.centerBtnTv.setTextColor(context.getResources().getColor(R.color.subject_color));
						viewHolder.centerBtnIv.setVisibility (View.GONE);
						centerAction = 33;
					}
				}else if(user2.getFollowers() == 0 && user2.getFans() == 1){
					if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
						viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
						viewHolder.centerBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
						viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
						viewHolder.centerBtnTv.setText(StringHelper.lookup(""));
						viewHolder.centerBtnIv.setImageResource(R.drawable.icon_voice_commun);
						centerAction = 41;
					}else {
						viewHolder.centerBtnLl.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
						viewHolder.centerBtnTv.setText(StringHelper.lookup(""));
						viewHolder.centerBtnTv.setTextColor(context.getResources().getColor(R.color.font_gray));
						viewHolder.centerBtnIv.setVisibility(View.GONE);
						centerAction = 0;
					}
				
				}else {
					viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.centerBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
					viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
					if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
						viewHolder.centerBtnTv.setText(StringHelper.lookup(""));
						viewHolder.centerBtnIv.setImageResource(R.drawable.icon_voice_commun);
						centerAction = 41;
					}else {
						viewHolder.centerBtnTv.setText(StringHelper.lookup(""));
						viewHolder.centerBtnIv.setImageResource(R.drawable.icon_greet_yellow);
						centerAction = 34;
					}
				}
			}
			// centerAction is read only here, right after one of the branches above has set it for
			// this user.
			viewHolder.centerBtnLl.setOnClickListener(new ItemClickListener(centerAction, indexCenter, 0,user2));
		}
		
		/** 右，始终隐藏 */
		if (index + 2 >= pageList.size()) {
			// When fewer than three users remain from index, the right cell is hidden and nothing
			// in it is bound.
			viewHolder.rightLl.setVisibility(View.GONE);
		}else {
			// Hidden here as well, yet the views below are still filled and their listeners
			// attached for user index+2, who is also the left user of the next row.
			viewHolder.rightLl.setVisibility(View.GONE);
			final User user3 = getPageItem(index + 2);
			String imgStringRight=user3.getCountry();//取网络图片
			// The right cell has no name view; photo, badges, age and distance are bound the same
			// way as in the other two cells.
			viewHolder.rightImg.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(imgStringRight)));
			
			Integer vipIntRight=user3.getAge();
			if (null!=vipIntRight&&vipIntRight.intValue()>0) {
				viewHolder.vipRightImg.setVisibility(View.VISIBLE);
				viewHolder.vipRightImg.setBackgroundResource(R.drawable.vip_label_vip);
			}else {
				viewHolder.vipRightImg.setVisibility(View.GONE);
			}
			
			if (user3.getIncome().equals(1)) {//线上
				viewHolder.onlineRightImg.setVisibility(View.VISIBLE);
				viewHolder.onlineRightImg.setImageResource(R.drawable.icon_online);
			}else if (user3.getIncome().equals(2)) {//线下
				viewHolder.onlineRightImg.setVisibility(View.VISIBLE);
				viewHolder.onlineRightImg.setImageResource(R.drawable.icon_offline);
			}else {// 默认隐身
				viewHolder.onlineRightImg.setVisibility(View.GONE);
			}
			if (user3.getGender()==0) {//女
				viewHolder.sexRightImg.setImageResource(R.drawable.icon_sex_woman);
			}else{   
				viewHolder.sexRightImg.setImageResource(R.drawable.icon_sex_man);
			}
			
			viewHolder.ageRightTx.setText(""+user3.getSmoking());
			viewHolder.distanceRightTx.setText(format.format(user3.getDistance() / (double)1000) + StringHelper.lookup(""));
			// Posts action 35 with index+2, the same flat index that the next row's left cell
			// uses.
			viewHolder.rightRl.setOnClickListener(new ItemClickListener(35, index + 2, 0, user3));

			if (user3.getUserId()!=null&&user3.getUserId()>0) {
				if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
					viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.rightBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
					viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
					viewHolder.rightBtnTv.setText(StringHelper.lookup(""));
					viewHolder.rightBtnIv.setImageResource(R.drawable.icon_voice_commun);
					rightAction = 41;
				}else {
					viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.rightBtnTv.setText(StringHelper.lookup(""));
					viewHolder.rightBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
					viewHolder.rightBtnIv.setImageResource(R.drawable.icon_data_small);
					viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
					rightAction = 32;
				}
			}else {
				if (user3.getFollowers() > 0) {
					if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
						viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
						viewHolder.rightBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
						viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
						viewHolder.rightBtnTv.setText(StringHelper.lookup(""));
						viewHolder.rightBtnIv.setImageResource(R.drawable.icon_voice_commun);
						rightAction = 41;
					}else {
						viewHolder.rightBtnLl.setBackgroundResource(R.drawable.nearby_btn_talk);
						viewHolder.rightBtnTv.setText(StringHelper.lookup(""));
						viewHolder.rightBtnTv.setTextColor(context.getResources().getColor(R.color.subject_color));
						viewHolder.rightBtnIv.setVisibility (View.GONE);
						rightAction = 33;
					}
				}else if(user3.getFollowers() == 0 && user3.getFans() == 1){
					if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
						viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
						viewHolder.rightBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
						viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
						viewHolder.rightBtnTv.setText(StringHelper.lookup(""));
						viewHolder.rightBtnIv.setImageResource(R.drawable.icon_voice_commun);
						rightAction = 41;
					}else {
						viewHolder.rightBtnLl.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
						viewHolder.rightBtnTv.setText(StringHelper.lookup(""));
						viewHolder.rightBtnTv.setTextColor(context.getResources().getColor(R.color.font_gray));
						viewHolder.rightBtnIv.setVisibility(View.GONE);
						rightAction = 0;
					}
				
				}else {
					viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.rightBtnTv.setTextColor(Color.parseColor(StringHelper.lookup("")));
					viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
					if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
						viewHolder.rightBtnTv.setText(StringHelper.lookup(""));
						viewHolder.rightBtnIv.setImageResource(R.drawable.icon_voice_commun);
						rightAction = 41;
					}else {
						viewHolder.rightBtnTv.setText(StringHelper.lookup(""));
						viewHolder.rightBtnIv.setImageResource(R.drawable.icon_greet_yellow);
						rightAction = 34;
					}
				}
			}
			// rightAction comes from the same decision tree as the left and center buttons.
			viewHolder.rightBtnLl.setOnClickListener(new ItemClickListener(rightAction, index + 2, 0,user3));
		}
		// The same view object is returned whether it was freshly inflated or recycled, now bound
		// to this row's users.
		return convertView;
	}

	/** 点击时把 action、位置和用户发给 handler */
	class ItemClickListener implements View.OnClickListener {
		/**
		 * Values are copied in at construction, so each listener keeps the action, index and user
		 * of the bind that created it.
		 */
		int action = 0;
		User user = null;
		int position = 0;

		/**
		 * position is the flat index into pageList, not the row number passed to getView.
		 */
		public ItemClickListener(int action, int position, int state, User user) {
			this.action = action;
			this.user = user;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Posts a Message with the action code as what, the flat user index as arg1, 0 as arg2
			// and the User as obj. sendToTarget delivers it on the handler's own thread.
			handler.obtainMessage(action, position, 0, user).sendToTarget();
		}
	}
	@Override
	public String getStorageKey() {
		// Delegates to the key field of the PageList returned by getPageList().
		return getPageList().key;
	}

	@Override
	public String getListName() {
		// The name comes from StringHelper.lookup rather than from a literal.
		return StringHelper.lookup("");
	}

	@Override
	public String getItemKey(User u) {
		// Concatenating with an empty string turns the phone value into the key text; a null phone
		// becomes the text null.
		return "" + u.getPhone();
	}

	
	
	   /**
	    * Static holder for one row's views, attached as the row's tag. The private button fields
	    * are still reachable from the adapter because the holder is a nested class.
	    */
	   public static class ViewHolder {
	        /**整个模块*/
	        public RelativeLayout leftRl;
	        public RelativeLayout centerRl;
	        public RelativeLayout rightRl;
	    
	        /** 左 */
	        public SimpleDraweeView leftImg;
	        public ImageView vipLeftImg,onlineLeftImg,sexLeftImg;
	        public TextView ageLeftTx,distanceLeftTx,leftName;
	        /**
	         * Per-cell containers: getView switches centerLl between VISIBLE and INVISIBLE and
	         * sets rightLl to GONE in both of its branches.
	         */
	        public LinearLayout leftLl,centerLl,rightLl;
			/** 中 */
			public SimpleDraweeView centerImg;
			public ImageView vipCenterImg,onlineCenterImg,sexCenterImg;
			public TextView ageCenterTx,distanceCenterTx, centerName;
			
			/** 右 */
			public SimpleDraweeView rightImg;
			public ImageView vipRightImg,onlineRightImg,sexRightImg;
			public TextView ageRightTx,distanceRightTx;
			
			/** 按钮 */
			private LinearLayout leftBtnLl,rightBtnLl,centerBtnLl;
			private ImageView leftBtnIv,rightBtnIv,centerBtnIv;
			private TextView leftBtnTv,rightBtnTv,centerBtnTv;
	    }

}
