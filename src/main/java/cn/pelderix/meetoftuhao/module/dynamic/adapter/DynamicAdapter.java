/*
 * Binds a paged list of Dynamic posts to a RefreshListView row by row, reusing one
 * DynamicViewHolder per row view through the view's tag. getView first lets bindTopicPush claim
 * items of type 400 as a topic-promotion card; for every other item it resets all media views to
 * hidden and then shows only what the post type needs (-2 link, 1 picture strip, 3 to 6 single
 * image, 0 video). Most taps are not handled here but forwarded to the supplied Handler as message
 * 411 carrying the row position. Video playback is driven by a per-item pendingPlay flag that the
 * play button sets and the next bind consumes. The scroll callbacks installed by bindListView
 * share the visible-window fields and stop a video whose row has left the screen.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicClickableSpan;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicViewHolder;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.storage.PrefsUtil;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Targets API 14, the same level the play button checks at runtime before starting a video.
 */
@TargetApi(14)
public class DynamicAdapter extends PageAdapter<Dynamic> {

    /**
     * Null until bindListView is called.
     */
    public RefreshListView listView;
    /**
     * Reassigned on every getView call and read by bindTopicPush, so it only refers to the right
     * row during a getView call; click listeners capture the position instead.
     */
    private DynamicViewHolder holder;
    private ScreenInfo screenInfo;
    /**
     * Receives message 411 with the row position for detail taps, and also runs the delayed
     * line-count check on post text.
     */
    private Handler handler;
    /**
     * Written by the scroll callback and read by the scroll-state callback, so they hold the
     * window of the last scroll event.
     */
    private int firstVisibleItem, visibleItemCount;
    /**
     * Side length in pixels of one thumbnail in the picture strip, fixed at construction.
     */
    private int itemSize;
    /**
     * Set only when the adapter lives in a DynamicTopicActivity; null otherwise, and compared
     * against topic names while building post text.
     */
    private String topic;

    public DynamicAdapter(Context context, Handler handler, PageList<Dynamic> pageList, String storageKey) {
        super(context, pageList, storageKey);
        this.handler = handler;
        screenInfo = MyApplication.deviceInfo;
        // Splits the width left after 78dp into four and adds 2dp: with a width of 1080 and dpToPx
        // giving 234 and 6, (1080 - 234) / 4 is 211 by integer division, so itemSize is 217.
        itemSize = (screenInfo.screenWidth - screenInfo.dpToPx(78)) / 4 + screenInfo.dpToPx(2);
        if (context instanceof DynamicTopicActivity) {
            // Reads the current topic from preferences under a looked-up key.
            topic = PrefsUtil.getString(StringHelper.lookup(""));
        }
    }

    /**
     * Must be called for the off-screen video stop to work; the first callback only records the
     * visible window and the second acts on it.
     */
    public void bindListView(RefreshListView list) {
        this.listView = list;

        list.setOnMyScroll(new RefreshListView.ScrollCallback() {
            @Override
            public void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                DynamicAdapter.this.firstVisibleItem = firstVisibleItem;
                DynamicAdapter.this.visibleItemCount = visibleItemCount;
            }
        });

        list.setOnMyScrollStateChanged(new RefreshListView.ScrollStateCallback() {
            @Override
            public void onMyScrollStateChanged(AbsListView absListView, int state) {
                // Runs the check once scrolling settles rather than on every scroll event.
                if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (VideoPreloader.currentVideoView != null && VideoPreloader.currentVideoView.isPlaying()) {
                        // Reads the row index kept in the playing view's tag.
                        int position = (Integer) VideoPreloader.currentVideoView.getTag();
                        // Stop the playing video once its row has scrolled out of view
                        if (position < firstVisibleItem || position > firstVisibleItem + visibleItemCount - 1) {
                            // With firstVisibleItem 3 and visibleItemCount 4, rows 3 to 6 are
                            // visible, so a tag of 2 or 7 stops playback.
                            VideoPreloader.currentVideoView.stopPlayback();
                            // Rebinds the rows so video rows go back to showing their play button.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getStorageKey() {
        // Returns the page list's own key, not the storageKey argument given to the constructor.
        return getPageList().key;
    }

    /**
     * Builds or reuses the row view, attaches the item and handler to its holder, then either
     * shows a topic push card or binds the full post: likes, user, text, media by type and the
     * click listeners that send message 411.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Cleared first so a failed tag lookup cannot leave the previous row's holder in place.
        holder = null;

        if (convertView == null) {
            holder = new DynamicViewHolder(context);
            convertView = holder.rootView;
            // The tag lets a recycled view hand its holder back on later calls.
            convertView.setTag(holder);

            // Makes the media area square, as tall as the screen is wide; this is done once per
            // new view.
            holder.mediaLayout.getLayoutParams().height =  screenInfo.screenWidth;

        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }
        final Dynamic dynamic = getPageItem(position);
        // Handler, position and item are set on every bind because a recycled holder still carries
        // the previous row's values.
        holder.setHandler(handler);
        holder.setPosition(position);
        holder.setDynamic(dynamic);

        // For type 400 the card is fully bound by bindTopicPush and all post binding is skipped.
        if (!bindTopicPush(dynamic)) {
            holder.bindPraise(dynamic.isLiked(), dynamic.getLikeCount(), dynamic.getUser().getPhone());
            holder.resetPraiseViews();
            holder.setPraiseUsers(dynamic.getLikeUsers());
            holder.refreshPraiseViews();
            holder.setUser(dynamic.getUser());
            // Concatenating with an empty string turns the count into text; passing a bare int to
            // setText would be taken as a resource id.
            holder.commentCountText.setText("" + dynamic.getCommentCount());
            // The like summary row appears only with at least one like; a count of zero hides it.
            if (dynamic.getLikeCount() > 0) {
                holder.praiseSummaryText.setText(dynamic.getLikeCount() + StringHelper.lookup(""));
                holder.praiseLayout.setVisibility(View.VISIBLE);
            } else {
                holder.praiseLayout.setVisibility(View.GONE);
            }
            holder.praiseCountText.setText("" + dynamic.getLikeCount());
            holder.timeText.setText(dynamic.getTime());

            // The name line shows the user's province field as the data gives it.
            holder.nameText.setText(dynamic.getUser().getProvince());
            // Every media section is reset to hidden because a recycled row may have shown a
            // different post type; the switch below turns back on only what applies.
            holder.bodyLayout.setVisibility(View.VISIBLE);
            holder.linkLayout.setVisibility(View.GONE);
            holder.mediaLayout.setVisibility(View.GONE);
            holder.thumbnailList.setVisibility(View.GONE);
            holder.singleImageLayout.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.GONE);
            holder.videoStatusText.setVisibility(View.GONE);
            holder.videoProgress.setVisibility(View.GONE);

            // The video view can be absent from the holder, so it is checked before use here and
            // below.
            if(holder.videoView != null) {
                holder.videoView.setVisibility(View.GONE);
            }
            holder.videoStatusText.setText(StringHelper.lookup(""));

            if (holder.videoView != null) {
                // Stops any video still playing in a recycled row.
                holder.videoView.stopPlayback();
            }

            if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
                holder.contentText.setVisibility(View.VISIBLE);

                // Without replacement text and with a null topic list the raw content is shown as
                // plain text.
                if ((dynamic.getReplaceText() == null || dynamic.getReplaceText().equals("")) && (dynamic.getTopics() == null)) {
                    holder.contentText.setText(dynamic.getContent());
                } else {

                    String tempStr = dynamic.getContent();

                    List<Integer> tempStart = new ArrayList<Integer>();
                    // The match offsets are taken from the content before replacement, so they
                    // refer to the unreplaced text.
                    Matcher m = Pattern.compile(StringHelper.lookup("")).matcher(tempStr);

                    while (m.find()) {
                        tempStart.add(m.start());
                    }

                    if (dynamic.getReplaceText() != null && dynamic.getReplaceText().length() > 0) {
                        // String.replace swaps every literal occurrence of a looked-up marker; an
                        // empty or null replaceText leaves the content as it is.
                        tempStr = dynamic.getContent().replace(StringHelper.lookup(""), dynamic.getReplaceText());
                    }

                    // The span wraps the text after replacement.
                    SpannableString tempSpan = new SpannableString(tempStr);
                    // Match positions are collected, but no spans are applied to the text
                    if (tempStart.size() > 0) {
                        for (int i = 0; i < tempStart.size(); i++) {
                        }
                    }

                    if (dynamic.getTopics() != null) {
                        // Each topic's name is searched for all non-overlapping starts: in
                        // "ab#x#ab" with topic "ab", index finds 0 then moves to 2, finds 5 then
                        // moves to 7, then indexOf returns -1.
                        for (Topics topics : dynamic.getTopics()) {
                            List<Integer> tempTStart = new ArrayList<Integer>();

                            String tempTopic = topics.getName();

                            int index = 0;

                            while (tempStr.contains(tempTopic)) {

                                index = tempStr.indexOf(tempTopic, index);

                                // The while condition stays true once any occurrence exists, so
                                // this break is what ends the search.
                                if (index < 0) {
                                    break;
                                }
                                tempTStart.add(index);
                                index += tempTopic.length();

                            }

                            if (tempTStart.size() > 0) {
                                for (int i = 0; i < tempTStart.size(); i++) {
                                    if (tempTopic.equals(topic)) {
                                    }
                                }
                            }
                        }
                    }

                    // The span is set even though no styling was added to it.
                    holder.contentText.setText(tempSpan);
                }

                final DynamicViewHolder rowHolder = holder; // the field moves on to the next row bound
                // The line count is read after 200 ms because it depends on the TextView having
                // laid out its text; more than 6 lines shows the more label.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (rowHolder.contentText.getLineCount() > 6) {
                            rowHolder.moreText.setVisibility(View.VISIBLE);
                        } else {
                            rowHolder.moreText.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            } else {
                // Null or empty content hides the text view entirely.
                holder.contentText.setVisibility(View.GONE);
            }
            // The avatar address comes from the user's country field, passed through sanitizeUrl.
            holder.avatarImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getUser().getCountry())));

            holder.avatarImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps do nothing while no user is logged in.
                    if (MyApplication.currentUser == null) {
                        return;
                    }

                    Intent userDetailsActivity = new Intent();

                    // Both phone values are compared as strings; the item is read again at tap
                    // time through position rather than from the captured dynamic.
                    if (("" + getPageItem(position).getUser().getPhone()).equals("" + MyApplication.currentUser.getPhone().longValue())) {

                        userDetailsActivity.setClass(context, MeHomeActivity.class);
                        context.startActivity(userDetailsActivity);
                    } else {
                        // For another user's avatar, that user's phone is stored in preferences
                        // under a looked-up key before OthersHomeActivity starts.
                        PrefsUtil.putLong(StringHelper.lookup(""),
                                Long.valueOf(getPageItem(position).getUser().getPhone()));
                        userDetailsActivity.setClass(context,
                                OthersHomeActivity.class);
                        context.startActivity(userDetailsActivity);

                    }

                }
            });

            // Only a vip flag of exactly 1 shows the icon.
            holder.vipIcon.setVisibility(dynamic.getVipFlag() == 1 ? View.VISIBLE : View.GONE);

            // Listeners and the status tag are cleared so a recycled row cannot keep the previous
            // row's handlers; only the cases that need them set them again.
            holder.largeImage.setOnClickListener(null);

            holder.playButton.setOnClickListener(null);

            holder.videoStatusText.setTag(StringHelper.lookup(""));

            // A null type skips the switch, leaving the text and common views only.
            if (dynamic.getType() != null) switch (dynamic.getType()) {
                case -2:
                    // A link post hides the body and shows the link card with the post image and
                    // content.
                    holder.bodyLayout.setVisibility(View.GONE);
                    holder.linkLayout.setVisibility(View.VISIBLE);
                    holder.linkImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getImageUrl())));
                    if (dynamic.getContent() != null) {
                        holder.linkText.setText(dynamic.getContent());
                    }
                    break;
                case 1:
                {
                    // Picture posts with a null or empty list show no media at all.
                    List<MultiPictureBean> list = dynamic.getPictures();

                    if (list != null && !list.isEmpty()) {

                        holder.mediaLayout.setVisibility(View.VISIBLE);
                        holder.thumbnailList.setVisibility(View.VISIBLE);

                        int lastPosition = 0;
                        // A single picture collapses the thumbnail strip to zero height and no
                        // margins.
                        if (list.size() == 1) {
                            holder.thumbnailList.getLayoutParams().height = 0;
                            MiscUtils.setViewMargins(holder.thumbnailList, 0, 0, 0, 0);
                        } else {
                            int width = 0;
                            // Each thumbnail takes itemSize plus 8dp: with itemSize 217 and 24px,
                            // 5 pictures need 1205px, wider than 1080, so the strip is clamped to
                            // the screen and set to scroll, while 4 need 964px and fit.
                            width = (itemSize + screenInfo.dpToPx(8)) * list.size();
                            if (width > screenInfo.screenWidth) {
                                width = screenInfo.screenWidth;
                                holder.thumbnailList.setIsNeedScroll(true);
                            } else {
                                holder.thumbnailList.setIsNeedScroll(false);
                            }
                            holder.thumbnailList.getLayoutParams().width = width;
                            holder.thumbnailList.getLayoutParams().height = itemSize;

                            MiscUtils.setViewMargins(holder.thumbnailList, 0, screenInfo.dpToPx(9), 0, screenInfo.dpToPx(9));

                            // The first picture already marked selected is kept; with none
                            // selected the first picture, index 0, is used.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    lastPosition = i;
                                    break;
                                }
                            }
                        }
                        // Ensures exactly the chosen picture is marked selected before the strip
                        // adapter is built.
                        list.get(lastPosition).setSelected(true);
                        // A new grid adapter is built on each bind, given the large image view and
                        // the thumbnail size.
                        PictureGridAdapter adapter = new PictureGridAdapter(context, holder.largeImage, list, itemSize);

                        holder.thumbnailList.setAdapter(adapter);

                        // Past the fourth thumbnail the strip scrolls so two thumbnails stay
                        // before the selection: lastPosition 5 with 241px per thumbnail gives an
                        // offset of 723.
                        if (lastPosition > 3) {
                            holder.thumbnailList.scrollToOffset((itemSize + screenInfo.dpToPx(8)) * (lastPosition - 2));
                        }

                        holder.largeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MyApplication.currentUser == null) {
                                    return;
                                }
                                handler.obtainMessage(411, position).sendToTarget();
                            }
                        });
                    }
                    break;
                }

                case 3:

                    // Shows a single image only when the URL is present and non-empty.
                    if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals("")) {
                        holder.singleImageLayout.setVisibility(View.VISIBLE);
                        holder.singleImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getImageUrl())));
                        holder.singleImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (MyApplication.currentUser == null) {
                                    return;
                                }
                                handler.obtainMessage(411, position).sendToTarget();
                            }
                        });
                    }
                    break;
                case 4:
                    // Unlike types 3, 5 and 6, the image is set without checking the URL.
                    holder.singleImageLayout.setVisibility(View.VISIBLE);
                    holder.singleImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getImageUrl())));
                    holder.singleImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;

                case 5:
                    // Tapping stores the source id and a looked-up string in preferences, then
                    // opens DetailTestActivitiy; a video URL only adds the play icon, the image is
                    // set either way.
                    if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals("")) {
                        holder.singleImageLayout.setVisibility(View.VISIBLE);
                        holder.singleImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                PrefsUtil.putLong(StringHelper.lookup(""), Long
                                        .valueOf(getPageItem(position).getSourceId()));

                                PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));

                                Intent userDetailsActivity = new Intent();
                                userDetailsActivity.setClass(context, DetailTestActivitiy.class);
                                context.startActivity(userDetailsActivity);

                            }
                        });

                        if (dynamic.getVideoUrl() != null && !dynamic.getVideoUrl().equals("")) {
                            holder.playIcon.setVisibility(View.VISIBLE);
                            holder.singleImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getImageUrl())));

                        } else {
                            holder.singleImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getImageUrl())));
                        }
                    }
                    break;

                case 6:
                    if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals("")) {
                        holder.singleImageLayout.setVisibility(View.VISIBLE);
                        holder.singleImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getImageUrl())));
                        holder.singleImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                            }
                        });
                    }
                    break;

                case 0:

                    // Video posts show the media area with a play button over the cover image.
                    holder.mediaLayout.setVisibility(View.VISIBLE);
                    holder.playButton.setVisibility(View.VISIBLE);

                    if(holder.videoView != null) {
                        // Tapping the video view rebinds all rows.
                        holder.videoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notifyDataSetChanged();

                            }
                        });
                    }

                    holder.largeImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getImageUrl())));

                    holder.largeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.currentUser == null) {
                                return;
                            }
                            handler.obtainMessage(411, position).sendToTarget();
                        }

                    });

                    holder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Below API 14 a dialog naming the device's Android release is shown
                            // instead of playing.
                            if (Build.VERSION.SDK_INT >= 14) {

                                if (MyApplication.currentUser == null) {
                                    // Without a logged-in user the play tap goes to HomeActivity
                                    // through ActivityNavigator.
                                    ActivityNavigator.navigateIfLoggedInWithFlag(context, HomeActivity.class, StringHelper.lookup(""), true);
                                    return;
                                }

                                // Only the tapped item is marked to start playing on the next bind
                                for (int i = 0; i < pageList.size(); i++) {
                                    getPageItem(i).pendingPlay = false;
                                }

                                getPageItem(position).pendingPlay = true;

                                // The rebind that follows reaches the row's pendingPlay check
                                // below and starts playback.
                                notifyDataSetChanged();
                            } else {
                                new AlertDialog.Builder(context).setTitle(null)
                                        .setMessage(StringHelper.lookup("") + android.os.Build.VERSION.RELEASE + StringHelper.lookup(""))
                                        .setPositiveButton(StringHelper.lookup(""),
                                                null
                                        ).show();
                            }
                        }
                    });


                    // The flag is cleared as it is consumed so later rebinds of this row do not
                    // restart the video.
                    if (getPageItem(position).pendingPlay && Build.VERSION.SDK_INT >= 14) {
                        getPageItem(position).pendingPlay = false;

                        // The tag is read by the scroll-state callback to decide whether the row
                        // is still visible.
                        holder.videoView.setTag(position + 1);
                        holder.playButton.setVisibility(View.GONE);

                        // The preloader gets the video URL and a second string built from the URL,
                        // the position and a looked-up suffix, then drives the status text, video
                        // view and progress bar.
                        VideoPreloader vu = new VideoPreloader(dynamic.getVideoUrl(), dynamic.getVideoUrl() + position + StringHelper.lookup(""));
                        vu.bindVideo(holder.videoStatusText, holder.videoView, holder.videoProgress);
                    }
                    break;

                default:
                    break;
            }

            // The link card, body, whole item and text all send message 411 with the position, and
            // only for a logged-in user.
            holder.linkLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser == null) {
                        return;
                    }
                    handler.obtainMessage(411, position).sendToTarget();
                }
            });

            holder.bodyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser == null) {
                        return;
                    }
                    handler.obtainMessage(411, position).sendToTarget();
                }
            });


            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser == null) {
                        return;
                    }
                    handler.obtainMessage(411, position).sendToTarget();
                }
            });

            holder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // Ignore the click if a span inside the text was just clicked
                    if (Math.abs(DynamicClickableSpan.lastClickTime - currentTime) < 500) {
                        return;
                    }

                    if (MyApplication.currentUser == null) {
                        return;
                    }

                    handler.obtainMessage(411, position).sendToTarget();
                }
            });

        }
        // The same view is returned whether a push card or a post was bound.
        return convertView;
    }

    /**
     * Relies on the holder field already set by getView. Both layouts are reset first so a
     * recycled push row goes back to a post row; returns true only for type 400.
     */
    private boolean bindTopicPush(final Dynamic dynamic) {
        boolean ret = false;
        holder.dynamicLayout.setVisibility(View.VISIBLE);
        holder.topicPushLayout.setVisibility(View.GONE);
        if (dynamic.getType() != null && dynamic.getType() == 400) {
            holder.dynamicLayout.setVisibility(View.GONE);
            holder.topicPushLayout.setVisibility(View.VISIBLE);

            // A type 400 item is expected to carry a topic push, since its image URL is read
            // directly.
            final DynamicTopicPush topicPush = dynamic.getTopicPush();
            holder.topicPushImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(topicPush.getImageUrl())));
            if (topicPush.getTitle() != null) {
                holder.topicPushTitle.setText(topicPush.getTitle());
            }
            if (topicPush.getContent() != null) {
                holder.topicPushContent.setText(topicPush.getContent());
            }
            holder.topicPushHint.setVisibility(View.GONE);
            // A button type equal to a looked-up value gets the ask style; null or any other value
            // gets the release style.
            if (topicPush.getButtonType() != null && topicPush.getButtonType().equals(StringHelper.lookup(""))) {
                holder.topicPushButton.setBackgroundResource(R.drawable.topic_btn_ask);
                holder.topicPushButton.setText(StringHelper.lookup(""));
            } else {
                holder.topicPushButton.setBackgroundResource(R.drawable.topic_btn_release);
                holder.topicPushButton.setText(StringHelper.lookup(""));
            }
            holder.topicPushButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyApplication.currentUser == null) {
                        // Without a logged-in user the button goes to HomeActivity; otherwise it
                        // opens PublishDynamicActivity with the push title as an extra.
                        ActivityNavigator.navigateIfLoggedInWithFlag(context, HomeActivity.class, StringHelper.lookup(""), true);
                    } else {
                        Intent intent = new Intent(context, PublishDynamicActivity.class);
                        intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
                        intent.putExtra(StringHelper.lookup(""), topicPush.getTitle());
                        context.startActivity(intent);
                    }
                }
            });

            holder.topicPushLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the card needs no login: it stores the push id and title in
                    // preferences, then opens DynamicTopicActivity.
                    PrefsUtil.putLong(StringHelper.lookup(""), topicPush.getId());
                    PrefsUtil.putString(StringHelper.lookup(""), topicPush.getTitle());
                    Intent intent = new Intent(context, DynamicTopicActivity.class);
                    context.startActivity(intent);
                }
            });

            ret = true;
        }

        return ret;

    }

    @Override
    public String getItemKey(Dynamic dynamic) {
        // The item's id as a string serves as its key.
        return "" + dynamic.getId();
    }

    @Override
    public String getListName() {
        // The list name is a looked-up string.
        return StringHelper.lookup("");
    }

}
