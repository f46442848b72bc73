package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentInfo;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanJsonParser {

	private static String optStringOrNull(JSONObject json, String key)
	{
		try {
			if (!json.isNull(key)) {
				return json.getString(key);
			}else{
				return null;
			}
		} catch (JSONException e) {
		}
		return null;
	}
	
	public static User parseUser2(JSONObject json) {
		User user = null;
		boolean isNull = json.isNull(StringHelper.lookup(""));
		if (!isNull) {
			JSONObject userObj = json.optJSONObject(StringHelper.lookup(""));
			user = new User();
			user.setPhone(userObj.optLong(StringHelper.lookup("")));
			user.setProvince(optStringOrNull(userObj, StringHelper.lookup("")));
			if (!userObj.isNull(StringHelper.lookup(""))) {
				user.setGender(userObj.optInt(StringHelper.lookup("")));
			}
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + optStringOrNull(userObj, StringHelper.lookup("")));
			user.setCountry(optStringOrNull(userObj, StringHelper.lookup("")));
			user.setEthnicity(optStringOrNull(userObj, StringHelper.lookup("")));
			// a non-numeric value parses to NaN and falls back to the default
			if (!userObj.isNull(StringHelper.lookup("")) && !Double.isNaN(userObj.optDouble(StringHelper.lookup("")))) {
				user.setLatitude(userObj.optDouble(StringHelper.lookup("")));
			} else {
				user.setLatitude(Double.valueOf(StringHelper.lookup("")));
			}
			if (!userObj.isNull(StringHelper.lookup("")) && !Double.isNaN(userObj.optDouble(StringHelper.lookup("")))) {
				user.setLongitude(userObj.optDouble(StringHelper.lookup("")));
			} else {
				user.setLongitude(Double.valueOf(StringHelper.lookup("")));
			}
			user.setSchool(userObj.optString(StringHelper.lookup("")));
			user.setCompany(userObj.optString(StringHelper.lookup("")));

			user.setChildren(userObj.optInt(StringHelper.lookup("")));
			user.setSalary(userObj.optInt(StringHelper.lookup("")));

			if (!userObj.isNull(StringHelper.lookup(""))) {
				user.setAge(userObj.optInt(StringHelper.lookup("")));
			} else {
				user.setAge(0);
			}
			if (userObj.optInt(StringHelper.lookup("")) == 0) {
				user.setHeight(1);
			} else {
				user.setHeight(userObj.optInt(StringHelper.lookup("")));
			}
			user.setMaxHeight(userObj.optInt(StringHelper.lookup("")));
			user.setMinHeight(userObj.optInt(StringHelper.lookup("")));
			user.setWeight(userObj.optInt(StringHelper.lookup("")));
			if (!userObj.isNull(StringHelper.lookup(""))) {
				user.setSavings(userObj.optDouble(StringHelper.lookup("")));
			}
			if (!userObj.isNull(StringHelper.lookup(""))) {
				user.setDebt(userObj.optDouble(StringHelper.lookup("")));
			}
			user.setHometown(userObj.optString(StringHelper.lookup("")));
			user.setBirthplace(userObj.optString(StringHelper.lookup("")));
			user.setBloodType(userObj.optString(StringHelper.lookup("")));
			user.setZodiac(userObj.optString(StringHelper.lookup("")));
			user.setConstellation(userObj.optString(StringHelper.lookup("")));
			user.setSmoking(userObj.optInt(StringHelper.lookup("")));
			user.setLastLoginTime(userObj.optLong(StringHelper.lookup("")));

			user.setUpdateTime(userObj.optLong(StringHelper.lookup("")));
			user.setExpireTime(userObj.optLong(StringHelper.lookup("")));
			user.setVipExpireTime(userObj.optLong(StringHelper.lookup("")));
			user.setLastActiveTime(userObj.optLong(StringHelper.lookup("")));
			user.setAge(userObj.optInt(StringHelper.lookup("")));
			user.setVipLevel(userObj.optInt(StringHelper.lookup("")));
			
			user.setAvatarUrl(userObj.optString(StringHelper.lookup("")));
			
			JSONArray goodsArray = json.optJSONArray(StringHelper.lookup(""));
			ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
			if (goodsArray != null && goodsArray.length() > 0) {
				for (int i =0 ; i < goodsArray.length(); i++) {
					JSONObject goodsObj = goodsArray.optJSONObject(i);
					Goods goods = new Goods();
					goods.setId(goodsObj.optLong(StringHelper.lookup("")));
					goods.setName(goodsObj.optString(StringHelper.lookup("")));
					goods.setImageUrl(goodsObj.optString(StringHelper.lookup("")));
					goods.setType(goodsObj.optInt(StringHelper.lookup("")));
					goods.setQuantity(goodsObj.optInt(StringHelper.lookup("")));
					goods.setDuration(goodsObj.optInt(StringHelper.lookup("")));
					goods.setStatus(goodsObj.optInt(StringHelper.lookup("")));
					goods.setSortOrder(goodsObj.optInt(StringHelper.lookup("")));
					goods.setLevel(goodsObj.optInt(StringHelper.lookup("")));
					if (goodsObj.isNull(StringHelper.lookup(""))) {
						goods.setPrice(Double.valueOf(StringHelper.lookup("")));
					} else {
						goods.setPrice(goodsObj.optDouble(StringHelper.lookup("")));
					}
					goodsMap.put(goods.getCategory(), goods);
				}
			}
			user.setGoodsMap(goodsMap);
		}
		
		return user;
	}
	
	public static CityDate parseCityDate(JSONObject json)
	{
		CityDate cd = new CityDate();
		List<AppointmentMessage> messageList = new ArrayList<AppointmentMessage>();
		if(!json.isNull(StringHelper.lookup(""))){
			JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				AppointmentMessage message = new AppointmentMessage();
				User user = new User();
				message.setAttendance(obj.optInt(StringHelper.lookup("")));
				message.setTag(obj.optString(StringHelper.lookup("")));
				message.setRemaining(obj.optInt(StringHelper.lookup("")));
				if (obj.isNull(StringHelper.lookup(""))) {
					message.setRating(Double.valueOf(StringHelper.lookup("")));
				} else {
					message.setRating(obj.optDouble(StringHelper.lookup("")));
				}
				message.setPhoto(obj.optString(StringHelper.lookup("")));
				message.setCategory(obj.optString(StringHelper.lookup("")));
				message.setCreateTime(obj.optLong(StringHelper.lookup("")));
				message.setGroupId(obj.optLong(StringHelper.lookup("")));
				message.setDetail(obj.optString(StringHelper.lookup("")));
				message.setCity(obj.optString(StringHelper.lookup("")));
				message.setCount(obj.optInt(StringHelper.lookup("")));
				message.setMaxAge(obj.optInt(StringHelper.lookup("")));
				message.setJoinedCount(obj.optInt(StringHelper.lookup("")));
				message.setQuota(obj.optInt(StringHelper.lookup("")));
				message.setMinAge(obj.optInt(StringHelper.lookup("")));
				message.setDistrict(obj.optString(StringHelper.lookup("")));
				message.setType(obj.optInt(StringHelper.lookup("")));
				message.setBudget(obj.optInt(StringHelper.lookup("")));
				message.setFee(obj.optDouble(StringHelper.lookup("")));
				if (!obj.isNull(StringHelper.lookup(""))) {
					message.setDescription(obj.optString(StringHelper.lookup("")));
				}
				message.setSortOrder(obj.optInt(StringHelper.lookup("")));
				JSONObject uobj = obj.optJSONObject(StringHelper.lookup(""));
				if (obj.isNull(StringHelper.lookup(""))) {
					user.setDistance(Double.valueOf(StringHelper.lookup("")));
				} else {
					user.setDistance(obj.optDouble(StringHelper.lookup("")));
				}
				user.setCountry(uobj.optString(StringHelper.lookup("")));
				user.setEthnicity(uobj.optString(StringHelper.lookup("")));
				user.setProvince(uobj.optString(StringHelper.lookup("")));
				user.setPhone(uobj.optLong(StringHelper.lookup("")));
				user.setSmoking(uobj.optInt(StringHelper.lookup("")));
				user.setGender(uobj.optInt(StringHelper.lookup("")));
				user.setWeight(uobj.optInt(StringHelper.lookup("")));
				user.setAge(uobj.optInt(StringHelper.lookup("")));
				user.setHeight(uobj.optInt(StringHelper.lookup("")));
				user.setSalary(uobj.optInt(StringHelper.lookup("")));
				message.setUser(user);
				messageList.add(message);
			}
			cd.setList(messageList);
			if (json.optBoolean(StringHelper.lookup(""),false)) {
				int lastPageKey = json.optInt(StringHelper.lookup("")) + 1;
				cd.setNextPage(lastPageKey);
				cd.setHasMore(true);
			}
		}
		
		return cd;
	}

	
	public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject json)
	{
		PageList<AppointmentMessage> pageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> messageVector = new Vector<AppointmentMessage>();
		if (!json.isNull(StringHelper.lookup(""))) {
			JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				AppointmentMessage message = new AppointmentMessage();
				User user = new User();
				message.setAttendance(obj.optInt(StringHelper.lookup("")));
				message.setTag(obj.optString(StringHelper.lookup("")));
				message.setRemaining(obj.optInt(StringHelper.lookup("")));
				if (obj.isNull(StringHelper.lookup(""))) {
					message.setRating(Double.valueOf(StringHelper.lookup("")));
				} else {
					message.setRating(obj.optDouble(StringHelper.lookup("")));
				}
				message.setPhoto(obj.optString(StringHelper.lookup("")));
				message.setCategory(obj.optString(StringHelper.lookup("")));
				message.setGroupId(obj.optLong(StringHelper.lookup("")));
				message.setDetail(obj.optString(StringHelper.lookup("")));
				message.setCity(obj.optString(StringHelper.lookup("")));
				message.setCount(obj.optInt(StringHelper.lookup("")));
				message.setMaxAge(obj.optInt(StringHelper.lookup("")));
				message.setJoinedCount(obj.optInt(StringHelper.lookup("")));
				message.setQuota(obj.optInt(StringHelper.lookup("")));
				message.setMinAge(obj.optInt(StringHelper.lookup("")));
				message.setDistrict(obj.optString(StringHelper.lookup("")));
				message.setSortOrder(obj.optInt(StringHelper.lookup("")));
				message.setCount(obj.optInt(StringHelper.lookup("")));
				message.setCreateTime(obj.optLong(StringHelper.lookup("")));
				message.setType(obj.optInt(StringHelper.lookup("")));
				message.setBudget(obj.optInt(StringHelper.lookup("")));
				if (!obj.isNull(StringHelper.lookup(""))) {
					message.setDescription(obj.optString(StringHelper.lookup("")));
				}
				JSONObject uobj = obj.optJSONObject(StringHelper.lookup(""));
				if (obj.isNull(StringHelper.lookup(""))) {
					user.setDistance(Double.valueOf(StringHelper.lookup("")));
				} else {
					user.setDistance(obj.optDouble(StringHelper.lookup("")));
				}
				user.setCountry(uobj.optString(StringHelper.lookup("")));
				user.setEthnicity(uobj.optString(StringHelper.lookup("")));
				user.setProvince(uobj.optString(StringHelper.lookup("")));
				user.setPhone(uobj.optLong(StringHelper.lookup("")));
				user.setSmoking(uobj.optInt(StringHelper.lookup("")));
				user.setGender(uobj.optInt(StringHelper.lookup("")));
				user.setWeight(uobj.optInt(StringHelper.lookup("")));
				user.setAge(uobj.optInt(StringHelper.lookup("")));
				user.setHeight(uobj.optInt(StringHelper.lookup("")));
				user.setSalary(uobj.optInt(StringHelper.lookup("")));
				
				message.setUser(user);
				messageVector.add(message);
			}
			pageList.setList(messageVector);
			if (json.optBoolean(StringHelper.lookup(""),false)) {
				int lastPageKey = json.optInt(StringHelper.lookup("")) + 1;
				pageList.setNextPage(lastPageKey);
				pageList.setHasMore(true);
			}
		}
		
		return pageList;
	}
	
	public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
		List<DateThemePush> dateThemeVector = new ArrayList<DateThemePush>();
		if (!json.isNull(StringHelper.lookup(""))) {
			JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					DateThemePush dateThemePush = new DateThemePush();
					JSONObject obj = arr.optJSONObject(i);
					dateThemePush.setPushTime(obj.optLong(StringHelper.lookup("")));
					
					List<DateTheme> dateThemeList = new ArrayList<DateTheme>();
					JSONArray dtArr = obj.optJSONArray(StringHelper.lookup(""));
					if (dtArr != null) {
						for (int j = 0; j < dtArr.length(); j++) {
							DateTheme dateTheme = new DateTheme();
							
							JSONObject dtObj = dtArr.optJSONObject(j);
							
							dateTheme.setId(dtObj.optLong(StringHelper.lookup("")));
							dateTheme.setTitle(dtObj.optString(StringHelper.lookup("")));
							dateTheme.setImageUrl(dtObj.optString(StringHelper.lookup("")));
							dateTheme.setState(dtObj.optInt(StringHelper.lookup("")));
							dateTheme.setArticle(dtObj.optBoolean(StringHelper.lookup("")));
							dateTheme.setInsertTime(dtObj.optString(StringHelper.lookup("")));
							dateThemeList.add(dateTheme);
						}
					}
					
					dateThemePush.setThemes(dateThemeList);
					dateThemeVector.add(dateThemePush);
				}
			}
		}
		return dateThemeVector;
	}
	
	public static PageList<AppointmentInfo> parseAppointmentItemPage(JSONObject json)
	{
		PageList<AppointmentInfo> pageList = new PageList<AppointmentInfo>();
		Vector<AppointmentInfo> infoVector = new Vector<AppointmentInfo>();
		if (!json.isNull(StringHelper.lookup(""))) {
			JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.optJSONObject(i);
					
					AppointmentInfo appointmentInfo = new AppointmentInfo();
					AppointmentMessage message = new AppointmentMessage();
					
					message.setGroupId(obj.optLong(StringHelper.lookup("")));
					message.setDistrict(obj.optString(StringHelper.lookup("")));
					message.setTag(obj.optString(StringHelper.lookup("")));
					message.setCity(obj.optString(StringHelper.lookup("")));
					message.setLimit(obj.optInt(StringHelper.lookup("")));
					message.setCount(obj.optInt(StringHelper.lookup("")));
					message.setCreateTime(obj.optLong(StringHelper.lookup("")));
					message.setAttendance(obj.optInt(StringHelper.lookup("")));
					message.setDetail(obj.optString(StringHelper.lookup("")));
					
					appointmentInfo.setMessage(message);
					appointmentInfo.setSequence(obj.optInt(StringHelper.lookup("")));
					appointmentInfo.setPosition(obj.optInt(StringHelper.lookup("")));
					
					infoVector.add(appointmentInfo);
				}
			}
			
			if (json.optBoolean(StringHelper.lookup(""),false)) {
				long lastPageKey = json.optLong(StringHelper.lookup(""));
				pageList.setPageKey(lastPageKey + "");
				pageList.setHasMore(true);
			}
			
			pageList.setList(infoVector);
		}
		
		return pageList;
	}
	
	public static PageList<AppointmentRecord> parseAppointmentRecordPage(JSONObject json)
	{
		PageList<AppointmentRecord> pageList = new PageList<AppointmentRecord>();
		Vector<AppointmentRecord> recordVector = new Vector<AppointmentRecord>();
		if (!json.isNull(StringHelper.lookup(""))) {
			JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.optJSONObject(i);
					
					AppointmentRecord record = new AppointmentRecord();
					AppointmentMessage message = new AppointmentMessage();
					
					message.setGroupId(obj.optLong(StringHelper.lookup("")));
					message.setDistrict(obj.optString(StringHelper.lookup("")));
					message.setLimit(obj.optInt(StringHelper.lookup("")));
					message.setTag(obj.optString(StringHelper.lookup("")));
					message.setCity(obj.optString(StringHelper.lookup("")));
					message.setCount(obj.optInt(StringHelper.lookup("")));
					message.setCreateTime(obj.optLong(StringHelper.lookup("")));
					
					record.setMessage(message);
					record.setTitle(obj.optString(StringHelper.lookup("")));
					record.setContent(obj.optString(StringHelper.lookup("")));
					record.setStatus(obj.optInt(StringHelper.lookup("")));
					record.setRecordType(obj.optInt(StringHelper.lookup("")));
					
					recordVector.add(record);
				}
			}
			
			pageList.setList(recordVector);
			
			if (json.optBoolean(StringHelper.lookup(""),false)) {
				long lastPageKey = json.optLong(StringHelper.lookup(""));
				pageList.setPageKey(lastPageKey + "");
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}
}
