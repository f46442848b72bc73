/*
 * Works like the hometown wheel dialog: it has a province wheel and a city wheel, and when the
 * NowItemClickListener reports a province, the dialog stores it and reloads the city wheel from
 * MyApplication.getCityMap(). initViews hides the cancel button and sets the heading text. Confirm
 * sends the stored province and the city wheel's current value to the RegionSelectListener and
 * closes, so apart from the default Dialog back handling it is the only way out shown here.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 故乡选择(无取消按钮)
 * 
 */
public class RegionDialog extends Dialog{
	  private Window window = null;
    private WheelView provinceWheel;
    private WheelView cityWheel;
  
    private Button cancelButton;
    private Button sureButton;
    
    private TextView textView;

    private RegionSelectListener listener;
    
    /**
     * Holds the province last reported by the wheel; confirm sends it unchanged.
     */
    private String selectedProvince = StringHelper.lookup("");
    private String city = StringHelper.lookup("");
    
    public View contentView;
    
    public RegionDialog(Context context, int theme) {
        super(context, theme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));  
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);  
        setContentView(contentView);  
   
        window = getWindow();
        // Stretches the window to the screen width and lets its height fit the wheels.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Must run before the listeners below are attached, since it assigns both buttons.
        initViews();
        
        //取消按钮的事件处理
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegionDialog.this.dismiss();
			}
		});
		
		//确认按钮的事件处理
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must have been set through setListener first; the province is the
				// one last reported by the wheel, or the initial value if the wheel never reported
				// a change.
				listener.onRegionSelected(selectedProvince, cityWheel.getCurrentItemValue());
				RegionDialog.this.dismiss();
			}
		});
    }

    public RegionDialog(Context context, int theme,String city) {
    	this(context, theme);
    	// The delegated constructor filled the city wheel from the field's initial value, so the
    	// wheel is refilled here for the given city.
    	this.city=city;
		cityWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(MyApplication.getCityMap().get(city)));
		cityWheel.setCurrentItem(MyApplication.getCityMap().get(city).length);
    }

	/**
	 * 初始化控件
	 */
	void initViews(){
		textView = (TextView)findViewById(R.id.personaldetail_hometowndialog_text);
		cancelButton = (Button)findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button)findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		
        provinceWheel = (cn.pelderix.meetoftuhao.view.wheel.WheelView)contentView.findViewById(R.id.provincewheel);
        cityWheel = (cn.pelderix.meetoftuhao.view.wheel.WheelView)contentView.findViewById(R.id.citywheel);
        
		// Each province label must be a key of getCityMap(), because the same string is looked up
		// when the wheel reports a selection.
		provinceWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(MyApplication.fourthLabels));
		
		provinceWheel.setCurrentItem(
				MyApplication.fourthLabels.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		
		// Hidden, so the cancel listener set in the constructor exists but cannot be reached by
		// touch.
		cancelButton.setVisibility(View.GONE);
    	// Replaces the heading text from the shared layout.
    	textView.setText(StringHelper.lookup(""));
		
		provinceWheel.setNowitemClickListener(new cn.pelderix.meetoftuhao.view.wheel.WheelView.NowItemClickListener()
              {
	            		 @Override
	            		 public void onNowItemClick(String selectedProvince) {
	            		 RegionDialog.this.selectedProvince = selectedProvince;
	            		 // Swaps in a new adapter, so the city list always matches the province
	            		 // just reported.
	            		 cityWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(MyApplication.getCityMap().get(selectedProvince)));
	         			 cityWheel.setCurrentItem(MyApplication.getCityMap().get(selectedProvince).length);
            		 }
            	 });
		
		// Runs inside the two-argument constructor, while city still holds its field initializer;
		// the three-argument constructor overrides this afterwards.
		cityWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(MyApplication.getCityMap().get(city)));
		cityWheel.setCurrentItem(MyApplication.getCityMap().get(city).length);
		// Cyclic wheels wrap from the last item back to the first.
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setListener(RegionSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 故乡选择监听器接口
	 */
	public interface RegionSelectListener{
		void onRegionSelected(String province,String city);
	}
}
