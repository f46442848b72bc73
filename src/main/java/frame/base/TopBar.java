/*
 * Base for top bars; goBack assumes the stored Context is an Activity and finishes it.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;

/**
 * 页面顶部栏的基类
 */
public abstract class TopBar extends BaseView {

    public TopBar(Context context) {
        super(context);
    }

    /**
     * 返回: 关闭所在页面
     */
    public void goBack() {
        ((Activity) context).finish();
    }
}
