/*
 * Offers two rows in a dialog and sends the tapped one's label, taken from StringHelper.lookup, to
 * a SexListener before dismissing. Unlike the other profile dialogs in this package, no numeric
 * code comes with the label, so the receiver must tell the choices apart by the string alone.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

public class SexDialog extends Dialog {
	private Window window = null;
	private View contentView;
	
	private LinearLayout manLayout;
	private LinearLayout womanLayout;
	private SexListener listener;
	
    public SexDialog(Context context,int theme) {
		super(context,theme);
		this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));  
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_sexdialog, null);  
		this.setContentView(contentView);  
		window=this.getWindow();
	    window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Runs after setContentView so the two rows can be found, and before the handlers are
		// attached to them.
		initView();
		manLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setListener has to be called first, because the listener is used without a null
				// check.
				listener.onSexSelected(StringHelper.lookup(""));
				dismiss();
			}
		});
		womanLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSexSelected(StringHelper.lookup(""));
				dismiss();
			}
		});
    }

	void initView() {
		manLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_manll);
		womanLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_womanll);
    }
    
    public interface SexListener {
    	public void onSexSelected(String sex);
    }
    
    public void setListener(SexListener listener) {  
        this.listener = listener ;  
    }
}
