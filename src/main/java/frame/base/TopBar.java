package frame.base;

import android.content.Context;

/**
 * 页面顶部栏的基类
 */
public abstract class TopBar extends BaseView {

    public TopBar(Context context) {
        super(context);
    }
}
