/*
 * Hosts a CityWebFragment created with newInstance(0) in the content container. Tapping the back
 * layout closes the screen, and the back key needs a second press within two seconds.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.CityWebFragment;

/**
 * 邀约列表页面
 */

public class VipH5DateListActivity extends BaseActivity {

    private LinearLayout backLayout;

    private CityWebFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_activity_viph5_date_list);
        checkDateChanged();
        initList();
    }


    private void checkDateChanged() {

        backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);

        backLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

    }

    private void initList() {
        listFragment = CityWebFragment.newInstance(0);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.vip_h5_date_list_content_rl, listFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always start a new window.
     */
    private long lastBackTime = 0;

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the stored one restarts the window and shows a toast,
        // while a press within it leaves. Presses at 10,000 and 11,500 ms leave; presses at 10,000
        // and 13,000 ms show the toast twice.
        if ((System.currentTimeMillis() - lastBackTime) > 2 * 1000) {
            lastBackTime = System.currentTimeMillis();
            showToast(StringHelper.lookup(""));
        } else {
            super.onBackPressed();
        }
    }

}
