/*
 * Shows a full-screen purchase dialog for one Goods item that lets the user pay from one of two
 * balances and then reports the choice to the caller's Handler. initViews fills in the balances
 * and prices, decides which balances are offered, and wires the listeners. payType holds the
 * selected balance, and refreshButtons works out which of the select, confirm and recharge buttons
 * to show from payType, type, the balance and whether a recipient row is visible. showGiveUser
 * fills the recipient row and sets giveUserId, and ClickHandler turns button taps into handler
 * messages after dismissing the dialog.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;
import java.text.Format;

public class MallBuyDialog extends Dialog {
	private String priceText;
	private String priceFcoinText;
	public TextView priceFcoinTx;
	private Window window = null;
	/**
	 * Selects the paying balance: 1 compares goods.getOriginalPrice() with the current user's
	 * getLatitude(), 0 compares goods.getPrice() with getLongitude(); initViews and the two
	 * balance views' click listeners change it.
	 */
	public int payType = 1;//1代表乐币购买 ; 0代表富币展示
	/**
	 * Sent as the obj of the confirm message; stays -1 unless showGiveUser sets it from a user's
	 * getPhone().
	 */
	public long giveUserId = -1;
	public Button btnCancel;
	public Button btnConfirm;
	public Button btnRecharge;
	public Button btnSelect;
	private ClickHandler clickHandler;
	private TextView nameTx;
	private TextView coinTx;
	private TextView fcoinTx;
	private LinearLayout giveWhoLayout;
	private LinearLayout giveWhoLayout2;
	private LinearLayout anonymousLayout;
	private CheckBox anonymousCheck;
	private View contentView;
	Format priceFormat = new DecimalFormat(StringHelper.lookup(""));
	private Goods goods;
	private Handler handler;
	private Context context;
	/**
	 * Snapshot of giveWhoLayout's visibility taken by refreshButtons; once showGiveUser has made
	 * the row visible, it forces the confirm button on.
	 */
	private int giveWhoVisibility;
	/**
	 * Passed to the constructor; 1 turns on the recipient flow (select button, VIP check on the
	 * second balance), any other value goes straight to confirm.
	 */
	private int type;
	public MallBuyDialog(Context context, int theme, final int type, Goods goods, Handler handler) {
		super(context, theme);
		this.type = type;
		this.context = context;
		this.handler = handler;
		this.goods = goods;
		setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.mallbuygivedialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		clickHandler = new ClickHandler();
		// initViews needs contentView and clickHandler, so it must run after both are assigned.
		initViews(type);
	}

		void initViews(final int type) {
			giveWhoLayout = (LinearLayout) contentView.findViewById(R.id.ll_mall_dialog_give_who);
			TextView dialog_buy_title_tx = (TextView) contentView.findViewById(R.id.dialog_buy_title_tx);
			TextView dialog_buy_price_tx = (TextView) contentView.findViewById(R.id.dialog_buy_price_tx);
			nameTx = (TextView) contentView.findViewById(R.id.text_mall_dialog_name);
			btnCancel = (Button) contentView.findViewById(R.id.btn_mall_dialog_cancel);
			btnConfirm = (Button) contentView.findViewById(R.id.btn_mall_dialog_confirm);
			btnRecharge = (Button) contentView.findViewById(R.id.btn_mall_dialog_recharge);
			btnSelect = (Button) contentView.findViewById(R.id.btn_mall_dialog_select);
			fcoinTx = (TextView) contentView.findViewById(R.id.dialog_buy_fcoin_tx);
			coinTx = (TextView) contentView.findViewById(R.id.dialog_buy_coin_tx);
			priceFcoinTx = (TextView) contentView.findViewById(R.id.dialog_buy_price_fcoin_tx);
			giveWhoLayout2 = (LinearLayout) contentView.findViewById(R.id.mall_dialog_give_who_ll2);
			anonymousLayout = (LinearLayout) contentView.findViewById(R.id.mall_dialog_anonymous_ll);
			anonymousCheck = (CheckBox) contentView.findViewById(R.id.mall_dialog_anonymous_btn);//匿名打赏
			anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Re-lays out the check box after each toggle.
					buttonView.requestLayout();
				}
			});
			anonymousLayout.setOnClickListener(clickHandler);
			btnCancel.setOnClickListener(clickHandler);
			btnConfirm.setOnClickListener(clickHandler);
			btnRecharge.setOnClickListener(clickHandler);
			// Balances are read from MyApplication.currentUser, which must be non-null when the
			// dialog is built.
			coinTx.setText(priceFormat.format(MyApplication.currentUser.getLatitude())+ StringHelper.lookup(""));
			fcoinTx.setText(priceFormat.format(MyApplication.currentUser.getLongitude())+ StringHelper.lookup(""));
			dialog_buy_title_tx.setText(goods.getName() + "");
			// A zero price means only one balance view is kept: originalPrice 50 with price 0
			// keeps coinTx and payType 1, while originalPrice 0 with price 30 keeps fcoinTx and
			// sets payType 0; when both are 0 the else branch runs too. With both nonzero, both
			// views stay and payType keeps its default of 1.
			if (goods.getOriginalPrice() == 0 || goods.getPrice() == 0) {  //一种兑换
				if (goods.getOriginalPrice() != 0 && goods.getPrice() == 0) {
					priceText = formatPrice(goods.getOriginalPrice()) + StringHelper.lookup("");
					fcoinTx.setVisibility(View.GONE);
				} else {
					priceFcoinText = formatPrice(goods.getPrice()) + StringHelper.lookup("");
					coinTx.setVisibility(View.GONE);
					payType = 0;
				}
			}else{
				priceText = formatPrice(goods.getOriginalPrice()) + StringHelper.lookup("");
				priceFcoinText = StringHelper.lookup("")
						+ formatPrice(goods.getPrice()) + StringHelper.lookup("");

			}

			// Sets the initial button state for the chosen payType before the listeners below can
			// change it.
			refreshButtons();
			coinTx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payType = 1;
					refreshButtons();
				}
			});
			fcoinTx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For type 1, a user who is not VIP cannot switch to the second balance;
					// message 234 is sent and the dialog closes instead.
					if (type == 1 && !MyApplication.isVipUser()) {
						handler.obtainMessage(234).sendToTarget();
						dismiss();
					} else{
						payType = 0;
						refreshButtons();
					}
				}
			});


        // Either text may still be null here if its branch above did not set it.
        dialog_buy_price_tx.setText(priceText);
        priceFcoinTx.setText(priceFcoinText);
        nameTx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (type == 1) {
            // The tag set here is what ClickHandler compares to choose message 412 or 411 on
            // confirm.
            btnConfirm.setText(StringHelper.lookup(""));
            btnConfirm.setTag(StringHelper.lookup(""));
            // With no logged-in user the select button is the way to pick a recipient; with one,
            // that user is shown at once as the recipient.
            if(MyApplication.loginUser == null){
            	refreshButtons();
            	btnSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same VIP rule as the second balance view: with payType 0 a non-VIP user
						// gets message 234 and the dialog closes; otherwise message 235 is sent
						// and the dialog stays open.
						if (!MyApplication.isVipUser() && payType == 0) {
							handler.obtainMessage(234).sendToTarget();
							dismiss();
						}else {
							handler.obtainMessage(235).sendToTarget();
						}

					}
				});
            }else{
            	 User currentUser = MyApplication.loginUser;//当前登录用户
            	 showGiveUser(currentUser);//显示你TA
            }
           
        } else {
            btnConfirm.setText(StringHelper.lookup(""));
            btnConfirm.setTag(StringHelper.lookup(""));
			refreshButtons();
        }

    }
    
    /**
     * Fills the recipient row from the given user: getPhone() becomes giveUserId, getProvince() is
     * shown as the name, and the user object is kept as the row's tag; the closing refreshButtons
     * then sees the row visible and leaves only confirm shown.
     */
    public void showGiveUser(User user){
		 btnSelect.setVisibility(View.GONE);
		 btnRecharge.setVisibility(View.GONE);
		 btnConfirm.setVisibility(View.VISIBLE);
		 
		 giveUserId = user.getPhone();
		 giveWhoLayout.setVisibility(View.VISIBLE);
		 giveWhoLayout.setTag(user);
		 
		 nameTx.setText(user.getProvince());
		 
		 refreshButtons();
       }


	/**
	 * Hides select first, then for the balance picked by payType highlights its view and shows
	 * recharge when the price exceeds that balance; otherwise confirm or select is chosen by type
	 * and login state. E.g. payType 1, originalPrice 100, balance 80 shows recharge; balance 120
	 * with type 0 shows confirm.
	 */
	private void refreshButtons() {
        btnSelect.setVisibility(View.GONE);
		if (payType == 0) {
			giveWhoVisibility = giveWhoLayout.getVisibility();
			fcoinTx.setBackgroundResource(R.drawable.yh_default_checkbox2);
			coinTx.setBackgroundResource(R.drawable.yh_default_checkbox1);
			if (goods.getPrice() > MyApplication.currentUser.getLongitude()) {
				btnConfirm.setVisibility(View.GONE);
				btnRecharge.setVisibility(View.VISIBLE);
			}else{
				if (1 != type) {
					btnRecharge.setVisibility(View.GONE);
					btnConfirm.setVisibility(View.VISIBLE);
				} else if (type == 1 && MyApplication.loginUser == null){
					btnConfirm.setVisibility(View.GONE);
					btnRecharge.setVisibility(View.GONE);

					btnSelect.setVisibility(View.VISIBLE);
				}
				// A visible recipient row overrides the type checks above.
				if(giveWhoVisibility == View.VISIBLE){
					btnSelect.setVisibility(View.GONE);
				   btnRecharge.setVisibility(View.GONE);
				  btnConfirm.setVisibility(View.VISIBLE);
				}
			}
		} else if (payType == 1 ) {
			giveWhoVisibility = giveWhoLayout.getVisibility();
			fcoinTx.setBackgroundResource(R.drawable.yh_default_checkbox1);
			coinTx.setBackgroundResource(R.drawable.yh_default_checkbox2);
            if (goods.getOriginalPrice() > MyApplication.currentUser.getLatitude()) {
                btnConfirm.setVisibility(View.GONE);
                btnRecharge.setVisibility(View.VISIBLE);
            }else {
				if (1 != type) {
					btnConfirm.setVisibility(View.VISIBLE);
					btnRecharge.setVisibility(View.GONE);
				} else if (type == 1 && MyApplication.loginUser == null) {
					btnConfirm.setVisibility(View.GONE);
					btnSelect.setVisibility(View.VISIBLE);
					btnRecharge.setVisibility(View.GONE);
				}
				if(giveWhoVisibility == View.VISIBLE){
					btnSelect.setVisibility(View.GONE);
				btnRecharge.setVisibility(View.GONE);
				btnConfirm.setVisibility(View.VISIBLE);
				}
			}
        }
    }

	/**
	 * Prices of 10000 or more are divided by 10000 and given a suffix, so 25000 becomes "2.5" plus
	 * the suffix; smaller prices are formatted through df.
	 */
	public String formatPrice(double price) {
		DecimalFormat df = new DecimalFormat(StringHelper.lookup(""));
		DecimalFormat df2 = new DecimalFormat(StringHelper.lookup(""));
		String str = "";
		if (price >= 10000) {
			str = (price / 10000.00) + StringHelper.lookup("");
		} else {
			str = df.format(price);
		}
		return str;
	}

	/**
	 * Every button case dismisses the dialog first; the anonymous row only toggles the check box,
	 * so a tap anywhere on the row counts.
	 */
	public class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mall_dialog_anonymous_ll://匿名打赏。
				if(anonymousCheck.isChecked())
					anonymousCheck.setChecked(false);
				else
					anonymousCheck.setChecked(true);
				break;
			case R.id.btn_mall_dialog_cancel:
				dismiss();
				break;
			case R.id.btn_mall_dialog_recharge:
				dismiss();
				// The obj carries payType so the receiver knows which balance was short.
				handler.obtainMessage(400,payType).sendToTarget();
				break;
			case R.id.btn_mall_dialog_confirm:
				dismiss();
				// Reads the tag set in initViews from type; this local shadows the type field.
				String type = (String) btnConfirm.getTag();
				if (handler != null) {
					int anonymous;
					if(anonymousCheck.isChecked())
						anonymous = 1;
					else
						anonymous = 0;
					if(TextUtils.equals(type, StringHelper.lookup(""))){
						// arg1 is payType, arg2 is 1 when anonymous is checked else 0, and obj is
						// giveUserId boxed as a Long.
						handler.obtainMessage(412, payType,anonymous,giveUserId).sendToTarget();
					}else if (TextUtils.equals(type, StringHelper.lookup(""))){
						handler.obtainMessage(411, payType,anonymous,giveUserId).sendToTarget();
					}
				}
				break;
			}
		}
	}
 
}
