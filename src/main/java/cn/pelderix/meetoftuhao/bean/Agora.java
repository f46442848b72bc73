package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String appId;
	private String channelKey;
	private String channelName;
	private String channel;
	private String account;
	private String fromAccount;
	private String callerId;
	private String calleeId;
	private String senderAccount;
	private String receiverAccount;
	private int code;
	private int status;
	private int requestId;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getChannelKey() {
		return channelKey;
	}
	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannel() {
		return channel;
	}
	public String getAccount() {
		return account;
	}
	public String getFromAccount() {
		return fromAccount;
	}
	public String getCallerId() {
		return callerId;
	}
	public String getCalleeId() {
		return calleeId;
	}
	public String getSenderAccount() {
		return senderAccount;
	}
	public String getReceiverAccount() {
		return receiverAccount;
	}
	public int getCode() {
		return code;
	}
	public int getStatus() {
		return status;
	}
	public int getRequestId() {
		return requestId;
	}
}
