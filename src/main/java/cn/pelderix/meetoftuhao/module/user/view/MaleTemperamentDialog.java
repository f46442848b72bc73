/*
 * Offers six rows in a dialog and passes the chosen one to a TemperamentListener. After inflating
 * the layout and widening the window to full width, initView binds the six rows. Each row's click
 * handler sends a label from StringHelper.lookup with a fixed code from 7 to 12, then closes the
 * dialog. The listener has to be set before a row can be tapped, since the handlers dereference it
 * unconditionally.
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

public class MaleTemperamentDialog extends Dialog {
	private Window window = null;
	private View contentView;
	
	private LinearLayout temperament1Layout;
	private LinearLayout temperament2Layout;
	private LinearLayout temperament3Layout;
	private LinearLayout temperament4Layout;
	private LinearLayout temperament5Layout;
	private LinearLayout temperament6Layout;
	private TemperamentListener listener;
	
	public MaleTemperamentDialog(Context context,int theme) {
		super(context,theme);
		this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));  
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_manpiontdialog, null);  
		this.setContentView(contentView);  
		window=this.getWindow();
	    window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// initView depends on setContentView having run, because the rows are found in the
		// dialog's content. The listeners below depend on initView having filled the fields.
		initView();
		temperament1Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Codes 7 to 12 continue after FemaleTemperamentDialog's 1 to 6, so a received
				// number identifies both the dialog and the row; for example, 9 is the third row
				// here.
				listener.onTemperamentSelected(StringHelper.lookup(""), 7);
				dismiss();
			}
		});
		temperament2Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 8);
				dismiss();
			}
		});
		temperament3Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 9);
				dismiss();
			}
		});
		temperament4Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 10);
				dismiss();
			}
		});
		temperament5Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 11);
				dismiss();
			}
		});
		temperament6Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""), 12);
				dismiss();
			}
		});
    }
	/**
	 * Each id must exist in this layout and be a LinearLayout, or the cast fails. A missing id
	 * leaves the field null, and the constructor's setOnClickListener call then throws.
	 */
	void initView() {
		temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament1_ll);
		temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament2_ll);
		temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll);
		temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament4_ll);
		temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament5_ll);
		temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament6_ll);
    }
    
    public interface TemperamentListener {
    	public void onTemperamentSelected(String temperament, Integer temperamentInt);
    }
    
    public void setListener(TemperamentListener listener) {  
        this.listener = listener ;  
    }
}
