/*
 * Lays out users from a paged list as a grid with six avatar slots per row, each row being one
 * adapter item. getView maps row r to list indexes 6r to 6r+5, hides slots past the end of the
 * list and hands each filled slot to bindItem. bindItem loads the image, toggles the badge and
 * wires a click that records the user's phone in preferences and then opens the own-home or
 * others-home screen, or the login path when no user is signed in. Row height and image decode
 * size both come from itemWidth, which is computed once from the screen width.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.image.FrescoHelper;
import frame.storage.PrefsUtil;

public class PraiseGridAdapter extends PageAdapter<User> {

	private int itemWidth;

	public PraiseGridAdapter(Context context, PageList<User> pageList) {
		super(context, pageList);
		this.context = context;
		// One sixth of the screen width, less a 5 px allowance, e.g. (1080 - 5) / 6 = 179 px. It
		// serves as the square row height and as the decode size for each avatar.
		this.itemWidth = (MyApplication.deviceInfo.screenWidth - 5) / 6;
	}

	@Override
	public int getCount() {
		// Integer ceiling of size / 6, so a partial last row still counts; e.g. 13 users give (13
		// + 5) / 6 = 3 rows, and an empty list gives 0.
		return (pageList.size() + 5) / 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PraiseViewHolder praiseViewHolder;
		if (convertView == null) {
			praiseViewHolder = new PraiseViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_praise_item, null);

			praiseViewHolder.firstLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_first_rl);
			praiseViewHolder.secondLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_second_rl);
			praiseViewHolder.thirdLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_third_rl);
			praiseViewHolder.fourthLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_fourth_rl);
			praiseViewHolder.fifthLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_fifth_rl);
			praiseViewHolder.sixthLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_sixth_rl);
			praiseViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_praise_item_ly);
			// The row height is set only on inflation; a recycled row keeps it because itemWidth
			// does not change afterwards.
			praiseViewHolder.itemLayout.getLayoutParams().height = this.itemWidth;

			praiseViewHolder.firstImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_first_img);
			praiseViewHolder.secondImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_second_img);
			praiseViewHolder.thirdImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_third_img);
			praiseViewHolder.fourthImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_fourth_img);
			praiseViewHolder.fifthImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_fifth_img);
			praiseViewHolder.sixthImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_sixth_img);

			praiseViewHolder.firstVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_first_Img);
			praiseViewHolder.secondVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_second_Img);
			praiseViewHolder.thirdVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_third_Img);
			praiseViewHolder.fourthVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_fourth_Img);
			praiseViewHolder.fifthVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_fifth_Img);
			praiseViewHolder.sixthVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_sixth_Img);

			convertView.setTag(praiseViewHolder);
		} else {
			praiseViewHolder = (PraiseViewHolder) convertView.getTag();
		}
		int nextPosition = position * 6;
		// The first slot needs no bounds check: getCount rounds up, so any row that exists has
		// index 6r below the list size.
		bindItem(position * 6, //
				praiseViewHolder.firstImage, //
				praiseViewHolder.firstLayout, //
				praiseViewHolder.firstVipImage);// 第1个

		// Each later slot is shown only when its index is inside the list. For example, with 8
		// users, row 1 binds indexes 6 and 7 and hides slots for 8 to 11. The visibility is reset
		// either way because recycled rows may still show an earlier user.
		if (nextPosition + 1 >= pageList.size())
			praiseViewHolder.secondImage.setVisibility(View.GONE);// 第2个
		else {
			praiseViewHolder.secondImage.setVisibility(View.VISIBLE);
			bindItem(nextPosition + 1, praiseViewHolder.secondImage, praiseViewHolder.secondLayout,
					praiseViewHolder.secondVipImage);
		}

		if (nextPosition + 2 >= pageList.size())
			praiseViewHolder.thirdImage.setVisibility(View.GONE);// 第3个
		else {
			praiseViewHolder.thirdImage.setVisibility(View.VISIBLE);
			bindItem(nextPosition + 2, //
					praiseViewHolder.thirdImage, //
					praiseViewHolder.thirdLayout, //
					praiseViewHolder.thirdVipImage);
		}

		if (nextPosition + 3 >= pageList.size())
			praiseViewHolder.fourthImage.setVisibility(View.GONE);// 第4个
		else {
			praiseViewHolder.fourthImage.setVisibility(View.VISIBLE);
			bindItem(nextPosition + 3, //
					praiseViewHolder.fourthImage, //
					praiseViewHolder.fourthLayout, //
					praiseViewHolder.fourthVipImage);
		}

		if (nextPosition + 4 >= pageList.size())
			praiseViewHolder.fifthImage.setVisibility(View.GONE);// 第5个
		else {
			praiseViewHolder.fifthImage.setVisibility(View.VISIBLE);
			bindItem(nextPosition + 4, //
					praiseViewHolder.fifthImage, //
					praiseViewHolder.fifthLayout, //
					praiseViewHolder.fifthVipImage);
		}

		if (nextPosition + 5 >= pageList.size())
			praiseViewHolder.sixthImage.setVisibility(View.GONE);// 第6个
		else {
			praiseViewHolder.sixthImage.setVisibility(View.VISIBLE);
			bindItem(nextPosition + 5, //
					praiseViewHolder.sixthImage, //
					praiseViewHolder.sixthLayout, //
					praiseViewHolder.sixthVipImage);
		}

		return convertView;
	}

	private void bindItem(int position, SimpleDraweeView simpleDraweeView, RelativeLayout relativeLayout,
			ImageView imageView) {

		final User user = getPageItem(position);

		// The user's country field, passed through sanitizeUrl, is the URI loaded into the slot,
		// decoded at itemWidth square.
		Uri firstUri = Uri.parse(MiscUtils.sanitizeUrl(user.getCountry()));
		DraweeController controller = FrescoHelper.createController(simpleDraweeView, firstUri,
				this.itemWidth, this.itemWidth);
		simpleDraweeView.setController(controller);

		Integer age = user.getAge();
		// The badge appears only for a positive age; a null or zero age hides it, which also
		// clears a badge left on a recycled view.
		if (age != null && age > 0) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.vip_label_vip);
		} else
			imageView.setVisibility(View.GONE);

		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();

				// The clicked user's phone is stored before the login check, so it is written even
				// when the login path is taken.
				PrefsUtil.putString(StringHelper.lookup(""), "" + user.getPhone());// 记录被点击用户的id

				if (MyApplication.currentUser == null)
					// 没登录，弹出登录框
					ActivityNavigator.navigateIfLoggedIn(context, HomeActivity.class);
				else {
					// Phones are compared as long values because comparing the boxed objects with
					// == would check identity, not value.
					if (user.getPhone().longValue() == MyApplication.currentUser.getPhone().longValue()) {
						// 跳转到我的主页
						intent.setClass(context, MeHomeActivity.class);
						context.startActivity(intent);
					} else {
						// 跳转到别人的主页
						PrefsUtil.putLong(StringHelper.lookup(""), user.getPhone());
						intent.setClass(context, OthersHomeActivity.class);
						context.startActivity(intent);
					}
				}
			}

		});
	}

	@Override
	public String getStorageKey() {
		// Storage uses the key carried by the page list itself.
		return getPageList().key;
	}

	@Override
	public String getListName() {
		return null;
	}

	@Override
	public String getItemKey(User t) {
		// Items are identified by their phone number in string form; a null phone yields the text
		// "null".
		return t.getPhone() + "";
	}

	/**
	 * Holds the six slot layouts, images and badge views of one row, plus the row container, so a
	 * recycled row skips the findViewById lookups.
	 */
	public static class PraiseViewHolder {

		public RelativeLayout firstLayout;
		public RelativeLayout secondLayout;
		public RelativeLayout thirdLayout;
		public RelativeLayout fourthLayout;
		public RelativeLayout fifthLayout;
		public RelativeLayout sixthLayout;

		public LinearLayout itemLayout;

		public SimpleDraweeView firstImage;
		public SimpleDraweeView secondImage;
		public SimpleDraweeView thirdImage;
		public SimpleDraweeView fourthImage;
		public SimpleDraweeView fifthImage;
		public SimpleDraweeView sixthImage;

		public ImageView firstVipImage;
		public ImageView secondVipImage;
		public ImageView thirdVipImage;
		public ImageView fourthVipImage;
		public ImageView fifthVipImage;
		public ImageView sixthVipImage;
	}

}
