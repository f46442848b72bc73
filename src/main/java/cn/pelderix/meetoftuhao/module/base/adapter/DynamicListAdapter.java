/*
 * Binds a list of Dynamic posts to ListView rows and forwards every user action in a row to a
 * Handler as a Message. getView inflates each row once, caches its child views in a ViewHolder,
 * and on reuse rebinds them in a fixed order: greeting button, media block chosen by post type,
 * post text, author details, like state, comment rows, and the comment input. Click and key
 * listeners send what codes together with the row position, measured heights or the data objects,
 * so the Handler's owner does the actual work. The indented field is written by the media switch
 * and read later by the text step in the same call. setDynamics swaps the backing list and
 * triggers a rebind.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserLinkSpan;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicListAdapter extends BaseAdapter {
	/**
	 * Backing list read by getCount, getItem and getView; the same reference is sent as the
	 * Message obj for the 705 and 510 codes, so the receiver sees this adapter's list.
	 */
	public List<Dynamic> dynamics = null;
	private Context context = null;
	private int imageMaxWidth = 0;
	private int imageWidth = 0;
	private boolean indented;
	/**
	 * Holds only the controller built by the most recent bind; each image row builds its own and
	 * sets it on its view immediately.
	 */
	private DraweeController controller = null;
	private Handler handler;
	private ScreenInfo screen; // 屏幕信息

	public DynamicListAdapter(Context context, Handler handler,
			List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		this.handler = handler;
		this.context = context;
		screen = MyApplication.deviceInfo;
		// Upper limit for a scaled image height: the screen height minus screen.dpToPx(104).
		imageMaxWidth = screen.screenHeight - screen.dpToPx(104);
		// Target image width: the screen width minus screen.dpToPx(24). Scaled heights are
		// computed against this width.
		imageWidth = screen.screenWidth - screen.dpToPx(24);
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the post's own id rather than its position.
		return dynamics.get(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			// The row is inflated with a null parent, so layout params on the root of the row XML
			// are not applied.
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infos_list, null);
			holder = new ViewHolder();
			holder.image = (SimpleDraweeView) view
					.findViewById(R.id.yh_home_dynamics_item_img);
			holder.themeText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_theme_tx);
			holder.themeImage = (ImageView) view
					.findViewById(R.id.yh_home_dynamics_item_theme_img);
			holder.zanNumText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_zan_num_tx);
			holder.commentNumText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_comment_num_tx);
			holder.headImage = (SimpleDraweeView) view
					.findViewById(R.id.yh_home_dynamics_item_head_img);
			holder.nameText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_name_tx);
			holder.cityText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_city_tx);
			holder.videoImage = (ImageView) view
					.findViewById(R.id.yh_home_dynamics_item_video_img);
			holder.imageLayout = (RelativeLayout) view
					.findViewById(R.id.yh_home_dynamics_item_img_rl);
			holder.multiImageLayout = (RelativeLayout) view
					.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
			holder.multiImageText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
			holder.vipImage = (ImageView) view
					.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);
			holder.sayHelloButton = (LinearLayout) view
					.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
			holder.sayHelloText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
			holder.sayHelloImage = (ImageView) view
					.findViewById(R.id.yh_home_dynamics_item_sayhello_img);
			holder.womanLayout = (LinearLayout) view
					.findViewById(R.id.yh_home_dynamics_item_woman_ly);
			holder.womanAgeText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_woman_age_tx);
			holder.manLayout = (LinearLayout) view
					.findViewById(R.id.yh_home_dynamics_item_man_ly);
			holder.manAgeText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_man_age_tx);
			holder.temperamentText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_temperament_tx);
			holder.zanNoText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_zan_no_tx);
			holder.commentNoText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_comment_no_tx);
			holder.commentText = (TextView) view
					.findViewById(R.id.yh_home_dynamics_item_comment_tx);
			holder.zanLayout = (LinearLayout) view
					.findViewById(R.id.yh_home_dynamics_item_zan_ly);
			holder.commentAllLayout = (LinearLayout) view
					.findViewById(R.id.yh_home_dynamics_item_comment_qubu_ly);
			holder.editText = (EditText) view
					.findViewById(R.id.yh_home_dynamics_item_editText);
			// Places the cursor at the end of any text the input already has when the row is first
			// created.
			holder.editText.setSelection(holder.editText.getText().length());
			holder.commentButtonLayout = (LinearLayout) view
					.findViewById(R.id.yh_home_dynamics_item_comment_btn_ly);
			holder.zanButton = (Button) view
					.findViewById(R.id.yh_home_dynamics_item_zan_btn);
			holder.commentLayout = (LinearLayout) view
					.findViewById(R.id.dynamic_item_comment_ly);

			// Stores the holder on the row so a recycled row skips every findViewById lookup.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final Dynamic dynamic = dynamics.get(position);
		User user = dynamic.getUser();
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+user.getPoints());
		// Only an explicit zero disables the greeting button; a null points value falls into the
		// enabled branch.
		if(user.getPoints()!=null && user.getPoints()==0){
			holder.sayHelloImage.setVisibility(View.GONE);
			holder.sayHelloText.setText(StringHelper.lookup(""));
			holder.sayHelloText
			.setTextColor(Color.parseColor(StringHelper.lookup("")));
			holder.sayHelloButton
					.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
			holder.sayHelloButton.setEnabled(false);
		}else{
			holder.sayHelloImage.setVisibility(View.VISIBLE);
			holder.sayHelloText.setText(StringHelper.lookup(""));
			holder.sayHelloText
			.setTextColor(Color.parseColor(StringHelper.lookup("")));
			holder.sayHelloButton
					.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
			holder.sayHelloButton.setEnabled(true);
			// The listener is set only in the enabled branch; in the disabled branch
			// setEnabled(false) stops clicks. The boxed position travels as the Message obj under
			// code 703.
			holder.sayHelloButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(703, (Integer) position)
							.sendToTarget();
				}
			});
		}
		int width = 0;
		int height = 0;
		String url = "";
		// Reset on every bind so a recycled row does not keep the indent from a previous type -2
		// post.
		indented = false; // 是否缩进

		// Hidden by default on each bind; only an image post with more than one picture shows the
		// count badge again.
		holder.multiImageLayout.setVisibility(View.GONE);
		if (dynamic.getType() != null) {
			switch (dynamic.getType().intValue()) {
			case 0: // 视频
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.videoImage.setVisibility(View.VISIBLE);
				holder.themeImage.setVisibility(View.GONE);
				// The thumbnail is preferred. The full image is used only when no thumbnail URL
				// exists. If neither exists, url stays empty and width stays 0.
				if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
					width = dynamic.getThumbWidth();
					height = dynamic.getThumbHeight();
					url = dynamic.getThumbUrl();
				} else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
					// The image size passes through Double and intValue, which truncates any
					// fraction toward zero.
					width = Double.valueOf(dynamic.getImageWidth()).intValue();
					height = Double.valueOf(dynamic.getImageHeight()).intValue();
					url = dynamic.getImageUrl();
				}
				// Scales the source height to imageWidth while keeping the aspect ratio. For
				// example, a 600x400 source with imageWidth 1056 gives 400*1056/600 = 704. A width
				// of 0 gives a square of imageWidth instead of a division by zero.
				height = width == 0 ? imageWidth : height * imageWidth / width; // no size given: square
				if (height > imageMaxWidth) {
					height = imageMaxWidth;
				}

				// The view itself is always a screenWidth square. The computed height only reaches
				// createController, halved, next to imageWidth.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						MyApplication.deviceInfo.screenWidth,
						MyApplication.deviceInfo.screenWidth); // 设置图片布局大小
				holder.image.setLayoutParams(lp);
				controller = FrescoHelper.createController(holder.image,
						Uri.parse(MiscUtils.sanitizeUrl(url)), imageWidth, (height / 2));
				holder.image.setController(controller);
				break;
			case 1: // 图片
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.videoImage.setVisibility(View.GONE);
				holder.themeImage.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
					width = dynamic.getThumbWidth();
					height = dynamic.getThumbHeight();
					url = dynamic.getThumbUrl();
				} else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
					width = Double.valueOf(dynamic.getImageWidth()).intValue();
					height = Double.valueOf(dynamic.getImageHeight()).intValue();
					url = dynamic.getImageUrl();
				}
				// Same aspect scaling as the video case, written width-first. Multiplying before
				// dividing keeps integer precision, so 1056*400/600 gives 704 without an early
				// truncation.
				int scaledHeight = width == 0 ? imageWidth : imageWidth * height / width; // no size given: square
				if (scaledHeight > imageMaxWidth) {
					scaledHeight = imageMaxWidth;
				}

				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + width
						+ StringHelper.lookup("") + height + StringHelper.lookup("")
						+ scaledHeight + StringHelper.lookup("") + imageWidth);
				lp = new RelativeLayout.LayoutParams(MyApplication.deviceInfo.screenWidth,
						MyApplication.deviceInfo.screenWidth); // 设置图片布局大小
				holder.image.setLayoutParams(lp);
				controller = FrescoHelper.createController(holder.image,
						Uri.parse(MiscUtils.sanitizeUrl(url)), imageWidth, (scaledHeight / 2));
				holder.image.setController(controller);
				Logger.log(StringHelper.lookup(""), "" + url);
				// Shows the badge with the picture count when the post has more than one picture;
				// otherwise the reset at the top of getView keeps it hidden.
				if (dynamic.getPictureCount() > 1) {
					holder.multiImageLayout.setVisibility(View.VISIBLE);
					holder.multiImageText.setText(dynamic.getPictureCount() + "");
				}
				break;
			// A text-only post hides the whole image block, so only the text and the author
			// details are shown.
			case 2: // 纯文字
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				holder.imageLayout.setVisibility(View.GONE);
				holder.themeImage.setVisibility(View.GONE);
				break;
			// Type -2 shows the theme icon and sets indented. The text step then prefixes seven
			// spaces to the content.
			case -2:
				indented = true;
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.videoImage.setVisibility(View.GONE);
				holder.themeImage.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
					width = dynamic.getThumbWidth();
					height = dynamic.getThumbHeight();
					url = dynamic.getThumbUrl();
				} else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
					width = Double.valueOf(dynamic.getImageWidth()).intValue();
					height = Double.valueOf(dynamic.getImageHeight()).intValue();
					url = dynamic.getImageUrl();
				}
				height = width == 0 ? imageWidth : height * imageWidth / width; // no size given: square
				if (height > imageMaxWidth) {
					height = imageMaxWidth;
				}

				lp = new RelativeLayout.LayoutParams(MyApplication.deviceInfo.screenWidth,
						MyApplication.deviceInfo.screenWidth); // 设置图片布局大小
				holder.image.setLayoutParams(lp);
				controller = FrescoHelper.createController(holder.image,
						Uri.parse(MiscUtils.sanitizeUrl(url)), imageWidth, (height / 2));
				holder.image.setController(controller);
				break;
			default:
				break;
			}
		}

		String content = dynamic.getContent();
		// Empty or null content hides the text view. Every other path sets the text and applies
		// the seven-space indent when indented is true.
		if (TextUtils.isEmpty(content)) {
			holder.themeText.setVisibility(View.GONE);
		} else {
			holder.themeText.setVisibility(View.VISIBLE);
			// Replacement runs only when the post has non-empty replace text. The pattern's match
			// positions are collected, and the literal replace is applied only if there is at
			// least one match.
			if (dynamic.getReplaceText() != null && !dynamic.getReplaceText().equals("")) {
				List<Integer> appoIndexs = new ArrayList<Integer>();
				Matcher m = Pattern.compile(StringHelper
						.lookup(""))
						.matcher(content);
				while (m.find()) {
					appoIndexs.add(m.start());
				}
				if (appoIndexs.size() > 0) {
					content = content
							.replace(
									StringHelper
											.lookup(""),
									dynamic.getReplaceText());
					if (indented) {
						holder.themeText.setText("       " + content);
					} else {
						holder.themeText.setText(content);
					}
				} else {
					if (indented) {
						holder.themeText.setText("       " + content);
					} else {
						holder.themeText.setText(content);
					}
				}
			} else {
				if (indented) {
					holder.themeText.setText("       " + content);
				} else {
					holder.themeText.setText(content);
				}
			}
		}
		holder.zanNumText.setText(dynamic.getLikeCount() + "");
		holder.commentNumText.setText(dynamic.getCommentCount() + "");
		holder.headImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(user.getHeadUrl())));
		holder.nameText.setText(user.getNickName());

		// A sex value of 0 shows the woman block; every other value shows the man block. Either
		// block gets the user's age.
		if (dynamic.getUser().getSex() == 0) {
			holder.womanLayout.setVisibility(View.VISIBLE);
			holder.manLayout.setVisibility(View.GONE);
			holder.womanAgeText.setText(dynamic.getUser().getAge() + "");
		} else {
			holder.womanLayout.setVisibility(View.GONE);
			holder.manLayout.setVisibility(View.VISIBLE);
			holder.manAgeText.setText(dynamic.getUser().getAge() + "");
		}
		// A null or zero salary leaves the label blank; any other value is used directly as an
		// index into MyApplication.secondLabels.
		if (user.getSalary() != null && user.getSalary() != 0) {
			holder.temperamentText
					.setText(MyApplication.secondLabels[user.getSalary()]);
		} else {
			holder.temperamentText.setText("");
		}

		holder.zanNoText.setText(dynamic.getLikeCount() + "");
		if (dynamic.getCommentCount() > 0) {
			holder.commentText.setText(dynamic.getCommentCount() + StringHelper.lookup(""));
			holder.commentAllLayout.setVisibility(View.VISIBLE);
		} else {
			holder.commentAllLayout.setVisibility(View.GONE);
		}
		holder.commentNoText.setText(dynamic.getCommentCount() + "");
		Integer vipGrade = user.getVipLevel();
		if (vipGrade != null && vipGrade > 0) {
			holder.vipImage.setVisibility(View.VISIBLE);
			holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			holder.vipImage.setVisibility(View.GONE);
		}

		String myChat = user.getBloodType();
		String myFanNum = user.getBirthplace();
		// When both user fields equal the looked-up values, the saved avatar and nickname from
		// MyApplication are used in their place.
		if (TextUtils.equals(myChat, StringHelper.lookup(""))
				&& TextUtils.equals(myFanNum, StringHelper.lookup(""))) {
			myChat = MyApplication.getSavedAvatar();
			myFanNum = MyApplication.getSavedNickname();
		}

		// The city text is set only when both values are non-null. Note the argument order:
		// myFanNum goes first and myChat second.
		if (myChat != null && myFanNum != null) {
			holder.cityText.setText(MiscUtils.normalizeNumberPrefix(myFanNum,
					myChat));
		} else {
			holder.cityText.setText("");
		}

		// Tapping anywhere else on the row sends code 701 with the boxed position as obj.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(701, (Integer) position).sendToTarget();
			}
		});

		if (dynamic.isLiked()) {
			holder.zanButton
					.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			holder.zanButton
					.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}

		holder.zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a logged-in user, the tap goes through the login navigation with
				// DynamicTopicActivity and the flag true. Otherwise code 705 carries the position
				// in arg1 and the whole list as obj.
				if (MyApplication.currentUser == null) {
					ActivityNavigator.navigateIfLoggedInWithFlag(context, DynamicTopicActivity.class,
							StringHelper.lookup(""), true);
				} else {
					if (handler != null) {
						handler.obtainMessage(705, position, 0, dynamics)
								.sendToTarget();
					}
				}
			}
		});

		// A final copy of the row, so the click listeners can read its measured height when they
		// run.
		final View rowView = view;
		holder.commentButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.currentUser == null) {
					ActivityNavigator.navigateIfLoggedInWithFlag(context, DynamicTopicActivity.class,
							StringHelper.lookup(""), true);
				} else {
					if (handler != null) {
						// Compares the post author's user id with the current user's phone value.
						// A match or a premium account sends 510 with the position and the row's
						// measured height; anything else sends 513.
						if (dynamic.getUser().getUserId().longValue() == MyApplication.currentUser
								.getPhone().longValue()
								|| MyApplication.isPremium()) {
							handler.obtainMessage(510, position,
									rowView.getMeasuredHeight(), dynamics)
									.sendToTarget();
						} else {
							handler.obtainMessage(513).sendToTarget();
						}
					}

				}
			}
		});

		ViewGroup vp = holder.commentLayout;
		// The recycled row still holds the comment views of whichever post it last showed, so they
		// are removed before this post's comments are added.
		vp.removeAllViewsInLayout();
		if (dynamic.getComments() != null && dynamic.getComments().size() > 0) {
			holder.commentLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < dynamic.getComments().size(); i++) {
				final DynamicComment comment = (DynamicComment) dynamic.getComments().get(i);
				View commentView = LayoutInflater.from(context).inflate(
						R.layout.yh_dynamic_item_commently, null);
				TextView commentTx = (TextView) commentView
						.findViewById(R.id.circle_item_commentContentTx);
				commentTx.setMovementMethod(LinkMovementMethod.getInstance());
				String commommentContent;
				if (comment.getContent() == null) {
					commommentContent = "";
				} else {
					commommentContent = comment.getContent();
				}
				// The comment text is kept only when the current user is the post's author, the
				// comment's author or its reply target. In every other case, including no
				// logged-in user, it is replaced with a looked-up string.
				if (MyApplication.currentUser != null && (MyApplication.currentUser.getPhone().longValue() == dynamic
						.getUser().getUserId().longValue()
						|| TextUtils.equals(""
								+ MyApplication.currentUser.getPhone()
										.longValue(), comment.getPhone())
						|| TextUtils.equals(""
								+ MyApplication.currentUser.getPhone()
										.longValue(), comment.getReplyUserId()))) {

				} else {
					commommentContent = StringHelper.lookup("");
				}

				// 直接回复，没有回复对象
				if (StringHelper.lookup("").equals(comment.getReplyUserId())) {
					SpannableString spannable;
					int start = 0;
					// The link covers the name only. For example, a province value of "Amy" gives
					// the range [0, 3).
					int end = comment.getProvince().length() + start;
					spannable = new SpannableString(comment.getProvince()
							+ StringHelper.lookup("") + commommentContent);
					spannable.setSpan(new UserLinkSpan(context, comment
							.getPhone(), comment.getProvince()), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentTx.setText(spannable);
					holder.commentLayout.addView(commentView);
				} else {
					// 有回复对象
					SpannableString spannable;
					int start = 0;
					int end = comment.getProvince().length() + start;
					// The second link starts two characters after the first name. The looked-up
					// text between the two names must therefore be exactly two characters long for
					// the span to cover the reply nickname. For example, "Amy", a two-character
					// separator and "Bo" give the range [5, 7).
					int start1 = end + 2;
					int end1 = comment.getReplyNickname().length() + start1;
					spannable = new SpannableString(comment.getProvince()
							+ StringHelper.lookup("") + comment.getReplyNickname()
							+ StringHelper.lookup("") + commommentContent);
					spannable.setSpan(new UserLinkSpan(context, comment
							.getPhone(), comment.getProvince()), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The second span links the reply target, using the reply user id and the
					// reply nickname.
					spannable.setSpan(new UserLinkSpan(context, comment
							.getReplyUserId(), comment.getReplyNickname()), start1, end1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentTx.setText(spannable);
					holder.commentLayout.addView(commentView);
				}
				final View fu = rowView;
				commentTx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MyApplication.currentUser != null) {
							long nowTime = System.currentTimeMillis();
							// A tap within 500 ms of UserLinkSpan.lastClickTime is dropped.
							// Math.abs makes the window apply on either side of that stored time.
							if (Math.abs(UserLinkSpan.lastClickTime
									- nowTime) < 500) {// 不超过有效的点击时间间隔
								return;
							}
							Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
							int[] location = new int[2];
							// 获取在整个屏幕内的绝对坐标
							fu.getLocationOnScreen(location);
							int x = location[0];
							int y = location[1];
							Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + x + "  " + y + " ");

							int[] loca = new int[2];
							// 获取在整个屏幕内的绝对坐标
							v.getLocationOnScreen(loca);
							int x1 = loca[0];
							int y1 = loca[1];

							Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + x1 + "  " + y1 + "  "
									+ v.getMeasuredHeight());

							if (handler != null) {
								// A tap on the user's own comment sends 512 with the position and
								// the row height, but only when the comment has an id. Any other
								// comment sends 511 with position + 1.
								if (comment.getPhone().equals(
										"" + MyApplication.getCurrentUserId())) {
									if (comment.getCommentId() != null) {
										handler.obtainMessage(512,
												(Integer) position,
												(Integer) fu.getMeasuredHeight(),
												(DynamicComment) comment)
												.sendToTarget();
									}
								} else {
									// The offset runs from the row's top to 10 pixels below the
									// comment text. For example, a row at y=300 and text at y1=420
									// with height 40 give 420-300+40+10 = 170.
									handler.obtainMessage(511,
											(Integer) position + 1,
											(Integer) (y1 - y
													+ v.getMeasuredHeight() + 10),
											(DynamicComment) comment)
											.sendToTarget();
								}
							}
						}

					}
				});
			}
		} else {
			holder.commentLayout.setVisibility(View.GONE);
		}

		// The input's tag is set here on every bind and reset at the end of each handled Enter.
		// The key listener acts only while the tag equals this looked-up value.
		holder.editText.setTag(StringHelper.lookup(""));
		final ViewHolder finalHolder = holder;
		holder.editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && handler != null
						&& finalHolder.editText.getTag().equals(StringHelper.lookup(""))) {
					// Because && binds tighter than ||, a premium account passes this check even
					// when currentUser is null. Otherwise the post's author must be the logged-in
					// user.
					if (MyApplication.currentUser != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser
							.getPhone().longValue()
							|| MyApplication.isPremium()) {
						// The normalized text is used only to reject blank input. The text stored
						// on the post is the raw field content, newlines included.
						String word = normalizeText(finalHolder.editText
								.getText().toString().trim());
						if (word.equals("")) {
							Toast.makeText(context,
									StringHelper.lookup(""),
									Toast.LENGTH_SHORT).show();
						} else {
							// The text is stored on the Dynamic itself and the field is cleared.
							// Code 603 then carries the post as obj and the position as arg1.
							dynamic.setCommentText(finalHolder.editText.getText()
									.toString());
							finalHolder.editText.setText("");
							handler.obtainMessage(603, position, 0, dynamic)
									.sendToTarget();
						}
					} else {
						handler.obtainMessage(513).sendToTarget();
					}
					finalHolder.editText.setTag(StringHelper.lookup(""));
				}
				// Returning false lets the input also handle the key normally.
				return false;
			}
		});
		return view;

	}

	/**
	 * Turns each newline into a space, then replaces every match of the looked-up regex with a
	 * space.
	 */
	protected String normalizeText(String trim) {
		// 将换行符替换为空格
		return trim.replace('\n', ' ').replaceAll(StringHelper.lookup(""),
				" ");
	}

	/**
	 * Filled once per inflated row and reused by every later bind of that row.
	 */
	class ViewHolder {
		SimpleDraweeView image; // 动态内容图片
		TextView themeText;
		TextView zanNumText; // 赞数量
		TextView commentNumText; // 评论数量
		SimpleDraweeView headImage; // 用户头像
		TextView nameText; // 用户名称
		TextView cityText; // 用户城市
		ImageView videoImage; // 是否视频
		RelativeLayout imageLayout; // 图片布局
		ImageView themeImage;
		RelativeLayout multiImageLayout; // 多图布局
		TextView multiImageText; // 多图照片数量
		ImageView vipImage; // vip图标
		TextView sayHelloText;
		ImageView sayHelloImage;
		LinearLayout sayHelloButton;
		LinearLayout womanLayout; // 女性资料布局
		TextView womanAgeText; // 女性年龄
		LinearLayout manLayout; // 男性资料布局
		TextView manAgeText; // 男性年龄
		TextView temperamentText; // 气质
		TextView zanNoText; // 赞数量（没赞显示状态）
		TextView commentNoText; // 评论数量（没评论显示状态）
		TextView commentText; // 查看详情评论数量
		LinearLayout zanLayout; // 赞布局
		LinearLayout commentAllLayout; // 所有评论布局
		EditText editText; // 评论编辑框
		LinearLayout commentButtonLayout; // 评论按钮布局
		Button zanButton;
		LinearLayout commentLayout;

	}

	// 重新为ListView装填数据
	public void setDynamics(List<Dynamic> dynamics) {
		// The new list replaces the old reference rather than being copied into it.
		// notifyDataSetChanged then makes the ListView call getView again for its visible rows.
		this.dynamics = dynamics;
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		this.notifyDataSetChanged(); // 通知ListView重绘
	}

}
