/*
 * Builds the header view of a theme detail screen and reports taps to the owning Handler as
 * message codes: 11 with the tapped User for an avatar, 12 for the want-to-go area and 16 for the
 * address. bindTheme fills the name, address and description. showUsers sets the count and
 * selected state and appends one avatar per user. updateWantGoUser later adds or removes a single
 * avatar as the state toggles. Each avatar carries its User as its tag, which is how removal finds
 * it. Callers place rootView into their own layout.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 主题详情的头部：封面、名称、地址、介绍和想去的人。
 * 点击头像发11(用户)，点击想去的人发12，点击地址发16
 */
public class DateThemeDetailHeader {

	private Context context;
	private Handler handler;

	public View rootView;
	public SimpleDraweeView coverImage;// 封面
	public LinearLayout userLayout;// 想去的人的头像
	/**
	 * Holds the last value passed to setWantGoCount; wantGoCountText shows the same number.
	 */
	public int wantGoCount;// 想去的人数

	private TextView titleText;
	private TextView addressText;
	private TextView descriptionText;
	private TextView wantGoCountText;
	private LinearLayout wantGoLayout;

	public DateThemeDetailHeader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_header, null);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.theme_detail_header_cover_img);
		userLayout = (LinearLayout) rootView.findViewById(R.id.theme_detail_header_users_ll);
		titleText = (TextView) rootView.findViewById(R.id.theme_detail_header_title_tx);
		addressText = (TextView) rootView.findViewById(R.id.theme_detail_header_address_tx);
		descriptionText = (TextView) rootView.findViewById(R.id.theme_detail_header_desc_tx);
		wantGoCountText = (TextView) rootView.findViewById(R.id.theme_detail_header_wantgo_count_tx);
		wantGoLayout = (LinearLayout) rootView.findViewById(R.id.theme_detail_header_wantgo_ll);
		wantGoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateThemeDetailHeader.this.handler.obtainMessage(12).sendToTarget();
			}
		});
		addressText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateThemeDetailHeader.this.handler.obtainMessage(16).sendToTarget();
			}
		});
	}

	public void bindTheme(DateThemeDetail theme) {
		titleText.setText(theme.getName());
		addressText.setText(theme.getAddress());
		descriptionText.setText(theme.getDescription());
	}

	/**
	 * 显示想去的人
	 */
	public void showUsers(String title, List<User> users, boolean collected, long count) {
		// The long count is cast to int before it is stored and shown.
		setWantGoCount((int) count);
		setCollectState(collected ? 1 : 0);
		// Avatars are appended to whatever userLayout already holds; nothing is cleared here.
		if (users != null) {
			for (User user : users) {
				userLayout.addView(createAvatar(user));
			}
		}
	}

	/**
	 * 自己想去(1)时加上自己的头像，不想去(0)时去掉
	 */
	public void updateWantGoUser(Integer collectState, User user, int index) {
		// State 1 inserts the user's avatar at index, so 0 puts it first. Any other state removes
		// the first avatar whose tagged user has the same phone.
		if (collectState == 1) {
			userLayout.addView(createAvatar(user), index);
		} else {
			for (int i = 0; i < userLayout.getChildCount(); i++) {
				User shown = (User) userLayout.getChildAt(i).getTag();
				// Phones are compared as long values, and the loop stops after the first match, so
				// at most one avatar is removed.
				if (shown.getPhone().longValue() == user.getPhone().longValue()) {
					userLayout.removeViewAt(i);
					break;
				}
			}
		}
	}

	public void setWantGoCount(int count) {
		wantGoCount = count;
		// Concatenating with "" makes a String; passing a bare int to setText would be read as a
		// resource id.
		wantGoCountText.setText("" + count);
	}

	public void setCollectState(Integer collectState) {
		// The selected flag lets the layout's state drawables show collected (1) versus not
		// collected.
		wantGoLayout.setSelected(collectState == 1);
	}

	private View createAvatar(final User user) {
		SimpleDraweeView avatar = new SimpleDraweeView(context);
		int size = MyApplication.deviceInfo.dpToPx(36);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = MyApplication.deviceInfo.dpToPx(6);
		avatar.setLayoutParams(params);
		// The image URL comes from user.getCountry(), passed through MiscUtils.sanitizeUrl.
		avatar.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(user.getCountry())));
		// updateWantGoUser reads this tag to find the avatar to remove.
		avatar.setTag(user);
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		return avatar;
	}

}
