/*
 * Shows six tappable rows in a dialog and reports the tapped one to a WomanTemperamentListener.
 * The constructor inflates the layout, looks up the rows in initView and gives each row a click
 * handler. That handler sends a label from StringHelper.lookup plus a fixed code from 1 to 6, then
 * dismisses the dialog. setListener must run before any row is tapped, because the handlers call
 * the listener without a null check.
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

public class FemaleTemperamentDialog extends Dialog {
	private Window window = null;
	private View contentView;
	
	private LinearLayout temperament1Layout;
	private LinearLayout temperament2Layout;
	private LinearLayout temperament3Layout;
	private LinearLayout temperament4Layout;
	private LinearLayout temperament5Layout;
	private LinearLayout temperament6Layout;
	private WomanTemperamentListener listener;
	
	public FemaleTemperamentDialog(Context context,int theme) {
		super(context,theme);
		this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));  
		// With no parent, the root's XML width and height are not applied, so the window.setLayout
		// call below is what makes the dialog full width and as tall as its content.
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_womanpiontdialog, null);  
		this.setContentView(contentView);  
		window=this.getWindow();
	    window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Must follow setContentView, since findViewById searches the content just set. It must
		// also come before the handlers below, which would otherwise be attached to null fields.
		initView();
		temperament1Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Codes 1 to 6 here do not overlap the 7 to 12 sent by MaleTemperamentDialog, so a
				// receiver can tell which dialog a number came from by its value alone.
				listener.onTemperamentSelected(StringHelper.lookup(""), 1);
				dismiss();
			}
		});
		temperament2Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 2);
				dismiss();
			}
		});
		temperament3Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 3);
				dismiss();
			}
		});
		temperament4Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 4);
				dismiss();
			}
		});
		temperament5Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 5);
				dismiss();
			}
		});
		temperament6Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 6);
				dismiss();
			}
		});
    }
	
	void initView() {
		temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament1_ll);
		temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
		temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament3_ll);
		temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament4_ll);
		temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament5_ll);
		temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament6_ll);
    }
    
    /**
     * temperamentInt is a boxed Integer, but this dialog only ever passes one of the literal codes
     * 1 to 6, never null.
     */
    public interface WomanTemperamentListener {
    	public void onTemperamentSelected(String temperament, Integer temperamentInt);
    }
    
    public void setListener(WomanTemperamentListener listener) {  
        this.listener = listener ;  
    }
}
