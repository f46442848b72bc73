/*
 * Binds a paged list of hot places to rows, showing the poster, the place, and the avatars of up
 * to three users who want to go. Rows come from getPageItem in the PageAdapter base, which also
 * receives the key, storage key and list name defined here. All taps leave the adapter as Handler
 * messages. The list-area tap sends 13 with the place, the want-to-go row sends 14 with position
 * and place, and the whole row sends 11 with position and the id as a string. The host screen
 * reacts to these messages.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.storage.Logger;

/**
 * 热门地点的适配器
 */
public class HotPlaceAdapter extends PageAdapter<HotPlace> {
	private Context context;
	/**
	 * The same PageList passed to the base constructor; the base class reads it through
	 * getPageList().
	 */
	private PageList<HotPlace> places;
	private Handler handler;
	private int imageWidth;
	/**
	 * Taken from the global device info at construction.
	 */
	private ScreenInfo displayInfo;

	public HotPlaceAdapter(Context context,
			PageList<HotPlace> places, Handler handler,
			String listName) {
		super(context, places, listName);
		this.context = context;
		this.places = places;
		this.handler = handler;
		displayInfo = MyApplication.deviceInfo;
		imageWidth = ((displayInfo.screenWidth) - displayInfo.dpToPx(24)) * 312 / 672;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotPlaceViewHolder holder;
		// A new row is inflated only when there is nothing to reuse; its views are cached in a
		// holder stored as the view tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_date_single_theme_item, null);
			holder = new HotPlaceViewHolder();
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_name_tx);
			holder.sexLayout = (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_sex_rl);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.yh_single_theme_item_sex_img);
			holder.ageText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_age_tx);
			holder.cityText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_city_tx);
			holder.titleImageLayout = (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_title_img_rl);
			holder.titleImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_title_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_title_tx);
			holder.titleDescText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_title_desc_tx);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_bottom_rl);
			holder.togoLayout = (LinearLayout) convertView.findViewById(R.id.yh_single_theme_item_togo_main_ly);
			holder.togoFirstImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_first_img);
			holder.togoSecondImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_second_img);
			holder.togoThreeImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_three_img);
			holder.togoNumText = (TextView) convertView.findViewById(R.id.yh_single_theme_item_togo_num_tx);
			holder.togoRow = (LinearLayout) convertView.findViewById(R.id.yh_single_theme_item_togo_ly);
			holder.togoImage = (ImageView) convertView.findViewById(R.id.yh_single_theme_item_togo_img);

			convertView.setTag(holder);
		} else {
			holder = (HotPlaceViewHolder) convertView.getTag();
		}

		// Indexes through the base class's page list, not the local list field directly.
		final HotPlace hotPlace = getPageItem(position);
		final User user = hotPlace.getUser();
		// Each image URL is passed through MiscUtils.sanitizeUrl before Uri.parse; the poster
		// avatar comes from getCountry() and the title image from getPhoto().
		holder.headImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(user.getCountry())));
		holder.titleImage.setImageURI(Uri.parse(MiscUtils
				.sanitizeUrl(hotPlace.getPhoto())));
		holder.nameText.setText(user.getProvince());

		// Gender 0 selects the woman badge; every other value, including unexpected ones, selects
		// the man badge.
		if(user.getGender()==0){
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
		}else{
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_man);
		}

		// Prefixing "" turns the number into text; setText with a bare int would treat it as a
		// string resource id.
		holder.ageText.setText("" + user.getSmoking());
		holder.cityText.setText(hotPlace.getCity());
		holder.titleText.setText(hotPlace.getName());
		holder.titleDescText.setText(hotPlace.getAddress());

		// The avatar strip is shown only when at least one user is attached; hotPlace.getUsers()
		// must not be null.
		int size = hotPlace.getUsers().size();
		if (size > 0) {
			holder.togoLayout.setVisibility(View.VISIBLE);
			// Each branch sets the visibility of all three avatars because a recycled row may
			// still show the avatars of a place with more users.
			if (3 > size) {
				if (1 == size) {
					holder.togoFirstImage.setImageURI(Uri.parse(MiscUtils
							.sanitizeUrl(hotPlace.getUsers().get(0).getCountry())));
					holder.togoFirstImage.setVisibility(View.VISIBLE);
					holder.togoSecondImage.setVisibility(View.GONE);
					holder.togoThreeImage.setVisibility(View.GONE);

				} else if (2 == size) {
					holder.togoFirstImage.setImageURI(Uri.parse(MiscUtils
							.sanitizeUrl(hotPlace.getUsers().get(0).getCountry())));
					holder.togoSecondImage.setImageURI(Uri.parse(MiscUtils
							.sanitizeUrl(hotPlace.getUsers().get(1).getCountry())));
					holder.togoFirstImage.setVisibility(View.VISIBLE);
					holder.togoSecondImage.setVisibility(View.VISIBLE);
					holder.togoThreeImage.setVisibility(View.GONE);
				}
			} else {
				// With three or more users, only the first three avatars are shown; the total
				// appears in the count text below.
				holder.togoFirstImage.setVisibility(View.VISIBLE);
				holder.togoSecondImage.setVisibility(View.VISIBLE);
				holder.togoThreeImage.setVisibility(View.VISIBLE);
				holder.togoFirstImage.setImageURI(Uri.parse(MiscUtils
						.sanitizeUrl(hotPlace.getUsers().get(0).getCountry())));
				holder.togoSecondImage.setImageURI(Uri.parse(MiscUtils
						.sanitizeUrl(hotPlace.getUsers().get(1).getCountry())));
				holder.togoThreeImage.setImageURI(Uri.parse(MiscUtils
						.sanitizeUrl(hotPlace.getUsers().get(2).getCountry())));

			}
			// The count text wraps getCount() between two looked-up strings; it is not derived
			// from the list size used above.
			SpannableString ss = new SpannableString(
					StringHelper.lookup("") + hotPlace.getCount() + StringHelper.lookup(""));


			holder.togoNumText.setText(ss);
			// The listener is installed only on rows that have users; message 13 carries the whole
			// place as obj.
			holder.togoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(13, hotPlace)
							.sendToTarget();
				}
			});


		} else {
			holder.togoLayout.setVisibility(View.GONE);
		}

		// The joined flag only switches the icon here; the join action itself is left to the
		// Handler via message 14.
		if (hotPlace.isJoined()) {
			holder.togoImage.setImageResource(R.drawable.icon_want_go_selct);
		} else {
			holder.togoImage.setImageResource(R.drawable.icon_want_go_unselct);
		}

		holder.togoRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup(""));
				// Message 14 carries the position in arg1 and the place in obj, so the Handler can
				// update this row.
				handler.obtainMessage(14, position, 0, hotPlace)
						.sendToTarget();
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringHelper.lookup(""),
						hotPlace.getId() + "");
				// Message 11 carries the position in arg1 and the place id as a String in obj.
				handler.obtainMessage(11, position, 0,
						"" + hotPlace.getId()).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(HotPlace entity) {
		// The place id in text form is the key used to identify items within the paged list.
		return entity.getId()+"";
	}

	@Override
	public String getStorageKey() {
		// The page list key must parse as an int; leading zeros are dropped ("007" becomes "7"),
		// and a non-numeric key throws NumberFormatException.
		return Integer.parseInt(getPageList().key) + "";
	}

	@Override
	public String getListName() {
		return StringHelper.lookup("");
	}

	/**
	 * Holds every view looked up at inflate time so that recycled rows skip findViewById.
	 */
	class HotPlaceViewHolder {
		SimpleDraweeView headImage;
		TextView nameText;
		RelativeLayout sexLayout;
		ImageView sexImage;
		TextView ageText;
		TextView cityText;
		RelativeLayout titleImageLayout;
		SimpleDraweeView titleImage;
		TextView titleText;
		TextView titleDescText;
		RelativeLayout bottomLayout;
		LinearLayout togoLayout;
		SimpleDraweeView togoFirstImage;
		SimpleDraweeView togoSecondImage;
		SimpleDraweeView togoThreeImage;
		TextView togoNumText;
		LinearLayout togoRow;
		ImageView togoImage;
	}

}
