/*
 * Lets the user pick a province and a city on two linked wheels and reports the pair to a
 * HometownListener when the confirm button is pressed. initView fills the province wheel from
 * MyApplication.fifthLabels. It fills the city wheel from MyApplication.getDefaultMap, whose
 * values are String arrays looked up by province label. Clicking the current province item stores
 * it in selectedProvince and reloads the city wheel; cancel only dismisses.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownDialog extends Dialog {
	private Window window = null;
	private View contentView;
	
	private Button cancelButton;
	private Button sureButton;
	private HometownListener listener;
	private WheelView provinceWheel; 
	private WheelView cityWheel;
	
	/**
	 * Changes only in the province wheel's item-click callback. If that callback never fires,
	 * confirm sends this initial value while the city wheel still shows its initial list.
	 */
	private String selectedProvince = StringHelper.lookup("");

    public HometownDialog(Context context,int theme) {
		super(context,theme);
		this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));  
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);  
		this.setContentView(contentView);  
		window=this.getWindow();
	    window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		initView();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Requires setListener beforehand. The city is read from the wheel's current item,
                // but the province comes from the stored field rather than from provinceWheel's
                // current item.
                listener.onHometownSelected(selectedProvince, cityWheel.getCurrentItemValue());
				dismiss();
			}
		});
    }

	void initView() {
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel) ;
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel) ;
    	provinceWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.WheelAdapter(MyApplication.fifthLabels));
    	provinceWheel.setCurrentItem(MyApplication.fifthLabels.length);
    	provinceWheel.setCyclic(true);
    	provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
    	// picking a province refills the city wheel with that province's cities
    	provinceWheel.setNowitemClickListener(new WheelView.NowItemClickListener() {
			@Override
			public void onNowItemClick(String value) {
				selectedProvince = value;
				// Both the adapter and setCurrentItem read the map entry for value, so every
				// province label must map to a String array. A missing key makes the length call
				// throw a NullPointerException, and a non-array value fails the cast.
				cityWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.WheelAdapter((String[]) MyApplication.getDefaultMap().get(value)));
		    	cityWheel.setCurrentItem(((String[]) MyApplication.getDefaultMap().get(value)).length);
			}
		});
    	cityWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.WheelAdapter((String[]) MyApplication.getDefaultMap().get(StringHelper.lookup(""))));
    	cityWheel.setCurrentItem(((String[]) MyApplication.getDefaultMap().get(StringHelper.lookup(""))).length);
    	cityWheel.setCyclic(true);
    	cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }
    
    public interface HometownListener {
    	public void onHometownSelected(String province, String city);
    }
    
    public void setListener(HometownListener listener) {  
        this.listener = listener ;  
    }
}
