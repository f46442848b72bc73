/*
 * Shows one point on a Tencent map with a marker and a text prompt, taking coordinates, prompt,
 * address and marker title from the starting Intent. onCreate reads the extras, binds the views,
 * then showLocation centres the map on the point at zoom 15 and adds a marker with its info window
 * open. When no address was passed, reverseGeocode asks the Tencent search service for one and
 * fills the address label when the reply arrives.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

public class DateMapActivity extends MapActivity {

	private	LinearLayout backLayout;
	private	TextView promptText;
	private MapView mapView;

	private	String	topPrompt;
	private	String	address;
	private	String	markerTitle;
	private	Double longitude;
	private	Double latitude;
	private	TextView addressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_datemap);

		// Missing coordinate extras default to 0.
		longitude	=	getIntent().getDoubleExtra(StringHelper.lookup(""), 0);
		latitude	=	getIntent().getDoubleExtra(StringHelper.lookup(""), 0);
		topPrompt	=	getIntent().getStringExtra(StringHelper.lookup(""));
		address		=	getIntent().getStringExtra(StringHelper.lookup(""));
		markerTitle		=	getIntent().getStringExtra(StringHelper.lookup(""));

		initViews();

		showLocation();
	}

	private void initViews() {
		backLayout	=	(LinearLayout) findViewById(R.id.date_datemap_back_ly);
		promptText	=	(TextView) findViewById(R.id.yh_map_prompt_top_tx);
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		addressText	=	(TextView) findViewById(R.id.yh_date_datemap_addr_tx);

		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private	void showLocation(){
		promptText.setText(topPrompt);
		// A passed address is shown as is; a null or empty one triggers the asynchronous lookup.
		if (!TextUtils.isEmpty(address)) {
			addressText.setText(address);
		} else {
			reverseGeocode();
		}

		// LatLng takes latitude first, then longitude.
		LatLng	ll	=	new LatLng(latitude,longitude);
		mapView.getUiSettings().setZoomGesturesEnabled(true);
		TencentMap map	=	mapView.getMap();
		map.setCenter(ll);
		map.setZoom(15);
		// Anchor 0.5, 0.5 centres the marker icon on the point.
		map.addMarker(new MarkerOptions()
		.position(ll).title(markerTitle).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
		.defaultMarker())).showInfoWindow();
	}
	
	private void reverseGeocode(){	//	调用腾讯经纬反解
		if (latitude == null || longitude == null) {
			return;
		}
		// Coordinates are narrowed to float, which keeps only about seven significant digits.
		float latitDouble = latitude.floatValue();
		float longiDouble = longitude.floatValue();
		TencentSearch tencentSearch=new TencentSearch(this);     
		Geo2AddressParam geo2AddressParam=new Geo2AddressParam();
        Location location = new Location().lat(latitDouble).lng(longiDouble);
		geo2AddressParam.location(location);
		tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener(){
			@Override
	        public void onSuccess(int statusCode, Header[] headers, BaseObject result) {
				// An empty reply leaves the address label unchanged.
				if (result == null) {
					return;
				}
				Geo2AddressResultObject obj = (Geo2AddressResultObject)result;
				// The label is set only when the reply carries a result object.
				if (obj.result != null) {
					addressText.setText(obj.result.address);// 获取到地址
	            }
			}

			// Failures are ignored, so the address label keeps its layout text.
			@Override
			public void onFailure(int statusCode, Header[] headers, String message,
					Throwable error) {
				
			}
		});
	}
}
