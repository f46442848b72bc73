/*
 * Serializable holder for one advertisement entry. Type, name, target, openMode, image,
 * targetGroup, content and imageUrl each have a getter and a setter. title, status and position
 * can be set but not read back through this class, and description can only be read.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Ad implements Serializable {
	/**
	 * Fixed version id for Java serialization. Changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int type;
	private String name;
	private String target;
	private int openMode;
	private String image;
	private int targetGroup;
	private String title;
	private String content;
	private String imageUrl;
	private String description;
	private int status;
	private int position;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public int getOpenMode() {
		return openMode;
	}
	public void setOpenMode(int openMode) {
		this.openMode = openMode;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getTargetGroup() {
		return targetGroup;
	}
	public void setTargetGroup(int targetGroup) {
		this.targetGroup = targetGroup;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
