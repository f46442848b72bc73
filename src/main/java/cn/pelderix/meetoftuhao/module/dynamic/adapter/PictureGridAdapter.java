/*
 * Thumbnail strip for a dynamic with several pictures, kept in step with one large image through
 * the selected flag on each MultiPictureBean. The constructor shows the first picture that is
 * already flagged. A tap on a thumbnail sets that picture's flag and clears all the others, shows
 * it large and redraws the strip, so the highlighted cell moves with it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态的多图缩略图: 选中的一张显示在大图上，点缩略图切换
 */
public class PictureGridAdapter extends BaseAdapter {
	private Context context;
	private SimpleDraweeView largeImage;
	private List<MultiPictureBean> pictures;
	private int itemSize;

	public PictureGridAdapter(Context context, SimpleDraweeView largeImage, List<MultiPictureBean> pictures, int itemSize) {
		this.context = context;
		this.largeImage = largeImage;
		this.pictures = pictures;
		this.itemSize = itemSize;
		// Only the first flagged picture is shown. If none is flagged, the large image is left as
		// it was.
		for (MultiPictureBean picture : pictures) {
			if (picture.isSelected()) {
				showLarge(picture);
				break;
			}
		}
	}

	private void showLarge(MultiPictureBean picture) {
		largeImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(picture.getUrl())));
	}

	/**
	 * Replaces the list without redrawing and without touching the large image; the strip changes
	 * only when the caller calls notifyDataSetChanged.
	 */
	public void setPictures(List<MultiPictureBean> pictures) {
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_picture_item, parent, false);
		}
		final MultiPictureBean picture = pictures.get(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_picture_item_img);
		// Each cell is forced to a square of itemSize pixels, whatever size the item layout
		// declares.
		image.getLayoutParams().width = itemSize;
		image.getLayoutParams().height = itemSize;
		image.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(picture.getThumbUrl())));
		// Selection is drawn through the view's selected state, so state drawables in the layout
		// can mark the chosen thumbnail.
		convertView.setSelected(picture.isSelected());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compared by identity, so two beans with the same URL still count as different
				// pictures.
				for (MultiPictureBean p : pictures) {
					p.setSelected(p == picture);
				}
				showLarge(picture);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
