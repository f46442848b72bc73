/*
 * Base for classes that handle clicks for a group of views and keep the Context used to start
 * activities.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 页面中一组控件的基类，处理点击并启动页面
 */
public abstract class BaseView implements View.OnClickListener {
    protected Context context;

    public BaseView(Context context) {
        this.context = context;
    }

    public void startActivity(Class clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * 已存在则移至栈顶
     */
    public void startActivityNoHistory(Class clazz) {
        Intent intent = new Intent(context, clazz);
        // REORDER_TO_FRONT moves an existing instance of clazz to the top of the task instead of
        // creating another one; if none exists, a new one is created.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
