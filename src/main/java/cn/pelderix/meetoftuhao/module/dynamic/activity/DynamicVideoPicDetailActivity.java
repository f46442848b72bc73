/*
 * Pages through a list of Dynamic items read from a serializable intent extra, starting at an int
 * extra position that defaults to 0. Because VideoPreloader.currentVideoView is static and shared,
 * any playing video is paused on each page change and when the activity pauses. Every key press
 * stores the current list, including entries replaced through updateDynamic, as a RESULT_OK
 * result.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPagerAdapter;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import java.util.ArrayList;

public class DynamicVideoPicDetailActivity extends BaseActivity {

    ViewPager pager;
    DynamicPagerAdapter adapter;
    ArrayList<Dynamic> dynamics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);
        pager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        // The list arrives as a serializable extra and is cast unchecked to ArrayList<Dynamic>.
        dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra(StringHelper.lookup(""));
        int position = getIntent().getIntExtra(StringHelper.lookup(""), 0);

        adapter = new DynamicPagerAdapter(this, dynamics);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The shared video view may be null when no video has been set up, so it is
                // checked before isPlaying.
                if(VideoPreloader.currentVideoView!=null&&VideoPreloader.currentVideoView.isPlaying()){
                    VideoPreloader.currentVideoView.pause();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VideoPreloader.currentVideoView != null && VideoPreloader.currentVideoView.isPlaying() ) {
            VideoPreloader.currentVideoView.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super.onKeyDown, so it is already in place when the back key
        // finishes the activity.
        this.checkDateChanged();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces an entry in place; index must be within the list, and the change is returned by the
     * next checkDateChanged.
     */
    public void updateDynamic(int index,Dynamic dynamic){
        dynamics.set(index,dynamic);
    }
    public void checkDateChanged(){

        Intent intent = new Intent();
        // The result carries the whole list, not only the entries that changed.
        intent.putExtra(StringHelper.lookup(""),dynamics);
        setResult(Activity.RESULT_OK, intent);
    }
}
