/*
 * Supplies count, item and id from a shared list and leaves getView to subclasses; the item id is
 * simply the position.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 以列表为数据的Adapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Held by reference, not copied, so changes made by callers appear after notifyDataSetChanged.
	 */
	protected ArrayList<T> list;

	public BaseListAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
