/*
 * Presents five rows in a dialog and reports the tapped one to a MaritalStatusListener as a label
 * from StringHelper.lookup plus a code from 1 to 5, in the field order unmarried, love, married,
 * divorce, secret. The constructor inflates the layout, sizes the window to full width, binds the
 * rows in initView and attaches the handlers. Each handler fires the callback once and then
 * dismisses. setListener is required before any tap.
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

public class MaritalStatusDialog extends Dialog {
	private Window window = null;
	private View contentView;
	
	private LinearLayout unmarriedLayout;
	private LinearLayout loveLayout;
	private LinearLayout marriedLayout;
	private LinearLayout divorceLayout;
	private LinearLayout secretLayout;
	private MaritalStatusListener listener;
	
	public MaritalStatusDialog(Context context,int theme) {
		super(context,theme);
		this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));  
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_maritalstatusdialog, null);  
		this.setContentView(contentView);  
		window=this.getWindow();
	    window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Must come after setContentView, which provides the views initView searches, and before
		// the handlers, which use the fields it sets.
		initView();
		unmarriedLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 1);
				dismiss();
			}
		});
		loveLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 2);
				dismiss();
			}
		});
		marriedLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 3);
				dismiss();
			}
		});
		divorceLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 4);
				dismiss();
			}
		});
		secretLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code 5 is the last one. Unlike in the temperament dialogs, the codes here travel
				// as a primitive int, matching the interface below.
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 5);
				dismiss();
			}
		});
    }
	void initView() {
		unmarriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
		loveLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
		marriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
		divorceLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
		secretLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
    }
    
    /**
     * The label and its int code always arrive together, and this dialog only ever sends codes 1
     * to 5.
     */
    public interface MaritalStatusListener {
    	public void onMaritalStatusSelected(String maritalStatus, int maritalStatusInt);
    }
    
    public void setListener(MaritalStatusListener listener) {  
        this.listener = listener ;  
    }
}
