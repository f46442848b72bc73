/*
 * Serializable description of a recommended place: id, name, address parts, a photo, coordinates,
 * a creation time and a selection flag, plus separate placeName, placeAddress and placeImage
 * fields. Each accessor reads or writes one field with no checks or conversion.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private String address;
	private String city;
	private String district;
	private String photo;
	/**
	 * Boxed so an unknown coordinate stays null rather than reading as 0.0; callers that unbox
	 * latitude or longitude must check for null first or get a NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private long createTime;
	private boolean selected;
	/**
	 * These three fields are separate from name, address and photo: getPlaceName returns
	 * placeName, never name, and setName does not change what getPlaceName reports.
	 */
	private String placeName;
	private String placeAddress;
	private String placeImage;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPhoto() {
		return photo;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getPlaceName() {
		return placeName;
	}
	public String getPlaceAddress() {
		return placeAddress;
	}
	public String getPlaceImage() {
		return placeImage;
	}
}
