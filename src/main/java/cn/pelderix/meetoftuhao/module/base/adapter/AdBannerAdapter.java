/*
 * Pager adapter that builds one image page per ad. On tap it sends a message with what 33 and the
 * ad as obj to the given handler, which leaves any navigation to the handler's owner.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页广告轮播，点击广告发送消息33(obj为Ad)
 */
public class AdBannerAdapter extends PagerAdapter {
	private Context context;
	private Handler handler;
	private List<Ad> ads;

	public AdBannerAdapter(Context context, Handler handler, List<Ad> ads) {
		this.context = context;
		this.handler = handler;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is read on each call, so changes appear after
		// notifyDataSetChanged.
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so comparing by identity is enough to
		// match pages.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Ad ad = ads.get(position);
		// A new view is created for every instantiation and destroyItem removes it, so pages are
		// not recycled.
		SimpleDraweeView imageView = new SimpleDraweeView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(ad.getImage())));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(33, ad).sendToTarget();
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
