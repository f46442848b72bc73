package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.storage.Logger;

import java.util.ArrayList;

/**
 * 我的约会收到的回复：
 * 待处理的回复可接受(41)或暂不约(42)，已接受的可私聊(35)，附带礼物可查看(43)，长按弹出操作(34)；arg1为位置
 */
public class ReplyAdapter extends BaseAdapter {

	private static MediaPlayer player;// 播放语音回复

	private Handler handler;
	private Context context;
	private ArrayList<ReplyMessage> replies;

	public ReplyAdapter(Handler handler, Context context, ArrayList<ReplyMessage> replies) {
		this.handler = handler;
		this.context = context;
		this.replies = replies;
	}

	public void setData(ArrayList<ReplyMessage> replies) {
		this.replies = replies;
		notifyDataSetChanged();
	}

	/**
	 * 停止并释放语音播放
	 */
	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public int getCount() {
		return replies == null ? 0 : replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_replylist_item, null);
			holder = new ViewHolder();
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.reply_item_avatar_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.reply_item_name_tx);
			holder.ageText = (TextView) convertView.findViewById(R.id.reply_item_age_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.reply_item_content_tx);
			holder.voiceButton = (Button) convertView.findViewById(R.id.reply_item_voice_btn);
			holder.giftImage = (SimpleDraweeView) convertView.findViewById(R.id.reply_item_gift_img);
			holder.acceptButton = (Button) convertView.findViewById(R.id.reply_item_accept_btn);
			holder.refuseButton = (Button) convertView.findViewById(R.id.reply_item_refuse_btn);
			holder.chatButton = (Button) convertView.findViewById(R.id.reply_item_chat_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ReplyMessage reply = replies.get(position);
		User user = reply.getUser();
		holder.avatarImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(user.getCountry())));
		holder.nameText.setText(user.getProvince());
		holder.ageText.setText("" + user.getSmoking());
		holder.contentText.setText(reply.getContent());

		holder.voiceButton.setVisibility(TextUtils.isEmpty(reply.getReply()) ? View.GONE : View.VISIBLE);
		holder.voiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVoice(reply.getReply());
			}
		});

		if (reply.getGoods() != null) {
			holder.giftImage.setVisibility(View.VISIBLE);
			holder.giftImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(reply.getGoods().getImages())));
			holder.giftImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(43, position, 0, reply).sendToTarget();
				}
			});
		} else {
			holder.giftImage.setVisibility(View.GONE);
		}

		// 1 已接受, 8 暂不约, 其余待处理
		boolean accepted = TextUtils.equals(reply.getStatus(), "" + 1);
		boolean pending = !accepted && !TextUtils.equals(reply.getStatus(), "" + 8);
		holder.acceptButton.setVisibility(pending ? View.VISIBLE : View.GONE);
		holder.refuseButton.setVisibility(pending ? View.VISIBLE : View.GONE);
		holder.chatButton.setVisibility(accepted ? View.VISIBLE : View.GONE);
		holder.acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(41, position, 0, reply).sendToTarget();
			}
		});
		holder.refuseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(42, position, 0, reply).sendToTarget();
			}
		});
		holder.chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, position, 0, reply).sendToTarget();
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				handler.obtainMessage(34, position, 0, reply).sendToTarget();
				return true;
			}
		});
		return convertView;
	}

	private void playVoice(String url) {
		release();
		try {
			player = new MediaPlayer();
			player.setDataSource(url);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Logger.log(StringHelper.lookup(""), "" + e);
			release();
		}
	}

	class ViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView ageText;
		TextView contentText;
		Button voiceButton;
		SimpleDraweeView giftImage;
		Button acceptButton;
		Button refuseButton;
		Button chatButton;
	}

}
