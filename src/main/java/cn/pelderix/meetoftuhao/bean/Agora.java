/*
 * Serializable holder for a numeric id plus the appId, channelKey and channelName strings, each
 * with a getter and a setter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {
	/**
	 * Fixed serialization version id; keep it stable so serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String appId;
	private String channelKey;
	private String channelName;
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
}
