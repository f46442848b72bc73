/*
 * Lets the user pick a place on a map and returns it to the calling screen as an activity result.
 * The a(c,int,String) callback stores the latest position; on its first status-0 call it centres
 * the map and fires seven nearby keyword searches, which fill aroundResults. The search panel runs
 * a keyword search inside the current city, which fills searchResults. Search callbacks never
 * touch views: they change a Vector and post a numeric code to handler, which updates the progress
 * bars and adapters. The chosen place is kept in the static selectedResult, which the OK area
 * turns into the result Intent.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter3;

import com.tencent.b.a.c;
import com.tencent.b.a.d;
import com.tencent.b.a.e;
import com.tencent.b.a.g;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SearchParam.Nearby;
import com.tencent.lbssearch.object.param.SearchParam.Region;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.storage.Logger;

import java.util.Vector;

import org.apache.http.Header;

public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements d {
	/**
	 * Map
	 */
	private MapView mapView;
	private TencentMap tencentMap;
	/**
	 * One marker is reused for every place shown; moveMarker moves it rather than adding new
	 * markers.
	 */
	private Marker centerMarker;
	// location
	private e locationHelper;
	/**
	 * Latest value from a status-0 callback; null until then, so the locate button does nothing
	 * before the first fix.
	 */
	private c currentLocation;
	/**
	 * Makes the centring and nearby search happen once per activity instance, not on every
	 * location callback.
	 */
	private boolean firstLocation = true;
	// search
	private TencentSearch tencentSearch = null;

	// UI
	private ImageView locateButton;
	private LinearLayout searchLayout;
	private EditText searchEditText;
	private ListView aroundListView;
	private ListView searchListView;
	private DateListAdapter3 aroundAdapter;

	/**
	 * Result
	 */
	private DateListAdapter3 searchAdapter;
	/**
	 * Backs aroundAdapter; filled by nearby searches and also gets places chosen in the search
	 * panel inserted at the front.
	 */
	private Vector<SearchResultData> aroundResults = new Vector<SearchResultData>();
	/**
	 * Backs searchAdapter; cleared on code 223 before each keyword search so results from earlier
	 * searches do not pile up.
	 */
	private Vector<SearchResultData> searchResults = new Vector<SearchResultData>();
	/**
	 * Null means nothing chosen yet. It is static, so onCreate resets it; otherwise a choice from
	 * an earlier instance could be returned.
	 */
	public static SearchResultData selectedResult;

	private ProgressBar aroundProgress;
	private ProgressBar searchProgress;
	/**
	 * Set from the location callback; while it is null, keyword search only shows the code-333
	 * toast.
	 */
	private String city;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.yh_date_map);

		selectedResult = null;
		backButton = (ImageView) findViewById(R.id.date_map_back_img);
		backButton.setOnClickListener(clickListener);
		okLayout = (LinearLayout) findViewById(R.id.date_map_ok_ly);
		okLayout.setOnClickListener(clickListener);

		aroundProgress = (ProgressBar) findViewById(R.id.date_map_around_pb);
		searchProgress = (ProgressBar) findViewById(R.id.date_map_search_pb);
		// search panel
		searchPanel = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);
		searchBackButton = (ImageView) findViewById(R.id.date_map_searchpage_back_img);
		searchBackButton.setOnClickListener(clickListener);
		searchCancelLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);
		searchCancelLayout.setOnClickListener(clickListener);
		searchConfirmLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);
		searchConfirmLayout.setOnClickListener(clickListener);
		searchCancelButton = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);
		searchCancelButton.setOnClickListener(clickListener);
		searchConfirmButton = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);
		searchConfirmButton.setOnClickListener(clickListener);
		searchEditText = (EditText) findViewById(R.id.date_map_searchpage_et);

		// bottom
		locateButton = (ImageView) findViewById(R.id.date_map_melocation_img);
		locateButton.setOnClickListener(clickListener);
		searchLayout = (LinearLayout) findViewById(R.id.date_map_search_ly);
		searchLayout.setOnClickListener(clickListener);

		// setup locator
		locationHelper = e.a((Context) this);

		// setup map
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		aroundListView = (ListView) findViewById(R.id.date_map_around_listview);
		// Both adapters receive handler; codes 33 and 34 arrive on it with a SearchResultData in
		// msg.obj.
		aroundAdapter = new DateListAdapter3(this, aroundResults, handler, true);
		aroundListView.setAdapter(aroundAdapter);
		searchListView = (ListView) findViewById(R.id.date_map_search_listview);
		searchAdapter = new DateListAdapter3(this, searchResults, handler, false);
		searchListView.setAdapter(searchAdapter);

		UiSettings uiSettings = mapView.getUiSettings();
		uiSettings.setScaleViewPosition(1);
		uiSettings.setZoomGesturesEnabled(true);

		tencentMap = mapView.getMap();
		// The anchor of 0.5, 0.5 centres the icon on its point; the marker gets a real position
		// only when moveMarker runs.
		centerMarker = tencentMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker()));
	}

	/**
	 * Uses the trimmed keyword, so a blank or all-space entry does nothing. Code 223 is posted
	 * before the request, so the old list is cleared and the progress bar shown before any result
	 * can arrive. The request asks for up to 40 results from page 0, bounded to the current city.
	 */
	void search() {
		String keyword = searchEditText.getText().toString().trim();
		if (keyword.length() > 0) {
			// hide input method
			InputMethodManager imm = (InputMethodManager) getSystemService(StringHelper.lookup(""));
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

			if (city == null)
				handler.sendEmptyMessage(333);
			else {
				handler.sendEmptyMessage(223);

				// type search in city
				TencentSearch tencentSearch = new TencentSearch(this);
				Region region = new Region().poi(city);
				SearchParam searchParam = new SearchParam().keyword(keyword).boundary(region).page_index(0).page_size(40);
				tencentSearch.search(searchParam, new HttpResponseListener() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, BaseObject object) {
						SearchResultObject resultObject = (SearchResultObject) object;
						// Null data still posts 222, so the progress bar hides and the
						// empty-result toast appears.
						if (resultObject.data != null) {
							Logger.log("", StringHelper.lookup("") + resultObject.data.size());
							for (SearchResultData searchResultData : resultObject.data) {
								searchResults.add(searchResultData);
							}
						}
						handler.sendEmptyMessage(222);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						// A failure takes the same path as an empty result: toast, then hide
						// progress.
						handler.sendEmptyMessage(222);
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLocating();
	}

	/**
	 * Called from onResume, so the request is rebuilt each time the activity returns to the
	 * foreground; stopLocating in onPause is its counterpart.
	 */
	private void startLocating() {
		g request = g.a();
		request.a(0L);
		request.a(3);
		locationHelper.a(request, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocating();
	}

	private void stopLocating() {
		locationHelper.a((d) this);
	}

	// UI handling
	private LinearLayout searchPanel;
	private ImageView searchBackButton;
	private LinearLayout searchCancelLayout;
	private LinearLayout searchConfirmLayout;
	private Button searchCancelButton;
	private Button searchConfirmButton;
	private ImageView backButton;
	private LinearLayout okLayout;

	/**
	 * Runs on the main thread and is the single place where search and selection results reach the
	 * views, keyed by msg.what.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111: // 查询周边位置搜索结束
				aroundProgress.setVisibility(View.GONE);
				aroundAdapter.notifyDataSetChanged();
				break;
			case 222: // 类型搜索结束
				// Fires after every finished keyword search with no entries, including failures.
				if (searchResults.size() == 0)
					Toast.makeText(MapActivity.this, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
				searchProgress.setVisibility(View.GONE);
				searchAdapter.notifyDataSetChanged();
				break;
			case 223: // 开始搜索
				searchProgress.setVisibility(View.VISIBLE);
				searchResults.clear();
				searchAdapter.notifyDataSetChanged();
				break;
			case 333:// 未选择城市
				Toast.makeText(MapActivity.this, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
				break;
			case 33: // 选择周边位置
				MapActivity.selectedResult = (SearchResultData) msg.obj;
				showSearchResult(MapActivity.selectedResult);
				aroundAdapter.notifyDataSetChanged();
				break;
			case 34: // 选择搜索位置
				searchPanel.setVisibility(View.GONE);
				MapActivity.selectedResult = (SearchResultData) msg.obj;
				// Putting the search choice at index 0 shows it first in the nearby list; choosing
				// the same place twice inserts it twice.
				aroundResults.add(0, MapActivity.selectedResult);
				showSearchResult(MapActivity.selectedResult);
				aroundAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_map_back_img:
				finish();
				break;
			case R.id.date_map_ok_ly:
				// With nothing selected, tapping OK does nothing and the screen stays open.
				if (MapActivity.selectedResult != null) {
					Intent intent = new Intent();
					intent.putExtra(StringHelper.lookup(""), MapActivity.selectedResult.title);
					// Coordinates go into the Intent as strings through String.valueOf, not as
					// numbers.
					intent.putExtra(StringHelper.lookup(""), String.valueOf(MapActivity.selectedResult.location.lat));
					intent.putExtra(StringHelper.lookup(""), String.valueOf(MapActivity.selectedResult.location.lng));
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			case R.id.date_map_melocation_img:
				moveToCurrentLocation();
				break;
			case R.id.date_map_search_ly:
				searchPanel.setVisibility(View.VISIBLE);
				// show input method
				searchEditText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(StringHelper.lookup(""));
				// SHOW_FORCED opens the keyboard together with the panel.
				imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
				break;
			case R.id.date_map_searchpage_confirm_ly:
				search();
				break;
			case R.id.date_map_searchpage_confirm_btn:
				search();
				break;
			case R.id.date_map_searchpage_cancel_ly:
				// Cancel only clears the text; the panel stays open and the current results stay
				// listed.
				searchEditText.setText("");
				break;
			case R.id.date_map_searchpage_cancel_btn:
				searchEditText.setText("");
				break;
			case R.id.date_map_searchpage_back_img:
				searchPanel.setVisibility(View.GONE);
				// hide input method
				InputMethodManager imm2 = (InputMethodManager) getSystemService(StringHelper.lookup(""));
				imm2.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				break;
			}
		}
	};

	private void showSearchResult(SearchResultData searchResultData) {
		// A null entry leaves the map unchanged.
		if (searchResultData != null)
			moveMarker(new LatLng(searchResultData.location.lat, searchResultData.location.lng), searchResultData.title);
	}

	private void moveToCurrentLocation() {
		// Before the first status-0 callback there is no position, so nothing moves.
		if (currentLocation != null)
			moveMarker(new LatLng(currentLocation.b(), currentLocation.c()), StringHelper.lookup(""));
	}

	private void moveMarker(LatLng latLng, String address) {
		tencentMap.animateTo(latLng);
		// Every move resets the zoom to 15, even if the user has zoomed elsewhere.
		tencentMap.setZoom(15); // 设置放大级别

		centerMarker.setPosition(latLng);
		centerMarker.setTitle(address);
		// The info window is opened only if it is not already showing.
		if (!centerMarker.isInfoWindowShown())
			centerMarker.showInfoWindow();
	};

	/**
	 * Searches a 500 m circle around the given position with seven keywords, asking for
	 * 3+3+5+10+10+5+2 = 38 entries in all. All seven requests are built from one SearchParam. The
	 * caller passes page index 1, while search() uses 0.
	 */
	private void searchNearby(c currentLocation, int pageIndex) {
		// 500米范围以内，按关键字搜索
		Location location = new Location().lat((float) currentLocation.b()).lng((float) currentLocation.c());
		Nearby nearby = new SearchParam.Nearby().point(location).r(500);
		SearchParam builder = new SearchParam().boundary(nearby).page_index(pageIndex);
		doSearch(builder.keyword(StringHelper.lookup("")).page_size(3));
		doSearch(builder.keyword(StringHelper.lookup("")).page_size(3));
		doSearch(builder.keyword(StringHelper.lookup("")).page_size(5));
		doSearch(builder.keyword(StringHelper.lookup("")).page_size(10));
		doSearch(builder.keyword(StringHelper.lookup("")).page_size(10));
		doSearch(builder.keyword(StringHelper.lookup("")).page_size(5));
		doSearch(builder.keyword(StringHelper.lookup("")).page_size(2));
	}

	/**
	 * Each success with non-null data appends to aroundResults and posts 111, so the list grows in
	 * whatever order responses complete. Failures and null data post nothing.
	 */
	private void doSearch(SearchParam builder) {
		if (tencentSearch == null)
			tencentSearch = new TencentSearch(this);
		tencentSearch.search(builder, new HttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject object) {
				final SearchResultObject resultObject = (SearchResultObject) object;
				if (resultObject.data != null) {
					for (SearchResultData searchResultData : resultObject.data)
						aroundResults.add(searchResultData);
					handler.sendEmptyMessage(111);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}

	@Override
	public void a(c location, int status, String reason) {
		// Any non-zero status is ignored, leaving the earlier position and city in place.
		if (status == 0) {
			this.currentLocation = location;
			mapView.invalidate();

			// city keeps its earlier value when g() returns null.
			if (this.currentLocation.g() != null) {
				this.city = currentLocation.g();
				Logger.log("", StringHelper.lookup("") + currentLocation.e());
				Logger.log(StringHelper.lookup(""), currentLocation.b() + StringHelper.lookup("") + currentLocation.c());
			}

			// The flag is cleared only after the map is centred and the nearby searches are
			// started, so later fixes update currentLocation but do not search again.
			if (firstLocation) {
				moveToCurrentLocation();
				searchNearby(currentLocation, 1);
				firstLocation = false;
			}
		}
	}

	@Override
	public void a(String provider, int status, String reason) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open search panel and only leaves the screen when the panel is
			// hidden.
			if (searchPanel.isShown()) {
				searchPanel.setVisibility(View.GONE);
				ret = true;
			}
			else
				ret = super.onKeyDown(keyCode, keyEvent);
			break;
		default:
			ret = super.onKeyDown(keyCode, keyEvent);
			break;
		}
		return ret;
	}
}
