/*
 * Shows terms on the shared pay text layout. The default title and content resources are set
 * first, then each is replaced by its string extra when the caller passed one, so either can be
 * overridden alone.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 服务条款：标题和条款内容由启动者传入，未传入时显示默认条款
 */
public class TermsServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_text_page);
        findViewById(R.id.yh_pay_text_back_ly).setOnClickListener(finishClickListener);

        TextView titleText = (TextView) findViewById(R.id.yh_pay_text_title_tx);
        TextView contentText = (TextView) findViewById(R.id.yh_pay_text_content_tx);
        titleText.setText(R.string.pay_terms_title);
        contentText.setText(R.string.pay_terms_content);

        String title = getIntent().getStringExtra(StringHelper.lookup(""));
        String content = getIntent().getStringExtra(StringHelper.lookup(""));
        // Only null keeps the default; an empty extra is shown as empty text.
        if (title != null)
            titleText.setText(title);
        if (content != null)
            contentText.setText(content);
    }
}
