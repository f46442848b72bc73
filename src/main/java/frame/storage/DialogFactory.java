/*
 * Builds a title-less dialog that shows only a spinning ProgressBar and can be dismissed with
 * back.
 */
package frame.storage;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 创建通用对话框
 */
public class DialogFactory {

	/**
	 * 可取消的加载中对话框
	 */
	public static Dialog createLoadingDialog(Context context) {
		Dialog dialog = new Dialog(context);
		// requestWindowFeature has to come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		dialog.setCancelable(true);
		return dialog;
	}
}
