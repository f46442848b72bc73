package cn.pelderix.meetoftuhao.bean;

public class BankCard {
	private String accountName;
	private String accountNumber;
	private String bankName;
	private String branchName;
	public String getAccountName() {
		return accountName;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public String getBankName() {
		return bankName;
	}
	public String getBranchName() {
		return branchName;
	}
}
