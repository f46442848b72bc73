/*
 * Lists the VIP packages the user can buy and passes the chosen one to the payment screen.
 * onCreate binds the views and sends request 123. onResponse parses a Vip from the JSON and fills
 * the list through a PayVipAdapter that also gets handler. handler expects message 123 with an
 * Integer row position; it copies that VipTag into a PayTag, records whether it renews, starts
 * PayActivity1 with it and closes this screen. vip is set only by a successful response, so a
 * position message before then has no package to read.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayVipAdapter;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.request.ApiResponse;

public class VipRenewActivity extends BaseActivity {
    private LinearLayout backLayout;
    private ListView packageList;
    private PayVipAdapter adapter;
    private Vip vip;
    /**
     * Index into vip.getVipTags() of the chosen package; null when the message carried no
     * position.
     */
    private Integer selectedPosition;
    /**
     * Mirrors the chosen tag's renew flag and is copied onto payTag before navigating.
     */
    private Boolean renewable = false;
    private VipTag vipTag;
    private PayTag payTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_renew_main);
        // Must run before the response arrives, since onResponse sets the adapter on packageList.
        checkDateChanged();
        // This dialog is dismissed at the top of onResponse.
        showLoadingWithCancel("");

        // The 123 passed here is the request type that onResponse switches on, not the message
        // code handled by handler.
        RequestFactory.setInvisible(0).send(getHostActivity(),
                123);
    }

    /**
     * Looks up the list and the back button and makes the back button close the activity; nothing
     * else happens here.
     */
    private void checkDateChanged() {
        packageList = (ListView) findViewById(R.id.vip_renew_package_lv);
        backLayout = (LinearLayout) findViewById(R.id.vip_renew_back_ly);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    // A null obj gives nothing to open, so the message is ignored.
                    selectedPosition = (Integer) msg.obj;
                    if (selectedPosition != null) {
                        // Needs vip from a successful response and a position inside its tag list,
                        // or get throws.
                        vipTag = vip.getVipTags().get(selectedPosition);

                        payTag = new PayTag();
                        payTag.setId(vipTag.getId());
                        payTag.setName(vipTag.getName());
                        // Price and days become strings by concatenation with an empty string, so
                        // a days value of 30 is stored as "30".
                        payTag.setPrice(vipTag.getPrice() + "");
                        payTag.setDays(vipTag.getDays() + "");
                        payTag.setChannel(StringHelper.lookup(""));
                        // Any non-zero renew flag counts as renewable; only 0 means not.
                        if (vipTag.getRenewFlag() == 0) {
                            renewable = false;
                        } else {
                            renewable = true;

                        }
                        payTag.setRenewable(renewable);

                        Intent intent = new Intent();
                        intent.setClass(VipRenewActivity.this, PayActivity1.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(StringHelper.lookup(""), payTag);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Closing this screen means going back from the payment screen skips the
                        // package list.
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResponse(ApiResponse response, int requestType) {
        // Runs before the switch so the loading dialog closes on success and error alike.
        dismissDialog();
        switch (requestType) {
            case 123:
                int result = response.getJson().optInt(
                        StringHelper.lookup(""));
                // Zero means success; any other value shows the server's message text as a toast
                // instead of filling the list.
                if (result == 0) {
                    vip = BeanJsonParser.parseVip(response.getJson());
                    adapter = new PayVipAdapter(getHostActivity(),
                            vip.getVipTags(), handler);
                    packageList.setAdapter(adapter);
                    // Sizes the list to the height of all its rows, using a static helper of
                    // another screen.
                    GainFcionActivity.setListViewHeight(packageList);
                } else {
                    String msg = response
                            .getString(StringHelper.lookup(""));
                    showToast(msg);
                }
                break;
            default:
                break;
        }
    }
}
