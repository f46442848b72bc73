/*
 * Adapter for the comment list of a dynamic's detail page; it talks to the page only through
 * Handler messages. Tapping your own comment sends 512 with the row position. Tapping another
 * user's comment sends 511 (position plus one and the row height) if you are premium or the
 * dynamic's author, and 513 otherwise. A long press sends 512 only for the dynamic's author. Rows
 * whose comment holds a section show just the section text and take no clicks.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情的评论列表: 点别人的评论回复(511)，点自己的评论删除(512)，动态作者长按可删任一评论；
 * 不能评论时通知页面提示(513)
 */
public class DynamicCommentAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private Long authorId;
	private List<DynamicComment> comments;

	public DynamicCommentAdapter(Context context, Dynamic dynamic, Handler handler, Long authorId) {
		this.context = context;
		this.handler = handler;
		this.authorId = authorId;
		// The dynamic's comment list must not be null, because getCount reads its size.
		this.comments = dynamic.getComments();
	}

	public void setData(List<DynamicComment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Same as setData: both replace the list and redraw.
	 */
	public void setComments(List<DynamicComment> comments) {
		setData(comments);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}

	/**
	 * Null-safe check against the current user's id. It is used only to test whether authorId, the
	 * dynamic's author, is the current user.
	 */
	private boolean isMine(Long id) {
		return id != null && id.equals(MyApplication.getCurrentUserId());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the visibility and listeners left by their last binding, so both
		// branches below set them again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_comment_item, null);
		}
		final DynamicComment comment = comments.get(position);
		SimpleDraweeView avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_comment_item_head_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_name_tx);
		TextView timeText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_time_tx);
		TextView contentText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_content_tx);

		if (comment.getSection() != null) {// 长文的段落
			avatarImage.setVisibility(View.GONE);
			nameText.setVisibility(View.GONE);
			timeText.setVisibility(View.GONE);
			contentText.setText(comment.getSection().getContent());
			// Listeners are cleared so the handlers of a recycled comment row cannot fire on a
			// section row.
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
			return convertView;
		}
		// Restores the views that an earlier section row may have hidden in this recycled view.
		avatarImage.setVisibility(View.VISIBLE);
		nameText.setVisibility(View.VISIBLE);
		timeText.setVisibility(View.VISIBLE);
		avatarImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(comment.getHeadUrl())));
		nameText.setText(comment.getNickname());
		timeText.setText(comment.getCreateTime());
		// A non-empty reply nickname selects the reply format, filled with that nickname and the
		// content.
		if (!TextUtils.isEmpty(comment.getReplyNickname())) {
			contentText.setText(context.getString(R.string.dynamic_comment_reply, comment.getReplyNickname(),
					comment.getContent()));
		} else {
			contentText.setText(comment.getContent());
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comparison is done as text: the current id becomes a string through "" + id.
				// For example, a current id of 42 matches a comment user id of "42", and a null id
				// becomes "null".
				if (TextUtils.equals(comment.getUserId(), "" + MyApplication.getCurrentUserId())) {
					// Delete carries the plain position, while the reply message below adds one to
					// it.
					handler.obtainMessage(512, position, 0, comment).sendToTarget();
				} else if (MyApplication.isPremium() || isMine(authorId)) {
					// arg1: 在列表中的位置(含头部)，arg2: 该行的高度，用于滚动到回复的位置
					handler.obtainMessage(511, position + 1, v.getHeight(), comment).sendToTarget();
				} else {
					handler.obtainMessage(513).sendToTarget();
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only the dynamic's author can delete with a long press. Returning false for
				// others leaves the long press unconsumed.
				if (isMine(authorId)) {
					handler.obtainMessage(512, position, 0, comment).sendToTarget();
					return true;
				}
				return false;
			}
		});
		return convertView;
	}
}
