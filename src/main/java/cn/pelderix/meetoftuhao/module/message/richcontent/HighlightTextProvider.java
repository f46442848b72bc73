/*
 * Decorates Rong IM text messages according to JSON flags carried in the message's extra field.
 * bindView may first mark the current user's own sent messages as read. It then runs
 * processExtras, which edits the UIMessage's shared SpannableStringBuilder in place before the
 * superclass bindView is called. The edits happen in a fixed order: keyword colouring, a
 * video-call icon, an audio-cancel icon, then a picture. Each step reads the builder as the
 * earlier steps left it. getContentSummary separately builds the short text for conversation
 * lists.
 */
package cn.pelderix.meetoftuhao.module.message.richcontent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.BitmapLoader;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this provider for TextMessage content, with the read state shown.
 */
@ProviderTag(showReadState = true, messageContent = TextMessage.class)
public class HighlightTextProvider extends TextMessageItemProvider {
    /**
     * Log tag used by the picture-loading error handlers.
     */
    private static final String tag = HighlightTextProvider.class.getSimpleName();

    @Override
    public void bindView(View v, int position, TextMessage data, UIMessage message) {
        // Only when read receipts are enabled in resources, the status is SENT, the sender is the
        // current user (id turned into a string for comparison), and more than 30 seconds have
        // passed is the status set to READ locally; for example, a message sent 45000 ms ago
        // qualifies.
        boolean readReceiptRequested = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        long milis = System.currentTimeMillis() - message.getSentTime();
        if (readReceiptRequested && message.getSentStatus() == Message.SentStatus.SENT && TextUtils.equals(message.getSenderUserId(), MyApplication.getCurrentUserId() + "") && milis > 30 * 1000)
            message.setSentStatus(Message.SentStatus.READ);
        // Runs before super.bindView so the spans and inserted markers are already in the builder
        // when the superclass binds it.
        processExtras(v, data, message);
        super.bindView(v, position, data, message);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        if (data == null) return null;
        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            //截断前100位
            if (content.length() > 100) {
                // A 250-character message keeps characters 0 to 99. AndroidEmoji.ensure then
                // processes the emoji in the cut text.
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        } else {
            String extra = data.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    // Reached only for empty content: a non-null value under a looked-up key in
                    // the extra JSON yields a fixed looked-up label.
                    final boolean hasKey = !(new JSONObject(extra)).isNull(StringHelper.lookup(""));
                    if (hasKey) {
                        return new SpannableString(StringHelper.lookup(""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void processExtras(View v, TextMessage data, UIMessage uiMessage) {
        // Each of the four blocks below tests its own looked-up key, so any combination can apply.
        // The picture step only acts on empty content, so a marker inserted by an icon step stops
        // it.
        if(MiscUtils.isValidJson(data.getExtra())) {
            try {
                JSONObject extraObject = new JSONObject(data.getExtra());
                if (!extraObject.isNull(StringHelper.lookup(""))) {
                    String keyWords = extraObject.optString(StringHelper.lookup(""));
                    String keyHighlightDefaultColorPrefix = StringHelper.lookup("");
                    // The colour falls back to a looked-up default when the colour key is absent
                    // or JSON null.
                    String highlightColor = extraObject.isNull(StringHelper.lookup("")) ? keyHighlightDefaultColorPrefix : extraObject.optString(StringHelper.lookup(""));
                    highlightKeywords(keyWords, highlightColor, uiMessage);
                }

                //add video call icon to pure text
                if (!extraObject.isNull(StringHelper.lookup(""))) {
                    String addVideoCallIconMark = extraObject.optString(StringHelper.lookup(""));
                    addVideoCallIcon(addVideoCallIconMark, uiMessage, v.getContext());
                }

                //add audio call cancel icon to pure text
                if (!extraObject.isNull(StringHelper.lookup(""))) {
                    String addAudioCallCancelIconMark = extraObject.optString(StringHelper.lookup(""));
                    addAudioCancelIcon(addAudioCallCancelIconMark, uiMessage, v.getContext());
                }

                //add pic icon after the text
                if(!extraObject.isNull(StringHelper.lookup(""))) {
                    String picUri = extraObject.optString(StringHelper.lookup(""));
                    appendPictureSpan(picUri, uiMessage, v);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 字符变色
     */
    private void highlightKeywords(String keyWords, String keyHighlightColor, UIMessage message) {
        SpannableStringBuilder msgContent = message.getTextMessageContent();
        String contentStr = msgContent.toString();
        if(contentStr.contains(keyWords)) {
            List<Integer> positions = new ArrayList<>();
            // Pattern.quote makes the keyword match literally. find resumes after each match, so
            // matches never overlap: "ab ab" with "ab" gives starts 0 and 3, while "aaa" with "aa"
            // gives only 0.
            Pattern p = Pattern.compile(Pattern.quote(keyWords));
            Matcher m = p.matcher(contentStr);
            while (m.find()) {
                positions.add(m.start());
            }

            if(positions.size() > 0){
                for (int i = 0; i < positions.size(); i++) {
                    // A fresh span per occurrence is needed because setting the same span object
                    // again only moves it to the new range.
                    ForegroundColorSpan fsp_red = new ForegroundColorSpan(Color.parseColor(keyHighlightColor));
                    msgContent.setSpan(fsp_red, positions.get(i), positions.get(i) + keyWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }
    }

    private void addVideoCallIcon(String addVideoCallIconMark, UIMessage message, Context context){
        SpannableStringBuilder msgContent = message.getTextMessageContent();
        String contentStr = msgContent.toString();
        // The marker is inserted only if absent, so rebinding the same message does not add it
        // twice. Sent messages get it at the end, received ones at the start.
        if(!contentStr.contains(addVideoCallIconMark)){
            if(message.getMessageDirection()== Message.MessageDirection.SEND)
                msgContent.append(addVideoCallIconMark);
            else msgContent.insert(0, addVideoCallIconMark);
        }

        contentStr = msgContent.toString();
        // The icon covers the marker characters themselves. For a received "Call" with marker
        // "[v]", the text becomes "[v]Call" and the left icon spans 0..3. If sent, the text
        // becomes "Call[v]" and the right icon spans 4..7. A marker that sits only mid-text gets
        // no icon.
        if(contentStr.startsWith(addVideoCallIconMark)) {
            ImageSpan imgSpan = new ImageSpan(context, R.drawable.icon_video_call_left);
            msgContent.setSpan(imgSpan, 0, addVideoCallIconMark.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if(contentStr.endsWith(addVideoCallIconMark)) {
            ImageSpan imgSpan = new ImageSpan(context, R.drawable.icon_video_call_right);
            msgContent.setSpan(imgSpan, contentStr.length() - addVideoCallIconMark.length(), contentStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }

    private void addAudioCancelIcon(String addAudioCancelIconMark, UIMessage message, Context context){
        SpannableStringBuilder msgContent = message.getTextMessageContent();
        String contentStr = msgContent.toString();
        if(!contentStr.contains(addAudioCancelIconMark)){
            // Like the video icon, but a tab separates marker and text. For received "Hi" with
            // marker "M", the text becomes "M\tHi" and the span covers 0..1.
            if(message.getMessageDirection()== Message.MessageDirection.SEND)
                msgContent.append("\t" + addAudioCancelIconMark);
            else msgContent.insert(0, addAudioCancelIconMark + "\t");
        }

        contentStr = msgContent.toString();
        if(contentStr.startsWith(addAudioCancelIconMark)) {
            ImageSpan imgSpan = new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel);
            msgContent.setSpan(imgSpan, 0, addAudioCancelIconMark.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if(contentStr.endsWith(addAudioCancelIconMark)) {
            // Both branches use the same left-cancel drawable.
            ImageSpan imgSpan = new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel);
            msgContent.setSpan(imgSpan, contentStr.length() - addAudioCancelIconMark.length(), contentStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }

    private void appendPictureSpan(String picUri, UIMessage message, View view){
        SpannableStringBuilder msgContent = message.getTextMessageContent();
        // Acts only on empty content, and first appends a looked-up label chosen by direction.
        if(TextUtils.isEmpty(msgContent)) {
            if(message.getMessageDirection()== Message.MessageDirection.SEND)
                msgContent.append(StringHelper.lookup(""));
            else if(message.getMessageDirection()== Message.MessageDirection.RECEIVE)
                msgContent.append(StringHelper.lookup(""));

            Bitmap cachedPicBm = null;
            // The view must be a TextView. Its text size in pixels is the smallest size the
            // picture is drawn at.
            int textSize = (int) ((TextView) view).getTextSize();
            try {
                if(!TextUtils.isEmpty(picUri)) {
                    List<String> segments = Uri.parse(picUri).getPathSegments();
                    String fileName = segments.get(segments.size() - 1);
                    // objId is the last path segment up to a looked-up separator. If the separator
                    // is missing, indexOf gives -1 and substring throws. That exception is logged
                    // and the loading continues with the next fallback.
                    String objId = fileName.substring(0, fileName.indexOf(StringHelper.lookup("")));
                    cachedPicBm = BitmapLoader.loadBitmapFromResource(objId, view.getContext());
                }
            } catch (Exception e) { Log.e(tag, e.toString()); }

            if(null == cachedPicBm) {
                // The second fallback decodes the URI downsampled toward 150x150. The third loads
                // a looked-up default resource.
                cachedPicBm = BitmapLoader.decodeSampledBitmap(picUri, 150, 150);
            }
            if(null == cachedPicBm) {
                try {
                    cachedPicBm = BitmapLoader.loadBitmapFromResource(StringHelper.lookup(""), view.getContext());
                } catch (Exception e) { Log.e(tag, e.toString()); }
            }
            if (null != cachedPicBm) {
                Drawable drawable = new BitmapDrawable(cachedPicBm);

                int picWidth = drawable.getIntrinsicWidth();
                int picHeight = drawable.getIntrinsicHeight();
                // 图片小于字号时按比例放大到字号大小
                if(picWidth < textSize && picHeight < textSize) {
                    float scale1 = (float) textSize / picWidth * 1f;
                    float scale2 = (float) textSize / picHeight * 1f;
                    if (scale1 < scale2) {
                        picHeight = (int) (picHeight * scale1);
                        picWidth = textSize;
                    } else {
                        picHeight = textSize;
                        picWidth = (int) (picWidth * scale2);
                    }
                }

                drawable.setBounds(0, 0, picWidth, picHeight);
                ImageSpan picSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);

                //图片的占位符
                msgContent.append("   ");
                msgContent.setSpan(picSpan, msgContent.length() - 1, msgContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
