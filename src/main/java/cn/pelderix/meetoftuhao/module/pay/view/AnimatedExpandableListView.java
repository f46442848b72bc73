/*
 * ExpandableListView whose animated expand and collapse helpers fade the whole view from 60% to
 * full opacity over 300 ms, then change the group and return the framework's result. Plain
 * expandGroup and collapseGroup calls still work, without the fade.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;

/**
 * 可展开的支付方式列表：展开/收起分组时列表淡入
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        startFade();
        // The fade runs even when expandGroup returns false because the group was already
        // expanded.
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        startFade();
        // Same order as expanding: the fade starts first, then the group collapses.
        return collapseGroup(groupPos);
    }

    private void startFade() {
        // Starting at 0.6 rather than 0 makes the list dim briefly instead of vanishing.
        AlphaAnimation fade = new AlphaAnimation(0.6f, 1.0f);
        fade.setDuration(ANIMATION_DURATION);
        startAnimation(fade);
    }
}
