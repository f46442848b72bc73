/*
 * Holder for one payment method as PayOptionAdapter reads it. Type 1 renders as a direct-pay row
 * and other types as expandable, and a non-null extra adds a form child.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

public class PayOption {
	public int type;
	public String name;
	public int icon;
	public String code;
	public PayOptionExtra extra;

	public PayOption(int type, String name, int icon, String code) {
		this.type = type;
		this.name = name;
		this.icon = icon;
		this.code = code;
	}

	/**
	 * Returns this so an option can be created and given its extra in one expression.
	 */
	public PayOption setExtra(PayOptionExtra extra) {
		this.extra = extra;
		return this;
	}
}
