/*
 * A plain pair of an id and a text, both Strings; the class is not Serializable.
 */
package cn.pelderix.meetoftuhao.bean;

public class Label {
	private String id;
	private String text;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getText() {
		return text;
	}
}
