/*
 * Binds comment beans to list rows and passes row clicks to a Handler supplied by the host screen,
 * or to profile and login screens. getView inflates or reuses a row and fills it from the bean. It
 * hides the content unless the current user matches one of three ids, and colours a prefix on
 * replies. It then installs three click listeners that read MyApplication.currentUser when
 * clicked. The comments list is the caller's own object, so edits to it show after
 * notifyDataSetChanged or setComments. The like toggle changes the bean in place before it is
 * handed to the Handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.util.List;

/**
 * Subclass of BaseAdapter whose comments, handler and loginActivity fields are public, so callers
 * can swap them directly; a change takes effect on the next getView pass.
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    public List<Comments> comments;
    /**
     * Scratch value rewritten on every reply row; span boundaries are measured against it, so it
     * only holds the current row's prefix during one getView call.
     */
    private String floorText = "";
    public Handler handler;
    public Class loginActivity;
    /**
     * Overwritten for each bound row; it only carries the avatar URL from the bean to the
     * ImageLoader below.
     */
    private String avatarUrl;
    private LayoutInflater inflater;
    /**
     * Id that counts as an allowed viewer of hidden content; null is treated as 0 in the
     * visibility check.
     */
    private Long userId;

    public CommentAdapter(Context context, Class loginActivity,
                          List<Comments> comments, Handler handler, Long userId) {
        this.loginActivity = loginActivity;
        this.handler = handler;
        this.context = context;
        this.comments = comments;
        this.userId = userId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Row count is the list size, so the list must not be null while the adapter is attached.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        // A recycled row already has its holder in the tag; every field set below must be
        // rewritten on each bind, or a reused row would show the previous comment.
        if (null == convertView) {
            convertView = inflater
                    .inflate(R.layout.yh_detail_comment_item, null);
            holder = new CommentViewHolder();
            holder.leftLayout = (RelativeLayout) convertView
                    .findViewById(R.id.detail_comment_left_rl);
            holder.allLayout = (RelativeLayout) convertView
                    .findViewById(R.id.detail_comment_all_rl);
            holder.entityLayout = (LinearLayout) convertView
                    .findViewById(R.id.detail_comment_entity_ll);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.detail_comment_name_tx);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.detail_comment_time_tx);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.detail_comment_content_tx);
            holder.avatarImage = (ImageView) convertView
                    .findViewById(R.id.detail_comment_head_img);

            holder.floorNumText = (TextView) convertView
                    .findViewById(R.id.detail_comment_whichFloor_tx);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // The position indexes the caller's list directly; a list that shrinks without
        // notifyDataSetChanged can throw here.
        final Comments comment = comments.get(position);

        // The name slot gets getProvince() and the time slot gets getNickname(), as the bean's
        // getters are mapped here.
        holder.nameText.setText(comment.getUser().getProvince());
        String floorNum = context.getResources().getString(
                R.string.comment_floor)
                + "";
        // The comment_floor resource is used as a format pattern and is filled with the status as
        // a string; for example, status 3 is passed in as "3".
        String floorLabel = String.format(floorNum, comment.getStatus() + "");
        holder.floorNumText.setText(floorLabel);

        holder.timeText.setText(comment.getNickname());
        String content = comment.getContent();
        // Hide the content unless the current user is the owner, the commenter or the one replied to
        if (MyApplication.currentUser == null || MyApplication.currentUser.getPhone() != (userId == null ? 0 : userId)
                && MyApplication.currentUser.getPhone().longValue() != comment.getUser().getPhone().longValue()
                && comment.getParentId().longValue() != MyApplication.currentUser.getPhone().longValue()) {
            // Because && binds tighter than ||, the content is replaced in two cases. The first is
            // when nobody is logged in. The second is when the current user's phone differs from
            // userId (0 if null), from the commenter's phone and from getParentId().
            content = StringHelper.lookup("");
        }
        // A parent id other than -1 marks a reply: the row shows a prefix built around getTime()
        // in front of the content.
        if (comment.getParentId() != -1) {
            floorText = StringHelper.lookup("") + comment.getTime() + StringHelper.lookup("");
            holder.contentText.setText("");
            String contentText = floorText + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    contentText);
            // The first span runs from 0 up to and including the marker character found in
            // floorText (hence the +1), in the tag colour.
            builder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.meet_tag_font_narmal)),
                    0,
                    floorText.indexOf(StringHelper.lookup("")) + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span starts at that same marker index and runs to the end, so the marker
            // character is covered by both spans.
            builder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.default_text)),
                    floorText.indexOf(StringHelper.lookup("")),
                    contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(builder);
        } else {
            holder.contentText.setText(content);
        }
        avatarUrl = comment.getUser().getCountry();
        // The cache key is nickname plus position, so the same user at two positions gets two
        // separate keys; the default avatar shows until the image arrives.
        ImageLoader imageLoader = new ImageLoader(avatarUrl,
                comment.getNickname() + position, 100);
        imageLoader.display(holder.avatarImage,
                R.drawable.login_avatar_default, 100);
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringHelper.lookup(""),
                        StringHelper.lookup(""));
                // Logged in: message 125 goes out with arg1 as the position and arg2 as the
                // clicked view's height in pixels. Otherwise the login activity given to the
                // constructor is opened.
                if (MyApplication.currentUser != null) {
                    int height = v.getHeight();
                    handler.obtainMessage(125, position, height)
                            .sendToTarget();
                    // Re-binds every visible row so that any change the Handler makes to the list
                    // shows up.
                    notifyDataSetChanged();
                } else
                    ActivityNavigator.navigateWithLoginFlag(context,
                            loginActivity);
            }
        });

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long friendId = comment.getUser().getPhone();
                // A match with the current user's id opens the user's own home screen. Any other
                // id is first written to preferences and then OthersHomeActivity is started, so
                // the id goes through preferences, not intent extras.
                if (friendId == MyApplication.getCurrentUserId()) {
                    Intent intent = new Intent(context,
                            MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    PrefsUtil.putLong(
                            StringHelper.lookup(""),
                            friendId);
                    Intent intent = new Intent(context,
                            OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser != null) {
                    // getLikes() acts as a 0/1 flag and getDislikes() moves with it. For example,
                    // likes 0 and dislikes 5 become likes 1 and dislikes 6, and a second click
                    // restores 0 and 5. Any other likes value leaves both unchanged, but the
                    // message is still sent.
                    if (comment.getLikes() == 0) {
                        comment.setDislikes(comment.getDislikes() + 1);
                        comment.setLikes(1);
                    } else if (comment.getLikes() == 1) {
                        comment.setDislikes(comment.getDislikes() - 1);
                        comment.setLikes(0);
                    }

                    // Message 100 carries the position in arg1, the updated bean in obj, the new
                    // getDislikes() count in arg2, and a bundle holding a fixed string and the new
                    // likes flag.
                    Message message = handler.obtainMessage(100);
                    message.arg1 = position;
                    message.obj = comment;
                    message.arg2 = comment.getDislikes();
                    Bundle extra = new Bundle();
                    extra.putString(StringHelper.lookup(""), StringHelper.lookup(""));
                    extra.putInt(StringHelper.lookup(""), comment.getLikes());
                    message.setData(extra);
                    handler.sendMessage(message);
                    notifyDataSetChanged();

                } else
                    ActivityNavigator.navigateWithLoginFlag(context,
                            loginActivity);
            }
        });

        return convertView;
    }

    /**
     * Replaces the caller-owned list reference and redraws; later edits to the new list need their
     * own notifyDataSetChanged.
     */
    public void setComments(List<Comments> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflate so that getView avoids repeated findViewById calls
     * on recycled rows.
     */
    public class CommentViewHolder {
        private RelativeLayout allLayout;
        private LinearLayout entityLayout;
        private RelativeLayout leftLayout;
        public ImageView avatarImage;
        public TextView timeText;
        public TextView contentText;
        public TextView floorNumText;
        public TextView nameText;
    }
}
