/*
 * Kind of form under a payment option: type 1 picks the bank-card form, any other value the
 * recharge-card form.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

public class PayOptionExtra {
	public int type;

	public PayOptionExtra(int type) {
		this.type = type;
	}
}
