/*
 * A screen that prompts the user about a sender. onCreate reads the sender id, the name and a
 * lock-screen option from intent extras. The open button starts a private chat with that sender
 * and closes the screen; the close button only closes it.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import io.rong.imkit.RongIM;

/**
 * 召回页：提示谁发来了消息(锁屏时显示在锁屏之上)，可直接进入与对方的聊天
 */
public class RecallActivity extends BaseActivity implements View.OnClickListener {
	private String senderId;
	private String senderName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		senderId = getIntent().getStringExtra(StringHelper.lookup(""));
		senderName = getIntent().getStringExtra(StringHelper.lookup(""));
		// The window flags are added before setContentView, and only when the boolean extra is
		// true. Without it, the screen neither wakes the device nor shows over the lock screen.
		if (getIntent().getBooleanExtra(StringHelper.lookup(""), false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		setContentView(R.layout.yh_message_recall);
		((TextView) findViewById(R.id.yh_message_recall_name_tv)).setText(senderName);
		findViewById(R.id.yh_message_recall_open_btn).setOnClickListener(this);
		findViewById(R.id.yh_message_recall_close_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_message_recall_open_btn:
				RongIM.getInstance().startPrivateChat(this, senderId, senderName);
				// Finishing right after starting the chat keeps this prompt out of the back stack.
				finish();
				break;
			case R.id.yh_message_recall_close_btn:
				finish();
				break;
			default:
				break;
		}
	}
}
