/*
 * Lays out a flat List of Pic three to a row: each list row holds three cells, whose views are
 * looked up through the parallel id arrays. In edit mode on the user's own album, a tap toggles
 * the Pic's selected flag and redraws. Otherwise it sends message 34 with the picture's index in
 * the whole list.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频相册中的图片 Adapter，每行三张
 */
public class PicGridAdapter extends BaseAdapter {
	/**
	 * The three arrays are parallel: entry i of each names the cell, image and checkbox for column
	 * i.
	 */
	private static final int[] CELL_IDS = {R.id.videoandphoto_pic_item_cell1, R.id.videoandphoto_pic_item_cell2, R.id.videoandphoto_pic_item_cell3};
	private static final int[] IMG_IDS = {R.id.videoandphoto_pic_item_img1, R.id.videoandphoto_pic_item_img2, R.id.videoandphoto_pic_item_img3};
	private static final int[] SELECT_IDS = {R.id.videoandphoto_pic_item_select1, R.id.videoandphoto_pic_item_select2, R.id.videoandphoto_pic_item_select3};

	private Handler handler;
	private Context context;
	private List<Pic> pics;
	private boolean editMode;
	private boolean isSelf;

	/**
	 * editMode and isSelf are unboxed, so passing null throws NullPointerException; pics is stored
	 * as given and must not be null, since getCount reads its size.
	 */
	public PicGridAdapter(Handler handler, Context context, List<Pic> pics, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.context = context;
		this.pics = pics;
		this.editMode = editMode;
		this.isSelf = isSelf;
	}

	/**
	 * 更新数据和编辑状态
	 */
	public void setData(List<Pic> pics, Boolean editMode) {
		// Unlike the constructor, a null list is replaced by an empty one here.
		this.pics = pics == null ? new ArrayList<Pic>() : pics;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Ceiling of size / 3: 7 pictures give (7 + 2) / 3 = 3 rows, 6 give 2 and 0 give 0.
		return (pics.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		// A row holds up to three pictures, so the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_pic_item, null);
		}
		for (int i = 0; i < 3; i++) {
			// Row 2, column 1 maps to index 2 * 3 + 1 = 7.
			final int index = position * 3 + i;
			View cell = view.findViewById(CELL_IDS[i]);
			if (index >= pics.size()) {
				// INVISIBLE rather than GONE keeps the empty cells' space, so the last row's
				// pictures stay in their columns; the listener is cleared so a recycled cell no
				// longer opens an old picture.
				cell.setVisibility(View.INVISIBLE);
				cell.setOnClickListener(null);
				continue;
			}
			final Pic pic = pics.get(index);
			cell.setVisibility(View.VISIBLE);
			((SimpleDraweeView) view.findViewById(IMG_IDS[i])).setImageURI(Uri.parse(MiscUtils.sanitizeUrl(pic.getUrl())));
			ImageView selectImage = (ImageView) view.findViewById(SELECT_IDS[i]);
			if (editMode && isSelf) {
				selectImage.setVisibility(View.VISIBLE);
				selectImage.setImageResource(pic.isSelected() ? R.drawable.yh_default_checkbox2 : R.drawable.yh_default_checkbox1);
			} else {
				selectImage.setVisibility(View.GONE);
			}
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (editMode && isSelf) {
						pic.setSelected(!pic.isSelected());
						// Redrawing rebinds every row, which updates this cell's checkbox image.
						notifyDataSetChanged();
					} else {
						// arg1 is the flat index, not the row position, so the handler can use it
						// on the list directly.
						handler.obtainMessage(34, index, 0).sendToTarget();
					}
				}
			});
		}
		return view;
	}
}
