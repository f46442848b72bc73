/*
 * Shows the paid flow for creating an offline meet: it works out the coin price and an optional
 * deduction, checks whether the balance covers the rest, then submits the cached CreateDate. The
 * figures live in fields that calcDeductible writes and updatePayState reads. The user's choice
 * and the pay-or-recharge state live in string tags on the deduction image and the pay button,
 * which onClick, onPayClick and submitCreate read back. refreshCounts runs from initViews and
 * again on every onResume, so the figures are recomputed when the user returns to this screen.
 * Submitting either uploads the cached file first and sends createAppointment from the upload's
 * response, or sends createAppointment directly.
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
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.analytics.ActionEvents;
import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.PrefsUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 线下交友创建，付费模式
 *
 */
public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Its tag holds one of two string values that marks whether the deduction is applied;
	 * updatePayState, onClick and submitCreate all branch on it.
	 */
	private ImageView deductibleRadio; //抵用金选中按钮
	private TextView deductibleDesc; //抵用金分割描述
	private TextView deductibleCoin; //抵用金额
	private TextView freeNum; //剩余免费次数
	private TextView payPromptNum;
	private TextView actualPayNum; //实际付费金币
	private TextView balanceLow; //余额不足
	private TextView balanceRemind; //余额可用
	private Button payButton; //提交按钮
	
	private RelativeLayout openVipLayout; //开通VIP 布局
	private TextView openVipText; //VIP 文字按钮
	
	private TopBarView topBar;
	
	/**
	 * Read from CacheStore in checkDateChanged; submitCreate writes payCoin and deductibleCoin
	 * into it and the 0x14D response sets its photoUrl, so it must be non-null by the time the
	 * user pays.
	 */
	private CreateDate createDate; //待创建的见面
	/**
	 * When non-null, submitCreate uploads it before creating the meet; when null the create
	 * request is sent directly.
	 */
	private File cachedFile; //缓存的图片文件
	private String photoUrl;
	private String[] limitNums = {StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),
			StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),};
	private long sessionTime;
	private long maxDeductible=0; //最大抵用额
	private long deductible = 0; //抵用金额
	/**
	 * Price times 10, set in calcDeductible; updatePayState divides it back by 10, so payAmount is
	 * in price units.
	 */
	private long totalCoin; //总付费金额
	/**
	 * Set only in updatePayState and sent as payCoin; if the radio tag matches neither branch
	 * there, it keeps its previous value, which starts at 0.
	 */
	private long payAmount; //实际付费金额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_charge_createdate);
		initTopBar();
		initViews();
		checkDateChanged();
	}
	
	private void checkDateChanged(){
		//从缓存拿图片文件和见面信息
		cachedFile = new CacheStore<File>().get(StringHelper.lookup(""));
		createDate = new CacheStore<CreateDate>().get(StringHelper.lookup(""));
	}
	
	private void initViews(){
		openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
		openVipText = (TextView) findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
		payButton = (Button) findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
		actualPayNum = (TextView) findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
		balanceLow = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
		deductibleCoin = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
		freeNum = (TextView) findViewById(R.id.yh_date_charge_createdate_free_num_tx);
		payPromptNum = (TextView) findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
		deductibleDesc = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
		balanceRemind = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
		deductibleRadio = (ImageView) findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);
		
		// Must be set before refreshCounts below, since updatePayState casts this tag to String
		// and compares it.
		deductibleRadio.setTag(StringHelper.lookup(""));
		deductibleRadio.setOnClickListener(this);
		payButton.setOnClickListener(this);
		openVipText.setOnClickListener(this);
		
		// VIP status is checked only here; refreshCounts does not touch openVipLayout, so the
		// open-VIP row keeps this visibility until the activity is recreated.
		if(MyApplication.isVipUser()){ //是VIP
			openVipLayout.setVisibility(View.GONE);
		}else{ //非VIP
			openVipLayout.setVisibility(View.VISIBLE);
		}
		refreshCounts();
	}
	
	@Override
	protected void onResume() {
		sessionTime = PrefsUtil.readLong(StringHelper.lookup(""));
		//刷新次数
		refreshCounts();
		super.onResume();
	}
	
	/**
	 * calcDeductible must run first because updatePayState uses the totalCoin and deductible it
	 * writes. The free-count text picks the VIP or non-VIP format string, and the balance line
	 * shows the formatted getLatitude value, the same value calcDeductible treats as the deduction
	 * pool.
	 */
	private void refreshCounts(){
		//刷新抵用金
		calcDeductible();
		int numResId = R.string.free_create_date_num_novip;
		if(MyApplication.isVipUser()){
			numResId = R.string.free_create_date_num_vip;
		}
		freeNum.setText(MiscUtils.formatString(getHostActivity(),new String[]{(MyApplication.userConfig.getFreeDateLimit()) + ""},numResId));
		payPromptNum.setText(MiscUtils.formatDecimal(MyApplication.userConfig.getCreatePrice())+StringHelper.lookup(""));
		balanceRemind.setText(MiscUtils.formatString(getHostActivity(), new String[]{MiscUtils.formatDecimal(MyApplication.currentUser.getLatitude()) + ""}, R.string.reply_date_balance_remind));
		
		updatePayState(deductibleRadio.getTag());
	}
	
	/**
	 * Example: price 20 gives totalCoin 200, so payAmount is 200/10 = 20 without deduction, or 15
	 * with a deductible of 5. The pay button's tag then records whether the getLongitude balance
	 * covers payAmount, and onPayClick reads that tag to choose between paying and recharging.
	 */
	private void updatePayState(Object tag){
		String payTag = (String)tag;
		if(TextUtils.equals(payTag, StringHelper.lookup(""))){
			payAmount = totalCoin / 10;
		}else if(TextUtils.equals(payTag, StringHelper.lookup(""))){
			payAmount = (totalCoin/10) - deductible; 
		}
		actualPayNum.setText(payAmount+ StringHelper.lookup(""));
		// Long.parseLong throws NumberFormatException unless formatDecimal returns a plain integer
		// string, so a value with a decimal point would fail here.
		if(Long.parseLong(MiscUtils.formatDecimal(MyApplication.currentUser.getLongitude())) >= payAmount){ 
			//余额可用
			balanceLow.setVisibility(View.GONE);
			payButton.setText(StringHelper.lookup(""));
			payButton.setTag(StringHelper.lookup(""));
		}else{ //余额不足
			balanceLow.setVisibility(View.VISIBLE);
			payButton.setText(StringHelper.lookup(""));
			payButton.setTag(StringHelper.lookup(""));
		}
	}
	
	/**
	 * Example: price 20 makes totalCoin 200. A pool of 350 covers it, so maxDeductible is 200 and
	 * deductible 20, and the deducted price is 0. A pool of 57 does not, so 57/10 is 5 by integer
	 * division, deductible is 5 and maxDeductible 50, leaving 15 to pay.
	 */
	private void calcDeductible(){
		totalCoin = Long.parseLong(MiscUtils.formatDecimal(MyApplication.userConfig.getCreatePrice())) * 10;
		
		long allCoin = Long.parseLong(MiscUtils.formatDecimal(MyApplication.currentUser.getLatitude()));
		if(allCoin >= totalCoin){ //抵用金额够用
			maxDeductible = totalCoin;
			deductible = (maxDeductible/10);
		}else{
			// The division is on longs, so the fraction is already dropped before Math.floor; the
			// result is then formatted and parsed back to a long.
			deductible = Long.parseLong(MiscUtils.formatDecimal(Math.floor(Double.parseDouble((allCoin/10)+""))));
			maxDeductible = deductible * 10;
		}
		deductibleDesc.setText(MiscUtils.formatString(getHostActivity(), new String[]{(maxDeductible+""),(deductible+"")}, R.string.reply_date_deductible_desc));
		deductibleCoin.setText(StringHelper.lookup("")+deductible+StringHelper.lookup(""));
	}
	
	private void initTopBar() {
		topBar = new TopBarView(getHostActivity(), findViewById(R.id.yh_charge_create_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightView.setVisibility(View.GONE);
		
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(StringHelper.lookup(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles between the two tag values and passes the new value straight to updatePayState,
		// so payAmount and the pay button follow the choice.
		case R.id.yh_date_charge_createdate_deductible_radio_img:
			String currTag = (String)deductibleRadio.getTag();
			if(TextUtils.equals(currTag, StringHelper.lookup(""))){
				//选择是
				deductibleRadio.setImageResource(R.drawable.deduction_box_selct);
				deductibleRadio.setTag(StringHelper.lookup(""));
				deductibleCoin.setVisibility(View.VISIBLE);
				updatePayState(StringHelper.lookup(""));
			}else if(TextUtils.equals(currTag, StringHelper.lookup(""))){
				//选择否
				deductibleRadio.setImageResource(R.drawable.deduction_box);
				deductibleRadio.setTag(StringHelper.lookup(""));
				deductibleCoin.setVisibility(View.GONE);
				updatePayState(StringHelper.lookup(""));
			}
			break;
		case R.id.yh_date_charge_createdate_payorcharge_btn:
			onPayClick();//支付
			break;
		case R.id.yh_date_charge_createdate_open_vip_tx:
			//开通VIP
			startActivityWithClassExtra(VipActivity.class, StringHelper.lookup(""), CreateDateActivity.class);
			break;
		case R.id.top_main_left_ll:
			finish(); //后退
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
			submitCreate(1);
		}else if (TextUtils.equals(payTag, StringHelper.lookup(""))) { //需要充值
			UmengEventReporter.reportBlockEvents();
			startActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.lookup(""),
					ChargeCreateDateActivity.class);
		}
	}
	
	/**
	 * 提交
	 */
	private void submitCreate(int payType){
		// The deduction sent is maxDeductible, ten times the deductible that was subtracted from
		// payAmount, or 0 when the radio tag is not the selected value.
		boolean isSelected = TextUtils.equals((String)deductibleRadio.getTag(),StringHelper.lookup(""));
		long myDeductible = isSelected ? maxDeductible : 0;
		// The dialog stays up across both the upload and the create request, and onResponse
		// dismisses it.
		showLoading(StringHelper.lookup(""));
		createDate.payCoin = Double.parseDouble(payAmount + "");
		createDate.deductibleCoin = Double.parseDouble(myDeductible + "");
		// The upload uses request id 333, which is 0x14D, so its result reaches that onResponse
		// case, which then sends the create request.
		if(cachedFile != null){
			try {
				RequestFactory.uploadVideo(cachedFile).execute(getHostActivity(), 333, StringHelper.lookup(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else {
			RequestFactory.createAppointment(createDate).execute(getHostActivity(), 0x70, StringHelper.lookup(""));
		}
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject data = response.getJson();
		switch (requestId) {
		case 0x70: //创建见面
			dismissDialog();
			// optInt yields 0 when the key is missing, so a response without that field also takes
			// the success branch.
			if(data.optInt(StringHelper.lookup("")) == 0){
				showToast(StringHelper.lookup(""));
				// Saves the new meet's id, a long from the response and the current user id, then
				// clears five string entries to null.
				PrefsUtil.putString(StringHelper.lookup(""), "" + createDate.dateId);
				PrefsUtil.putLong(StringHelper.lookup(""), response.getJson().optLong(StringHelper.lookup("")));
				PrefsUtil.putLong(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));
				PrefsUtil.putString(StringHelper.lookup(""), null);
				PrefsUtil.putString(StringHelper.lookup(""), null);
				PrefsUtil.putString(StringHelper.lookup(""), null);
				PrefsUtil.putString(StringHelper.lookup(""), null);
				PrefsUtil.putString(StringHelper.lookup(""), null);
				// CLEAR_TOP with SINGLE_TOP returns to an existing CreateDateActivity in the task,
				// removing the screens above it, and delivers this intent through onNewIntent
				// instead of creating a new instance.
				Intent intent = new Intent(getHostActivity(), CreateDateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
				getHostActivity().startActivity(intent); //退回到创建见面
				// The created count is raised by one in memory only; unlike the 0x385 case,
				// saveUserData is not called here.
				MyApplication.userConfig.setCreatedDateCount(MyApplication.userConfig.getCreatedDateCount() + 1);
				MyApplication.updateLocation(data.optDouble(StringHelper.lookup("")), data.optDouble(StringHelper.lookup("")));
				UmengEventReporter.reportRechargeEvents();
				ActionEvents.onDateCreated();
				finish();
			}else{
				showToast(response.getJson().optString(StringHelper.lookup("")));
			}
			break;
		// On a successful upload the returned URL goes onto createDate and the create request
		// follows as 0x70 while the dialog stays open. On failure the dialog is dismissed here
		// because no further request is sent.
		case 0x14D:{ //上传图片
			if(data.optInt(StringHelper.lookup("")) == 0){
				photoUrl = response.getJson().optString(StringHelper.lookup(""));
				createDate.photoUrl = photoUrl;
				RequestFactory.createAppointment(createDate).execute(getHostActivity(), 0x70, StringHelper.lookup(""));
			}else{
				dismissDialog();
				showToast(response.getJson().optString(StringHelper.lookup("")));
			}
			break;
		}
		case 0x385: 
			dismissDialog();
			if(data.optInt(StringHelper.lookup("")) == 0){
				// Updates location from the response, opens FreeReplyDateActivity, lowers the
				// reply count by one and persists user data before finishing.
				MyApplication.updateLocation(data.optDouble(StringHelper.lookup("")), data.optDouble(StringHelper.lookup("")));
				startActivityByClass(FreeReplyDateActivity.class);
				MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount()-1); //计算减一次
				MyApplication.saveUserData();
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
