/*
 * Holds a set of device and environment descriptors as strings, each with a getter and setter.
 * There is no validation, conversion or default, so every field stays null until set. Each value
 * keeps exactly the form its caller supplied.
 */
package com.lorrotro.webpay.entity;

public class DeviceInfoEntity {

	private String systemSetting;
	private String manufacturer;
	/**
	 * Identifiers are kept as text, so leading zeros or separators in them are kept as given.
	 */
	private String imei;
	private String simSerial;
	private String networkOperator;
	private String macAddress;
	private String networkType;
	private String osVersion;
	private String packageName;
	/**
	 * Density and resolution are strings like the rest, so any numeric use must parse them first.
	 */
	private String density;
	private String resolution;
	private String model;

	public String getSystemSetting() {
		return systemSetting;
	}

	public void setSystemSetting(final String systemSetting) {
		this.systemSetting = systemSetting;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(final String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(final String imei) {
		this.imei = imei;
	}

	public String getSimSerial() {
		return simSerial;
	}

	public void setSimSerial(final String simSerial) {
		this.simSerial = simSerial;
	}

	public String getNetworkOperator() {
		return networkOperator;
	}

	public void setNetworkOperator(final String networkOperator) {
		this.networkOperator = networkOperator;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(final String macAddress) {
		this.macAddress = macAddress;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(final String networkType) {
		this.networkType = networkType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(final String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(final String packageName) {
		this.packageName = packageName;
	}

	public String getDensity() {
		return density;
	}

	public void setDensity(final String density) {
		this.density = density;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(final String resolution) {
		this.resolution = resolution;
	}

	public String getModel() {
		return model;
	}

	public void setModel(final String model) {
		this.model = model;
	}
}
