/*
 * Non-serializable pair of an id string and a name string, each with a getter and setter.
 */
package cn.pelderix.meetoftuhao.bean;

public class Commodity {
	private String id;
	private String name;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
