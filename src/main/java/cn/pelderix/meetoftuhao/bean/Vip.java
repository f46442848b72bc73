/*
 * Groups VIP offer data (a tag list, a privileges list, phone bill names and a cash coupon);
 * unlike the other beans it does not implement Serializable.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.ArrayList;

public class Vip {
	private ArrayList<VipTag> vipTags;
	/**
	 * Only settable here; this class has no getter that reads it back.
	 */
	private ArrayList<Privileges> privileges;
	private ArrayList<PhoneBillName> phoneBillNames;
	private UserCashCoupon cashCoupon;
	public ArrayList<VipTag> getVipTags() {
		return vipTags;
	}
	public void setVipTags(ArrayList<VipTag> vipTags) {
		this.vipTags = vipTags;
	}
	public void setPrivileges(ArrayList<Privileges> privileges) {
		this.privileges = privileges;
	}
	public void setPhoneBillNames(ArrayList<PhoneBillName> phoneBillNames) {
		this.phoneBillNames = phoneBillNames;
	}
	public ArrayList<PhoneBillName> getPhoneBillNames() {
		return phoneBillNames;
	}
	public void setCashCoupon(UserCashCoupon cashCoupon) {
		this.cashCoupon = cashCoupon;
	}
	public UserCashCoupon getCashCoupon() {
		return cashCoupon;
	}
}
