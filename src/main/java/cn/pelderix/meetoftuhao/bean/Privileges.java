/*
 * Holds a title, a name and a list of icon URLs; each setter stores the given reference unchanged,
 * with no null check.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.ArrayList;

public class Privileges {
	private String title;
	private String name;
	private ArrayList<String> iconUrls;
	public void setTitle(String title) {
		this.title = title;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIconUrls(ArrayList<String> iconUrls) {
		this.iconUrls = iconUrls;
	}
}
