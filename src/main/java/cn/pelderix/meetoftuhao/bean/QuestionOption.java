package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private long optionId;
	private String text;
	private String title;
	private String replyText;
	private String image;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getOptionId() {
		return optionId;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getTitle() {
		return title;
	}
	public String getReplyText() {
		return replyText;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
