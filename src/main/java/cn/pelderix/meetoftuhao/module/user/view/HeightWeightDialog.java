/*
 * Collects height and weight as free text in a full-width dialog and hands both strings to
 * OnHeightWeightConfirmListener on confirm. Both buttons hide the soft keyboard before dismissing,
 * using the stored context to reach the input method service.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

/**
 * 身高体重选择
 */
public class HeightWeightDialog extends Dialog {
	private Window window = null;
	private Button cancelButton;
	private Button confirmButton;
	/**
	 * These fields are public so callers can prefill or read them directly.
	 */
	public EditText heightEdit, weightEdit;
	private OnHeightWeightConfirmListener listener;
	
	private View contentView;
	private Context context;
	
	public HeightWeightDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true); //外部点击取消   
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));  
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_heightweightdialog, null);  
        setContentView(contentView);  
   
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        // initViews must run before the listeners below, since it assigns the buttons they attach
        // to.
        initViews();
        
        //取消按钮的事件处理
        cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Both fields live in the dialog's window, so heightEdit's token closes the
					// keyboard whichever field has focus; any exception is swallowed so dismiss
					// still runs.
					final InputMethodManager imm = (InputMethodManager) context.getSystemService(StringHelper.lookup(""));  
			        imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0);  
			    } catch (Exception e) {  
			    }  
				HeightWeightDialog.this.dismiss();
			}
		});
		
		//确认按钮的事件处理
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					final InputMethodManager imm = (InputMethodManager) context.getSystemService(StringHelper.lookup(""));  
			        imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0);  
			    } catch (Exception e) {  
			    }  
				// The raw text is passed unchecked, so empty or non-numeric input reaches the
				// listener as typed. listener is called without a null check, so it must be set
				// first.
				listener.onConfirm(heightEdit.getText().toString(), weightEdit.getText().toString());
				HeightWeightDialog.this.dismiss();
			}
		});
    }

	/**
	 * 初始化控件
	 */
	void initViews(){
		heightEdit = (EditText)findViewById(R.id.personaldetail_heightdialog_edt);
		weightEdit = (EditText)findViewById(R.id.personaldetail_weightdialog_edt);
		cancelButton = (Button)findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
		confirmButton = (Button)findViewById(R.id.personaldetail_heightweightdialog_true_btn);
	}
	
	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setListener(OnHeightWeightConfirmListener listener){
		this.listener = listener;
	}

	/**
	 * 身高体重选择接口
	 */
	public interface OnHeightWeightConfirmListener{
		/**
		 * height and weight are the EditText contents exactly as entered.
		 */
		void onConfirm(String height,String weight);
	}
}
