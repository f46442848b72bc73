/*
 * Static text page that reuses the shared pay text layout. It fills the title and body from the
 * promotion string resources, and the back row finishes the activity.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 充值送话费活动详情
 */
public class EventDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_text_page);
        findViewById(R.id.yh_pay_text_back_ly).setOnClickListener(finishClickListener);

        ((TextView) findViewById(R.id.yh_pay_text_title_tx)).setText(R.string.pay_event_title);
        ((TextView) findViewById(R.id.yh_pay_text_content_tx)).setText(R.string.pay_event_content);
    }
}
