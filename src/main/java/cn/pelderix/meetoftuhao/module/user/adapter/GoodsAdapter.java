/*
 * Renders a paged list of Goods with a sale checkbox and show, hide and give buttons. The checkbox
 * writes straight into each item's selected flag, which getSelectedGoods later collects. The
 * buttons change no data here but send messages to the Handler: 662 or 661 with the Goods as obj,
 * and 663 with the row position. getShowState() decides which of show and hide appears, and give
 * needs a logged-in user.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

/**
 * 礼物、背包物品 Adapter：展示(662)、隐藏(661)的物品随消息交给页面；
 * 赠送(663)交给正在查看的用户，arg1为物品位置，arg2为数量；勾选的物品用于出售
 */
public class GoodsAdapter extends PageAdapter<Goods> {
	private Handler handler;

	public GoodsAdapter(Context context, PageList<Goods> li, Handler handler) {
		super(context, li);
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder v;
		if (view == null) {
			v = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yh_user_goods_item, null);
			v.selectBox = (CheckBox) view.findViewById(R.id.goods_item_select_cb);
			v.goodsImage = (SimpleDraweeView) view.findViewById(R.id.goods_item_img);
			v.nameText = (TextView) view.findViewById(R.id.goods_item_name_tx);
			v.showButton = (Button) view.findViewById(R.id.goods_item_show_btn);
			v.hideButton = (Button) view.findViewById(R.id.goods_item_hide_btn);
			v.giveButton = (Button) view.findViewById(R.id.goods_item_give_btn);
			view.setTag(v);
		} else {
			v = (ViewHolder) view.getTag();
		}

		final Goods m = getPageItem(position);
		v.goodsImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(m.getImageUrl())));
		v.nameText.setText(m.getName() + "");
		// Checked state is restored from the item, not kept in the recycled view.
		v.selectBox.setChecked(m.selected);
		// State 1 shows only hide and any other value shows only show, so exactly one of the two
		// is visible.
		v.showButton.setVisibility(m.getShowState() == 1 ? View.GONE : View.VISIBLE);
		v.hideButton.setVisibility(m.getShowState() == 1 ? View.VISIBLE : View.GONE);
		// MyApplication.loginUser is read at bind time; if it changes, rows update only when they
		// are bound again.
		v.giveButton.setVisibility(MyApplication.loginUser == null ? View.GONE : View.VISIBLE);

		// A click listener rather than a checked-change listener, so the setChecked call during
		// binding never writes back into the item.
		v.selectBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				m.selected = ((CheckBox) arg0).isChecked();
			}
		});
		v.showButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handler.obtainMessage(662, m).sendToTarget();
			}
		});
		v.hideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handler.obtainMessage(661, m).sendToTarget();
			}
		});
		v.giveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// arg1 is the row position, arg2 is fixed at 1, and obj is the logged-in user as
				// read at click time.
				handler.obtainMessage(663, position, 1, MyApplication.loginUser).sendToTarget();
			}
		});
		return view;
	}

	class ViewHolder {
		private CheckBox selectBox; // 出售勾选
		private SimpleDraweeView goodsImage;
		private TextView nameText;
		private Button showButton;
		private Button hideButton;
		private Button giveButton;
	}

	/**
	 * 勾选的物品
	 */
	public PageList<Goods> getSelectedGoods() {
		// Builds a new PageList holding only the flagged items of the current page list, in list
		// order; an empty result means nothing is ticked.
		PageList<Goods> selected = new PageList<Goods>();
		for (Goods goods : getPageList().getList()) {
			if (goods.selected) {
				selected.add(goods);
			}
		}
		return selected;
	}

	public void setData(PageList<Goods> data) {
		// Selection lives on the Goods objects, so a fresh list starts with the selected flags
		// those objects already carry.
		setPageList(data);
		notifyDataSetChanged();
	}

	@Override
	public String getStorageKey() {
		return getPageList().key;
	}

	@Override
	public String getItemKey(Goods object) {
		return object.getId() + "";
	}

	@Override
	public String getListName() {
		return StringHelper.lookup("");
	}
}
