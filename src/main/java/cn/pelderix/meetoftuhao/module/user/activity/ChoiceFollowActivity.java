/*
 * Lists users so the user can pick one, and returns the pick to the caller through setResult.
 * onCreate reads a title and an optional Goods from the intent, and fills a prompt from the goods'
 * height limit and type. It then adds a GoodsUserListFragment, which gets a FollowUserAdapter that
 * shares this activity's handler. A row tap arrives as message 0x6f: if a goods is present and the
 * user's height is over its limit, a toast blocks the choice; otherwise the adapter's selectedItem
 * goes into the result intent and the activity finishes. onResponse finishes with RESULT_OK and an
 * empty intent on a successful 0x296.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowUserAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsUserListFragment;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.request.ApiResponse;

import org.json.JSONObject;

/**
 * 选择关注的人
 *
 */
public class ChoiceFollowActivity extends BaseActivity {
    /**
     * Starts empty; the adapter and fragment share this list.
     */
    private PageList<User> users;
    private FollowUserAdapter userAdapter;
    private GoodsUserListFragment followFragment;
    private String title;

    private User selectedUser;
    private Goods goods;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x6f:
                    selectedUser = (User) msg.obj;
                    //判断身高是否匹配
                    if (goods != null && selectedUser.getHeight() != null) {
                        if (selectedUser.getHeight() > goods.getHeightLimit()) {
                            showToast(StringHelper.lookup(""));
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    // The extra carries the adapter's selectedItem, not the selectedUser taken
                    // from the message.
                    intent.putExtra(StringHelper.lookup(""), userAdapter.selectedItem);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;

            }
        }
    };

    private LinearLayout promptLayout;
    private TextView promptText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), ChoiceFollowActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_user_myfollows);

        title = this.getIntent().getStringExtra(StringHelper.lookup(""));
        goods = (Goods) getIntent().getSerializableExtra(StringHelper.lookup(""));
        // Runs after goods is read because it uses goods to choose between showing and hiding the
        // prompt.
        checkDateChanged();

        // A missing or empty title extra is replaced with a looked-up default before the title bar
        // is set.
        if (TextUtils.isEmpty(title)) {
            title = StringHelper.lookup("");
        }

        // titleview
        TitleBarView topView = new TitleBarView(getHostActivity(), findViewById(R.id.yh_top));
        topView.setLeftIconAndTitle(R.drawable.x_yh_top_back, title);
        topView.backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        users = new PageList<User>();
        userAdapter = new FollowUserAdapter(getHostActivity(), users, handler);
        // The current user id is non-null here because onCreate returned early when it was null;
        // goods may still be null.
        followFragment = new GoodsUserListFragment(userAdapter, MyApplication.getCurrentUserId().longValue(), goods);

        // The fragment goes into a container from the layout set above, so setContentView must
        // come first.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.choice_myfollows_rl, followFragment);
        transaction.commit();
    }

    private void checkDateChanged() {
        promptLayout = (LinearLayout) findViewById(R.id.choice_promt_ll);
        promptText = (TextView) findViewById(R.id.choice_promt_tx);
        if (goods != null) {
            String type = getGoodsTypeText();
            int height = goods.getHeightLimit();
            // The prompt joins looked-up pieces around the height limit and the type label; for
            // example, a limit of 175 puts the number 175 between them.
            promptText.setText(
                    StringHelper.lookup("") + height
                            + StringHelper.lookup("") + type + StringHelper.lookup(""));
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            promptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps type 0 and type 1 to looked-up labels; any other type returns an empty string, so the
     * prompt shows no type word.
     */
    private String getGoodsTypeText() {
        String type = "";
        switch (goods.getType()) {
            case 0:
                type = StringHelper.lookup("");
                break;
            case 1:
                type = StringHelper.lookup("");
                break;
        }
        return type;
    }


    @Override
    public void onResponse(ApiResponse res, int reqCode) {
        JSONObject jsonObject = res.getJson();
        int error = jsonObject.optInt(StringHelper.lookup(""));
        if (error != 0) {//显示错误信息
            showToast(jsonObject.optString(StringHelper.lookup("")) + "");
        }

        // Success means error 0, which includes a missing field, on request 0x296 only; other
        // request codes can at most produce the error toast.
        if (error == 0 && reqCode == 0x296) {
            showToast(StringHelper.lookup(""));
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
