/*
 * Serializable photo path with a selection flag, so it can travel in the message bundles the photo
 * selector reads.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;
	private boolean selected;
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
