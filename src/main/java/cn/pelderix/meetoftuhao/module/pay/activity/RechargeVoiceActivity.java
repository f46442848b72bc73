/*
 * On create, stores the caller-supplied origin class in MyApplication.secondaryClass, reads a
 * payment scene and sends request 110. onResponse fills the grid with parsed recharge tags.
 * Picking a tag reshapes it for PayActivity1, starts that page and closes this one. The grid has
 * no adapter until a successful response, so onItemClick can only run once payTags is set.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.request.ApiResponse;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 金币充值：充值项列表，选中后进入支付页；启动者传入的来源页在支付完成后返回，充值场景交给支付页
 */
public class RechargeVoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView tagGrid;
    private List<PayTag> payTags;
    /**
     * Zero means no scene was passed; the payment intent then carries no scene extra.
     */
    private int payScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_recharge_voice);

        Serializable from = getIntent().getSerializableExtra(StringHelper.lookup(""));
        // Only a Class extra replaces the app-wide origin; anything else leaves the current value.
        if (from instanceof Class)
            MyApplication.secondaryClass = (Class) from;
        payScene = getIntent().getIntExtra(StringHelper.lookup(""), 0);
        UmengEventReporter.reportCurrentPage();

        findViewById(R.id.yh_pay_recharge_back_ly).setOnClickListener(finishClickListener);
        tagGrid = (GridView) findViewById(R.id.yh_pay_recharge_tag_gv);
        tagGrid.setOnItemClickListener(this);

        showLoadingWithCancel(null);
        // 110 is the request id onResponse checks. Responses with other ids only dismiss the
        // dialog.
        RequestFactory.setOnlineStatus(true).send(getHostActivity(), 110);
    }

    @Override
    public void onResponse(ApiResponse response, int requestType) {
        dismissDialog();
        if (requestType != 110)
            return;
        JSONObject res = response.getJson();
        // A zero status field counts as success; otherwise the server's message is shown as a
        // toast.
        if (res.optInt(StringHelper.lookup("")) == 0) {
            payTags = QuickPayFcoinActivity.parsePayTags(res);
            // An empty list leaves the grid without an adapter and shows a toast instead.
            if (!payTags.isEmpty())
                tagGrid.setAdapter(new PayTagAdapter(this, payTags));
            else
                showToast(StringHelper.lookup(""));
        } else {
            showToast(res.optString(StringHelper.lookup("")));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayTag payTag = payTags.get(position);
        // The payment page reads the price field, so the tag's money amount is copied into it.
        payTag.setPrice(payTag.getMoney());
        payTag.setDays(payTag.getCoin());// 支付页显示的数量: 金币数
        payTag.setChannel(StringHelper.lookup(""));
        UmengEventReporter.reportCurrentPage(payTag.getPrice());

        Intent intent = new Intent(this, PayActivity1.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringHelper.lookup(""), payTag);
        intent.putExtras(bundle);
        if (payScene != 0)
            intent.putExtra(StringHelper.lookup(""), payScene);
        startActivity(intent);
        // Finishing here means backing out of the payment page does not return to this list.
        finish();
    }
}
