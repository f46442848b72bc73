/*
 * Holds four bank account strings, each with a getter and setter. It does not implement
 * Serializable, unlike most beans here, so it cannot be put into an Intent as a Serializable
 * extra.
 */
package cn.pelderix.meetoftuhao.bean;

public class BankCard {
	private String accountName;
	private String accountNumber;
	private String bankName;
	private String branchName;
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
}
