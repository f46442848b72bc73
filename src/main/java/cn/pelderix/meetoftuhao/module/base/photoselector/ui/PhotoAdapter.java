/*
 * Supplies square photo cells for a list or grid. Each cell is a PhotoItemView sized itemSize by
 * itemSize and bound to the PhotoModel at its position, using half that size as the load size. The
 * cell is shaded when the model is selected and sends its clicks to the shared handler. The layout
 * params are built in the constructor and reused by every new cell.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.storage.Logger;

import java.util.ArrayList;

public class PhotoAdapter extends BaseListAdapter<PhotoModel> {
	/**
	 * Edge length in pixels of each cell; bind receives half of it.
	 */
	private int itemSize;
	private AbsListView.LayoutParams layoutParams;
	private Handler handler;

	public PhotoAdapter(Context ctx, ArrayList<PhotoModel> list,Handler handler,int size) {
		super(ctx, list);
		this.handler = handler;
		this.itemSize = size;
		Logger.log(StringHelper.lookup(""), size+"");
		updateLayoutParams();
	}

	/**
	 * update item layout params
	 */
	public void updateLayoutParams() {
		// One params object is shared by every newly created cell, and recycled cells keep the
		// instance they were created with.
		layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemView itemView ;
		// A recycled view is reused only when it is a PhotoItemView; any other view, or none, gets
		// a fresh cell.
		if(convertView == null || !(convertView instanceof PhotoItemView)){
			itemView = new PhotoItemView(context);
			itemView.setLayoutParams(layoutParams);
			convertView = itemView;
		}else{
			itemView = (PhotoItemView) convertView;
		}
		// Example: a size of 240 gives 240×240 cells whose images load at 120×120.
		itemView.bind(list.get(position),itemSize/2);
		// Selection is read from the model on every bind, so a recycled cell does not keep the
		// previous photo's shade.
		itemView.setSelected(list.get(position).isSelected());
		itemView.setOnClick(handler);
		
		return convertView;
	}
}
