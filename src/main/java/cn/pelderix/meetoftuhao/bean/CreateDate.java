/*
 * Serializable form state whose public fields are read and written directly. step is the only
 * field with a setter, and no field has a getter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class CreateDate implements Serializable {
	private static final long serialVersionUID = 1L;
	public long dateId;
	public String title;
	public String category;
	public String description;
	public String city;
	public String place;
	public long startTime;
	public long endTime;
	public double fee;
	public int sex;
	public int minAge;
	public int maxAge;
	public int payType;
	public int duration;
	public int peopleCount;
	public String remark;
	/**
	 * latitude and longitude are Strings here, unlike the double coordinates in
	 * AppointmentMessage, so they must be parsed before any numeric use.
	 */
	public String latitude;
	public String longitude;
	public long placeId;
	public int typeIndex;
	public String typeName;
	public String theme;
	public int timeType;
	public String dateTime;
	public String address;
	public int byCar;
	public String extraInfo;
	public String recordId;
	public String picUrl;
	public String photoUrl;
	public double payCoin;
	public double deductibleCoin;
	public int step;

	public void setStep(int step) {
		this.step = step;
	}
}
