/*
 * Expandable-list adapter for payment methods. Each PayOption is a group, and an option with an
 * extra gets one child holding an entry form. Group rows show an icon and name. The child is a
 * bank-card or recharge-card form chosen by the extra's type. Its submit button packs the trimmed
 * fields into a BankCard (message 114) or RechangeCard (message 115) and posts it to the handler
 * passed in. The enabled flag is only stored and returned; the views built here do not read it.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.model.PayOption;

import java.util.List;

/**
 * 支付方式列表：type 1 直接支付(微信、支付宝)；type 2 支付卡，展开后填写卡信息提交
 * (银行卡 114，充值卡 115，交给支付页的 handler)
 */
public class PayOptionAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<PayOption> options;
    private Handler handler;
    /**
     * False until setEnabled is called.
     */
    private boolean enabled;

    public PayOptionAdapter(Context context, List<PayOption> options, Handler handler) {
        this.context = context;
        this.options = options;
        this.handler = handler;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getGroupCount() {
        return options.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has at most one child: one when extra is set, none otherwise.
        return options.get(groupPosition).extra == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return options.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return options.get(groupPosition).extra;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // Two group types keep direct and expandable rows in separate recycle pools, though
        // getGroupView inflates the same layout for both.
        return 2;
    }

    // 0: 直接支付，1: 展开填写
    @Override
    public int getGroupType(int groupPosition) {
        // Any type other than 1 counts as expandable, e.g. type 2 gives 1.
        return options.get(groupPosition).type == 1 ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        // Two child types keep bank-card and recharge-card forms apart, so the convertView passed
        // to getChildView already has the matching layout.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Asked only for groups that have a child, so extra is non-null here. Extra type 1 selects
        // the bank-card form; any other value selects the recharge-card form.
        return options.get(groupPosition).extra.type == 1 ? 0 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are inflated once and reused, and their icon and name are rewritten on every bind.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_option_item, parent, false);
        PayOption option = options.get(groupPosition);
        ((ImageView) convertView.findViewById(R.id.yh_pay_option_icon_img)).setImageResource(option.icon);
        ((TextView) convertView.findViewById(R.id.yh_pay_option_name_tx)).setText(option.name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (getChildType(groupPosition, childPosition) == 0) {
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_option_bank_card, parent, false);
            // The edit texts are final so the submit listener reads their contents at click time,
            // not bind time.
            final EditText nameEdit = (EditText) convertView.findViewById(R.id.yh_pay_bank_account_name_edt);
            final EditText numberEdit = (EditText) convertView.findViewById(R.id.yh_pay_bank_account_number_edt);
            final EditText bankEdit = (EditText) convertView.findViewById(R.id.yh_pay_bank_name_edt);
            final EditText branchEdit = (EditText) convertView.findViewById(R.id.yh_pay_bank_branch_name_edt);
            // A new listener on each bind replaces the one left on a recycled form.
            convertView.findViewById(R.id.yh_pay_bank_submit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankCard card = new BankCard();
                    card.setAccountName(nameEdit.getText().toString().trim());
                    card.setAccountNumber(numberEdit.getText().toString().trim());
                    card.setBankName(bankEdit.getText().toString().trim());
                    card.setBranchName(branchEdit.getText().toString().trim());
                    // The card goes to the handler as msg.obj. Fields are only trimmed, so empty
                    // strings can be posted.
                    handler.obtainMessage(114, card).sendToTarget();
                }
            });
        } else {
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_option_rechange_card, parent, false);
            // Same capture pattern as the bank-card form, with phone number and amount.
            final EditText phoneEdit = (EditText) convertView.findViewById(R.id.yh_pay_rechange_phone_edt);
            final EditText amountEdit = (EditText) convertView.findViewById(R.id.yh_pay_rechange_amount_edt);
            convertView.findViewById(R.id.yh_pay_rechange_submit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechangeCard card = new RechangeCard();
                    card.setPhoneNumber(phoneEdit.getText().toString().trim());
                    card.setAmount(amountEdit.getText().toString().trim());
                    // Posted as message 115 with the card as msg.obj; the fields are only trimmed.
                    handler.obtainMessage(115, card).sendToTarget();
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are forms, so taps go to their own widgets instead of selecting the row.
        return false;
    }
}
