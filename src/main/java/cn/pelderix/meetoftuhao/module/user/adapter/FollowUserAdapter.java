/*
 * Shows a paged list of User rows, taken from the PageAdapter page list, for picking one person. A
 * tap stores the row's User in selectedItem and then sends message 0x6f with it to the Handler, so
 * the page can act on the choice at once or read it back later. Rows are identified for
 * PageAdapter by phone through getItemKey.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

/**
 * 选择关注的人 Adapter
 */
public class FollowUserAdapter extends PageAdapter<User> {
	private Handler handler;
	/**
	 * 选中的用户
	 */
	public User selectedItem;

	public FollowUserAdapter(Context context, PageList<User> li, Handler handler) {
		super(context, li);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder v;
		if (view == null) {
			v = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yh_user_choice_follow_item, null);
			v.headImage = (SimpleDraweeView) view.findViewById(R.id.choice_follow_item_head_img);
			v.nameText = (TextView) view.findViewById(R.id.choice_follow_item_name_tx);
			v.ageText = (TextView) view.findViewById(R.id.choice_follow_item_age_tx);
			view.setTag(v);
		} else {
			v = (ViewHolder) view.getTag();
		}

		// The item comes from the PageAdapter page list, not from a local field.
		final User m = getPageItem(position);
		v.headImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(m.getCountry())));
		v.nameText.setText(m.getProvince() + "");
		v.ageText.setText(m.getSmoking() + "");

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Set before the message goes out, so the handler can already read selectedItem;
				// only the latest tap is kept.
				selectedItem = m;
				handler.obtainMessage(0x6f, m).sendToTarget();
			}
		});
		return view;
	}

	class ViewHolder {
		private SimpleDraweeView headImage; // 头像
		private TextView nameText;
		private TextView ageText;
	}

	@Override
	public String getStorageKey() {
		return getPageList().key;
	}

	@Override
	public String getItemKey(User object) {
		// Rows are keyed by getPhone() as text, so two users with the same phone share one key.
		return object.getPhone() + "";
	}

	@Override
	public String getListName() {
		return StringHelper.lookup("");
	}
}
