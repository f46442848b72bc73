/*
 * Saves the caller's origin class, reads a from-date flag and sends request 123. The response is
 * parsed into a Vip: its tags fill the list, and its cash coupon, if any, is shown. The list
 * adapter posts message 123 with the tapped position to the handler. The handler builds a PayTag
 * from that package, starts PayActivity1 with the tag, the flag and the coupon, and then finishes.
 * vip is set before the adapter exists, so the handler never runs before a successful response.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayVipAdapter;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.request.ApiResponse;

import java.io.Serializable;

/**
 * 开通会员：会员套餐列表，选中套餐后进入支付页；启动者传入的来源页在支付完成后返回
 */
public class VipActivity extends BaseActivity {
    private ListView packageList;
    private TextView couponText;
    private PayVipAdapter adapter;
    private Vip vip;
    /**
     * Forwarded to the payment page only when true.
     */
    private boolean fromDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_vip_main);

        Serializable from = getIntent().getSerializableExtra(StringHelper.lookup(""));
        if (from instanceof Class)
            MyApplication.secondaryClass = (Class) from;
        fromDate = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
        UmengEventReporter.reportCurrentPage();

        findViewById(R.id.yh_pay_vip_back_ly).setOnClickListener(finishClickListener);
        packageList = (ListView) findViewById(R.id.yh_pay_vip_package_lv);
        couponText = (TextView) findViewById(R.id.yh_pay_vip_coupon_tx);

        showLoadingWithCancel("");
        RequestFactory.setInvisible(0).send(getHostActivity(), 123);
    }

    /**
     * Created during activity construction on the main thread, so package taps are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Here 123 is PayVipAdapter's click message; it shares the number with the request
            // type but travels a separate path.
            if (msg.what != 123)
                return;
            // msg.obj is the boxed row position posted by PayVipAdapter.
            VipTag vipTag = vip.getVipTags().get((Integer) msg.obj);

            PayTag payTag = new PayTag();
            payTag.setId(vipTag.getId());
            payTag.setName(vipTag.getName());
            // Price and days are converted to text before being stored on the PayTag.
            payTag.setPrice(vipTag.getPrice() + "");
            payTag.setDays(vipTag.getDays() + "");
            payTag.setChannel(StringHelper.lookup(""));
            // Any nonzero renew flag marks the package as renewable.
            payTag.setRenewable(vipTag.getRenewFlag() != 0);
            UmengEventReporter.reportCurrentPage(payTag.getPrice());

            Intent intent = new Intent(VipActivity.this, PayActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(StringHelper.lookup(""), payTag);
            intent.putExtras(bundle);
            if (fromDate)
                intent.putExtra(StringHelper.lookup(""), true);
            // The coupon extra is added only when the response carried one.
            if (vip.getCashCoupon() != null)
                intent.putExtra(StringHelper.lookup(""), vip.getCashCoupon());
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onResponse(ApiResponse response, int requestType) {
        dismissDialog();
        if (requestType != 123)
            return;
        // A zero status field counts as success; otherwise the server's message is toasted.
        if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
            vip = BeanJsonParser.parseVip(response.getJson());
            adapter = new PayVipAdapter(getHostActivity(), vip.getVipTags(), handler);
            packageList.setAdapter(adapter);
            // Without a coupon, the coupon text view keeps its layout visibility.
            if (vip.getCashCoupon() != null) {
                couponText.setVisibility(View.VISIBLE);
                couponText.setText(vip.getCashCoupon().getName());
            }
        } else {
            showToast(response.getJson().optString(StringHelper.lookup("")));
        }
    }
}
