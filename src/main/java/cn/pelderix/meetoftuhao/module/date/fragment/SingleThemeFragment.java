/*
 * Shows one theme as a header, an image and a description, above a list of hot places. requestPage
 * first reads the title and description cached for this theme and, if a title is cached, draws the
 * header at once through onRequestStart. parsePageList then replaces both from the server
 * response, and onResponse writes them back to the cache. The whole place list arrives in one
 * response, so only pull-to-refresh is enabled.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.request.RequestConfig;
import frame.storage.CacheStore;
import frame.storage.Logger;

public class SingleThemeFragment extends PageListFragment<HotPlace> {

	private SimpleDraweeView headerImage;
	private TextView headerDesc;
	private String title;
	private String description;
	private String themeName;
	private String themeId;
	private CacheStore<String> cache;
	private ScreenInfo screenConfig;
	private View headerView;
	private int headerHeight;
	private SingleTheme theme;

	public SingleThemeFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public SingleThemeFragment(HotPlaceAdapter adapter, String themeId,
                               String startPage) {
		super(adapter, startPage);
		this.themeId = themeId;
		screenConfig = MyApplication.deviceInfo;
		// Keeps a 720:450 aspect ratio, and multiplying before dividing limits integer truncation;
		// for example, a 1080-pixel-wide screen gives 1080*450/720 = 675.
		headerHeight = screenConfig.screenWidth * 450 / 720;
	}

	@Override
	public int getListViewId() {
		return R.id.date_lv;
	}

	@Override
	public int getHeaderViewId() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public RequestConfig createRequest(String nextKey) {
		// Both themeId and the page key must be decimal numbers, or Long.parseLong or
		// Integer.parseInt throws NumberFormatException.
		return RequestFactory.getLikeList(Long.parseLong(themeId),
				Integer.parseInt(nextKey));
	}

	@Override
	public PageList<HotPlace> parsePageList(ApiResponse r) {
		// Besides the places, the parsed theme supplies the header fields that onRequestStart and
		// onResponse use.
		theme = BeanJsonParser.parseSingleTheme(r.getJson());
		title = theme.getTitle();
		description = theme.getSummary();
		themeName = theme.getSubtitle();
		return theme.getPlaces();

	}

	@Override
	public void onInitViews() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_date_single_theme_header, null);
		headerImage = (SimpleDraweeView) headerView
				.findViewById(R.id.yh_date_single_theme_header_img);
		headerImage.getLayoutParams().height = headerHeight;
		headerDesc = (TextView) headerView
				.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);

		// Added as a list header so that it scrolls together with the places.
		listView.addHeaderView(headerView);
	}

	@Override
	public void initRefresh() {
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
	}


	@Override
	public void requestPage(String url, String nextKey, int requestType) {
		// Cached values let the header appear before the network answers, and with no cached title
		// the header waits for the response.
		cache = new CacheStore<String>();
		title = cache.read(StringHelper.lookup("")
				+ themeId);
		description = cache.read(StringHelper.lookup("")
				+ themeId);
		if (!TextUtils.isEmpty(title)) {
			onRequestStart();
		}
		// Records the requested key on the adapter's page list before the request is sent.
		adapter.pageList.setPageKey(nextKey);
		super.requestPage(url, nextKey, requestType);
	}

	@Override
	public void onResponse(ApiResponse r, int requestType) {
		dismissDialog();
		super.onResponse(r, requestType);
		switch (requestType) {
		case 1:
		case 2:
			// Request types 1 and 2 save the title and description held at this point, each keyed
			// by a prefix plus themeId, so that requestPage can read them back next time.
			CacheStore.save(
					StringHelper
							.lookup("") + themeId,
					title);
			CacheStore.save(
					StringHelper
							.lookup("") + themeId,
							description);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestStart() {
		// With no title and no description the image collapses to zero height; otherwise the title
		// is used as the image address after MiscUtils.sanitizeUrl.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
			headerImage.getLayoutParams().height = 0;
		} else {
			headerImage.setImageURI(Uri
					.parse(MiscUtils.sanitizeUrl(title)));
			Logger.log(StringHelper
					.lookup(""), "" + themeName);
			headerDesc.setText(StringHelper
					.lookup("") + description);
		}
	}
}
