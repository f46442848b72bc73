/*
 * Base class for the app's pages, built on FrameActivity. The static appContext holds the page
 * most recently created or resumed, and each page is registered with MyApplication from onCreate
 * until onDestroy. The launch, jump and dialog helpers forward to inherited methods:
 * startActivityByClass, showLoading, showProgress and dismissDialog. A main-thread response is
 * unpacked into onJsonResult together with an int result code read from its JSON, while onError2
 * passes a failure to onRequestError and then to the inherited onError. Back-key presses go
 * through onKeyDownSuper, and exitOnDoubleBack closes the app on a second press within two
 * seconds.
 */
package cn.pelderix.meetoftuhao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.request.ApiResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 应用页面的基类
 */
public class BaseActivity extends FrameActivity {
    /**
     * 当前在前台的页面
     */
    public static Context appContext;

    /**
     * Elapsed-realtime timestamp of the last back press that did not exit. It is 0 until the first
     * press, and exitOnDoubleBack treats 0 as no earlier press.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on creation as well as on resume, so appContext points at this page even before its
        // first onResume.
        appContext = this;
        // Paired with removeActivity in onDestroy, so a page stays registered for its whole
        // lifetime.
        MyApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the page before the inherited teardown runs, undoing the registration made
        // in onCreate.
        MyApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // appContext is a static shared by all pages, so another page may have replaced it while
        // this one was hidden; resuming makes this page current again.
        appContext = this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public BaseActivity getActivityContext() {
        return this;
    }

    // --------------------------------------------------------------------------------------------------
    // 启动页面

    public void launch(Class clazz) {
        startActivityByClass(clazz);
    }

    public void jump(Class clazz) {
        startActivityByClass(clazz);
    }

    public void openActivity(Class clazz) {
        startActivityByClass(clazz);
    }

    public void jumpWithExtra(Class clazz, String key, Serializable value) {
        startActivityWithExtra(clazz, key, value);
    }

    /**
     * Unlike jumpWithExtra, this builds the Intent itself so it can carry two extras: a Class
     * under key, which goes in as a Serializable, and a String under key2.
     */
    public void startActivityWithClassExtra(Class clazz, String key, Class value, String key2, String value2) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        startActivity(intent);
    }

    // --------------------------------------------------------------------------------------------------
    // 对话框

    public void showLoadingDialog(String message) {
        showLoading(message);
    }

    /**
     * The two-argument form calls showProgress; the single-message helpers call showLoading
     * instead.
     */
    public void showLoadingDialog(String message, String toast) {
        showProgress(message, toast);
    }

    public void showProgressDialog(String message) {
        showLoading(message);
    }

    public void showLoadingMessage(String message) {
        showLoading(message);
    }

    public void dismissLoading() {
        dismissDialog();
    }

    public void dismissLoadingDialog() {
        dismissDialog();
    }

    public void dismissMessage() {
        dismissDialog();
    }

    // --------------------------------------------------------------------------------------------------
    // 请求回调: 请求线程中的结果交给onResponseData，主线程的结果交给onJsonResult，失败交给onError2 → onRequestError

    @Override
    public void onBackgroundSuccess(ApiResponse response, int requestType) {
        onResponseData(response, requestType);
    }

    @Override
    public void onResponse(ApiResponse response, int requestType) {
        // The response must carry a JSON object, because the next line calls optInt on it directly
        // and would throw on null.
        JSONObject json = response.getJson();
        // optInt returns 0 when the key is missing or its value is not numeric, so in that case
        // onJsonResult receives 0 as the result code.
        onJsonResult(json, json.optInt(StringHelper.lookup("")), requestType);
    }

    /**
     * Empty hook for subclasses. It receives the parsed JSON, the extracted result code and the
     * request type.
     */
    public void onJsonResult(JSONObject json, int resultCode, int requestType) {
    }

    public void onJsonResultEmpty(Object result) {
    }

    @Override
    public void onError2(int requestType) {
        onRequestError(requestType);
    }

    /**
     * By default this delegates to the inherited onError, so overriding it changes how every
     * failed request of the page is handled.
     */
    public void onRequestError(int requestType) {
        onError(requestType);
    }

    // --------------------------------------------------------------------------------------------------
    // 返回键

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is diverted; every other key goes straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onKeyDownSuper(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls the superclass directly without the back-key check, so the default back behaviour
     * stays in place unless a subclass overrides this method.
     */
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 两秒内连按两次返回键退出应用
     */
    public void exitOnDoubleBack() {
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so changing the wall
        // clock cannot shorten or stretch the two-second window.
        long now = SystemClock.elapsedRealtime();
        // Example: a first press at 10000 ms stores 10000 and shows a toast. A press at 11500 ms
        // gives 1500 < 2000 and exits. A press at 12500 ms gives 2500 instead, which stores the
        // new time and restarts the window.
        if (lastBackTime != 0 && now - lastBackTime < 2000) {
            finish();
            // The page finishes itself first, and exitApp then receives the application context
            // rather than the page.
            MyApplication.exitApp(getApplicationContext());
        } else {
            lastBackTime = now;
            showToast(StringHelper.lookup(""));
        }
    }
}
