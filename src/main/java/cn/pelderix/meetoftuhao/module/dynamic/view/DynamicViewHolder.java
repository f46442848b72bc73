/*
 * Holds the views of one row in a dynamics feed and reports taps to the list page as Handler
 * messages. setHandler, setPosition and bindPraise, which stores the author id, only need to run
 * before a tap, because the listeners read those fields when clicked. setDynamic draws up to three
 * comments and wires the comment, praise and more buttons. setPraiseUsers stores the users, and
 * refreshPraiseViews then adds up to six avatars; resetPraiseViews clears them first. While
 * MyApplication.currentUser is null, every tap handler here returns without sending a message.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态列表的一行: 发布者、内容、图片/视频、赞和评论；
 * 评论(510)、回复评论(511)、删除自己的评论(512)、不能评论(513)、赞(600)、更多(601)交给列表页处理
 */
public class DynamicViewHolder {
	/**
	 * Caps on how many comments and praise avatars one row draws; the rest stay in the data.
	 */
	private static final int MAX_COMMENTS = 3;
	private static final int MAX_PRAISE_USERS = 6;

	private Context context;
	private Handler handler;
	private int position;
	private Dynamic dynamic;
	private Long authorId;
	private List<User> praiseUsers;

	public View rootView;
	public LinearLayout dynamicLayout;
	public LinearLayout itemLayout;
	public SimpleDraweeView avatarImage;
	public ImageView vipIcon;
	public TextView nameText;
	public TextView timeText;
	private ImageView moreImage;

	public LinearLayout bodyLayout;
	public TextView contentText;
	public TextView moreText;
	public LinearLayout linkLayout;
	public SimpleDraweeView linkImage;
	public TextView linkText;

	public RelativeLayout mediaLayout;
	public SimpleDraweeView largeImage;
	public TextureVideoView videoView;
	public ImageView playButton;
	public TextView videoStatusText;
	public ProgressBar videoProgress;
	public PictureListView thumbnailList;
	public RelativeLayout singleImageLayout;
	public SimpleDraweeView singleImage;
	public ImageView playIcon;

	private LinearLayout praiseButtonLayout;
	private ImageView praiseButton;
	public TextView praiseCountText;
	private LinearLayout commentButtonLayout;
	public TextView commentCountText;
	public LinearLayout praiseLayout;
	public TextView praiseSummaryText;
	private LinearLayout praiseUsersLayout;
	private LinearLayout commentsLayout;

	public LinearLayout topicPushLayout;
	public SimpleDraweeView topicPushImage;
	public TextView topicPushTitle;
	public TextView topicPushContent;
	public TextView topicPushHint;
	public Button topicPushButton;

	/**
	 * Inflates the row with no parent and looks up every view once, so the binding methods only
	 * set data.
	 */
	public DynamicViewHolder(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item, null);
		dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_dynamic_ly);
		itemLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_user_ly);
		avatarImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_head_img);
		vipIcon = (ImageView) rootView.findViewById(R.id.dynamic_item_vip_img);
		nameText = (TextView) rootView.findViewById(R.id.dynamic_item_name_tx);
		timeText = (TextView) rootView.findViewById(R.id.dynamic_item_time_tx);
		moreImage = (ImageView) rootView.findViewById(R.id.dynamic_item_more_img);
		bodyLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_body_ly);
		contentText = (TextView) rootView.findViewById(R.id.dynamic_item_content_tx);
		moreText = (TextView) rootView.findViewById(R.id.dynamic_item_more_tx);
		linkLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_link_ly);
		linkImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_link_img);
		linkText = (TextView) rootView.findViewById(R.id.dynamic_item_link_tx);
		mediaLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_media_rl);
		largeImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_large_img);
		videoView = (TextureVideoView) rootView.findViewById(R.id.dynamic_item_video_view);
		playButton = (ImageView) rootView.findViewById(R.id.dynamic_item_play_btn);
		videoStatusText = (TextView) rootView.findViewById(R.id.dynamic_item_video_status_tx);
		videoProgress = (ProgressBar) rootView.findViewById(R.id.dynamic_item_video_pb);
		thumbnailList = (PictureListView) rootView.findViewById(R.id.dynamic_item_pictures_lv);
		singleImageLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_single_rl);
		singleImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_single_img);
		playIcon = (ImageView) rootView.findViewById(R.id.dynamic_item_single_play_img);
		praiseButtonLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_zan_ly);
		praiseButton = (ImageView) rootView.findViewById(R.id.dynamic_item_zan_img);
		praiseCountText = (TextView) rootView.findViewById(R.id.dynamic_item_zan_num_tx);
		commentButtonLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_ly);
		commentCountText = (TextView) rootView.findViewById(R.id.dynamic_item_comment_num_tx);
		praiseLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_praise_ly);
		praiseSummaryText = (TextView) rootView.findViewById(R.id.dynamic_item_praise_tx);
		praiseUsersLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_praise_users_ly);
		commentsLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comments_ly);
		topicPushLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_topic_push_ly);
		topicPushImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_topic_push_img);
		topicPushTitle = (TextView) rootView.findViewById(R.id.dynamic_item_topic_push_title_tx);
		topicPushContent = (TextView) rootView.findViewById(R.id.dynamic_item_topic_push_content_tx);
		topicPushHint = (TextView) rootView.findViewById(R.id.dynamic_item_topic_push_hint_tx);
		topicPushButton = (Button) rootView.findViewById(R.id.dynamic_item_topic_push_btn);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The name view is filled from getProvince.
	 */
	public void setUser(User user) {
		nameText.setText(user.getProvince());
	}

	/**
	 * 能否评论: 会员，或自己的动态
	 */
	private boolean canComment() {
		// Needs a non-null currentUser when the user is not premium; both callers return early if
		// it is null. The author id and the phone are compared with longValue, so two separate
		// Long objects holding the same number match.
		return MyApplication.isPremium() || (authorId != null
				&& authorId.longValue() == MyApplication.currentUser.getPhone().longValue());
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
		// Comments are drawn before the listeners are wired. The listeners read handler and
		// position when tapped, so those can be set before or after this call.
		bindComments();
		commentButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser == null) {
					return;
				}
				if (canComment()) {
					// arg1: 在列表中的位置(含头部)，arg2: 该行的高度，用于滚动到输入框上方
					handler.obtainMessage(510, position + 1, rootView.getHeight()).sendToTarget();
				} else {
					handler.obtainMessage(513).sendToTarget();
				}
			}
		});
		praiseButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser == null) {
					return;
				}
				// The position travels as obj, boxed as an Integer, not as arg1.
				handler.obtainMessage(600, position).sendToTarget();
			}
		});
		moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser == null) {
					return;
				}
				// The dynamic field is read when tapped, so a holder rebound to another dynamic
				// reports the new one.
				handler.obtainMessage(601, DynamicViewHolder.this.dynamic).sendToTarget();
			}
		});
	}

	private void bindComments() {
		// Clearing first makes a second setDynamic replace the comments instead of appending to
		// them.
		commentsLayout.removeAllViews();
		if (dynamic.getComments() == null) {
			return;
		}
		// For example, five comments draw three, two draw two and an empty list draws none.
		int count = Math.min(MAX_COMMENTS, dynamic.getComments().size());
		for (int i = 0; i < count; i++) {
			final DynamicComment comment = dynamic.getComments().get(i);
			TextView commentText = (TextView) LayoutInflater.from(context).inflate(
					R.layout.yh_dynamic_item_comment, commentsLayout, false);
			// A non-empty reply nickname uses the three-part reply format with name, reply name
			// and content; otherwise the two-part format is used.
			if (comment.getReplyNickname() != null && comment.getReplyNickname().length() > 0) {
				commentText.setText(context.getString(R.string.dynamic_item_reply, comment.getNickname(),
						comment.getReplyNickname(), comment.getContent()));
			} else {
				commentText.setText(context.getString(R.string.dynamic_item_comment, comment.getNickname(),
						comment.getContent()));
			}
			commentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApplication.currentUser == null) {
						return;
					}
					// Ownership is the current user's phone as text compared with the comment's
					// user id; for example, phone 1380 matches "1380".
					if (("" + MyApplication.currentUser.getPhone()).equals(comment.getUserId())) {
						// Delete sends the plain position; the reply message below adds one and
						// includes the row height.
						handler.obtainMessage(512, position, 0, comment).sendToTarget();
					} else if (canComment()) {
						handler.obtainMessage(511, position + 1, rootView.getHeight(), comment).sendToTarget();
					} else {
						handler.obtainMessage(513).sendToTarget();
					}
				}
			});
			commentsLayout.addView(commentText);
		}
	}

	public void bindPraise(boolean liked, int count, Long authorId) {
		// Stores the author for canComment, then picks one of two drawables from liked.
		this.authorId = authorId;
		praiseButton.setImageResource(liked ? R.drawable.x_yh_dynamic_item_zan2 : R.drawable.x_yh_dynamic_item_zan1);
	}

	public void resetPraiseViews() {
		// Call this before refreshPraiseViews when a row is rebound, because refresh only appends.
		praiseUsersLayout.removeAllViews();
	}

	public void setPraiseUsers(List<User> users) {
		// Only stores the list; nothing is drawn until refreshPraiseViews runs.
		this.praiseUsers = users;
	}

	/**
	 * 赞过的人的头像，最多6个
	 */
	public void refreshPraiseViews() {
		if (praiseUsers == null) {
			return;
		}
		// For example, ten users draw six avatars. Each avatar URL is the user's getCountry value
		// passed through sanitizeUrl.
		int count = Math.min(MAX_PRAISE_USERS, praiseUsers.size());
		for (int i = 0; i < count; i++) {
			SimpleDraweeView userImage = (SimpleDraweeView) LayoutInflater.from(context).inflate(
					R.layout.yh_dynamic_item_praise_user, praiseUsersLayout, false);
			userImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(praiseUsers.get(i).getCountry())));
			praiseUsersLayout.addView(userImage);
		}
	}
}
