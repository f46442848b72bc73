/*
 * Holds an update offer: version string, message text, a URL and a forceUpdate flag, each with
 * plain accessors.
 */
package cn.pelderix.meetoftuhao.bean;

public class UpdateInfo {
	private String version;
	private String message;
	private String url;
	/**
	 * Defaults to false, so isForceUpdate returns false unless setForceUpdate(true) was called.
	 */
	private boolean forceUpdate;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
