/*
 * Shows a list of topic banners from a paged list, each image sized to a fixed aspect ratio of the
 * screen width. A tap sends message 666 to the given Handler with the position and the Topics
 * object. Storage key and item key feed the PageAdapter base class.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.storage.Logger;

public class TopicsAdapter extends PageAdapter<Topics> {

	private Context context6;
	private PageList<Topics> topics;
	private Handler handler;
	private int imageHeight;
	private int imageMargin;

	public TopicsAdapter(Context context6, PageList<Topics> topics, Handler handler, String storageKey) {
		super(context6, topics, storageKey);
		this.context6 = context6;
		this.topics = topics;
		this.handler = handler;
		int margin = dpToPx(context6, 16);
		// The context must be an Activity, or this cast throws. Width less 16 dp is the banner
		// width.
		imageHeight = ((Activity) context6).getWindowManager().getDefaultDisplay().getWidth() - margin;

		// Multiplying before dividing keeps integer precision: 1080 px wide at density 3 gives
		// 1032 * 176 / 718 = 252 px high.
		imageHeight = imageHeight * 176 / 718;
		imageMargin = dpToPx(context6, 8);
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This local hides the field of the same name; it is the one topic at this position.
		final Topics topics = this.topics.get(position);
		TopicsViewHolder topicsViewHolder;
		if (convertView == null) {
			topicsViewHolder = new TopicsViewHolder();
			convertView = LayoutInflater.from(context6).inflate(R.layout.yh_topics_item, null);
			topicsViewHolder.container = (LinearLayout) convertView.findViewById(R.id.dynamic_topics_ll);
			topicsViewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topics_img);
			convertView.setTag(topicsViewHolder);
		} else {
			topicsViewHolder = (TopicsViewHolder) convertView.getTag();
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topicsViewHolder.container
				.getLayoutParams();
		// Only the first row gets the top margin; other rows reset it to 0 because recycled views
		// may carry it over.
		if (position == 0)
			layoutParams.topMargin = imageMargin;
		else
			layoutParams.topMargin = 0;
		topicsViewHolder.image.getLayoutParams().height = imageHeight;
		topicsViewHolder.image.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(topics.getImageUrl())));

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The message carries 0 as arg1, the position as arg2 and the topic as obj.
				handler.obtainMessage(666, 0, position, topics).sendToTarget();
			}
		});

		return convertView;
	}

	@Override
	public String getItemKey(Topics t) {
		return t.getId() + "";
	}

	@Override
	public String getStorageKey() {
		Logger.log(StringHelper.lookup(""), getPageList().key);
		// Appending "" turns a null key into the text "null" rather than returning null.
		return getPageList().key + "";
	}

	@Override
	public String getListName() {
		return StringHelper.lookup("");
	}

	private class TopicsViewHolder {
		private SimpleDraweeView image;
		private LinearLayout container;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 16 dp at density 3 gives
	 * 48.5, which becomes 48.
	 */
	public int dpToPx(Context c, float dpValue) {
		final float scale = c.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
