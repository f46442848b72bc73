/*
 * Lists an owner's items a page at a time on top of PageListFragment, which calls createRequest,
 * parsePageList and onLoadFinished. The request comes from getCommentList, each response is parsed
 * as a goods page and kept in pageList, and an empty result shows a text in the header view.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

/**
 * 分页加载物品列表。
 */
@SuppressLint("ValidFragment")
public class PackageItemFragment extends PageListFragment<Goods> {
	
	private Long ownerId;

	private int type;
	
	private PageList<Goods> pageList;

	/**
	 * Leaves ownerId null and type 0.
	 */
	public PackageItemFragment() {
		
	}

	@SuppressLint("ValidFragment")
	public PackageItemFragment(PageAdapter<Goods> goodsAdapter, Long ownerId, int type) {
		super(goodsAdapter);
		this.ownerId = ownerId;
		this.type = type;
	}

	@Override
	public int getListViewId() {
		return R.id.package_lv;
	}

	@Override
	public int getHeaderViewId() {
		return R.id.package_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_package_listview;
	}

	@Override
	public RequestConfig createRequest(String forumIsService) {
		// The base's string is parsed as an int, so a non-numeric value throws
		// NumberFormatException before any request is built.
		return RequestFactory.getCommentList(Integer.parseInt(forumIsService), ownerId, type);
	}

	@Override
	public PageList<Goods> parsePageList(ApiResponse response) {
		// Keeps the parsed page in the field as well as returning it to the base.
		this.pageList = BeanJsonParser.parsePackageGoodsPage(response.getJson());
		return this.pageList;
	}

	@Override
	public void onLoadFinished() {
		// Zero rows in the adapter's page list shows the empty text; otherwise the header view is
		// hidden.
		if (getAdapter().getPageList().getCount() == 0){
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(StringHelper.lookup(""));
		}
		else headerText.setVisibility(View.GONE);
	}
}
