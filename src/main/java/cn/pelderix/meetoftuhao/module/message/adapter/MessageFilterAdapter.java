/*
 * Rong IM message list adapter that drops some incoming messages and rewrites some text before
 * display. Every add goes through addMessage, which reads the message's extra string and skips the
 * message when isBlocked finds a JSON type field equal to either of two looked-up values. For one
 * sender and a user who is not premium, bindView replaces a text message's content when it
 * contains a looked-up substring.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilterAdapter extends MessageListAdapter {

    public MessageFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public void add(Object obj) {
        // The cast assumes only UIMessage objects are added; anything else throws
        // ClassCastException.
        addMessage((UIMessage) obj);
    }

    public void addMessage(UIMessage msg) {

        String extra = ChatMessageManager.getMessageExtra(msg.getMessage());
        if(isBlocked(extra))
            return;

        super.add(msg);
    }

    private boolean isBlocked(String extra) {

        // An empty or null extra, malformed JSON, a missing or null type field, and any other type
        // value all return false, so such messages are kept.
        if(TextUtils.isEmpty(extra))
            return false;

        try {
            JSONObject jsonObject = new JSONObject(extra);

            if(!jsonObject.isNull(StringHelper.lookup(""))){

                String type = jsonObject.optString(StringHelper.lookup(""));

                if(TextUtils.equals(type, StringHelper.lookup("")))
                    return true;

                if(TextUtils.equals(type, StringHelper.lookup("")))
                    return true;

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void bindView(final View v, int position, UIMessage data) {

        if(TextUtils.equals(data.getSenderUserId(), StringHelper.lookup("")) && !MyApplication.isPremium()) {
            MessageContent messageContent = data.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                String text = textMessage.getContent();
                if(!TextUtils.isEmpty(text) && text.contains(StringHelper.lookup(""))) {
                   // The content object is changed before super.bindView renders it, so the view
                   // shows the replacement.
                   textMessage.setContent(StringHelper.lookup(""));
                }
            }
        }

        super.bindView(v, position, data);

    }
}
