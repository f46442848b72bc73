/*
 * Shows a daily sign-in calendar for the current user and records a sign-in when a day in the grid
 * is tapped. onCreate fills the header from MyApplication.currentUser and sends request 77; its
 * response fills the shared signLogs list that the grid adapter draws. The adapter reports a tap
 * through the handler, which opens SignDialog and sends request 88. The response to 88 marks the
 * tapped log as signed and fills the dialog through updateSign. After every successful response,
 * the streak and total counters are recomputed from signLogs.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.find.sign.SignAdapter;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;
import frame.request.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class SignActivity extends BaseActivity{


    private MyGridView gridView;
    private SignAdapter signAdapter;
    private SignDialog signDialog;
    /**
     * This same Vector instance is handed to SignAdapter, so adding to it here changes what the
     * grid shows once the adapter is notified.
     */
    private Vector<SignLog> signLogs = new Vector<SignLog>();
    private Sign sign;
    private SignLog signlog;
    private int position1 =-1;
    private ImageView back_img;//签到页面返回按钮
    private SimpleDraweeView photo_iv;//签到页面头像
    private TextView name_tv;//签到页面用户名
    private TextView money_tv;//签到页面金币
    private TextView daynum1_tv;//签到天数十位
    private TextView daynum2_tv;//签到天数个位
    private TextView numday_tv;//签到页面天数

    /**
     * Only wraps MyApplication.currentUser, which onCreate sets before the header views read from
     * it.
     */
    public PersonalHome personalHome = new PersonalHome();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_find_sign_main);
        signDialog = new SignDialog(R.style.Dialog, this);
        gridView = (MyGridView) findViewById(R.id.find_sign_gridview);
        gridView.setSelector(new ColorDrawable(0));
        // The adapter gets the handler so that taps on grid items come back to this activity as
        // messages.
        signAdapter = new SignAdapter(getHostActivity(),handler,signLogs);
        gridView.setAdapter(signAdapter);
        gridView.setFocusable(false);
        showLoadingWithCancel(StringHelper.lookup(""));
        // Request code 77 is matched in onResponse, where its JSON is parsed as the list of sign
        // logs.
        RequestFactory.getVipInfo().send(getHostActivity(), 77);
        back_img = (ImageView) findViewById(R.id.find_sign_back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        personalHome.setUser(MyApplication.currentUser);
        photo_iv = (SimpleDraweeView) findViewById(R.id.yh_find_sign_main_dv);
        name_tv = (TextView) findViewById(R.id.yh_find_sign_main_tv_name);
        money_tv = (TextView) findViewById(R.id.yh_find_sign_main_tv_money);
        daynum1_tv = (TextView) findViewById(R.id.yh_find_sign_main_tv_daynum1);
        daynum2_tv = (TextView) findViewById(R.id.yh_find_sign_main_tv_daynum2);
        numday_tv = (TextView) findViewById(R.id.yh_find_sign_main_numday);
        if (personalHome !=null)
        {
            // The user's getCountry value is used as the avatar URI after sanitizeUrl, getProvince
            // as the name, and getLongitude as the coin amount after a looked-up prefix.
            photo_iv.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(personalHome.getUser().getCountry())));
            name_tv.setText(personalHome.getUser().getProvince());
            money_tv.setText(StringHelper.lookup("")+personalHome.getUser().getLongitude());
        }
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Message sent by SignAdapter: obj carries the tapped SignLog and arg2 its
                // position. signlog must be set here because the response to request 88 changes
                // its status.
                case 0x1BA:
                    signlog = (SignLog)msg.obj;
                    position1 = msg.arg2;
                    signDialog = new SignDialog(R.style.Dialog, SignActivity.this);
                    if (!signDialog.isShowing()) {
                        signDialog.show();
                        // Request code 88 is matched in onResponse, which fills and shows the
                        // dialog.
                        RequestFactory.getSignInInfo().send(getHostActivity(),88);
                    }
                    break;
            }
        }
    };
    /**
     * 签到更新弹出的dialog
     */
    protected void updateSign(Sign sign) {
        if (sign.getType() == -1)
        {
            signDialog.amountText.setVisibility(View.VISIBLE);
            signDialog.amountText.setText((int)sign.getAmount()+StringHelper.lookup(""));
            signDialog.contentText.setText(sign.getMessage() + "");
            signDialog.textGroup.setVisibility(View.VISIBLE);
            signDialog.imageView.setVisibility(View.GONE);
        }else if (sign.getType() == 0)
        {
            signDialog.amountText.setVisibility(View.GONE);
            signDialog.contentText.setText(StringHelper.lookup("")+ (int)sign.getAmount() +StringHelper.lookup(""));
            signDialog.textGroup.setVisibility(View.VISIBLE);
            signDialog.imageView.setVisibility(View.GONE);
        }else{
            signDialog.textGroup.setVisibility(View.GONE);
            signDialog.imageView.setVisibility(View.VISIBLE);
            new ImageLoader(sign.getImageUrl(),null).display(signDialog.imageView,
                    300);
            signDialog.amountText.setVisibility(View.GONE);
            signDialog.contentText.setText(sign.getMessage() + "");
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        // The loading indicator is dismissed before any checks, so it also closes on error
        // replies.
        dismissDialog();
        JSONObject json = response.getJson();
        int code = json.optInt(StringHelper.lookup(""));
        // A nonzero code shows the server's text as a toast and returns early, so the day counters
        // below are left unchanged.
        if (code != 0)
        {
            showToast(json.optString(StringHelper.lookup("")) + "");
            return;
        }
        if (requestCode == 77 && code == 0)
        {
            Vector<SignLog> mlist = BeanJsonParser.parseSignLogs(json);
            // New logs are appended to the list, not swapped in, and then handed to the adapter.
            signLogs.addAll(mlist);
            signAdapter.updateData(signLogs);

        }
        if (requestCode == 88 && code == 0)
        {
            sign = BeanJsonParser.parseSign(json);
            updateSign(sign);
            // Marks the tapped day as signed so the grid redraws it as such.
            signlog.setStatus(1);
            signAdapter.notifyDataSetChanged();
            showToast(StringHelper.lookup(""));
            // A second field of the reply picks the branch. On 0 the dialog is shown and the
            // signed flag is set. On 2 only the date is stored. Any other value is shown as a
            // toast.
            if(response.getJson().optInt(StringHelper.lookup(""))==0)
            {
                sign = BeanJsonParser.parseSign(response.getJson());
                updateSign(sign);
                signDialog.show();
                if ((!MyApplication.userSettings.isSigned())) {
                    MyApplication.userSettings
                            .setSigned(Boolean
                                    .valueOf(true));
                }
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        StringHelper.lookup(""));
                String time = sdf.format(date);
                // The stored value is the formatted current date followed by the user's phone, so
                // it ties the day to that user.
                frame.storage.PrefsUtil.putString(StringHelper.lookup(""), time+MyApplication.currentUser.getPhone());
            }else if(response.getJson().optInt(StringHelper.lookup(""))==2)
            {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        StringHelper
                                .lookup(""));
                String time = sdf.format(date);
                frame.storage.PrefsUtil.putString(StringHelper.lookup(""), time+MyApplication.currentUser.getPhone());
            }else
            {
                showToast(response.getJson().optString(StringHelper.lookup("")));
            }
        }
        // position ends at the last entry flagged isCurrent, or stays 0 if none is.
        int position = 0;
        for (int i=0;i<signLogs.size();i++){
            if (signLogs.get(i).isCurrent()) {
                position = i;
            }
        }
        int count=0;
        int streak=0;
        // Walks from the first log up to position inclusive. count totals the signed days, while
        // streak resets on every unsigned one. For statuses 1,1,0,1 with position 3, count is 3
        // and streak is 1.
        for (int i=0;i<position+1&&i<signLogs.size();i++){
            if (signLogs.get(i).getStatus()==1){
                streak++;
                count++;
            }else{
                streak=0;
            }
        }
        String day = streak+"";
        // A one-digit streak puts a looked-up string in the tens view and the digit in the units
        // view. Otherwise the first two characters are split: a streak of 12 gives "1" and "2".
        if (day.length()==1){
            daynum1_tv.setText(StringHelper.lookup(""));
            daynum2_tv.setText(streak+"");
        }else {
            daynum1_tv.setText(day.substring(0,1));
            daynum2_tv.setText(day.substring(1,2));
        }
        numday_tv.setText(count+"");
    }
}
