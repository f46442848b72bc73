/*
 * Shows the paid flow for replying to a meet: it works out the reply price and an optional
 * deduction, checks whether the balance covers the rest, then sends one shareLocation request. VIP
 * users are redirected to FreeReplyDateActivity from onCreate and onNewIntent. refreshDeduct
 * writes the figures into fields that updatePayState reads. The tags on the deduction image and
 * the pay button carry the user's choice and the pay-or-recharge state to onClick, onPayClick and
 * submitReply. refreshUi runs at setup and on every onResume.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import org.json.JSONObject;

/**
 * 回应见面，付费模式
 *
 */
public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener{
	private ImageView deductibleRadio;
	private TextView deductibleDesc;
	private TextView deductibleCoin;
	private TextView freeNum;
	private TextView payPromptNum;
	private TextView actualPayNum;
	private TextView balanceLow;
	private TextView balanceRemind;
	private Button payButton;
	/**
	 * Read from preferences in each onResume; submitReply sends it and onResponse appends it to
	 * two preference keys.
	 */
	private long sessionTime;
	
	private RelativeLayout openVipLayout; //开通VIP
	private TextView openVipText; //开通VIP 
	
	private TopBarView topBar;
	/**
	 * Nine entries indexed by getReplyLimitLevel() - 1 in refreshUi, so the level must be 1 to 9;
	 * any other value throws ArrayIndexOutOfBoundsException.
	 */
	private String[] limitNums = {StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),
			StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),};
	
	private long totalCoin; //总付费金额
	private long payAmount; //实际付费金额
	/**
	 * The deduction actually sent, fixed in submitReply; onResponse checks whether it is 0 to
	 * choose the stored value 1 or 2.
	 */
	private long deductibleAmount;
	private long maxDeductible=0; //最大抵用额
	private long deductible = 0; //抵用金额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not end onCreate, so the layout below is still set and the views bound
		// even when redirecting.
		if(MyApplication.isVipUser()){ //是VIP
			startActivityByClass(FreeReplyDateActivity.class);
			finish();
		}
		
		setContentView(R.layout.yh_date_charge_replydate);
		initTopBar();
		checkDateChanged();
	}
	
	/**
	 * Binds views and listeners, sets the initial radio tag before refreshUi reads it, then draws
	 * the first state.
	 */
	private void checkDateChanged() {
		openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
		openVipText = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
		payButton = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
		actualPayNum = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
		balanceLow = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
		deductibleCoin = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
		freeNum = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx);
		payPromptNum = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
		deductibleDesc = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
		balanceRemind = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
		deductibleRadio = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);
		
		deductibleRadio.setTag(StringHelper.lookup(""));
		deductibleRadio.setOnClickListener(this);
		payButton.setOnClickListener(this);
		openVipText.setOnClickListener(this);
		
		refreshUi();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sessionTime = PrefsUtil.readLong(StringHelper.lookup(""));
		refreshUi();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(MyApplication.isVipUser()){ //是VIP
			startActivityByClass(FreeReplyDateActivity.class);
			finish();
		}
	}
	
	/**
	 * VIP visibility is re-evaluated on every call, so it follows status changes on resume.
	 * refreshDeduct must run before updatePayState because it writes totalCoin and deductible.
	 */
	private void refreshUi(){
		if(MyApplication.isVipUser()){ //是VIP
			openVipLayout.setVisibility(View.GONE);
		}else{ //非VIP
			openVipLayout.setVisibility(View.VISIBLE);
		}
		refreshDeduct();
		freeNum.setText(MiscUtils.formatString(getHostActivity(),new String[]{limitNums[MyApplication.userConfig.getReplyLimitLevel()-1]},R.string.charge_reply_date_limit_num));
		payPromptNum.setText(MiscUtils.formatDecimal(MyApplication.userConfig.getReplyPrice())+StringHelper.lookup(""));
		balanceRemind.setText(MiscUtils.formatString(getHostActivity(), new String[]{MiscUtils.formatDecimal(MyApplication.currentUser.getLatitude()) + ""}, R.string.reply_date_balance_remind));
		
		updatePayState(deductibleRadio.getTag());
	}
	
	/**
	 * Also sets the radio image and the deduction visibility, so onClick only changes the tag.
	 * Example: reply price 8 gives totalCoin 80 and payAmount 8, or 8 minus deductible with
	 * deduction. If the getLongitude balance is at least payAmount, the pay button's tag marks
	 * pay, otherwise recharge. A tag matching neither branch leaves payAmount unchanged.
	 */
	private void updatePayState(Object tag){
		String payTag = (String)tag;
		if(TextUtils.equals(payTag, StringHelper.lookup(""))){
			deductibleRadio.setImageResource(R.drawable.deduction_box);
			payAmount = totalCoin / 10;
			deductibleCoin.setVisibility(View.GONE);
		}else if(TextUtils.equals(payTag, StringHelper.lookup(""))){
			deductibleRadio.setImageResource(R.drawable.deduction_box_selct);
			payAmount = (totalCoin/10) - deductible; 
			deductibleCoin.setVisibility(View.VISIBLE);
		}
		actualPayNum.setText(payAmount + StringHelper.lookup(""));
		if(Long.parseLong(MiscUtils.formatDecimal(MyApplication.currentUser.getLongitude())) >= payAmount){ 
			//余额可用
			balanceLow.setVisibility(View.GONE);
			payButton.setText(StringHelper.lookup(""));
			payButton.setTag(StringHelper.lookup(""));
		}else{ 
			//余额不足
			balanceLow.setVisibility(View.VISIBLE);
			payButton.setText(StringHelper.lookup(""));
			payButton.setTag(StringHelper.lookup(""));
		}
	}
	
	/**
	 * Same rule as the create screen, applied to the reply price. Price 8 makes totalCoin 80. A
	 * getLatitude pool of 80 or more gives maxDeductible 80 and deductible 8. A pool of 34 gives
	 * 34/10 = 3 by integer division, so deductible is 3 and maxDeductible 30. Each parseLong needs
	 * formatDecimal to return a plain integer string.
	 */
	private void refreshDeduct() {
		Logger.log(StringHelper.lookup(""),  StringHelper.lookup("")+ MyApplication.currentUser.getLatitude());
		//总花费
		totalCoin = Long.parseLong(MiscUtils.formatDecimal(MyApplication.userConfig.getReplyPrice())) * 10;
		
		long allCoin = Long.parseLong(MiscUtils.formatDecimal(MyApplication.currentUser.getLatitude()));
		if(allCoin >= totalCoin){ //抵用金额够用
			maxDeductible = totalCoin;
			deductible = (maxDeductible/10);
		}else{
			deductible = Long.parseLong(MiscUtils.formatDecimal(Math.floor(Double.parseDouble((allCoin/10)+""))));
			maxDeductible = deductible * 10;
		}
		deductibleDesc.setText(MiscUtils.formatString(getHostActivity(), new String[]{(maxDeductible+""),(deductible+"")}, R.string.reply_date_deductible_desc));
		deductibleCoin.setText(StringHelper.lookup("")+deductible+StringHelper.lookup(""));
	}

	private void initTopBar() {
		topBar = new TopBarView(getHostActivity(), findViewById(R.id.yh_charge_reply_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightView.setVisibility(View.GONE);
		
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(StringHelper.lookup(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the tag and lets updatePayState redraw the image and the payable amount.
		case R.id.yh_date_charge_replydate_deductible_radio_img:
			String currTag = (String)deductibleRadio.getTag();
			if(TextUtils.equals(currTag, StringHelper.lookup(""))){
				//选择是
				deductibleRadio.setTag(StringHelper.lookup(""));
				deductibleCoin.setVisibility(View.VISIBLE);
				updatePayState(StringHelper.lookup(""));
			}else if(TextUtils.equals(currTag, StringHelper.lookup(""))){
				//选择否
				deductibleRadio.setTag(StringHelper.lookup(""));
				deductibleCoin.setVisibility(View.GONE);
				updatePayState(StringHelper.lookup(""));
			}
			break;
		case R.id.yh_date_charge_replydate_payorcharge_btn:
			onPayClick();//支付
			break;
		case R.id.yh_date_charge_replydate_open_vip_tx:
			//开通VIP
			startActivityWithClassExtra(VipActivity.class, StringHelper.lookup(""), FreeReplyDateActivity.class);
			break;
		case R.id.top_main_left_ll:
			finish();
			break;
		}
	}
	
	/**
	 * Relies on the tag that updatePayState last put on the pay button; a tag matching neither
	 * value does nothing.
	 */
	private void onPayClick() {
		String payTag = (String)payButton.getTag();
		if(TextUtils.equals(payTag, StringHelper.lookup(""))){ //可以付费
			submitReply(1);
		}else if (TextUtils.equals(payTag, StringHelper.lookup(""))) { //需要充值
			UmengEventReporter.reportHeightEvents();
			startActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.lookup(""),
					ChargeReplyDateActivity.class);
		}
	}

	/**
	 * payType is passed through as given, 1 from onPayClick. The deduction sent is maxDeductible,
	 * or 0 when the radio tag is not the selected value. Request id 0x385 routes the result to
	 * onResponse.
	 */
	private void submitReply(int payType){
		String deductAble = (String)deductibleRadio.getTag();
		deductibleAmount = TextUtils.equals(deductAble, StringHelper.lookup("")) ? maxDeductible : 0;
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.shareLocation(payType,sessionTime,Double.parseDouble(payAmount+""),Double.parseDouble(deductibleAmount+""))
		.execute(getHostActivity(), 0x385, StringHelper.lookup(""));
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject data = response.getJson();
		switch (requestId) {
		case 0x385: 
			dismissDialog();
			// optInt returns 0 for a missing key, so a response without that field also counts as
			// success.
			if(data.optInt(StringHelper.lookup("")) == 0){
				showToast(StringHelper.lookup(""));
				MyApplication.updateLocation(data.optDouble(StringHelper.lookup("")), data.optDouble(StringHelper.lookup("")));
				// Both keys end in sessionTime, so each session gets its own entries; the second
				// entry stores 1 when no deduction was sent and 2 otherwise.
				PrefsUtil.putString(StringHelper.lookup("")+sessionTime, StringHelper.lookup(""));
				PrefsUtil.putString(StringHelper.lookup("")+sessionTime, 
						""+(deductibleAmount==0 ? 1 : 2));
				startActivityByClass(FreeReplyDateActivity.class);
				finish();
			}else{
				showToast(data.optString(StringHelper.lookup("")));
			}
			break;
		default:
			break;
		}
	}
}
