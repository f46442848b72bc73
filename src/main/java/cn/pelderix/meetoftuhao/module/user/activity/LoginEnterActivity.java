/*
 * Entry screen with a background image and two buttons that open registration or login. Both
 * buttons forward the same serializable extra from this screen's intent, and back with a boolean
 * extra set restarts the loading flow.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;
import frame.storage.Logger;

/**
 * 登录入口
 */
public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {

	private SimpleDraweeView backgroundView;
	private ImageView registerView;
	private ImageView loginView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_enter);
		checkDateChanged();
	}

	private void checkDateChanged() {
		backgroundView = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
		registerView = (ImageView) findViewById(R.id.login_enter_register_iv);
		loginView = (ImageView) findViewById(R.id.login_enter_login_iv);
		// The background is decoded at half the screen width and height, which limits the bitmap's
		// size in memory.
		DraweeController controller = FrescoHelper.createController(backgroundView, Uri.parse(StringHelper.lookup("")), MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2);
		backgroundView.setController(controller);
		registerView.setOnClickListener(this);
		loginView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_enter_register_iv://注册
				// The incoming extra is forwarded unchanged, so the caller's value passes through
				// to the next screen.
				jumpWithExtra(RegistActivity.class, StringHelper.lookup(""), getIntent().getSerializableExtra(StringHelper.lookup("")));
				break;
			case R.id.login_enter_login_iv://登录
				jumpWithExtra(LoginActivity.class, StringHelper.lookup(""), getIntent().getSerializableExtra(StringHelper.lookup("")));
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(StringHelper.lookup(""), getIntent().getBooleanExtra(StringHelper.lookup(""), false) + "");
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// super.onKeyDown still runs afterwards, so back closes this screen either way.
				if (getIntent().getBooleanExtra(StringHelper.lookup(""), false))
					MyApplication.restartLoading(getActivity());
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
