/*
 * A name and description with an int id; the id can be set but has no getter, and the class is not
 * Serializable.
 */
package cn.pelderix.meetoftuhao.bean;

public class PhoneBillName {
	private int id;
	private String name;
	private String description;
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
}
