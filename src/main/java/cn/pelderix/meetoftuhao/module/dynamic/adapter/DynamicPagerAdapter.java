/*
 * Feeds a view pager with one DynamicDetailFragment2 per Dynamic and decides which pages survive a
 * data change. getItem stamps each fragment with its position and a tag taken from the item's
 * original id when that is positive, else its dynamic id. getItemPosition reads both back and
 * checks them against whatever item now sits at that position.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;

import frame.storage.Logger;

import java.util.ArrayList;

public class DynamicPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Dynamic> dynamics;
	private FragmentActivity activity;

	public DynamicPagerAdapter(FragmentActivity activity, ArrayList<Dynamic> pList) {
		super(activity.getSupportFragmentManager());
		// A null list becomes an empty one so getCount and getItem never dereference null; a
		// passed list is held by reference, so the caller's edits show up after
		// notifyDataSetChanged.
		if (pList == null)
			pList = new ArrayList<Dynamic>();
		this.activity = activity;
		this.dynamics = pList;
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Fragment getItem(int position) {
		DynamicDetailFragment2 f = new DynamicDetailFragment2(dynamics.get(position));
		f.setPosition(position);
		if (dynamics.get(position).getOriginalId() != null && dynamics.get(position).getOriginalId() > 0)
			f.setFromTag(dynamics.get(position).getOriginalId() + "");
		else
			f.setFromTag(dynamics.get(position).getDynamicId() + "");
		return f;
	}

	@Override
	public int getItemPosition(Object object) {
		DynamicDetailFragment2 f = (DynamicDetailFragment2) object;
		int position = f.getPosition();
		// A stored position past the end, such as 4 after the list shrank to 3 items, can no
		// longer be looked up, so the page is dropped.
		if (position > dynamics.size() - 1)
			return -2;// POSITION_NONE
		else {
			Dynamic dynamic = dynamics.get(position);
			// A tag matching either id of the current item keeps the fragment; any other item at
			// that slot makes the pager destroy and recreate the page.
			if ((dynamic.getOriginalId() != null && dynamic.getOriginalId() > 0
					&& (dynamic.getOriginalId() + "").equals(f.getFromTag()))
					|| (dynamic.getDynamicId() + "").equals(f.getFromTag())) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				return -1;// 相同返回POSITION_UNCHANGED
			} else {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				return -2;// POSITION_NONE
			}
		}
	}

}
