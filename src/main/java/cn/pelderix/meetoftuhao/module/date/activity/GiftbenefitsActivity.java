/*
 * Shows a web page in a WebView for a URL passed in the launching Intent. onCreate reads the URL
 * and inflates the layout. checkDateChanged then sets the title, shows a cancellable loading
 * dialog, configures the WebView and starts the load. Link clicks stay inside the WebView, and the
 * back key walks its history before closing the screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.storage.Logger;

/**
 * 礼品福利网页
 */
public class GiftbenefitsActivity extends BaseActivity {
	    private WebView webView;
		private String url;
		private LinearLayout backLayout;
		private TextView titleText;
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The URL must be read before checkDateChanged runs, because that method passes it
			// straight to loadUrl.
			url = getIntent().getStringExtra(StringHelper.lookup(""));
			setContentView(R.layout.yh_setting_userhelp);
			checkDateChanged();
		}
		
	
		void checkDateChanged(){
			titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
			titleText.setText(StringHelper.lookup(""));
			showLoadingWithCancel(null);
			webView = (WebView) findViewById(R.id.webview);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(true);
			WebSettings webSettings = webView.getSettings();     
			webSettings.setUseWideViewPort(true); 
			webSettings.setLoadWithOverviewMode(true); 
			webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					Logger.log(StringHelper.lookup(""), newProgress+"");
					// Progress is reported from 0 to 100, and only a report of 100 closes the
					// loading dialog.
					if(newProgress == 100) {
						dismissDialog();
					}
				}
			});
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
			webView.setWebViewClient( new WebUrlClient());
			backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
			backLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
			   // Back first steps through pages visited inside the WebView and closes the activity
			   // only when there is no history left; false is returned for every other key.
			   if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { 
				  webView.goBack(); 
			    return true; 
			   } else { 
				 if (keyCode == KeyEvent.KEYCODE_BACK) {
					 finish();
				 }
			    return false; 
			   }
		}  
		
	    private class WebUrlClient extends WebViewClient{  
		   @Override  
		   public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		    // Loads each navigated URL in this same WebView and returns true to mark it handled,
		    // so links do not leave this screen.
		    view.loadUrl(url);  
		    return true;  
		   }  
		}
}
