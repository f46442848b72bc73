/*
 * Builds the header shown above a dynamic's detail list. It inflates one layout, looks up its
 * views and exposes most of them as public fields for the page to fill. Several fields point at
 * the same object: pictureImage and mediaCoverImage at mainImage, and gifPlayer and gifControl at
 * videoPlayer. A tap on the play icon in bindVideo starts a ProgressDownloader. Progress arrives
 * on progressHandler as message 124, and playback starts once the path is ready, unless
 * VideoControl.stop was called first.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PraiseGridAdapter;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;

import java.util.List;

/**
 * 动态详情列表的头部: 发布者、内容、图片/视频、评论数和赞过的人
 */
public class DynamicHeaderView {
	private Context context;
	public View rootView;

	public SimpleDraweeView avatarImage;
	private TextView nameText;
	private TextView ageText;
	public TextView timeText;
	public ImageView markIcon;
	public ImageView tuhaoBadge;

	public LinearLayout contentLayout;
	public TextView contentText;

	// 长文
	public LinearLayout articleLayout;
	public SimpleDraweeView articleCoverImage;
	public TextView articleTitleText;
	public LinearLayout articleContentLayout;
	public LinearLayout articleBottomLayout;

	// 图片、视频
	public RelativeLayout mediaLayout;
	public RelativeLayout pictureLayout;
	public SimpleDraweeView mainImage;
	public SimpleDraweeView pictureImage;
	public SimpleDraweeView mediaCoverImage;
	public ImageView mediaTagView;
	public PictureListView thumbnailList;
	public PictureListView pictureListView;
	public ImageView playIcon;
	public ImageView gifPlayIcon;
	public TextView countText;// 视频下载进度
	public TextView tipText;
	private TextureVideoView videoView;
	public VideoControl videoPlayer;
	public VideoControl gifPlayer;
	public VideoControl gifControl;
	public ProgressDownloader loadTask;

	public LinearLayout audioLayout;
	public LinearLayout locationLayout;
	public LinearLayout forwardLayout;

	private TextView commentCountText;
	private LinearLayout zanLayout;
	private TextView zanCountText;
	private LinearLayoutForListView zanUsersLayout;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this view. It acts only on message 124, putting obj into the progress string.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 124) {
				countText.setText(context.getString(R.string.dynamic_video_progress, msg.obj));
			}
		}
	};

	/**
	 * Inflated with no parent, so the caller adds rootView into its own container.
	 */
	public DynamicHeaderView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_detail_header, null);
		avatarImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_head_img);
		nameText = (TextView) rootView.findViewById(R.id.dynamic_header_name_tx);
		ageText = (TextView) rootView.findViewById(R.id.dynamic_header_age_tx);
		timeText = (TextView) rootView.findViewById(R.id.dynamic_header_time_tx);
		markIcon = (ImageView) rootView.findViewById(R.id.dynamic_header_mark_img);
		tuhaoBadge = (ImageView) rootView.findViewById(R.id.dynamic_header_tuhao_img);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_content_ly);
		contentText = (TextView) rootView.findViewById(R.id.dynamic_header_content_tx);
		articleLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_article_ly);
		articleCoverImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_article_cover_img);
		articleTitleText = (TextView) rootView.findViewById(R.id.dynamic_header_article_title_tx);
		articleContentLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_article_content_ly);
		articleBottomLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_article_bottom_ly);
		mediaLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_header_media_rl);
		pictureLayout = mediaLayout;
		mainImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_media_img);
		pictureImage = mainImage;
		mediaCoverImage = mainImage;
		mediaTagView = (ImageView) rootView.findViewById(R.id.dynamic_header_media_tag_img);
		thumbnailList = (PictureListView) rootView.findViewById(R.id.dynamic_header_pictures_lv);
		pictureListView = thumbnailList;
		videoView = (TextureVideoView) rootView.findViewById(R.id.dynamic_header_video_view);
		playIcon = (ImageView) rootView.findViewById(R.id.dynamic_header_play_img);
		gifPlayIcon = playIcon;
		countText = (TextView) rootView.findViewById(R.id.dynamic_header_progress_tx);
		// tipText and countText are the same view, so any tip set through tipText is overwritten
		// by download progress.
		tipText = countText;
		// One controller serves both video and gif, and both drive the single videoView.
		videoPlayer = new VideoControl();
		gifPlayer = videoPlayer;
		gifControl = videoPlayer;
		audioLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_audio_ly);
		locationLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_location_ly);
		forwardLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_forward_ly);
		commentCountText = (TextView) rootView.findViewById(R.id.dynamic_header_comment_num_tx);
		zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_zan_ly);
		zanCountText = (TextView) rootView.findViewById(R.id.dynamic_header_zan_num_tx);
		zanUsersLayout = (LinearLayoutForListView) rootView.findViewById(R.id.dynamic_header_zan_users_lv);
	}

	public void bindUser(User user) {
		// The name view gets getProvince and the age view gets getAge, with a null age shown as
		// empty text.
		nameText.setText(user.getProvince());
		ageText.setText(user.getAge() == null ? "" : "" + user.getAge());
	}

	public void setCommentCount(int count) {
		commentCountText.setText(context.getString(R.string.dynamic_comment_count, count));
	}

	/**
	 * 赞过的人，每行6个头像
	 */
	public void setZanUsers(List<User> users, int count, Long dynamicId) {
		// The count text and the adapter are set whether or not the layout is visible; a count of
		// zero or less only hides the layout.
		zanLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		zanCountText.setText(context.getString(R.string.dynamic_zan_count, count));
		// The plain list is wrapped in a PageList, the form PraiseGridAdapter takes, and a new
		// adapter is set on every call.
		PageList<User> userPage = new PageList<User>();
		userPage.setList(users);
		zanUsersLayout.setAdapter(new PraiseGridAdapter(context, userPage));
	}

	/**
	 * Same as setZanUsers.
	 */
	public void bindZanUsers(List<User> users, int count, Long dynamicId) {
		setZanUsers(users, count, dynamicId);
	}

	/**
	 * 视频: 点播放按钮后下载(已缓存则直接)并播放
	 */
	public void bindVideo(final String url, int position) {
		// Clears any earlier playback before the new url is bound: stops and hides the video,
		// hides the progress text and shows the play icon.
		videoView.stopPlayback();
		videoView.setVisibility(View.GONE);
		// The position is stored as the view's tag; nothing in this class reads it back.
		videoView.setTag(position);
		countText.setVisibility(View.GONE);
		playIcon.setVisibility(View.VISIBLE);
		playIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the play icon for an empty progress text before the download starts.
				playIcon.setVisibility(View.GONE);
				countText.setText("");
				countText.setVisibility(View.VISIBLE);
				// Clears an earlier stop so this download is allowed to play; stop() sets the flag
				// again.
				videoPlayer.stopped = false;
				// A new downloader is made for each tap, and loadTask keeps only the latest one.
				loadTask = new ProgressDownloader(progressHandler);
				loadTask.getOrDownload(url, new ProgressDownloader.ProgressPathCallback() {
					@Override
					public void onPathReady(String path) {
						countText.setVisibility(View.GONE);
						// An empty path means nothing came back, and stopped means the page
						// stopped in the meantime. In either case the play icon comes back instead
						// of playback.
						if (TextUtils.isEmpty(path) || videoPlayer.stopped) {
							playIcon.setVisibility(View.VISIBLE);
							return;
						}
						videoView.setVisibility(View.VISIBLE);
						videoView.setDataSource(path);
						videoView.start();
					}
				});
			}
		});
	}

	/**
	 * Gifs take the same download-and-play path as videos.
	 */
	public void bindGif(String url, int position) {
		bindVideo(url, position);
	}

	/**
	 * 头部视频的播放控制，页面停止后置stopped，下载完也不再播放
	 */
	public class VideoControl {
		/**
		 * Read when the download finishes, so calling stop() before the path is ready prevents
		 * playback.
		 */
		public boolean stopped;

		public void stop() {
			// The flag is set first, so a download still running will not start playback; stopping
			// and hiding the view covers a video that is already playing.
			stopped = true;
			videoView.stopPlayback();
			videoView.setVisibility(View.GONE);
		}
	}
}
