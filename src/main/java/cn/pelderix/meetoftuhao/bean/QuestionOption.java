/*
 * Serializable answer option with a long id, display text and an image string; the fixed
 * serialVersionUID keeps serialized instances readable across compatible field changes.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String text;
	private String image;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
