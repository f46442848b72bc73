/*
 * On every onResume this first runs BaseActivity's resume, which resets appContext, and then calls
 * the subclass's checkDateChanged. headerViews is a public slot for the tab view.
 */
package cn.pelderix.meetoftuhao.activity;

import cn.pelderix.meetoftuhao.module.base.view.MainTabView;

/**
 * 带底部标签栏的主页面，回到前台时刷新各入口的新消息标记
 */
public abstract class BaseWithRedActivity extends BaseActivity {
    public MainTabView headerViews;

    @Override
    protected void onResume() {
        super.onResume();
        checkDateChanged();
    }

    /**
     * 刷新新消息标记
     */
    public abstract void checkDateChanged();
}
