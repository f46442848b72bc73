/*
 * Shows the signed-in user's blacklist in a ListView and lets the user open a listed user's
 * profile or remove that user from the list. onCreate loads the list with request 0x457.
 * BlackListAdapter reports taps through the shared handler, which stores the tapped User in
 * selectedUser and then either navigates (message 0x6e) or opens a one-item dialog (message
 * 0x457). The dialog sends a followUser request tagged 0x63. After that, onResponse or
 * onActivityResult removes selectedUser from the adapter's list, so both removal paths rely on
 * selectedUser still holding the last tapped user.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.BlackListAdapter;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import java.util.Vector;

import org.json.JSONObject;

/** 黑名单用户
 *
 */
public class BlackListActivity extends BaseActivity {

    private ListView listView;
    private BlackListAdapter adapter;

    private User selectedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a current user id the screen hands off to ActivityNavigator and finishes before
        // inflating any layout, so nothing below runs.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), BlackListActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.yh_user_blacklist);
        TitleBarView topView = new TitleBarView(getHostActivity(), findViewById(R.id.yh_top));
        topView.setLeftIconAndTitle(R.drawable.x_yh_top_back, StringHelper.lookup(""));
        topView.backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.user_blacklist_listview);
        // The adapter starts with null data; the handler passed here is how rows report taps back
        // to this activity.
        adapter = new BlackListAdapter(this.getHostActivity(),null,handler);
        listView.setAdapter(adapter);

        showLoadingWithCancel(null);
        RequestFactory.getBlacklist().execute(this.getHostActivity(), 0x457);
    }

    @Override
    public void onResponse(ApiResponse res, int reqCode) {
        dismissDialog();
        JSONObject jsonObject = res.getJson();
        // optInt yields 0 when the field is missing, which is treated as success below.
        int error = jsonObject.optInt(StringHelper.lookup(""));
        if (error != 0) {//显示错误信息
            // The error toast is shown for any request code, and the success branches below are
            // then skipped.
            showToast(jsonObject.optString(StringHelper.lookup("")) + "");
        }

        // 获取用户列表
        if (reqCode == 0x457 && error == 0) {
            // Replaces the adapter's whole data set with the parsed users rather than appending to
            // it.
            Vector<User> newUsers = BeanJsonParser.parseUsers(jsonObject);
            adapter.setData(newUsers);
        }

        // 操作之后，移除
        if (reqCode == 0x63 && error == 0) {
            // The remove is equals-based, so it only changes the list when selectedUser matches an
            // entry.
            adapter.dataList.remove(selectedUser);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Request code for the OthersHomeActivity launch; onActivityResult has a parameter of the same
     * name, so it reads this field as this.requestCode.
     */
    private final int requestCode = 114;
    private Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x6e:
                    selectedUser = (User) msg.obj;
                    // A tap does nothing while no current user is loaded.
                    if(MyApplication.currentUser!=null){
                        // If the tapped user's phone equals the current user's, the own home
                        // screen opens; otherwise the other user's profile opens for a result.
                        if(selectedUser.getPhone().longValue()==MyApplication.currentUser.getPhone().longValue()){
                            startActivityByClass(MeHomeActivity.class);
                        }else{
                            // The phone is handed over through preferences under a looked-up key,
                            // not as an intent extra, so it is written before the activity starts.
                            PrefsUtil.putLong(StringHelper.lookup(""), selectedUser.getPhone().longValue());
                            Intent intent = new Intent(BlackListActivity.this, OthersHomeActivity.class);
                            startActivityForResult(intent, requestCode);
                        }
                    }
                    break;
                case 0x457:
                    selectedUser = (User) msg.obj;

                   checkDateChanged();
                    break;
            }
        }

    };

    /**
     * Builds a dialog titled with the selected user's province and a single item; choosing item 0
     * sends the followUser request tagged 0x63, and onResponse handles it. It relies on the
     * handler having set selectedUser first.
     */
    private void checkDateChanged() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this.getHostActivity());
        builder.setTitle(selectedUser.getProvince());
        final String[] cars = {StringHelper.lookup("")};
        builder.setItems(cars, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 移除黑名单
                        showLoadingWithCancel(StringHelper.lookup(""));
                        RequestFactory.followUser(selectedUser.getPhone().longValue()).executeWithTag(getHostActivity(), 0x63, StringHelper.lookup(""));
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the launch tagged 114 counts; the boolean extra defaults to false,
        // so a missing extra or a null intent leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {

            if(data!=null){
                boolean isRemove = data.getBooleanExtra(StringHelper.lookup(""), false);
                if(isRemove){
                    adapter.dataList.remove(selectedUser);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
