/*
 * Shows a web page in a WebView with JavaScript enabled, using the title, URL and optional referer
 * passed in the intent. Links that match one prefix are handed to another activity through an
 * intent, and this page closes when the user comes back. Links with a certain ending are handled
 * as downloads: with a package name in the intent, handleDownload launches the installed app,
 * installs a valid APK already in the public Downloads folder, or starts a download; without one,
 * the link goes to an intent. The back key walks the WebView history first. On destroy, the
 * WebView is hidden and destroyed later on the UI thread.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.utils.AppUtils;

import frame.analytics.ActionEvents;
import frame.storage.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EmbedHtmlActivity extends BaseActivity {

	private LinearLayout backLayout;// 返回按钮
	private TextView titleView;
	private WebView webView;

	private String title = null;
	private String url = null;
	private String referer = null;

	/**
	 * Set when a link is handed to another activity; onResume checks it to close this screen once
	 * the user returns.
	 */
	private boolean finishOnResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_userhelp);
		// The extras must be read first, because initViews shows the title and initWebView loads
		// the url.
		readIntentExtras();
		initViews();
		initWebView();
	}

	private void readIntentExtras() {
		title = getIntent().getStringExtra(StringHelper.lookup(""));
		url = getIntent().getStringExtra(StringHelper.lookup(""));
		referer = getIntent().getStringExtra(StringHelper.lookup(""));
	}

	private void initViews() {
		backLayout = ((LinearLayout) findViewById(R.id.setting_userhelp_back_ly));
		titleView = ((TextView) findViewById(R.id.yh_prompt_top_tx));
		webView = (WebView) findViewById(R.id.webview);
		titleView.setText(title);

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// From KitKat on, images load while the page loads. Before KitKat, image loading starts
		// off and onPageFinished turns it on once the page has finished.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.log("" + newProgress);
				// Closes the dialog only when progress reaches 100; lower values are only logged.
				if (newProgress == 100)
					dismissDialog();

			}
		});

		webView.setWebViewClient(new HtmlWebViewClient());

		// The referer goes out as an extra request header only when it is non-empty; otherwise the
		// URL loads without extra headers.
		if (!TextUtils.isEmpty(referer)) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put(StringHelper.lookup(""), referer);
			webView.loadUrl(url, extraHeaders);
		} else {
			webView.loadUrl(url);
		}

	}

	private class HtmlWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(StringHelper.lookup(""))) {
				Intent intent = new Intent();
				intent.setAction(StringHelper.lookup(""));
				intent.setData(Uri.parse(url));
				startActivity(intent);
				finishOnResume = true;
			} else if (url.endsWith(StringHelper.lookup(""))) {
				// The package name comes from the launching intent, not from the URL, so every
				// matching link on the page maps to the same package.
				String pkgName = getIntent().getStringExtra(
						StringHelper.lookup(""));
				if (!TextUtils.isEmpty(pkgName)) {
					handleDownload(pkgName, url);
				} else {
					Intent intent = new Intent();
					intent.setAction(StringHelper.lookup(""));
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}

	}

	/**
	 * While the WebView has history, the back key goes back a page and is consumed. Otherwise, and
	 * for every other key, the default handling applies.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Checks in this order: the app is installed, then the APK file exists and is valid, then the
	 * network is available. Only the last case starts a download.
	 */
	private void handleDownload(String packageName, String url) {
		// 判断是否已经安装，如果安装，打开
		if (AppUtils.isPackageInstalled(getHostActivity(), packageName)) {
			AppUtils.launchApp(getHostActivity(), packageName);
			AppUtils.removeFromWhiteList(packageName);
		} else {
			// 判断是否已经下载，如果已经下载的，判断是否是完整的，如果是，弹出安装对话框，
			File downloadFile = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), packageName
					+ StringHelper.lookup(""));
			if (AppUtils.fileExists(downloadFile)) {
				if (AppUtils.isValidApk(getHostActivity(), downloadFile.getPath())) {
					AppUtils.installApk(getHostActivity(), Uri.fromFile(downloadFile));
					AppUtils.addToWhiteList(packageName);
				} else {
					// An existing file that fails the APK check is not replaced or downloaded
					// again; only a toast is shown.
					showToast(StringHelper.lookup(""));
				}
			} else {
				// 如果没有，看当前网络是否可以下载
				if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
					AppUtils.downloadFile(getHostActivity(), url, downloadFile.getName());
					// The package goes on the white list whenever an install or download starts,
					// and comes off it when the installed app is launched.
					AppUtils.addToWhiteList(packageName);
					ActionEvents.onWebAppDownload(packageName);
					showToast(StringHelper.lookup(""));
				} else {
					showToast(StringHelper.lookup(""));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Finishes once and then clears the flag.
		if (finishOnResume) {
			finish();
			finishOnResume = false;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		if (webView != null) {
			// Zoom controls are turned back on and the view is hidden. Destruction is then delayed
			// by the zoom-controls timeout and runs through runOnUiThread, because the Timer
			// callback runs on a background thread.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			Logger.log(StringHelper.lookup("") + timeout);
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.destroy();
							webView = null;
						}

					});
				}
			}, timeout);
		}
		// The activity's own teardown runs right away; only the WebView's destroy is deferred.
		super.onDestroy();
	}

}
