/*
 * Renders RichContentMessage items in a RongIM conversation. newView inflates one row holding five
 * alternative layouts and caches their views in a ViewHolder tag. bindContent picks one layout
 * from the type field in the message's JSON extra and fills it, and a tap opens the message URL
 * inside this app. Each bind shows exactly one layout and hides the other four, because rows are
 * reused for messages of different types. The conversation summary is the same fixed string for
 * every message.
 */
package cn.pelderix.meetoftuhao.module.message.richcontent;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatBridge;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this provider for RichContentMessage with showReadState set to true.
 */
@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    /**
     * RongIM bind callback; the view passed in must be one returned by newView, because
     * bindContent reads its tag.
     */
    @Override
    public void bindView(View view, int i, RichContentMessage richContentMessage, UIMessage uiMessage) {
        bindContent(view, i, richContentMessage, uiMessage);
    }

    @Override
    public Spannable getContentSummary(RichContentMessage richContentMessage) {
        return buildSummary(richContentMessage);
    }

    /**
     * Every tap opens the message URL, whichever of the five layouts the row shows.
     */
    @Override
    public void onItemClick(View view, int i, RichContentMessage richContentMessage,
                            UIMessage uiMessage) {
        openUrl(view, i, richContentMessage, uiMessage);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with no parent; RongIM attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.rc_item_rich_content_message_copy, null);

        // Looks up the views of all five layouts once per row, so bindContent reads them from the
        // tag instead of calling findViewById on every bind.
        ViewHolder holder = new ViewHolder();
        holder.dateTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.contentImage = (AsyncImageView) view
                .findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.ratingBar = (RatingBar) view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEnd = (TextView) view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateCondition = (TextView) view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.logoImage = (ImageView) view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTips = (TextView) view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.dateLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_date_layout);
        holder.dialBackText = (TextView) view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        holder.voiceCallLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_voice_call_layout);
        holder.chessHead = (AsyncImageView) view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContent = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        holder.chessImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.chessLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_chess_layout);
        holder.bookTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookContent = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        holder.bookButton = (LinearLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.bookLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_layout);
        holder.title = (TextView) view.findViewById(R.id.rc_title);
        holder.content = (TextView) view.findViewById(R.id.rc_content);
        holder.image = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.layout = (RelativeLayout) view.findViewById(R.id.rc_layout);

        view.setTag(holder);

        return view;
    }

    /**
     * Starts an activity for an action from StringHelper.lookup, carrying the message URL as an
     * extra. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context isn't an
     * Activity, and setPackage limits resolution to components in this app's own package.
     */
    public void openUrl(View view, int i, RichContentMessage richContentMessage,
                        UIMessage uiMessage) {
        Intent intent = new Intent(StringHelper.lookup(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringHelper.lookup(""), richContentMessage.getUrl());

        intent.setPackage(view.getContext().getPackageName());
        view.getContext().startActivity(intent);
    }

    /**
     * Maps the type field of extra to 1 through 4 by exact string match. A null extra, a missing
     * or JSON-null field, or any other value gives 0, which bindContent treats as the generic
     * layout.
     */
    private int parseContentType(JSONObject extra) {
        String type = null;
        if (extra != null && !extra.isNull(StringHelper.lookup(""))) {
            type = extra.optString(StringHelper.lookup(""));
            if (TextUtils.equals(type, StringHelper.lookup(""))) {
                return 1;  /* Date */
            } else if (TextUtils.equals(type, StringHelper.lookup(""))) {
                return 2;  /* Voice Call */
            } else if (TextUtils.equals(type, StringHelper.lookup(""))) {
                return 3;  /* Chess */
            } else if (TextUtils.equals(type, StringHelper.lookup(""))) {
                return 4;  /* Bookstore */
            }
        }
        /* Default */
        return 0;
    }

    public void bindContent(View view, int i, RichContentMessage richContentMessage,
                            UIMessage uiMessage) {
        // The tag is the ViewHolder set in newView.
        ViewHolder holder = (ViewHolder) view.getTag();

        // extra stays null when the message has none or it isn't valid JSON; both cases reach the
        // default branch, so branches 1 to 3, which read extra, only run after a successful parse.
        JSONObject extra = null;
        try {
            if (richContentMessage.getExtra() != null) {
                extra = new JSONObject(richContentMessage.getExtra());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (parseContentType(extra)) {
            case 1:  /* Date */
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.layout.setVisibility(View.GONE);
                holder.dateTitle.setText(richContentMessage.getTitle());
                // With an image URL the image is shown at 55 dp square; otherwise an icon from
                // categoryIcons, keyed by the status field, is shown at 35 dp. A missing status
                // gives key 0 through optInt.
                if (!TextUtils.isEmpty(richContentMessage.getImgUrl())) {
                    holder.contentImage.setResource(richContentMessage.getImgUrl(), 0);
                    holder.contentImage.getLayoutParams().width = MyApplication.deviceInfo
                            .dpToPx(55);
                    holder.contentImage.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(55);
                } else {
                    int status = extra.optInt(StringHelper.lookup(""));
                    int icon = MyApplication.categoryIcons.get(status);
                    holder.contentImage.setResource("", icon);
                    holder.contentImage.getLayoutParams().width = MyApplication.deviceInfo
                            .dpToPx(35);
                    holder.contentImage.getLayoutParams().height = MyApplication.deviceInfo
                            .dpToPx(35);
                }
                int level = extra.optInt(StringHelper.lookup(""));
                // optInt gives 0 when the field is missing, and anything not above 0 shows one
                // star: a level of 0 or -2 shows 1, and a level of 4 shows 4.
                holder.ratingBar.setRating(level > 0 ? level : 1.0f);
                holder.dateEnd.setText(extra.optString(StringHelper.lookup("")));
                holder.dateCondition.setText(extra.optString(StringHelper.lookup("")));
                // Uses this app's launcher icon as the logo.
                holder.logoImage.setImageResource(view.getContext().getApplicationInfo().icon);
                // Sent messages get the right-side bubble and one tips text; received messages get
                // the left bubble and the other tips text.
                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.dateTips.setText(StringHelper.lookup(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.dateTips.setText(StringHelper.lookup(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            case 2:  /* Voice Call */
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.VISIBLE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.layout.setVisibility(View.GONE);
                // Parsed from the same extra; declared final so the click listener below can
                // capture it.
                final User user = BeanJsonParser.parseUser(extra);
                // Each bind sets a new listener, which replaces the old one, so a reused row dials
                // back the user of the message it now shows.
                holder.dialBackText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a non-null id above 10000 is passed on: an id of 10000 is ignored,
                        // while 10001 goes to ChatBridge.sendUser.
                        if (user.getUserId() != null && user.getUserId() > 10000L) {
                            ChatBridge.getInstance().sendUser(user);
                        }
                    }
                });
                break;
            case 3:  /* Chess */
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.VISIBLE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.layout.setVisibility(View.GONE);

                // An empty head URL clears the image, so a reused row doesn't keep the previous
                // message's head; the content image below is handled the same way.
                String url = extra.optString(StringHelper.lookup(""));
                if (!TextUtils.isEmpty(url)) {
                    holder.chessHead.setResource(url, 0);
                } else {
                    holder.chessHead.setImageDrawable(null);
                }
                holder.chessTitle.setText(richContentMessage.getTitle());
                holder.chessContent.setText(richContentMessage.getContent());
                if (!TextUtils.isEmpty(richContentMessage.getImgUrl())) {
                    holder.chessImage.setResource(richContentMessage.getImgUrl(), 0);
                } else {
                    holder.chessImage.setImageDrawable(null);
                }

                // The bubble background follows the message direction, as in the date branch.
                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            case 4:  /* Bookstore */
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.VISIBLE);
                holder.layout.setVisibility(View.GONE);
                // Only the title, content and background are set for this layout.
                holder.bookTitle.setText(richContentMessage.getTitle());
                holder.bookContent.setText(richContentMessage.getContent());
                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            // Generic layout for type 0. Here only a null image URL clears the image; an empty URL
            // is still passed to setResource.
            default:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.layout.setVisibility(View.VISIBLE);
                holder.title.setText(richContentMessage.getTitle());
                holder.content.setText(richContentMessage.getContent());
                if (richContentMessage.getImgUrl() != null) {
                    holder.image.setResource(richContentMessage.getImgUrl(), 0);
                } else {
                    holder.image.setImageDrawable(null);
                }
                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
        }
    }

    /**
     * Ignores data and returns the rc_message_content_rich_text string from RongContext's
     * resources, so every rich content message gets the same summary.
     */
    public Spannable buildSummary(RichContentMessage data) {
        SpannableString spannable = new SpannableString(RongContext.getInstance().getResources()
                .getString(R.string.rc_message_content_rich_text));
        return spannable;
    }

    /**
     * One per inflated row. Its fields are grouped by the layout they belong to: date, voice call,
     * chess, bookstore, then the generic layout.
     */
    private static class ViewHolder {
        TextView dateTitle;
        AsyncImageView contentImage;
        RatingBar ratingBar;
        TextView dateEnd;
        TextView dateCondition;
        ImageView logoImage;
        TextView dateTips;
        RelativeLayout dateLayout;

        TextView dialBackText;
        RelativeLayout voiceCallLayout;

        AsyncImageView chessHead;
        TextView chessTitle;
        TextView chessContent;
        AsyncImageView chessImage;
        RelativeLayout chessLayout;

        TextView bookTitle;
        TextView bookContent;
        LinearLayout bookButton;
        RelativeLayout bookLayout;

        TextView title;
        TextView content;
        AsyncImageView image;
        RelativeLayout layout;
    }

}
