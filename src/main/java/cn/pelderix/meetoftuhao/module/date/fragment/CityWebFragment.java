/*
 * Hosts a WebView page built for the current user and routes its navigation. onCreateView
 * configures the WebView, builds the address from the user id and the saved avatar, and installs a
 * back-key handler that walks the web history. CityWebViewClient sends certain links out as
 * Android intents instead of loading them. onDestroy hides the WebView and destroys it only after
 * the zoom-controls timeout has passed.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class CityWebFragment extends BaseFragment{
	private WebView webView;

	/**
	 * The position argument is not stored, and each call returns a fresh fragment without
	 * arguments.
	 */
	public static CityWebFragment newInstance(int position) {
		CityWebFragment fragment = new CityWebFragment(); 
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View yearRootView = inflater.inflate(R.layout.fragment_vip_city_date, container, false);
		webView = (WebView) yearRootView.findViewById(R.id.fragment_vip_city_date_wb);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);//放大缩小
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);

		// On API 19 and above, images load with the page. Below that they stay off until
		// onPageFinished turns them on, so text appears first.
		if (Build.VERSION.SDK_INT >= 19) {   //判断Android的版本
			webSettings.setLoadsImagesAutomatically(true);
		}else{
			webSettings.setLoadsImagesAutomatically(false);
		}

		// trimSuffix drops one trailing character from the saved avatar value, when it ends with
		// the looked-up suffix, before the value is appended.
		String url_string = StringHelper.lookup("")+ MyApplication.getCurrentUserId()+StringHelper.lookup("")+trimSuffix(MyApplication.getSavedAvatar());
		webView.loadUrl(url_string);

		webView.setWebViewClient(new CityWebViewClient());

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only the key-down event is handled, and only when there is history, so one back
				// press steps back one page; otherwise returning false lets the activity handle
				// back.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
						&& webView.canGoBack()) {
					webView.goBack();
					result = true;
				}
				return result;
			}
		});
		return  yearRootView;
	}

	private String trimSuffix(String str){
		if (!TextUtils.isEmpty(str) && str.endsWith(StringHelper.lookup(""))){
			return str.substring(0, str.length()-1);
		}else{
			return str;
		}
	}


	private class CityWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = true;
			// Links with this prefix are handed to another activity with the looked-up action and
			// the URL as data, and returning true keeps the WebView from loading them.
			if (url.startsWith(StringHelper.lookup(""))) {
				Intent intent = new Intent();
				intent.setAction(StringHelper.lookup(""));
				intent.setData(Uri.parse(url));
				getActivity().startActivity(intent);
			}else{
				if(isIntentUrl(url)){
					try{
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(StringHelper.lookup(""));
						// With component and selector cleared, the system resolves the intent from
						// its action, data and categories alone.
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						return result;
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// Reached for ordinary links and for intent URLs whose parsing threw, leaving the
				// decision to the default WebViewClient.
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}

	public boolean isIntentUrl(String url){
		// Returns true when the URL contains either of two markers, or, on API 24 and above,
		// contains a third marker together with one of two others.
		return url.contains(StringHelper.lookup(""))
				|| url.contains(StringHelper.lookup(""))
				|| (Build.VERSION.SDK_INT>23 && url.contains(StringHelper.lookup("")) && ((url.contains(StringHelper.lookup("")) || url.contains(StringHelper.lookup("")))));
	}


	/**
	 *  等缩放控件超时后再销毁webView
	 */
	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			System.out.println(StringHelper.lookup("") + timeout);
			final Activity activity = getActivity(); // gone from the fragment once it is detached
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The Timer runs on its own thread, so the destroy call is posted to the
					// activity's UI thread, where WebView calls belong.
					if(activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.destroy();
							}
						});
					}
				}
			}, timeout);
		}
		super.onDestroy();
	}

	@Override
	protected void loadData() {

	}
}
