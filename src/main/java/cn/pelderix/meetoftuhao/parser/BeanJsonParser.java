/*
 * Converts org.json responses into the app's bean objects, such as users, appointments and their
 * comments, goods, pictures, videos, dynamics, topics, date themes, places, VIP offers, gifts,
 * call-channel data and chat user info. All methods are static. Apart from logging, most of them
 * only build and return beans; parseUpdateInfo also writes a preference through PrefsUtil, and
 * updateUserData writes into MyApplication.currentUser and MyApplication.userConfig before calling
 * MyApplication.saveUserData. No key is written out literally: each comes from
 * StringHelper.lookup. Most reads go through the opt* accessors, so an absent field becomes 0,
 * false, NaN, null or an empty string instead of throwing, and isNull checks choose between a
 * parsed value and a default. Paged parsers fill a PageList or a similar holder; some set the
 * next-page fields only when the response's more-data flag is true, and others set them on every
 * call.
 */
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
import android.text.TextUtils;
import cn.pelderix.meetoftuhao.bean.Commodity;
import cn.pelderix.meetoftuhao.bean.Label;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import frame.storage.PrefsUtil;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.MetricSet;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import android.net.Uri;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;
import io.rong.imlib.model.UserInfo;
import java.util.LinkedList;




/**
 * Has only static methods and no fields, so callers use it without creating an instance and calls
 * share no state through the class.
 */
public class BeanJsonParser {

	/**
	 * Returns the text under the key, or null when the key is absent or holds JSON null. This
	 * differs from optString, which gives an empty string for an absent key. getString also turns
	 * numbers and booleans into text. Any JSONException it raises is caught, so callers never get
	 * an exception, only null.
	 */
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
		// Reached only when getString threw, so a value that cannot be read as text counts the
		// same as a missing one.
		return null;
	}
	
	/**
	 * Returns null, not an empty User, when the top-level user key is null or absent, so callers
	 * must check for null. Otherwise it fills a User from the nested user object and adds a goods
	 * map built from a goods array. That array sits beside the user object in the outer json, not
	 * inside it.
	 */
	public static User parseAccountUser(JSONObject json) {
		User user = null;
		boolean isNull = json.isNull(StringHelper.lookup(""));
		if (!isNull) {
			// userObj is dereferenced below without a null check, so once the guard passes the
			// response must hold an object here.
			JSONObject userObj = json.optJSONObject(StringHelper.lookup(""));
			user = new User();
			user.setPhone(userObj.optLong(StringHelper.lookup("")));
			// Province, country and ethnicity go through optStringOrNull, so a missing value stays
			// null. The school, company and hometown fields further down use optString and get an
			// empty string instead.
			user.setProvince(optStringOrNull(userObj, StringHelper.lookup("")));
			// Gender is set only when present, so a missing gender keeps the User's own default
			// instead of optInt's 0.
			if (!userObj.isNull(StringHelper.lookup(""))) {
				user.setGender(userObj.optInt(StringHelper.lookup("")));
			}
			// Hands a value read through optStringOrNull to Logger.log. Nothing from this call is
			// stored on the User.
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + optStringOrNull(userObj, StringHelper.lookup("")));
			user.setCountry(optStringOrNull(userObj, StringHelper.lookup("")));
			user.setEthnicity(optStringOrNull(userObj, StringHelper.lookup("")));
			// a non-numeric value parses to NaN and falls back to the default
			if (!userObj.isNull(StringHelper.lookup("")) && !Double.isNaN(userObj.optDouble(StringHelper.lookup("")))) {
				user.setLatitude(userObj.optDouble(StringHelper.lookup("")));
			} else {
				// The fallback latitude comes from a looked-up string parsed by Double.valueOf.
				// That call throws NumberFormatException if the string is not numeric, so the
				// looked-up text must be a number.
				user.setLatitude(Double.valueOf(StringHelper.lookup("")));
			}
			if (!userObj.isNull(StringHelper.lookup("")) && !Double.isNaN(userObj.optDouble(StringHelper.lookup("")))) {
				user.setLongitude(userObj.optDouble(StringHelper.lookup("")));
			} else {
				// Same fallback rule as latitude: a null or non-numeric longitude is replaced by a
				// number parsed from a looked-up string.
				user.setLongitude(Double.valueOf(StringHelper.lookup("")));
			}
			// optString gives an empty string for an absent key, so school and company are never
			// null on this User.
			user.setSchool(userObj.optString(StringHelper.lookup("")));
			user.setCompany(userObj.optString(StringHelper.lookup("")));

			// optInt gives 0 for absent or non-numeric values, so children and salary default to 0
			// without any explicit check.
			user.setChildren(userObj.optInt(StringHelper.lookup("")));
			user.setSalary(userObj.optInt(StringHelper.lookup("")));

			if (!userObj.isNull(StringHelper.lookup(""))) {
				user.setAge(userObj.optInt(StringHelper.lookup("")));
			} else {
				user.setAge(0);
			}
			// optInt also gives 0 for an absent key, so a missing height and a stored 0 are both
			// replaced by 1. For example 0 becomes 1 and 172 stays 172.
			if (userObj.optInt(StringHelper.lookup("")) == 0) {
				user.setHeight(1);
			} else {
				user.setHeight(userObj.optInt(StringHelper.lookup("")));
			}
			user.setMaxHeight(userObj.optInt(StringHelper.lookup("")));
			user.setMinHeight(userObj.optInt(StringHelper.lookup("")));
			user.setWeight(userObj.optInt(StringHelper.lookup("")));
			// Savings and debt keep the User's defaults when null, instead of taking the NaN that
			// optDouble would return.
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
			// Time values are read as longs, so an absent one becomes 0.
			user.setLastLoginTime(userObj.optLong(StringHelper.lookup("")));

			user.setUpdateTime(userObj.optLong(StringHelper.lookup("")));
			user.setExpireTime(userObj.optLong(StringHelper.lookup("")));
			user.setVipExpireTime(userObj.optLong(StringHelper.lookup("")));
			user.setLastActiveTime(userObj.optLong(StringHelper.lookup("")));
			// Runs after the guarded age assignment above, so the User keeps the value set here.
			user.setAge(userObj.optInt(StringHelper.lookup("")));
			user.setVipLevel(userObj.optInt(StringHelper.lookup("")));
			
			// An absent avatar gives an empty string, not null.
			user.setAvatarUrl(userObj.optString(StringHelper.lookup("")));
			
			// Taken from the outer json, the sibling of the user object. An absent or non-array
			// value gives null, and the map then stays empty.
			JSONArray goodsArray = json.optJSONArray(StringHelper.lookup(""));
			// Keyed by category, so goods that share a category overwrite each other. For
			// categories 2, 5, 2 the map ends with two entries, and the second category-2 item
			// wins.
			ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
			if (goodsArray != null && goodsArray.length() > 0) {
				for (int i =0 ; i < goodsArray.length(); i++) {
					// Each element is dereferenced directly, so the array must hold objects.
					JSONObject goodsObj = goodsArray.optJSONObject(i);
					Goods goods = new Goods();
					goods.setId(goodsObj.optLong(StringHelper.lookup("")));
					goods.setName(goodsObj.optString(StringHelper.lookup("")));
					goods.setImageUrl(goodsObj.optString(StringHelper.lookup("")));
					goods.setType(goodsObj.optInt(StringHelper.lookup("")));
					goods.setQuantity(goodsObj.optInt(StringHelper.lookup("")));
					goods.setDuration(goodsObj.optInt(StringHelper.lookup("")));
					goods.setStatus(goodsObj.optInt(StringHelper.lookup("")));
					goods.setCategory(goodsObj.optInt(StringHelper.lookup("")));
					goods.setSortOrder(goodsObj.optInt(StringHelper.lookup("")));
					goods.setLevel(goodsObj.optInt(StringHelper.lookup("")));
					// A null price uses a default parsed from a looked-up string, so the Goods
					// price is never NaN from a missing value.
					if (goodsObj.isNull(StringHelper.lookup(""))) {
						goods.setPrice(Double.valueOf(StringHelper.lookup("")));
					} else {
						goods.setPrice(goodsObj.optDouble(StringHelper.lookup("")));
					}
					// The map key is read back from the Goods after setCategory, so it is optInt's
					// value: 0 when the category is missing.
					goodsMap.put(goods.getCategory(), goods);
				}
			}
			// Set whenever a User is built, even when the goods array was missing or empty, so
			// getGoodsMap then returns an empty map.
			user.setGoodsMap(goodsMap);
		}
		
		// null when the user key was missing; otherwise a User with its goods map attached.
		return user;
	}
	
	/**
	 * Turns a list of appointment messages, each with a nested poster object, into a CityDate.
	 * When the list key is null, the CityDate comes back with no list and no paging set, so its
	 * getters return whatever the bean's defaults are.
	 */
	public static CityDate parseCityDate(JSONObject json)
	{
		CityDate cd = new CityDate();
		List<AppointmentMessage> messageList = new ArrayList<AppointmentMessage>();
		if(!json.isNull(StringHelper.lookup(""))){
			JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
			// Each element and its nested user object are dereferenced without checks, so every
			// entry must be an object that carries a user object.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				AppointmentMessage message = new AppointmentMessage();
				// A new User is created for every message, so messages never share a User
				// instance.
				User user = new User();
				message.setAttendance(obj.optInt(StringHelper.lookup("")));
				message.setTag(obj.optString(StringHelper.lookup("")));
				message.setRemaining(obj.optInt(StringHelper.lookup("")));
				// A null rating falls back to a number parsed from a looked-up string, not to NaN.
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
				// Fee is read with optDouble and no guard, so an absent fee is stored as NaN.
				message.setFee(obj.optDouble(StringHelper.lookup("")));
				// The description is set only when present. An absent one keeps the bean's default
				// instead of becoming an empty string.
				if (!obj.isNull(StringHelper.lookup(""))) {
					message.setDescription(obj.optString(StringHelper.lookup("")));
				}
				message.setSortOrder(obj.optInt(StringHelper.lookup("")));
				// Fetched here, but the distance below comes from the message object, not from
				// uobj.
				JSONObject uobj = obj.optJSONObject(StringHelper.lookup(""));
				// Distance lives on the message element in this response. It is stored on the
				// User, with a looked-up numeric default when null.
				if (obj.isNull(StringHelper.lookup(""))) {
					user.setDistance(Double.valueOf(StringHelper.lookup("")));
				} else {
					user.setDistance(obj.optDouble(StringHelper.lookup("")));
				}
				// The remaining poster fields come from the nested object and use optString,
				// optLong and optInt defaults when absent.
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
			// The list is set only inside the guard, so a response without the list key leaves
			// CityDate's list unset.
			cd.setList(messageList);
			// The next page is worked out only when the more-data flag is true: current page plus
			// one, so page 2 gives nextPage 3. When the flag is false or absent, nextPage and
			// hasMore keep their defaults.
			if (json.optBoolean(StringHelper.lookup(""),false)) {
				int lastPageKey = json.optInt(StringHelper.lookup("")) + 1;
				cd.setNextPage(lastPageKey);
				cd.setHasMore(true);
			}
		}
		
		return cd;
	}

	
	/**
	 * Uses the same per-message mapping as parseCityDate, minus the fee, but collects into a
	 * Vector inside a PageList. A null list key returns the PageList with no list set.
	 */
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
				// The poster object is dereferenced below without a check, so every message must
				// include it.
				JSONObject uobj = obj.optJSONObject(StringHelper.lookup(""));
				// As in parseCityDate, distance is read from the message element and stored on its
				// User.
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
			// Attached after the loop, and only when the list key was present.
			pageList.setList(messageVector);
			// When more data exists, the next page is the server page plus one, so 0 gives 1 and 3
			// gives 4. Otherwise the paging fields are left alone.
			if (json.optBoolean(StringHelper.lookup(""),false)) {
				int lastPageKey = json.optInt(StringHelper.lookup("")) + 1;
				pageList.setNextPage(lastPageKey);
				pageList.setHasMore(true);
			}
		}
		
		return pageList;
	}
	
	/**
	 * Builds a list of pushes, each with a push time and its own list of DateTheme entries. It
	 * returns an empty list when the key is null or its value is not an array, because both the
	 * isNull check and the null check on arr must pass.
	 */
	public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
		List<DateThemePush> dateThemeVector = new ArrayList<DateThemePush>();
		if (!json.isNull(StringHelper.lookup(""))) {
			JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					DateThemePush dateThemePush = new DateThemePush();
					// Each push element is dereferenced directly, so the array must hold objects.
					JSONObject obj = arr.optJSONObject(i);
					dateThemePush.setPushTime(obj.optLong(StringHelper.lookup("")));
					
					List<DateTheme> dateThemeList = new ArrayList<DateTheme>();
					// A push without a theme array still gets an empty, non-null theme list.
					JSONArray dtArr = obj.optJSONArray(StringHelper.lookup(""));
					if (dtArr != null) {
						for (int j = 0; j < dtArr.length(); j++) {
							DateTheme dateTheme = new DateTheme();
							
							JSONObject dtObj = dtArr.optJSONObject(j);
							
							dateTheme.setId(dtObj.optLong(StringHelper.lookup("")));
							dateTheme.setTitle(dtObj.optString(StringHelper.lookup("")));
							dateTheme.setImageUrl(dtObj.optString(StringHelper.lookup("")));
							dateTheme.setState(dtObj.optInt(StringHelper.lookup("")));
							// optBoolean gives false for an absent or non-boolean value.
							dateTheme.setArticle(dtObj.optBoolean(StringHelper.lookup("")));
							// The insert time is kept as text exactly as sent, unlike the numeric
							// push time above.
							dateTheme.setInsertTime(dtObj.optString(StringHelper.lookup("")));
							dateThemeList.add(dateTheme);
						}
					}
					
					// Themes are attached before the push is added, so every push in the result
					// already has its list.
					dateThemePush.setThemes(dateThemeList);
					dateThemeVector.add(dateThemePush);
				}
			}
		}
		return dateThemeVector;
	}
	
	/**
	 * Wraps each element as an AppointmentInfo. It holds a partial AppointmentMessage (group,
	 * place, tag, limit, counts, time, attendance, detail) plus a sequence and a position read
	 * from the same element.
	 */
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
					
					// The message is attached before sequence and position are set, and all three
					// come from the same JSON element.
					appointmentInfo.setMessage(message);
					appointmentInfo.setSequence(obj.optInt(StringHelper.lookup("")));
					appointmentInfo.setPosition(obj.optInt(StringHelper.lookup("")));
					
					infoVector.add(appointmentInfo);
				}
			}
			
			// Unlike the parsers that count pages, this one takes the server's long value as the
			// page key, turned into text and not incremented: 1024 becomes "1024".
			if (json.optBoolean(StringHelper.lookup(""),false)) {
				long lastPageKey = json.optLong(StringHelper.lookup(""));
				pageList.setPageKey(lastPageKey + "");
				pageList.setHasMore(true);
			}
			
			// Attached after the paging fields. Like them, it is set only when the list key is
			// present.
			pageList.setList(infoVector);
		}
		
		return pageList;
	}
	
	/**
	 * Same layout as parseAppointmentItemPage, but each record adds a title, content, status and
	 * record type. Here the list is attached before the paging fields.
	 */
	public static PageList<AppointmentRecord> parseAppointmentRecordPage(JSONObject json)
	{
		PageList<AppointmentRecord> pageList = new PageList<AppointmentRecord>();
		Vector<AppointmentRecord> recordVector = new Vector<AppointmentRecord>();
		if (!json.isNull(StringHelper.lookup(""))) {
			JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					// Elements are used without a null check, so the array must contain objects.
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
			
			// When the flag is true, the page key is the server's long value as text, with no
			// increment.
			if (json.optBoolean(StringHelper.lookup(""),false)) {
				long lastPageKey = json.optLong(StringHelper.lookup(""));
				pageList.setPageKey(lastPageKey + "");
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}

	/**
 * Turns JSON pages of users, tags, labels, reply messages and update info
 * into their bean objects.
 */

    public static PageList<User> parseUserPageWithTotal(JSONObject object) {
        // The data vector is attached before any parsing, so even a response without the list key
        // gives a PageList with an empty, non-null data vector.
        PageList<User> pageList = new PageList<User>();
        Vector<User> aData = new Vector<User>();
        pageList.setData(aData);

        if (!object.isNull(StringHelper.lookup(""))) {
            JSONArray infos = object.optJSONArray(StringHelper.lookup(""));
            // optJSONArray returns null when the value is not an array, so that case also leaves
            // the vector empty.
            if (infos != null) {
                for (int j = 0; j < infos.length(); j++) {
                    JSONObject jsonbean = infos.optJSONObject(j);
                    User bean = new User();
                    bean.setPhone(jsonbean.optLong(StringHelper.lookup("")));
                    bean.setProvince(jsonbean.optString(StringHelper.lookup("")));
                    bean.setSmoking(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setGender(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setCountry(jsonbean.optString(StringHelper.lookup("")));
                    bean.setEthnicity(jsonbean.optString(StringHelper.lookup("")));
                    bean.setAge(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setSalary(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setHeight(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setIncome(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setCompany(jsonbean.optString(StringHelper.lookup("")));
                    // This variant also reads user id and fan and follower counts, which the other
                    // user-page parsers leave out.
                    bean.setUserId(jsonbean.optLong(StringHelper.lookup("")));
                    bean.setFans(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setFollowers(jsonbean.optInt(StringHelper.lookup("")));
                    // Missing distance falls back to a fixed default value
                    if (jsonbean.isNull(StringHelper.lookup(""))) {
                        bean.setDistance(Double.valueOf(StringHelper.lookup("")));
                    } else {
                        bean.setDistance(jsonbean.optDouble(StringHelper.lookup("")));
                    }
                    aData.add(bean);
                }
            }
            // The page index is the server's long value as text with no increment, for example 5
            // gives "5". hasMore is copied as sent, so false is written too.
            pageList.setPageIndex("" + object.optLong(StringHelper.lookup("")));
            pageList.setHasMore(object.optBoolean(StringHelper.lookup("")));
            // Logs the more-data flag. It does not affect the result.
            Logger.log(StringHelper.lookup(""), "" + object.optBoolean(StringHelper.lookup("")));
        }
        return pageList;
    }

    /**
     * Same shape as parseUserPageWithTotal with fewer user fields. The paging fields are written
     * only when the flag is true, and the page index is read with optString, so it is kept as the
     * exact text the server sent.
     */
    public static PageList<User> parseUserPageWithFlag(JSONObject object) {
        PageList<User> pageList = new PageList<User>();
        Vector<User> aData = new Vector<User>();
        pageList.setData(aData);

        if (!object.isNull(StringHelper.lookup(""))) {
            JSONArray infos = object.optJSONArray(StringHelper.lookup(""));
            if (infos != null) {
                for (int j = 0; j < infos.length(); j++) {
                    JSONObject jsonbean = infos.optJSONObject(j);
                    User bean = new User();
                    bean.setPhone(jsonbean.optLong(StringHelper.lookup("")));
                    bean.setProvince(jsonbean.optString(StringHelper.lookup("")));
                    bean.setSmoking(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setGender(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setCountry(jsonbean.optString(StringHelper.lookup("")));
                    bean.setAge(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setSalary(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setHeight(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setIncome(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setCompany(jsonbean.optString(StringHelper.lookup("")));
                    // Missing distance falls back to a fixed default value
                    if (jsonbean.isNull(StringHelper.lookup(""))) {
                        bean.setDistance(Double
                                .valueOf(StringHelper.lookup("")));
                    } else {
                        bean.setDistance(jsonbean.optDouble(
                                StringHelper.lookup("")));
                    }
                    aData.add(bean);
                }
            }
            // With the flag false or absent, the page index and hasMore keep PageList's defaults.
            boolean hasMore = object.optBoolean(StringHelper.lookup(""), false);
            if (hasMore) {
                pageList.setPageIndex(object.optString(StringHelper.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    /**
     * Smallest of the user-page parsers: each User gets only phone, province, country and age.
     */
    public static PageList<User> parseUserPageSimple(JSONObject object) {
        PageList<User> pageList = new PageList<User>();
        Vector<User> aData = new Vector<User>();
        pageList.setData(aData);

        if (!object.isNull(StringHelper.lookup(""))) {
            JSONArray infos = object.optJSONArray(StringHelper.lookup(""));
            if (infos != null) {
                for (int j = 0; j < infos.length(); j++) {
                    JSONObject jsonbean = infos.optJSONObject(j);
                    User bean = new User();
                    bean.setPhone(jsonbean.optLong(StringHelper.lookup("")));
                    bean.setProvince(jsonbean.optString(StringHelper.lookup("")));
                    bean.setCountry(jsonbean.optString(StringHelper.lookup("")));
                    bean.setAge(jsonbean.optInt(StringHelper.lookup("")));
                    aData.add(bean);
                }
            }
            // When more data exists, the page index is the numeric server value turned into text,
            // for example 7 gives "7".
            boolean hasMore = object.optBoolean(StringHelper.lookup(""), false);
            if (hasMore) {
                pageList.setPageIndex("" + object.optLong(StringHelper.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    /**
     * Maps an array of id and name pairs to Commodity beans, reading ids as strings. A null key
     * returns an empty Vector.
     */
    public static Vector<Commodity> parseTagList(JSONObject object) {
        Vector<Commodity> aData = new Vector<Commodity>();
        if (!object.isNull(StringHelper.lookup(""))) {
            // Used right after the isNull guard with no array check, so a present key must hold an
            // array.
            JSONArray jsonArray = object.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonbean = jsonArray.optJSONObject(i);
                Commodity bean = new Commodity();
                bean.setId(jsonbean.optString(StringHelper.lookup("")));
                bean.setName(jsonbean.optString(StringHelper.lookup("")));
                aData.add(bean);
            }
        }
        return aData;
    }

    /**
     * Same pattern as parseTagList, producing Label beans with an id and a text. A null key
     * returns an empty Vector.
     */
    public static Vector<Label> parseLabelList(JSONObject object) {
        Vector<Label> aData = new Vector<Label>();
        if (!object.isNull(StringHelper.lookup(""))) {
            JSONArray jsonArray = object.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonbean = jsonArray.optJSONObject(i);
                Label bean = new Label();
                bean.setId(jsonbean.optString(StringHelper.lookup("")));
                bean.setText(jsonbean.optString(StringHelper.lookup("")));
                aData.add(bean);
            }
        }
        return aData;
    }

    /**
     * Parses the reply list; returns null when the list key is missing.
     */
    public static ArrayList<ReplyMessage> parseReplyMessageList(JSONObject object) {
        // Starts non-null and is replaced by null only when the key is missing. Callers must
        // therefore tell null (no list) apart from an empty list (a list with no entries).
        ArrayList<ReplyMessage> responseBean = new ArrayList<ReplyMessage>();
        if (object.isNull(StringHelper.lookup(""))) {
            responseBean = null;
        } else {
            JSONArray data = object.optJSONArray(StringHelper.lookup(""));
            // Each element must be an object; its sender and goods sub-objects are both optional.
            for (int j = 0; j < data.length(); j++) {
                ReplyMessage info = new ReplyMessage();
                JSONObject jsonBean = data.optJSONObject(j);
                // Without a sender object, info's user stays unset.
                if (!jsonBean.isNull(StringHelper.lookup(""))) {
                    JSONObject jsonObject;
                    jsonObject = jsonBean.optJSONObject(StringHelper.lookup(""));
                    User user = new User();
                    user.setPhone(jsonObject.optLong(StringHelper.lookup("")));
                    user.setProvince(jsonObject.optString(StringHelper.lookup("")));
                    user.setGender(jsonObject.optInt(StringHelper.lookup("")));
                    user.setSmoking(jsonObject.optInt(StringHelper.lookup("")));
                    user.setCountry(jsonObject.optString(StringHelper.lookup("")));
                    user.setAge(jsonObject.optInt(StringHelper.lookup("")));
                    user.setHeight(jsonObject.optInt(StringHelper.lookup("")));
                    user.setSalary(jsonObject.optInt(StringHelper.lookup("")));
                    // Weight is set only when present, so an absent weight keeps the User's
                    // default.
                    if (!jsonObject.isNull(StringHelper.lookup(""))) {
                        user.setWeight(jsonObject.optInt(StringHelper.lookup("")));
                    }
                    user.setIncome(jsonObject.optInt(StringHelper.lookup("")));
                    info.setUser(user);
                }
                // Without a goods object, info's goods stays unset.
                if (!jsonBean.isNull(StringHelper.lookup(""))) {
                    JSONObject jsonObject = jsonBean.optJSONObject(StringHelper.lookup(""));
                    Goods goods = new Goods();
                    goods.setGoodsId(jsonObject.optLong(StringHelper.lookup("")));
                    goods.setImages(jsonObject.optString(StringHelper.lookup("")));
                    goods.setRemoved(jsonObject.optInt(StringHelper.lookup("")));
                    goods.setCurrency(jsonObject.optString(StringHelper.lookup("")));
                    goods.setNum(jsonObject.optInt(StringHelper.lookup("")));
                    // The string value is mapped to a numeric type: 1 or 2
                    if (TextUtils.equals(jsonObject.optString(StringHelper.lookup("")),
                            StringHelper.lookup(""))) {
                        // When the text matches neither looked-up value, setType is never called
                        // and the Goods keeps its default type.
                        goods.setType(1);
                    } else if (TextUtils.equals(jsonObject.optString(StringHelper.lookup("")),
                            StringHelper.lookup(""))) {
                        goods.setType(2);
                    }
                    // The price is read with optDouble and no guard, so an absent price is NaN
                    // here, unlike parsers that fall back to a default.
                    goods.setPrice(jsonObject.optDouble(StringHelper.lookup("")));
                    info.setGoods(goods);
                }
                info.setContent(jsonBean.optString(StringHelper.lookup("")));
                info.setMessageId(jsonBean.optString(StringHelper.lookup("")));
                // Date, total and discount are Integers boxed from optInt, so absent values become
                // 0, never null.
                info.setDate(Integer.valueOf(jsonBean.optInt(StringHelper.lookup(""))));
                info.setStatus(jsonBean.optString(StringHelper.lookup("")));
                info.setTotal(Integer.valueOf(jsonBean.optInt(StringHelper.lookup(""))));
                info.setImage(jsonBean.optString(StringHelper.lookup("")));
                info.setDiscount(Integer.valueOf(jsonBean.optInt(StringHelper.lookup(""))));
                // Distance is boxed from optDouble with no null check, so an absent value is
                // stored as NaN.
                info.setDistance(Double.valueOf(jsonBean.optDouble(StringHelper.lookup(""))));
                info.setSendType(jsonBean.optInt(StringHelper.lookup("")));
                info.setReply(jsonBean.optString(StringHelper.lookup("")));
                // Flags come from optInt, so an absent value is 0.
                info.setFlags(jsonBean.optInt(StringHelper.lookup("")));
                responseBean.add(info);
            }
        }
        return responseBean;
    }

    /**
     * Reads version, message, download URL and the force flag from the top level. When a further
     * key is present, its text is also written through PrefsUtil under a looked-up preference key.
     * Callers get that side effect on every call that carries the key.
     */
    public static UpdateInfo parseUpdateInfo(JSONObject object) {
        UpdateInfo info = new UpdateInfo();
        info.setVersion(object.optString(StringHelper.lookup("")));
        info.setMessage(object.optString(StringHelper.lookup("")));
        info.setUrl(object.optString(StringHelper.lookup("")));
        // optBoolean gives false when the key is absent, so an update is forced only when the flag
        // is explicitly true.
        info.setForceUpdate((object.optBoolean(StringHelper.lookup(""))));
        if (!object.isNull(StringHelper.lookup(""))) {
            PrefsUtil.putString(StringHelper.lookup(""),
                    object.optString(StringHelper.lookup("")));
        }
        return info;
    }


	// Parses appointment, appointment comment and goods page JSON into beans.
	// Used members:
	// AppointmentMessage.setFinished(boolean)
	// AppointmentMessage.setAttendance(int)
	// AppointmentMessage.setTag(String)
	// AppointmentMessage.setRemaining(Integer)
	// AppointmentMessage.setRating(Double)
	// AppointmentMessage.setPhoto(String)
	// AppointmentMessage.setCategory(String)
	// AppointmentMessage.setCreateTime(long)
	// AppointmentMessage.setGroupId(Long)
	// AppointmentMessage.setType(Integer)
	// AppointmentMessage.setHobby(String)
	// AppointmentMessage.setPriority(Integer)
	// AppointmentMessage.setMinAge(Integer)
	// AppointmentMessage.setMaxAge(Integer)
	// AppointmentMessage.setCity(String)
	// AppointmentMessage.setCount(int)
	// AppointmentMessage.setLatitude(Double)
	// AppointmentMessage.setLongitude(Double)
	// AppointmentMessage.setNote(String)
	// AppointmentMessage.setBudget(Integer)
	// AppointmentMessage.setStartTime(Long)
	// AppointmentMessage.setEndTime(Long)
	// AppointmentMessage.setLevel(Integer)
	// AppointmentMessage.setFee(Double)
	// AppointmentMessage.setDescription(String)
	// AppointmentMessage.setDistance(double)
	// AppointmentMessage.setExpireTime(long)
	// AppointmentMessage.setSeatCount(Integer)
	// AppointmentMessage.setQuota(Integer)
	// AppointmentMessage.setJoinedCount(Integer)
	// AppointmentMessage.setDistrict(String)
	// AppointmentMessage.setDetail(String)
	// AppointmentMessage.setLocation(String)
	// AppointmentMessage.setUser(User)
	// AppointmentMessage.setReply(ReplyData)
	// AppointmentMessage.setRecentComments(List)
	// AppointmentMessage.setAllComments(List)
	// Comments.setUser(User)
	// Comments.setLikes(Integer)
	// Comments.setDislikes(Integer)
	// Comments.setParentId(Long)
	// Comments.setTargetId(Long)
	// Comments.setNickname(String)
	// Comments.setContent(String)
	// Comments.setTime(String)
	// Comments.setStatus(Integer)
	// User.setPhone(Long)
	// User.setProvince(String)
	// User.setSmoking(Integer)
	// User.setGender(Integer)
	// User.setHeight(Integer)
	// User.setCountry(String)
	// User.setDistance(Double)
	// User.setWeight(Integer)
	// User.setAge(Integer)
	// User.setSalary(Integer)
	// User.setNote(String)
	// User.setRemark(String)
	// User.setIncome(Integer)
	// User.setIntro(String)
	// User.setLatitude(Double)

    public static AppointmentMessage parseAppointment(final JSONObject json) {
        // Returned empty on the early exit below, so callers always get a non-null message, even
        // when its fields are all unset.
        final AppointmentMessage appointmentMessage = new AppointmentMessage();

        final User user = new User();

        // The finished flag also acts as the presence check. When its key is null, the method
        // returns at once and skips every section below, including the comment lists.
        if (!json.isNull(StringHelper.lookup("")))
            appointmentMessage.setFinished(json.optBoolean(StringHelper.lookup("")));
        else {
            return appointmentMessage;
        }

        // Dereferenced without a null check, so any response that gets past the early return must
        // carry this object.
        JSONObject appointmentInfo = json.optJSONObject(StringHelper.lookup(""));
        appointmentMessage.setAttendance(appointmentInfo.optInt(StringHelper.lookup("")));
        appointmentMessage.setTag(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setRemaining(appointmentInfo.optInt(StringHelper.lookup("")));
        // A null rating falls back to a number parsed from a looked-up string; otherwise optDouble
        // is used.
        if (appointmentInfo.isNull(StringHelper.lookup(""))) appointmentMessage.setRating(Double.valueOf(StringHelper.lookup("")));
        else appointmentMessage.setRating(appointmentInfo.optDouble(StringHelper.lookup("")));

        appointmentMessage.setPhoto(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setCategory(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setCreateTime(appointmentInfo.optLong(StringHelper.lookup("")));
        appointmentMessage.setGroupId(appointmentInfo.optLong(StringHelper.lookup("")));
        appointmentMessage.setType(appointmentInfo.optInt(StringHelper.lookup("")));
        appointmentMessage.setHobby(appointmentInfo.optString(StringHelper.lookup("")));

        // Priority is set only when present, so a missing one keeps the bean's default instead of
        // optInt's 0.
        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setPriority(appointmentInfo.optInt(StringHelper.lookup("")));

        // A null minimum age is set to 0 explicitly. The maximum age uses optInt, which also gives
        // 0 when absent.
        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setMinAge(appointmentInfo.optInt(StringHelper.lookup("")));
        else appointmentMessage.setMinAge(0);
        appointmentMessage.setMaxAge(appointmentInfo.optInt(StringHelper.lookup("")));

        appointmentMessage.setCity(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setCount(appointmentInfo.optInt(StringHelper.lookup("")));

        // Latitude and longitude are set only when present, so a missing coordinate keeps the
        // bean's default and never becomes NaN.
        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setLatitude(appointmentInfo.optDouble(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setLongitude(appointmentInfo.optDouble(StringHelper.lookup("")));

        appointmentMessage.setNote(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setBudget(appointmentInfo.optInt(StringHelper.lookup("")));
        appointmentMessage.setStartTime(appointmentInfo.optLong(StringHelper.lookup("")));
        appointmentMessage.setEndTime(appointmentInfo.optLong(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup(""))) {
            appointmentMessage.setLevel(appointmentInfo.optInt(StringHelper.lookup("")));
        }

        // Fee has no guard, so an absent fee is stored as NaN.
        appointmentMessage.setFee(appointmentInfo.optDouble(StringHelper.lookup("")));

        // Description, distance and expire time are set together only when one key is non-null.
        // Distance is read through optLong, so a value such as 3.7 is stored as 3.
        if (!appointmentInfo.isNull(StringHelper.lookup(""))) {
            appointmentMessage.setDescription(appointmentInfo.optString(StringHelper.lookup("")));
            appointmentMessage.setDistance(appointmentInfo.optLong(StringHelper.lookup("")));
            appointmentMessage.setExpireTime(appointmentInfo.optLong(StringHelper.lookup("")));
        }

        appointmentMessage.setSeatCount(appointmentInfo.optInt(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup(""))) appointmentMessage.setQuota(appointmentInfo.optInt(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setJoinedCount(appointmentInfo.optInt(StringHelper.lookup("")));

        appointmentMessage.setDistrict(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setDetail(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setLocation(appointmentInfo.optString(StringHelper.lookup("")));

        // The poster object sits inside appointmentInfo and is dereferenced directly, so it must
        // be present.
        JSONObject userInfo = appointmentInfo.optJSONObject(StringHelper.lookup(""));
        user.setPhone(userInfo.optLong(StringHelper.lookup("")));
        user.setProvince(userInfo.optString(StringHelper.lookup("")));

        user.setSmoking(userInfo.optInt(StringHelper.lookup("")));

        // A null gender defaults to 1, not to the 0 that optInt would give.
        if (!userInfo.isNull(StringHelper.lookup("")))
            user.setGender(userInfo.optInt(StringHelper.lookup("")));
        else user.setGender(1);

        user.setHeight(userInfo.optInt(StringHelper.lookup("")));
        user.setCountry(userInfo.optString(StringHelper.lookup("")));
        // The distance is read from appointmentInfo, not from the poster object, through
        // optDouble, so a missing distance is NaN.
        user.setDistance(appointmentInfo.optDouble(StringHelper.lookup("")));
        user.setWeight(userInfo.optInt(StringHelper.lookup("")));
        user.setAge(userInfo.optInt(StringHelper.lookup("")));
        user.setSalary(userInfo.optInt(StringHelper.lookup("")));
        user.setNote(userInfo.optString(StringHelper.lookup("")));
        user.setRemark(userInfo.optString(StringHelper.lookup("")));

        // Runs after the unconditional height above, so when this key is present its value
        // replaces that height.
        if (!userInfo.isNull(StringHelper.lookup("")))
            user.setHeight(userInfo.optInt(StringHelper.lookup("")));

        user.setIncome(userInfo.optInt(StringHelper.lookup("")));

        appointmentMessage.setUser(user);

        // ReplyData carries the list of joined users. It is attached even when that list is empty.
        ReplyData replyData = new ReplyData();

        List<User> joinerList = new ArrayList<>();

        // Joiners are read from the outer json and need their own key to be non-null; otherwise
        // the joiner list stays empty.
        if (!json.isNull(StringHelper.lookup(""))) {
            JSONArray joinersArray = json.optJSONArray(StringHelper.lookup(""));

            // Joiner elements are dereferenced directly, so the array must contain objects.
            for (int i = 0; i < joinersArray.length(); i++) {
                JSONObject joinerObject = joinersArray.optJSONObject(i);

                User joinerBean = new User();

                joinerBean.setPhone(joinerObject.optLong(StringHelper.lookup("")));
                joinerBean.setProvince(joinerObject.optString(StringHelper.lookup("")));
                joinerBean.setSmoking(joinerObject.optInt(StringHelper.lookup("")));
                joinerBean.setGender(joinerObject.optInt(StringHelper.lookup("")));
                joinerBean.setCountry(joinerObject.optString(StringHelper.lookup("")));

                // The intro is set only when present.
                if (!joinerObject.isNull(StringHelper.lookup("")))
                    joinerBean.setIntro(joinerObject.optString(StringHelper.lookup("")));

                // A missing latitude falls back to a number parsed from a looked-up string.
                if (joinerObject.isNull(StringHelper.lookup("")))
                    joinerBean.setLatitude(Double.valueOf(StringHelper.lookup("")));
                else joinerBean.setLatitude(joinerObject.optDouble(StringHelper.lookup("")));

                joinerBean.setAge(joinerObject.optInt(StringHelper.lookup("")));
                joinerBean.setSalary(joinerObject.optInt(StringHelper.lookup("")));

                // Height is set only when present, so a missing height keeps the User's default.
                if (!joinerObject.isNull(StringHelper.lookup("")))
                    joinerBean.setHeight(joinerObject.optInt(StringHelper.lookup("")));

                joinerBean.setIncome(joinerObject.optInt(StringHelper.lookup("")));

                joinerList.add(joinerBean);
            }
        }

        replyData.setUsers(joinerList);
        appointmentMessage.setReply(replyData);

        // 内容评论
        List<Comments> remarkMessageList = new ArrayList<>();
        // optJSONArray returns null for an absent or non-array value. The null check below then
        // leaves the list empty, and setRecentComments is still called.
        JSONArray remarkArray = json.optJSONArray(StringHelper.lookup(""));

        if (remarkArray != null) {
            for (int i = 0; i < remarkArray.length(); i++) {
                JSONObject remarkObject = remarkArray.optJSONObject(i);

                Comments remarkMessageBean = new Comments();
                User remarkMessageUser = new User();

                // Target id, parent id and time are kept as sent, and time stays text. No ordering
                // or tree is built here; the list keeps the array order.
                remarkMessageBean.setTargetId(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setStatus(remarkObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setContent(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setNickname(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setParentId(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setTime(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setLikes(remarkObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setDislikes(remarkObject.optInt(StringHelper.lookup("")));

                // The commenter User gets only phone, country and province, read from the comment
                // element itself, not from a nested object.
                remarkMessageUser.setPhone(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageUser.setCountry(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageUser.setProvince(remarkObject.optString(StringHelper.lookup("")));

                remarkMessageBean.setUser(remarkMessageUser);

                remarkMessageList.add(remarkMessageBean);
            }
        }

        // Always set, so getRecentComments is non-null whenever the method gets this far.
        appointmentMessage.setRecentComments(remarkMessageList);

        // 回复评论

        List<Comments> replyMessageList = new ArrayList<>();
        // Reply comments use the same mapping as the comments above, except that dislikes is set
        // only when present.
        JSONArray replyArray = json.optJSONArray(StringHelper.lookup(""));

        if (replyArray != null) {
            for (int i = 0; i < replyArray.length(); i++) {
                JSONObject replyObject = replyArray.optJSONObject(i);

                Comments remarkMessageBean = new Comments();
                User remarkMessageUser = new User();

                remarkMessageBean.setTargetId(replyObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setStatus(replyObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setContent(replyObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setNickname(replyObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setParentId(replyObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setTime(replyObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setLikes(replyObject.optInt(StringHelper.lookup("")));
                // Dislikes is guarded here, so a reply without it keeps the bean's default instead
                // of 0.
                if (!replyObject.isNull(StringHelper.lookup("")))
                    remarkMessageBean.setDislikes(replyObject.optInt(StringHelper.lookup("")));

                remarkMessageUser.setPhone(replyObject.optLong(StringHelper.lookup("")));
                remarkMessageUser.setCountry(replyObject.optString(StringHelper.lookup("")));
                remarkMessageUser.setProvince(replyObject.optString(StringHelper.lookup("")));

                remarkMessageBean.setUser(remarkMessageUser);

                replyMessageList.add(remarkMessageBean);
            }
        }

        // Always set, possibly to an empty list.
        appointmentMessage.setAllComments(replyMessageList);

        return appointmentMessage;
    }

    public static AppointmentMessage parseAppointmentComments(final JSONObject json) {
        // Reuses AppointmentMessage only to carry a page of comments: only the finished flag and
        // recentComments are filled.
        final AppointmentMessage appointmentMessage = new AppointmentMessage();

        List<Comments> remarkMessageList = new ArrayList<>();

        // Read with no guard, so an absent flag is false.
        appointmentMessage.setFinished(json.optBoolean(StringHelper.lookup("")));

        // Without an array the comment list stays empty but is still attached.
        JSONArray remarkArray = json.optJSONArray(StringHelper.lookup(""));
        if (remarkArray != null) {
            for (int i = 0; i < remarkArray.length(); i++) {
                JSONObject remarkObject = remarkArray.optJSONObject(i);

                Comments remarkMessageBean = new Comments();
                User remarkMessageUser = new User();

                // Each element is mapped like the comments in parseAppointment, with the commenter
                // built from the comment element's own fields.
                remarkMessageBean.setTargetId(remarkObject.optLong(StringHelper.lookup("")));

                remarkMessageBean.setContent(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setNickname(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setStatus(remarkObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setLikes(remarkObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setDislikes(remarkObject.optInt(StringHelper.lookup("")));

                remarkMessageBean.setParentId(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setTime(remarkObject.optString(StringHelper.lookup("")));

                remarkMessageUser.setPhone(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageUser.setCountry(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageUser.setProvince(remarkObject.optString(StringHelper.lookup("")));

                remarkMessageBean.setUser(remarkMessageUser);

                remarkMessageList.add(remarkMessageBean);
            }
        }

        appointmentMessage.setRecentComments(remarkMessageList);

        return appointmentMessage;
    }

    public static PageList<Goods> parseGoodsPage(final JSONObject json) {
        // The item vector is attached before any parsing, so every return path gives a PageList
        // with a non-null, possibly empty vector.
        PageList<Goods> pageList = new PageList<>();

        Vector<Goods> vector = new Vector<>();

        pageList.setItems(vector);

        if (!json.isNull(StringHelper.lookup(""))) {
            JSONArray array = json.optJSONArray(StringHelper.lookup(""));

            // An absent or empty array returns early, before the paging fields are read, so
            // hasMore and page keep PageList's defaults.
            if (array == null || array.length() == 0) return pageList;

            for (int i = 0; i < array.length(); i++) {
                // Elements must be objects; each is dereferenced without a check.
                JSONObject jsonObject = array.optJSONObject(i);

                Goods o = new Goods();

                o.setId(jsonObject.optLong(StringHelper.lookup("")));
                o.setQuantity(jsonObject.optInt(StringHelper.lookup("")));
                o.setName(jsonObject.optString(StringHelper.lookup("")));
                o.setImage(jsonObject.optString(StringHelper.lookup("")));

                // A null price falls back to a number parsed from a looked-up string.
                if (jsonObject.isNull(StringHelper.lookup("")))
                    o.setPrice(Double.valueOf(StringHelper.lookup("")));
                else o.setPrice(jsonObject.optDouble(StringHelper.lookup("")));

                // A null original price uses the same looked-up fallback rule.
                if (jsonObject.isNull(StringHelper.lookup("")))
                    o.setOriginalPrice(Double.valueOf(StringHelper.lookup("")));
                else o.setOriginalPrice(jsonObject.optDouble(StringHelper.lookup("")));

                o.setStock(jsonObject.optInt(StringHelper.lookup("")));
                o.setSales(jsonObject.optInt(StringHelper.lookup("")));
                o.setViews(jsonObject.optInt(StringHelper.lookup("")));
                o.setLikes(jsonObject.optInt(StringHelper.lookup("")));
                o.setType(jsonObject.optInt(StringHelper.lookup("")));

                // The category id is set only when present, so a missing one keeps the Goods
                // default.
                if (!jsonObject.isNull(StringHelper.lookup("")))
                    o.setCategoryId(jsonObject.optInt(StringHelper.lookup("")));

                vector.add(o);
            }

            // hasMore is written whether true or false. The page moves forward by one only when it
            // is true, for example 4 becomes 5.
            pageList.setHasMore(json.optBoolean(StringHelper.lookup(""), false));

            if (pageList.hasMore()) {
                pageList.setPage(json.optInt(StringHelper.lookup("")) + 1);
            }
        }

        return pageList;
    }

    public static PersonalHome parsePersonalHome(JSONObject json) {
        // Builds a user's home page from several sibling sections of json: a profile object, a
        // goods array, an appointment summary, an optional latest dynamic, an optional date theme,
        // an image-id object, a picture array and three counters. The profile, appointment summary
        // and image-id objects are dereferenced without checks, so the response must carry all
        // three.
        PersonalHome ph = new PersonalHome();
        JSONObject object = json.optJSONObject(StringHelper.lookup(""));
        User u = new User();
        u.setPhone(object.optLong(StringHelper.lookup("")));
        // Province, country and ethnicity use optStringOrNull, so missing values stay null instead
        // of becoming empty strings.
        u.setProvince(optStringOrNull(object,StringHelper.lookup("")));
        if(!object.isNull(StringHelper.lookup("")))
            u.setGender(object.optInt(StringHelper.lookup("")));
        u.setCountry(optStringOrNull(object,StringHelper.lookup("")));
        u.setEthnicity(optStringOrNull(object,StringHelper.lookup("")));
        // Missing latitude and longitude each fall back to a number parsed from a looked-up
        // string.
        if(object.isNull(StringHelper.lookup("")))
            u.setLatitude(Double.valueOf(StringHelper.lookup("")));
        else
            u.setLatitude(object.optDouble(StringHelper.lookup("")));

        if(object.isNull(StringHelper.lookup("")))
            u.setLongitude(Double.valueOf(StringHelper.lookup("")));
        else
            u.setLongitude(object.optDouble(StringHelper.lookup("")));

        u.setSchool(object.optString(StringHelper.lookup("")));
        u.setCompany(object.optString(StringHelper.lookup("")));
        u.setChildren(object.optInt(StringHelper.lookup("")));
        u.setSalary(object.optInt(StringHelper.lookup("")));
        u.setIncome(object.optInt(StringHelper.lookup("")));
        u.setAge(object.optInt(StringHelper.lookup("")));
        u.setHeight(object.optInt(StringHelper.lookup("")));
        u.setWeight(object.optInt(StringHelper.lookup("")));
        // Savings and debt are set only when present, so missing ones keep the User's defaults.
        if(!object.isNull(StringHelper.lookup("")))
            u.setSavings(object.optDouble(StringHelper.lookup("")));
        if(!object.isNull(StringHelper.lookup("")))
            u.setDebt(object.optDouble(StringHelper.lookup("")));
        u.setHometown(object.optString(StringHelper.lookup("")));
        u.setBirthplace(object.optString(StringHelper.lookup("")));
        u.setBloodType(object.optString(StringHelper.lookup("")));
        u.setNote(object.optString(StringHelper.lookup("")));
        u.setRemark(object.optString(StringHelper.lookup("")));
        u.setZodiac(object.optString(StringHelper.lookup("")));
        u.setConstellation(object.optString(StringHelper.lookup("")));
        u.setSmoking(object.optInt(StringHelper.lookup("")));
        u.setIncome(object.optInt(StringHelper.lookup("")));
        u.setOccupation(object.optString(StringHelper.lookup("")));
        // A null distance falls back to a looked-up number; otherwise it is read with optDouble.
        if(object.isNull(StringHelper.lookup("")))
            u.setDistance(Double.valueOf(StringHelper.lookup("")));
        else
            u.setDistance(object.optDouble(StringHelper.lookup("")));
        // A null points value defaults to 1; present values are stored as sent.
        if(object.isNull(StringHelper.lookup("")))
            u.setPoints(1);
        else
            u.setPoints(object.optInt(StringHelper.lookup("")));

        ph.setFollowerCount(object.optLong(StringHelper.lookup("")));
        ph.setFollowingCount(object.optLong(StringHelper.lookup("")));
        // A first dateCount from the profile. It is replaced further down by the clamped value
        // from the appointment summary.
        ph.setDateCount(Integer.valueOf(object.optInt(StringHelper.lookup(""))));
        ph.setIntroduction(object.optString(StringHelper.lookup("")));
        // A null charm value becomes 0, not NaN.
        if(!object.isNull(StringHelper.lookup("")))
            ph.setCharmValue(object.optDouble(StringHelper.lookup("")));
        else
            ph.setCharmValue(0d);
        u.setLastLoginTime(object.optLong(StringHelper.lookup("")));
        u.setUpdateTime(object.optLong(StringHelper.lookup("")));
        u.setExpireTime(object.optLong(StringHelper.lookup("")));
        u.setVipExpireTime(object.optLong(StringHelper.lookup("")));
        u.setLastActiveTime(object.optLong(StringHelper.lookup("")));
        u.setMaxHeight(object.optInt(StringHelper.lookup("")));
        u.setMinHeight(object.optInt(StringHelper.lookup("")));
        u.setRank(object.optInt(StringHelper.lookup("")));

        // The goods array comes from the outer json, not from the profile object. An absent or
        // non-array value leaves the map empty.
        JSONArray jsonArray = json.optJSONArray(StringHelper.lookup(""));
        ConcurrentHashMap<Integer, Goods> goodMap = new ConcurrentHashMap<Integer, Goods>();
        if(jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject good = jsonArray.optJSONObject(i);
                Goods g = new Goods();
                g.setId(good.optLong(StringHelper.lookup("")));
                g.setOwnerId(good.optLong(StringHelper.lookup("")));
                g.setName(good.optString(StringHelper.lookup("")));
                g.setImageUrl(good.optString(StringHelper.lookup("")));
                g.setPrice(good.optInt(StringHelper.lookup("")));
                g.setType(good.optInt(StringHelper.lookup("")));
                g.setCount(good.optInt(StringHelper.lookup("")));
                g.setStatus(good.optInt(StringHelper.lookup("")));
                g.setCategory(good.optInt(StringHelper.lookup("")));
                g.setSortOrder(good.optInt(StringHelper.lookup("")));
                // A null ratio falls back to a number parsed from a looked-up string.
                if(good.isNull(StringHelper.lookup(""))) {
                    g.setRatio(Double.valueOf(StringHelper.lookup("")));
                }else{
                    g.setRatio(good.optDouble(StringHelper.lookup("")));
                }
                // The map key is getGoodsType(). Goods with the same key overwrite each other, so
                // the last one in the array is kept.
                goodMap.put(g.getGoodsType(),g);
            }
        }
        // Attached even when empty, so the User's goods map is never left unset by this method.
        u.setGoodsMap(goodMap);
        // The appointment summary is dereferenced directly here and again for the join and date
        // counts below, so it must be present.
        JSONObject appointmentMessage = json.optJSONObject(StringHelper.lookup(""));
        AppointmentMessage am = new AppointmentMessage();
        am.setDistrict(appointmentMessage.optString(StringHelper.lookup("")));
        am.setHobby(appointmentMessage.optString(StringHelper.lookup("")));
        am.setJoinedCount(appointmentMessage.optInt(StringHelper.lookup("")));
        am.setTag(appointmentMessage.optString(StringHelper.lookup("")));
        am.setCity(appointmentMessage.optString(StringHelper.lookup("")));
        am.setCount(appointmentMessage.optInt(StringHelper.lookup("")));
        // The dynamic section is optional; without it setDynamic is never called. Inside it, a
        // null image key sets an empty image URL instead of reading one.
        if(!json.isNull(StringHelper.lookup(""))){
            JSONObject dynamicJson = json.optJSONObject(StringHelper.lookup(""));
            Dynamic dynamic = new Dynamic();
            if(!dynamicJson.isNull(StringHelper.lookup(""))){
                dynamic.setImageUrl(dynamicJson.optString(StringHelper.lookup("")));
            }else{
                dynamic.setImageUrl("");
            }
            dynamic.setContent(dynamicJson.optString(StringHelper.lookup("")));
            dynamic.setTime(dynamicJson.optString(StringHelper.lookup("")));
            dynamic.setLocation(dynamicJson.optString(StringHelper.lookup("")));
            ph.setDynamic(dynamic);
        }

        // The date theme section is optional in the same way. Without it the PersonalHome keeps
        // its default theme.
        if(!json.isNull(StringHelper.lookup(""))){
            JSONObject dateJson = json.optJSONObject(StringHelper.lookup(""));
            DateTheme d = new DateTheme();
            d.setId(dateJson.optLong(StringHelper.lookup("")));
            d.setName(dateJson.optString(StringHelper.lookup("")));
            d.setImageUrl(dateJson.optString(StringHelper.lookup("")));
            d.setDescription(dateJson.optString(StringHelper.lookup("")));
            ph.setDateTheme(d);
        }
        // Dereferenced directly here and read again for the image count further down.
        JSONObject infoIds = json.optJSONObject(StringHelper.lookup(""));
        JSONArray imgIds = infoIds.optJSONArray(StringHelper.lookup(""));
        // An absent or empty id array leaves the image ids unset instead of setting an empty
        // array.
        if(imgIds != null && imgIds.length() > 0){
            String[] ids = new String[imgIds.length()];
            for(int i = 0; i < imgIds.length(); i++){
                // optString(i) turns each id to text, so numeric ids arrive as strings.
                ids[i] = imgIds.optString(i);
            }
            ph.setImageIds(ids);
        }
        JSONArray pics = json.optJSONArray(StringHelper.lookup(""));
        List<Pic> list = new ArrayList<Pic>();
        if(pics != null && pics.length() > 0) {
            for (int i = 0; i < pics.length(); i++) {
                JSONObject pic = pics.optJSONObject(i);
                Pic img = new Pic();
                img.setUrl(pic.optString(StringHelper.lookup("")));
                // The picture type is boxed from optInt, so a missing type is 0.
                img.setPicType(Integer.valueOf(pic.optInt(StringHelper.lookup(""))));
                list.add(img);
            }
        }
        // The picture list is always set, possibly empty.
        ph.setPics(list);
        ph.setUser(u);
        ph.setImageCount(Integer.valueOf(infoIds.optInt(StringHelper.lookup(""))));
        ph.setAppointmentMessage(am);
        // negative counts are shown as zero
        if(appointmentMessage.optInt(StringHelper.lookup(""))<0){
            ph.setJoinCount(Integer.valueOf(0));
        }else{
            ph.setJoinCount(Integer.valueOf(appointmentMessage.optInt(StringHelper.lookup(""))));
        }
        // Same clamp as the join count: -2 is stored as 0 and 7 stays 7. This value replaces the
        // dateCount set earlier from the profile object.
        if(appointmentMessage.optInt(StringHelper.lookup(""))<0){
            ph.setDateCount(Integer.valueOf(0));
        }else{
            ph.setDateCount(Integer.valueOf(appointmentMessage.optInt(StringHelper.lookup(""))));
        }
        // The three counters come from the top level of json, and absent ones are 0.
        int videos_count = json.optInt(StringHelper.lookup(""));
        ph.setVideoCount(Integer.valueOf(videos_count));
        int voice_count = json.optInt(StringHelper.lookup(""));
        ph.setVoiceCount(Integer.valueOf(voice_count));
        int billboard_count = json.optInt(StringHelper.lookup(""));
        ph.setBillboardCount(Integer.valueOf(billboard_count));
        return ph;
    }

    /**
     * Returns an empty list when the key is null, the value is not an array, or the array is
     * empty; it never returns null.
     */
    public static List<Pic> parsePics(JSONObject json){
        List<Pic> picList = new ArrayList<Pic>();
        if(!json.isNull(StringHelper.lookup(""))){
            JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
            if(arr==null||arr.length()==0){
                return picList;
            }
            for(int i=0;i<arr.length();i++){
                JSONObject obj = arr.optJSONObject(i);
                Pic pic = new Pic();
                // Each element must be an object. Size, status, privacy and like count default to
                // 0 when absent.
                pic.setId(obj.optLong(StringHelper.lookup("")));
                pic.setThumbUrl(obj.optString(StringHelper.lookup("")));
                pic.setUrl(obj.optString(StringHelper.lookup("")));
                pic.setUserId(obj.optLong(StringHelper.lookup("")));
                pic.setWidth(obj.optInt(StringHelper.lookup("")));
                pic.setHeight(obj.optInt(StringHelper.lookup("")));
                pic.setStatus(obj.optInt(StringHelper.lookup("")));
                pic.setPrivacy(obj.optInt(StringHelper.lookup("")));
                pic.setLikeCount(obj.optInt(StringHelper.lookup("")));
                picList.add(pic);
            }
        }
        return picList;
    }

    /**
     * Same empty-list rules as parsePics. Each Video gets id, URLs, owner and duration.
     */
    public static List<Video> parseVideos(JSONObject json){
        List<Video> videoList = new ArrayList<Video>();
        if(!json.isNull(StringHelper.lookup(""))){
            JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
            if(arr==null||arr.length()==0){
                return videoList;
            }
            for(int i=0;i<arr.length();i++){
                JSONObject obj = arr.optJSONObject(i);
                Video video = new Video();
                video.setId(obj.optLong(StringHelper.lookup("")));
                video.setUrl(obj.optString(StringHelper.lookup("")));
                video.setCoverUrl(obj.optString(StringHelper.lookup("")));
                video.setUserId(obj.optLong(StringHelper.lookup("")));
                video.setDuration(obj.optInt(StringHelper.lookup("")));
                videoList.add(video);
            }
        }
        return videoList;
    }

    public static PageList<User> parseUserPage(JSONObject json) {
        PageList<User> page = new PageList<User>();
        Vector<User> users = new Vector<User>();
        // The user vector is attached first, so the early return below still gives a non-null,
        // empty list.
        page.setList(users);
        // Returns before any paging is read, so a response without the list key never sets
        // hasMore.
        if(json.isNull(StringHelper.lookup("")))
            return page;
        JSONArray array = json.optJSONArray(StringHelper.lookup(""));
        if(array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                User u = new User();
                u.setPhone(object.optLong(StringHelper.lookup("")));
                u.setProvince(object.optString(StringHelper.lookup("")));
                u.setSmoking(object.optInt(StringHelper.lookup("")));
                u.setGender(object.optInt(StringHelper.lookup("")));
                u.setCountry(object.optString(StringHelper.lookup("")));
                u.setAge(object.optInt(StringHelper.lookup("")));
                u.setSalary(object.optInt(StringHelper.lookup("")));
                u.setHeight(object.optInt(StringHelper.lookup("")));
                u.setCompany(object.optString(StringHelper.lookup("")));
                u.setVerified(object.optInt(StringHelper.lookup("")));
                u.setIncome(object.optInt(StringHelper.lookup("")));
                // A null distance falls back to a number parsed from a looked-up string.
                if(object.isNull(StringHelper.lookup("")))
                    u.setDistance(Double.valueOf(StringHelper.lookup("")));
                else
                    u.setDistance(object.optDouble(StringHelper.lookup("")));
                u.setSignature(object.optString(StringHelper.lookup("")));
                u.setLevel(object.optInt(StringHelper.lookup("")));
                users.add(u);
            }
        }
        // When more data exists, the next page is the server page plus one, so 1 gives 2.
        // Otherwise paging keeps PageList's defaults.
        if(json.optBoolean(StringHelper.lookup(""),false)){
            page.setNextPage(json.optInt(StringHelper.lookup("")) + 1);
            page.setHasMore(true);
        }
        return page;
    }

    public static Vector<User> parseUsers(JSONObject json){
        Vector<User> users = new Vector<User>();
        // No isNull guard. It relies on optJSONArray returning null for an absent or non-array
        // value, which leaves the Vector empty.
        JSONArray array = json.optJSONArray(StringHelper.lookup(""));
        if(array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                User u = new User();
                u.setPhone(object.optLong(StringHelper.lookup("")));
                u.setProvince(object.optString(StringHelper.lookup("")));
                u.setSmoking(object.optInt(StringHelper.lookup("")));
                u.setGender(object.optInt(StringHelper.lookup("")));
                u.setCountry(object.optString(StringHelper.lookup("")));
                u.setAge(object.optInt(StringHelper.lookup("")));
                u.setSalary(object.optInt(StringHelper.lookup("")));
                u.setHeight(object.optInt(StringHelper.lookup("")));
                u.setCompany(object.optString(StringHelper.lookup("")));
                u.setVerified(object.optInt(StringHelper.lookup("")));
                u.setSignature(object.optString(StringHelper.lookup("")));
                users.add(u);
            }
        }
        return users;
    }

    /**
     * Returns an empty Vector when the array is absent. Title, content and icon use
     * optStringOrNull, so missing text stays null rather than empty.
     */
    public static Vector<PayTag> parsePayTags(JSONObject json) {
        Vector<PayTag> tags = new Vector<PayTag>();
        JSONArray array = json.optJSONArray(StringHelper.lookup(""));
        if(array != null){
            for(int i=0;i<array.length();i++){
                JSONObject object = array.optJSONObject(i);
                PayTag tag = new PayTag();
                tag.setId(object.optLong(StringHelper.lookup("")));
                tag.setTitle(optStringOrNull(object, StringHelper.lookup("")));
                tag.setContent(optStringOrNull(object,StringHelper.lookup("")));
                tag.setIcon(optStringOrNull(object,StringHelper.lookup("")));
                tags.add(tag);
            }
        }
        return tags;
    }

    public static PageList<Goods> parsePackageGoodsPage(JSONObject json) {

        PageList<Goods> goodsPage = new PageList<Goods>();
        Vector<Goods> goods = new Vector<Goods>();
        // The goods vector is attached before parsing, so the result always has a non-null list.
        goodsPage.setList(goods);
        if(!json.isNull(StringHelper.lookup(""))){
            // Used right after the isNull guard with no array check, so a present key must hold an
            // array.
            JSONArray array = json.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Goods good = new Goods();
                good.setId(object.optLong(StringHelper.lookup("")));
                good.setName(object.optString(StringHelper.lookup("")));
                good.setImageUrl(object.optString(StringHelper.lookup("")));
                // Price is read with optInt here.
                good.setPrice(object.optInt(StringHelper.lookup("")));
                good.setType(object.optInt(StringHelper.lookup("")));
                good.setCount(object.optInt(StringHelper.lookup("")));
                good.setStatus(object.optInt(StringHelper.lookup("")));
                good.setSoldCount(object.optInt(StringHelper.lookup("")));
                good.setStock(object.optInt(StringHelper.lookup("")));
                good.setDiscount(object.optInt(StringHelper.lookup("")));
                good.setCategory(object.optInt(StringHelper.lookup("")));
                good.setSortOrder(object.optInt(StringHelper.lookup("")));
                // A null ratio falls back to a number parsed from a looked-up string.
                if(object.isNull(StringHelper.lookup(""))) {
                    good.setRatio(Double.valueOf(StringHelper.lookup("")));
                }else{
                    good.setRatio(object.optDouble(StringHelper.lookup("")));
                }
                // The owner is optional; when present, the User gets only phone and province.
                if(!object.isNull(StringHelper.lookup(""))){
                    JSONObject userObj = object.optJSONObject(StringHelper.lookup(""));
                    User user = new User();
                    user.setPhone(userObj.optLong(StringHelper.lookup("")));
                    user.setProvince(userObj.optString(StringHelper.lookup("")));
                    good.setUser(user);
                }
                goods.add(good);
            }
        }
        // Written on every call, even without the list key: nextPage is the server page plus one,
        // so an absent page (0) gives 1. hasMore is copied as sent.
        goodsPage.setNextPage(json.optInt(StringHelper.lookup("")) + 1);
        goodsPage.setHasMore(json.optBoolean(StringHelper.lookup("")));
        return goodsPage;
    }




    // 解析动态列表
    public static PageList<Dynamic> parseDynamicPage2(JSONObject obj)
    {
        // The Vector is attached first, so the page's list is non-null even when the list key is
        // null.
        PageList<Dynamic> p = new PageList<Dynamic>();
        Vector<Dynamic> dynamics = new Vector<Dynamic>();
        p.setList(dynamics);

        if (!obj.isNull(StringHelper.lookup("")))
        {
            JSONArray array = obj.optJSONArray(StringHelper.lookup(""));
            if (array != null)
            {
                for (int i = 0; i < array.length(); i++)
                {
                    Dynamic dynamic = new Dynamic();
                    JSONObject tempObj = array.optJSONObject(i);

                    // The id is read with optInt, unlike parseDynamicPage, which uses optLong.
                    dynamic.setId(tempObj.optInt(StringHelper.lookup("")));
                    dynamic.setUserId(Long.valueOf(tempObj.optLong(StringHelper.lookup(""))));

                    dynamic.setAvatarUrl(tempObj.optString(StringHelper.lookup("")));
                    dynamic.setNickname(tempObj.optString(StringHelper.lookup("")));
                    dynamic.setGender(Integer.valueOf(tempObj
                            .optInt(StringHelper.lookup(""))));
                    dynamic.setCountry(tempObj.optString(StringHelper.lookup("")));
                    dynamic.setProvince(tempObj.optString(StringHelper.lookup("")));
                    // Latitude and longitude are set only when present, so a missing coordinate
                    // keeps the Dynamic's default instead of NaN.
                    if (!tempObj.isNull(StringHelper.lookup("")))
                    {
                        dynamic.setLatitude(tempObj.optDouble(StringHelper.lookup("")));
                    }
                    if (!tempObj.isNull(StringHelper.lookup("")))
                    {
                        dynamic.setLongitude(tempObj.optDouble(StringHelper.lookup("")));
                    }

                    dynamic.setTime(tempObj.optString(StringHelper.lookup("")));
                    dynamic.setLikeCount(tempObj.optInt(StringHelper.lookup("")));
                    dynamic.setReportCount(tempObj.optInt(StringHelper.lookup("")));
                    dynamic.setCommentCount(tempObj.optInt(StringHelper.lookup("")));
                    dynamic.setTimeAgo(tempObj.optString(StringHelper.lookup("")));

                    // optBoolean gives false when absent, so a missing flag means not liked.
                    dynamic.setLiked(Boolean.valueOf(tempObj
                            .optBoolean(StringHelper.lookup(""))));

                    User user = new User();
                    JSONObject temp = tempObj.optJSONObject(StringHelper
                            .lookup(""));
                    // Without the nested author object the User is left blank but still attached,
                    // so getUser is never null after this parser.
                    if (temp != null)
                    {
                        user.setPhone(Long.valueOf(temp
                                .optLong(StringHelper.lookup(""))));
                        user.setProvince(temp.optString(StringHelper
                                .lookup("")));
                        user.setGender(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        user.setCountry(temp
                                .optString(StringHelper.lookup("")));
                        user.setAge(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        user.setHeight(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        // A null distance falls back to a number parsed from a looked-up string.
                        if (temp.isNull(StringHelper.lookup("")))
                        {
                            user.setDistance(Double.valueOf(StringHelper
                                    .lookup("")));
                        }
                        else
                        {
                            user.setDistance(Double.valueOf(temp
                                    .optDouble(StringHelper.lookup(""))));
                        }

                        user.setIncome(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        user.setNote(temp.optString(StringHelper.lookup("")));
                        user.setRemark(temp
                                .optString(StringHelper.lookup("")));
                        user.setSalary(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        user.setSmoking(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                    }

                    dynamic.setUser(user);

                    // Liking users carry only phone and province. A missing array gives an empty
                    // list.
                    ArrayList<User> users = new ArrayList<User>();
                    JSONArray users_array = tempObj.optJSONArray(StringHelper
                            .lookup(""));
                    if (users_array != null)
                    {
                        for (int j = 0; j < users_array.length(); j++)
                        {
                            JSONObject user_obj = users_array.optJSONObject(j);
                            User user_ = new User();
                            user_.setPhone(user_obj
                                    .optLong(StringHelper.lookup("")));
                            user_.setProvince(user_obj.optString(StringHelper
                                    .lookup("")));

                            users.add(user_);
                        }
                    }

                    dynamic.setLikeUsers(users);

                    // A missing topic array gives an empty topic list, not null.
                    ArrayList<Topics> topics = new ArrayList<Topics>();
                    JSONArray topic_array = tempObj.optJSONArray(StringHelper
                            .lookup(""));

                    if (topic_array != null)
                    {
                        for (int k = 0; k < topic_array.length(); k++)
                        {
                            JSONObject topic_obj = topic_array.optJSONObject(k);
                            Topics topic = new Topics();
                            topic.setName(topic_obj
                                    .optString(StringHelper.lookup("")));
                            topic.setId(topic_obj
                                    .optLong(StringHelper.lookup("")));
                            topics.add(topic);
                        }
                    }

                    dynamic.setTopics(topics);

                    ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
                    JSONArray comment_array = tempObj
                            .optJSONArray(StringHelper.lookup(""));
                    if (comment_array != null)
                    {
                        for (int k = 0; k < comment_array.length(); k++)
                        {

                            JSONObject comment_obj = comment_array
                                    .optJSONObject(k);
                            DynamicComment comment = new DynamicComment();
                            comment.setId(Long.valueOf(comment_obj
                                    .optLong(StringHelper.lookup(""))));

                            comment.setNickname(comment_obj.optString(StringHelper
                                    .lookup("")));
                            comment.setHeadUrl(comment_obj.optString(StringHelper
                                    .lookup("")));
                            comment.setContent(comment_obj.optString(StringHelper
                                    .lookup("")));
                            comment.setCreateTime(comment_obj.optString(StringHelper
                                    .lookup("")));

                            // The reply target fields are set only when a reply key is present, so
                            // plain comments leave them unset.
                            if (!comment_obj.isNull(StringHelper.lookup("")))
                            {
                                comment.setReplyUserId(comment_obj.optString(StringHelper
                                        .lookup("")));
                                comment.setReplyNickname(comment_obj.optString(StringHelper
                                        .lookup("")));
                            }

                            comments.add(comment);
                        }
                    }
                    dynamic.setComments(comments);

                    ArrayList<MultiPictureBean> pics = new ArrayList<MultiPictureBean>();
                    JSONArray picArray = tempObj.optJSONArray(StringHelper
                            .lookup(""));
                    if (picArray != null)
                    {
                        for (int j = 0; j < picArray.length(); j++)
                        {
                            JSONObject picObj = picArray.optJSONObject(j);
                            MultiPictureBean pic = new MultiPictureBean();
                            pic.setUrl(picObj.optString(StringHelper.lookup("")));
                            pic.setThumbUrl(picObj.optString(StringHelper.lookup("")));

                            // Width and height are read as doubles with no guard, so missing sizes
                            // are NaN.
                            pic.setWidth(picObj.optDouble(StringHelper.lookup("")));
                            pic.setHeight(picObj.optDouble(StringHelper.lookup("")));

                            // The order value is copied as sent; the list itself keeps the array
                            // order.
                            pic.setOrder(picObj.optInt(StringHelper.lookup("")));
                            pics.add(pic);
                        }
                    }

                    dynamic.setPictures(pics);

                    // Added only after all nested lists are attached, so every Dynamic in the page
                    // is complete.
                    dynamics.add(dynamic);
                }
            }
            // hasMore
            if (obj.optBoolean(StringHelper.lookup(""), false))
            {
                // 以最后一条动态的 id 作为下一页的起点
                p.setLastId(dynamics.get(dynamics.size() - 1).getId() + "");
                p.setHasMore(true);
            }
        }
        return p;
    }



    // 解析单条动态
    public static Dynamic parseDynamic(JSONObject obj)
    {
        // The collect id and collected flag come from the outer object. Every other field comes
        // from a nested dynamic object that is dereferenced directly and so must be present.
        Dynamic dynamic = new Dynamic();
        dynamic.setCollectId(Long.valueOf(obj.optLong(StringHelper.lookup(""))));
        dynamic.setCollected(Boolean.valueOf(obj.optBoolean(StringHelper.lookup(""))));
        JSONObject dynamicObj = obj.optJSONObject(StringHelper.lookup(""));

        dynamic.setId(dynamicObj.optInt(StringHelper.lookup("")));
        dynamic.setUserId(Long.valueOf(dynamicObj.optLong(StringHelper.lookup(""))));
        dynamic.setAvatarUrl(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setNickname(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setGender(Integer
                .valueOf(dynamicObj.optInt(StringHelper.lookup(""))));
        dynamic.setCountry(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setProvince(dynamicObj.optString(StringHelper.lookup("")));
        // Coordinates are set only when present.
        if (!dynamicObj.isNull(StringHelper.lookup("")))
        {
            dynamic.setLatitude(dynamicObj.optDouble(StringHelper.lookup("")));
        }
        if (!dynamicObj.isNull(StringHelper.lookup("")))
        {
            dynamic.setLongitude(dynamicObj.optDouble(StringHelper.lookup("")));
        }

        dynamic.setPublishTime(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setLikeCount(dynamicObj.optInt(StringHelper.lookup("")));
        dynamic.setReportCount(dynamicObj.optInt(StringHelper.lookup("")));
        dynamic.setCommentCount(dynamicObj.optInt(StringHelper.lookup("")));
        dynamic.setTimeAgo(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setLiked(Boolean.valueOf(dynamicObj.optBoolean(StringHelper
                .lookup(""))));

        User user = new User();
        JSONObject tempObj = dynamicObj.optJSONObject(StringHelper
                .lookup(""));
        // Without the author object the User stays blank but is still attached.
        if (tempObj != null)
        {
            user.setPhone(Long.valueOf(tempObj.optLong(StringHelper
                    .lookup(""))));
            user.setProvince(tempObj.optString(StringHelper.lookup("")));
            user.setGender(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            user.setCountry(tempObj.optString(StringHelper.lookup("")));
            user.setAge(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            user.setHeight(Integer
                    .valueOf(tempObj.optInt(StringHelper.lookup(""))));
            // A null distance falls back to a number parsed from a looked-up string.
            if (tempObj.isNull(StringHelper.lookup("")))
            {
                user.setDistance(Double.valueOf(StringHelper.lookup("")));
            }
            else
            {
                user.setDistance(Double.valueOf(tempObj.optDouble(StringHelper
                        .lookup(""))));
            }

            user.setIncome(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            // This parser also reads points for the author, which parseDynamicPage2 does not.
            user.setPoints(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            user.setNote(tempObj.optString(StringHelper.lookup("")));
            user.setRemark(tempObj.optString(StringHelper.lookup("")));
            user.setSalary(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            user.setSmoking(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));

        }
        dynamic.setUser(user);

        ArrayList<User> users = new ArrayList<User>();
        JSONArray users_array = dynamicObj.optJSONArray(StringHelper
                .lookup(""));
        if (users_array != null)
        {
            for (int j = 0; j < users_array.length(); j++)
            {
                JSONObject user_obj = users_array.optJSONObject(j);
                User user_ = new User();
                user_.setPhone(user_obj.optLong(StringHelper.lookup("")));
                user_.setProvince(user_obj
                        .optString(StringHelper.lookup("")));
                // Here liking users also get a country, unlike the page parsers.
                user_.setCountry(user_obj.optString(StringHelper
                        .lookup("")));
                users.add(user_);
            }

        }
        dynamic.setLikeUsers(users);

        ArrayList<Topics> topics = new ArrayList<Topics>();
        JSONArray topic_array = dynamicObj.optJSONArray(StringHelper
                .lookup(""));
        if (topic_array != null)
        {
            for (int k = 0; k < topic_array.length(); k++)
            {
                JSONObject topic_obj = topic_array.optJSONObject(k);
                Topics topic = new Topics();
                topic.setName(topic_obj.optString(StringHelper.lookup("")));
                topic.setId(topic_obj.optLong(StringHelper.lookup("")));
                topics.add(topic);
            }
        }
        dynamic.setTopics(topics);

        ArrayList<DynamicComment> dynamicComment = new ArrayList<DynamicComment>();
        JSONArray dynamicComment_array = dynamicObj.optJSONArray(StringHelper
                .lookup(""));

        if (dynamicComment_array != null)
        {
            for (int k = 0; k < dynamicComment_array.length(); k++)
            {
                JSONObject dynamicComment_obj = dynamicComment_array
                        .optJSONObject(k);
                DynamicComment comment = new DynamicComment();

                comment.setId(Long.valueOf(dynamicComment_obj.optLong(StringHelper
                        .lookup(""))));
                comment.setNickname(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                comment.setHeadUrl(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                comment.setContent(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                // The commenter's gender is stored as text, read with optString.
                comment.setGender(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                comment.setCreateTime(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                // The source is fixed from a looked-up string, not read from the JSON, so every
                // comment parsed here gets the same source.
                comment.setSource(StringHelper.lookup(""));

                // The reply target id and nickname are set only when a reply key is present.
                if (!dynamicComment_obj.isNull(StringHelper.lookup("")))
                {
                    comment.setReplyUserId(dynamicComment_obj.optString(StringHelper
                            .lookup("")));
                    comment.setReplyNickname(dynamicComment_obj.optString(StringHelper
                            .lookup("")));
                }
                dynamicComment.add(comment);

            }
        }

        dynamic.setComments(dynamicComment);

        ArrayList<MultiPictureBean> pics = new ArrayList<MultiPictureBean>();
        JSONArray picArray = dynamicObj.optJSONArray(StringHelper.lookup(""));
        if (picArray != null)
        {
            for (int j = 0; j < picArray.length(); j++)
            {
                JSONObject picObj = picArray.optJSONObject(j);
                MultiPictureBean pic = new MultiPictureBean();
                pic.setUrl(picObj.optString(StringHelper.lookup("")));
                pic.setThumbUrl(picObj.optString(StringHelper.lookup("")));

                // Missing picture sizes are NaN, since optDouble has no fallback here.
                pic.setWidth(picObj.optDouble(StringHelper.lookup("")));
                pic.setHeight(picObj.optDouble(StringHelper.lookup("")));
                pic.setOrder(picObj.optInt(StringHelper.lookup("")));
                pics.add(pic);
            }
        }

        dynamic.setPictures(pics);

        JSONArray longArray = dynamicObj.optJSONArray(StringHelper.lookup(""));
        // Long content is optional. Without the array setLongContents is never called, so the
        // Dynamic keeps its default rather than getting an empty list.
        if (longArray != null)
        {
            ArrayList<LongContentSection> contents = new ArrayList<LongContentSection>();
            for (int b = 0; b < longArray.length(); b++)
            {
                JSONObject o = longArray.optJSONObject(b);
                LongContentSection ls = new LongContentSection();
                ls.setContent(o.optString(StringHelper.lookup("")));
                ls.setImageUrl(o.optString(StringHelper.lookup("")));
                // A null section width or height becomes 0.0, so sections never carry NaN sizes.
                if (!o.isNull(StringHelper.lookup("")))
                    ls.setWidth(Double.valueOf(o.optDouble(StringHelper
                            .lookup(""))));
                else
                    ls.setWidth(Double.valueOf(0.0));
                if (!o.isNull(StringHelper.lookup("")))
                    ls.setHeight(Double.valueOf(o.optDouble(StringHelper
                            .lookup(""))));
                else
                    ls.setHeight(Double.valueOf(0.0));
                contents.add(ls);
            }

            dynamic.setLongContents(contents);
        }

        return dynamic;
    }







    // 值为 null 的项保持为 null
    public static MetricSet parseMetricSet(JSONObject obj)
    {
        // Because isNull is checked first, a present but non-numeric value still reaches optDouble
        // and is stored as NaN, not null.
        MetricSet metricSet = new MetricSet();
        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setCurrent(null);
        else
            metricSet.setCurrent(Double.valueOf(obj.optDouble(StringHelper.lookup(""))));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setMinimum(null);
        else
            metricSet.setMinimum(obj.optDouble(StringHelper.lookup("")));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setMaximum(null);
        else
            metricSet.setMaximum(obj.optDouble(StringHelper.lookup("")));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setAverage(null);
        else
            metricSet.setAverage(obj.optDouble(StringHelper.lookup("")));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setTarget(null);
        else
            metricSet.setTarget(obj.optDouble(StringHelper.lookup("")));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setStandard(null);
        else
            metricSet.setStandard(obj.optDouble(StringHelper.lookup("")));
        return metricSet;
    }

    // 解析签到记录
    public static Vector<SignLog> parseSignLogs(JSONObject obj)
    {
        // Returns an empty Vector when the key is null. Each entry's year, month and day are
        // stored as sent with no date conversion.
        Vector<SignLog> signs = new Vector<SignLog>();
        if (!obj.isNull(StringHelper.lookup("")))
        {
            // Used right after the guard with no array check, so a present key must hold an array.
            JSONArray array = obj.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject tempObj = array.optJSONObject(i);
                SignLog log = new SignLog();
                log.setYear(tempObj.optInt(StringHelper.lookup("")));
                log.setMonth(tempObj.optInt(StringHelper.lookup("")));
                log.setDay(tempObj.optInt(StringHelper.lookup("")));
                // A missing signed flag is false.
                log.setSigned(tempObj.optBoolean(StringHelper.lookup("")));
                signs.add(log);
            }
        }
        return signs;

    }

    public static Sign parseSign(JSONObject obj)
    {
        Sign sign = new Sign();
        // Accepts a null obj and then returns an empty Sign. The nested object must be present
        // whenever the key is non-null.
        if (obj != null && !obj.isNull(StringHelper.lookup("")))
        {
            JSONObject temp = obj.optJSONObject(StringHelper.lookup(""));
            sign.setMessage(temp.optString(StringHelper.lookup("")));
            sign.setTip(temp.optString(StringHelper.lookup("")));
            // The amount is read with optDouble, so a missing amount is NaN.
            sign.setAmount(temp.optDouble(StringHelper.lookup("")));
            sign.setContinuousDays(temp.optInt(StringHelper.lookup("")));
        }
        return sign;
    }

    // 解析主题
    public static PageList<Topics> parseTopicPage(JSONObject obj)
    {
        // List, hasMore and page number are written on every call. A null list key still gives an
        // empty, non-null list.
        PageList<Topics> p = new PageList<Topics>();
        Vector<Topics> list = new Vector<Topics>();
        if (!obj.isNull(StringHelper.lookup("")))
        {
            JSONArray array = obj.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < array.length(); i++)
            {
                Topics topic = new Topics();
                JSONObject tObj = array.optJSONObject(i);
                topic.setId(tObj.optLong(StringHelper.lookup("")));
                topic.setImageUrl(tObj.optString(StringHelper.lookup("")));
                topic.setName(tObj.optString(StringHelper.lookup("")));
                // A missing followed flag is boxed as false.
                topic.setFollowed(Boolean.valueOf(tObj.optBoolean(StringHelper
                        .lookup(""))));
                list.add(topic);
            }
        }

        p.setList(list);
        p.setHasMore(obj.optBoolean(StringHelper.lookup("")));
        // The page number is the server page plus one, so 0 or an absent value gives 1.
        p.setPageNo(obj.optInt(StringHelper.lookup("")) + 1);
        return p;
    }

    public static TopicList parseTopicList(JSONObject obj)
    {
        // Same pattern as parseTopicPage, but returns a TopicList with an ArrayList and the page
        // number stored as page.
        TopicList list = new TopicList();
        List<Topic> topics = new ArrayList<Topic>();
        if (!obj.isNull(StringHelper.lookup("")))
        {
            JSONArray jArray = obj.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < jArray.length(); i++)
            {
                Topic t = new Topic();
                JSONObject topicObj = jArray.optJSONObject(i);
                t.setId(Long.valueOf(topicObj.optLong(StringHelper.lookup(""))));
                t.setName(topicObj.optString(StringHelper.lookup("")));
                t.setImageUrl(topicObj.optString(StringHelper.lookup("")));
                topics.add(t);
            }
        }
        list.setTopics(topics);
        list.setHasMore(obj.optBoolean(StringHelper.lookup("")));
        // The page is the server page plus one, set on every call.
        list.setPage(obj.optInt(StringHelper.lookup("")) + 1);
        return list;
    }


	/**
 * http回复的json对象转化为实体类
 *
 */

	public static PageList<Dynamic> parseDynamicPage(JSONObject obj) {
		// Differs from parseDynamicPage2: the id is read with optLong and distance is kept as
		// text, it adds a view count and a video URL, the author gets online status, city and
		// signature, comments get a reply nickname and reply content, and pictures get a type
		// instead of an order.
		PageList<Dynamic> dynamicPageList = new PageList<Dynamic>();
		Vector<Dynamic> dynamics = new Vector<Dynamic>();
		dynamicPageList.setList(dynamics);
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray jsonArr = obj.optJSONArray(StringHelper.lookup(""));
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					Dynamic dy = new Dynamic();
					JSONObject tempObj = jsonArr.optJSONObject(i);
					dy.setId(tempObj.optLong(StringHelper.lookup("")));
					dy.setContent(tempObj.optString(StringHelper.lookup("")));
					dy.setTime(tempObj.optString(StringHelper.lookup("")));
					dy.setType(tempObj.optInt(StringHelper.lookup("")));
					dy.setImageUrl(tempObj.optString(StringHelper.lookup("")));
					dy.setLocation(tempObj.optString(StringHelper.lookup("")));
					// Coordinates are set only when present.
					if (!tempObj.isNull(StringHelper.lookup(""))) {
						dy.setLatitude((tempObj.optDouble(StringHelper.lookup(""))));
					}
					if (!tempObj.isNull(StringHelper.lookup(""))) {
						dy.setLongitude(tempObj.optDouble(StringHelper.lookup("")));
					}
					dy.setDistance(tempObj.optString(StringHelper.lookup("")));
					dy.setCommentCount(tempObj.optInt(StringHelper.lookup("")));
					dy.setLikeCount(tempObj.optInt(StringHelper.lookup("")));
					dy.setViewCount(tempObj.optInt(StringHelper.lookup("")));
					dy.setVideoUrl(tempObj.optString(StringHelper.lookup("")));
					dy.setLiked(tempObj.optBoolean(StringHelper.lookup("")));
					User user = new User();
					JSONObject userObj = tempObj.optJSONObject(StringHelper.lookup(""));
					// Without the author object the User stays blank but is still attached.
					if (userObj != null) {
						user.setPhone(userObj.optLong(StringHelper.lookup("")));
						user.setProvince(userObj.optString(StringHelper.lookup("")));
						user.setSex(userObj.optInt(StringHelper.lookup("")));
						user.setAge(userObj.optInt(StringHelper.lookup("")));
						user.setVipLevel(userObj.optInt(StringHelper.lookup("")));
						user.setCountry(userObj.optString(StringHelper.lookup("")));
						user.setHeight(userObj.optInt(StringHelper.lookup("")));
						user.setWeight(userObj.optInt(StringHelper.lookup("")));
						// A null author distance falls back to a number parsed from a looked-up
						// string.
						if (userObj.isNull(StringHelper.lookup(""))) {
							user.setDistance(Double.valueOf(StringHelper.lookup("")));
						} else {
							user.setDistance(userObj.optDouble(StringHelper.lookup("")));
						}
						user.setOnlineStatus(userObj.optInt(StringHelper.lookup("")));
						user.setCity(userObj.optString(StringHelper.lookup("")));
						user.setSignature(userObj.optString(StringHelper.lookup("")));
					}
					dy.setUser(user);
					ArrayList<Topics> topicsList = new ArrayList<Topics>();
					JSONArray topicsJson = tempObj.optJSONArray(StringHelper.lookup(""));
					if (topicsJson != null) {
						for (int j = 0; j < topicsJson.length(); j++) {
							JSONObject obj2 = topicsJson.optJSONObject(j);
							Topics topic = new Topics();
							topic.setName(obj2.optString(StringHelper.lookup("")));
							topic.setId(obj2.optLong(StringHelper.lookup("")));
							topicsList.add(topic);
						}
					}
					dy.setTopics(topicsList);
					ArrayList<User> userList = new ArrayList<User>();
					JSONArray userJson = tempObj.optJSONArray(StringHelper.lookup(""));
					if (userJson != null) {
						for (int k = 0; k < userJson.length(); k++) {
							JSONObject obj3 = userJson.optJSONObject(k);
							User user2 = new User();
							user2.setPhone(obj3.optLong(StringHelper.lookup("")));
							user2.setProvince(obj3.optString(StringHelper.lookup("")));
							userList.add(user2);
						}
					}
					dy.setLikeUsers(userList);
					ArrayList<DynamicComment> commentList = new ArrayList<DynamicComment>();
					JSONArray commentJson = tempObj.optJSONArray(StringHelper.lookup(""));
					if (commentJson != null) {
						for (int m = 0; m < commentJson.length(); m++) {
							JSONObject obj4 = commentJson.optJSONObject(m);
							DynamicComment com = new DynamicComment();
							com.setId(obj4.optLong(StringHelper.lookup("")));
							com.setContent(obj4.optString(StringHelper.lookup("")));
							com.setNickName(obj4.optString(StringHelper.lookup("")));
							com.setCreateTime(obj4.optString(StringHelper.lookup("")));
							// The reply fields are set only when a reply key is present.
							if (!obj4.isNull(StringHelper.lookup(""))) {
								com.setReplyNickName(obj4.optString(StringHelper.lookup("")));
								com.setReplyContent(obj4.optString(StringHelper.lookup("")));
							}
							commentList.add(com);
						}
					}
					dy.setComments(commentList);
					ArrayList<MultiPictureBean> pictureList = new ArrayList<MultiPictureBean>();
					JSONArray pictureJson = tempObj.optJSONArray(StringHelper.lookup(""));
					if (pictureJson != null) {
						for (int n = 0; n < pictureJson.length(); n++) {
							JSONObject obj5 = pictureJson.optJSONObject(n);
							MultiPictureBean pic = new MultiPictureBean();
							pic.setUrl(obj5.optString(StringHelper.lookup("")));
							pic.setThumbUrl(obj5.optString(StringHelper.lookup("")));
							// Picture sizes are read as doubles; missing ones are NaN.
							pic.setWidth(obj5.optDouble(StringHelper.lookup("")));
							pic.setHeight(obj5.optDouble(StringHelper.lookup("")));
							pic.setType(obj5.optInt(StringHelper.lookup("")));
							pictureList.add(pic);
						}
					}
					dy.setPictures(pictureList);
					dynamics.add(dy);
				}
			}
			// 判断是否有下一页
			if (obj.optBoolean(StringHelper.lookup(""), false)) {
				// When more data exists, the next page is the server page plus one, so 2 gives 3.
				// Otherwise paging keeps PageList's defaults.
				dynamicPageList.setNextPage(obj.optInt(StringHelper.lookup("")) + 1);
				dynamicPageList.setHasMore(true);
			}
		}
		return dynamicPageList;
	}

	public static Home parseHome(JSONObject obj) {
		// Builds the home screen model from four independent sections: topics, a notice, ads and a
		// first page of dynamics. Each section has its own isNull guard, and a missing one gives
		// an empty list or, for the notice, an empty Notice, never null.
		Home home = new Home();

		home.setTitle(obj.optString(StringHelper.lookup("")));
		home.setSubTitle(obj.optString(StringHelper.lookup("")));
		home.setStatus(obj.optInt(StringHelper.lookup("")));

		List<Topic> topicList = new ArrayList<Topic>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray topicArr = obj.optJSONArray(StringHelper.lookup(""));
			// Used right after the guard with no array check, so a present key must hold an array
			// of objects.
			for (int i = 0; i < topicArr.length(); i++) {
				JSONObject topicObj = topicArr.optJSONObject(i);
				Topic topic = new Topic();
				topic.setId(topicObj.optLong(StringHelper.lookup("")));
				topic.setName(topicObj.optString(StringHelper.lookup("")));
				topic.setIcon(topicObj.optString(StringHelper.lookup("")));
				topic.setCount(topicObj.optInt(StringHelper.lookup("")));
				topicList.add(topic);
			}
		}
		home.setTopics(topicList);

		// Created before the guard and always attached, so getNotice is never null.
		Notice notice = new Notice();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONObject noticeObj = obj.optJSONObject(StringHelper.lookup(""));
			notice.setContent(noticeObj.optString(StringHelper.lookup("")));
			notice.setUrl(noticeObj.optString(StringHelper.lookup("")));
			notice.setType(noticeObj.optInt(StringHelper.lookup("")));
		}
		home.setNotice(notice);

		List<Ad> ads = new ArrayList<Ad>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			// Ads keep the array order. Type, status and position default to 0 when absent.
			for (int i = 0; i < arr.length(); i++) {
				Ad ad = new Ad();
				JSONObject adObj = arr.optJSONObject(i);
				ad.setType(adObj.optInt(StringHelper.lookup("")));
				ad.setImageUrl(adObj.optString(StringHelper.lookup("")));
				ad.setContent(adObj.optString(StringHelper.lookup("")));
				ad.setStatus(adObj.optInt(StringHelper.lookup("")));
				ad.setTitle(adObj.optString(StringHelper.lookup("")));
				ad.setPosition(adObj.optInt(StringHelper.lookup("")));
				ads.add(ad);
			}
		}
		home.setAds(ads);

		HomeDynamicList homeDynamicList = new HomeDynamicList();
		List<Dynamic> dynamics = new ArrayList<Dynamic>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject dynamicObj = arr.optJSONObject(i);
				Dynamic dynamic = new Dynamic();
				dynamic.setId(dynamicObj.optLong(StringHelper.lookup("")));
				dynamic.setContent(dynamicObj.optString(StringHelper.lookup("")));
				dynamic.setTime(dynamicObj.optString(StringHelper.lookup("")));
				// The type is set only when present, so a missing type keeps the Dynamic's
				// default.
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setType(dynamicObj.optInt(StringHelper.lookup("")));
				}
				ArrayList<Topics> topics = new ArrayList<Topics>();
				// Topics need their own key to be non-null; otherwise the topic list stays empty
				// but is still attached.
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					JSONArray topicArr = dynamicObj.optJSONArray(StringHelper.lookup(""));
					for (int j = 0; j < topicArr.length(); j++) {
						JSONObject topicObj = topicArr.optJSONObject(j);
						Topics topic = new Topics();
						topic.setId(topicObj.optLong(StringHelper.lookup("")));
						topic.setName(topicObj.optString(StringHelper.lookup("")));
						topics.add(topic);
					}
				}
				dynamic.setTopics(topics);
				dynamic.setImageUrl(dynamicObj.optString(StringHelper.lookup("")));
				dynamic.setPictureCount(dynamicObj.optInt(StringHelper.lookup("")));
				dynamic.setLocation(dynamicObj.optString(StringHelper.lookup("")));
				dynamic.setSummary(dynamicObj.optString(StringHelper.lookup("")));
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setLatitude((dynamicObj.optDouble(StringHelper.lookup(""))));
				}
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setLongitude(dynamicObj.optDouble(StringHelper.lookup("")));
				}
				// lat and lng default to 0.0, while latitude and longitude above stay unset when
				// absent. Both pairs are stored on the Dynamic.
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setLat(dynamicObj.optDouble(StringHelper.lookup("")));
				} else {
					dynamic.setLat(0.0);
				}
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setLng(dynamicObj.optDouble(StringHelper.lookup("")));
				} else {
					dynamic.setLng(0.0);
				}
				dynamic.setDistance(dynamicObj.optString(StringHelper.lookup("")));
				dynamic.setLikeCount(dynamicObj.optInt(StringHelper.lookup("")));
				dynamic.setCommentCount(dynamicObj.optInt(StringHelper.lookup("")));
				dynamic.setViewCount(dynamicObj.optInt(StringHelper.lookup("")));
				dynamic.setLiked(dynamicObj.optBoolean(StringHelper.lookup("")));
				dynamic.setVideoUrl(dynamicObj.optString(StringHelper.lookup("")));
				User user = new User();
				// The author object is optional; without it the blank User is still attached.
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					JSONObject userObj = dynamicObj.optJSONObject(StringHelper.lookup(""));
					user.setUserId(userObj.optLong(StringHelper.lookup("")));
					user.setNickName(userObj.optString(StringHelper.lookup("")));
					user.setSex(userObj.optInt(StringHelper.lookup("")));
					user.setAge(userObj.optInt(StringHelper.lookup("")));
					user.setVipLevel(userObj.optInt(StringHelper.lookup("")));
					user.setHeadUrl(userObj.optString(StringHelper.lookup("")));
					user.setHeight(userObj.optInt(StringHelper.lookup("")));
					user.setWeight(userObj.optInt(StringHelper.lookup("")));
					// The author distance is read with optDouble and no guard, so a missing value
					// is NaN.
					user.setDistance(userObj.optDouble(StringHelper.lookup("")));
					user.setProvince(userObj.optString(StringHelper.lookup("")));
					user.setBirthday(userObj.optString(StringHelper.lookup("")));
					user.setLevel(userObj.optInt(StringHelper.lookup("")));
				}
				dynamic.setUser(user);
				dynamics.add(dynamic);
			}
		}
		homeDynamicList.setDynamics(dynamics);
		// The paging fields are written on every call: nextPage is the server page plus one, so 0
		// gives 1, and hasMore is copied as sent.
		homeDynamicList.setNextPage(obj.optInt(StringHelper.lookup("")) + 1);
		homeDynamicList.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		// Logs the more-data flag only.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + obj.optBoolean(StringHelper.lookup("")));
		home.setDynamicList(homeDynamicList);
		return home;
	}

	public static PageList<DateTheme> parseDateThemePage(JSONObject obj) {
		// Paging is written on every call. A null list key gives an empty theme list with hasMore
		// and nextPage still taken from the response.
		PageList<DateTheme> dateThemePageList = new PageList<DateTheme>();
		Vector<DateTheme> dateThemeList = new Vector<DateTheme>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				DateTheme dateTheme = new DateTheme();
				JSONObject dateThemeObj = arr.optJSONObject(i);
				dateTheme.setId(dateThemeObj.optLong(StringHelper.lookup("")));
				dateTheme.setName(dateThemeObj.optString(StringHelper.lookup("")));
				dateTheme.setImageUrl(dateThemeObj.optString(StringHelper.lookup("")));
				// The selected, hot and new flags are false when absent.
				dateTheme.setSelected(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setHot(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setNew(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setType(dateThemeObj.optInt(StringHelper.lookup("")));
				dateThemeList.add(dateTheme);
			}
		}
		dateThemePageList.setList(dateThemeList);
		dateThemePageList.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		// nextPage is the server page plus one.
		dateThemePageList.setNextPage(obj.optInt(StringHelper.lookup("")) + 1);
		return dateThemePageList;
	}

	public static ThemeList parseThemeList(JSONObject obj) {
		// Same per-theme mapping as parseDateThemePage, returned in a ThemeList with the same
		// paging rules.
		ThemeList themeList = new ThemeList();
		List<DateTheme> dateThemeList = new ArrayList<DateTheme>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				DateTheme dateTheme = new DateTheme();
				JSONObject dateThemeObj = arr.optJSONObject(i);
				dateTheme.setId(dateThemeObj.optLong(StringHelper.lookup("")));
				dateTheme.setName(dateThemeObj.optString(StringHelper.lookup("")));
				dateTheme.setImageUrl(dateThemeObj.optString(StringHelper.lookup("")));
				dateTheme.setSelected(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setHot(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setNew(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setType(dateThemeObj.optInt(StringHelper.lookup("")));
				dateThemeList.add(dateTheme);
			}
		}
		themeList.setThemes(dateThemeList);
		themeList.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		themeList.setNextPage(obj.optInt(StringHelper.lookup("")) + 1);
		return themeList;
	}


	/**  数据对象Json的解析器 */
	
	
	public static SingleTheme parseSingleTheme(JSONObject obj) {
		// The places PageList is always attached to the theme, with the paging fields read on
		// every call.
		SingleTheme theme = new SingleTheme();
		PageList<HotPlace> pageList = new PageList<>();
		Vector<HotPlace> places = new Vector<>();
		// The empty branch means a null key just leaves the places vector empty.
		if(obj.isNull(StringHelper.lookup(""))){
		}else {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject ojj = arr.optJSONObject(i);
				HotPlace place = new HotPlace();
				// The per-place User is built from fields on the place element itself, not from a
				// nested object.
				User user = new User();
				place.setId(ojj.optLong(StringHelper.lookup("")));
				place.setName(ojj.optString(StringHelper.lookup("")));
				place.setAddress(ojj.optString(StringHelper.lookup("")));
				place.setCity(ojj.optString(StringHelper.lookup("")));
				place.setPhoto(ojj.optString(StringHelper.lookup("")));

				user.setPhone(ojj.optLong(StringHelper.lookup("")));
				user.setProvince(ojj.optString(StringHelper.lookup("")));
				user.setCountry(ojj.optString(StringHelper.lookup("")));
				
				user.setGender(ojj.optInt(StringHelper.lookup("")));
				user.setSmoking(ojj.optInt(StringHelper.lookup("")));
				place.setLikeCount(ojj.optInt(StringHelper.lookup("")));
				place.setCommentCount(ojj.optInt(StringHelper.lookup("")));

				
				// The user list is set only when present, so a place without it keeps the bean's
				// default list.
				if(ojj.isNull(StringHelper.lookup(""))){
					
				}else{
					List<User> users = new ArrayList<>();
					JSONArray arrUser= ojj.optJSONArray(StringHelper.lookup(""));
					for (int j = 0; j < arrUser.length(); j++) {
						JSONObject ojjUser = arrUser.optJSONObject(j);
						User userlist = new User();
						userlist.setPhone(ojjUser.optLong(StringHelper.lookup("")));
						userlist.setProvince(ojjUser.optString(StringHelper.lookup("")));
						userlist.setCountry(ojjUser.optString(StringHelper.lookup("")));
						users.add(userlist);
					}
					place.setUsers(users);
				}
				
				// Distance is set only when present, so a missing distance keeps the default
				// instead of NaN.
				if(ojj.isNull(StringHelper.lookup(""))){
					
				}else{
					place.setDistance((ojj.optDouble(StringHelper.lookup(""))));
				}
				place.setOpen(ojj.optBoolean(StringHelper.lookup("")));
				
				place.setUser(user);
				
				places.add(place);
			}
		}
		pageList.setItems(places);
		pageList.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		// The page index is the server page plus one.
		pageList.setPageIndex(obj.optInt(StringHelper.lookup("")) + 1);
		theme.setTitle(obj.optString(StringHelper.lookup("")));
		theme.setSubtitle(obj.optString(StringHelper.lookup("")));
		theme.setSummary(obj.optString(StringHelper.lookup("")));
		theme.setPlaces(pageList);
		return theme;
		
	}

	/** 解析约会活动专题详情 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject obj) {

		// A null obj returns an empty detail with no fields set.
		DateThemeDetail themeDetail = new DateThemeDetail();
		if (obj != null) {
			themeDetail.setName(obj.optString(StringHelper.lookup("")));
			themeDetail.setDescription(obj.optString(StringHelper.lookup("")));
			// Latitude and longitude are set to null explicitly when absent, so callers can tell a
			// missing coordinate from 0.
			if (!obj.isNull(StringHelper.lookup(""))) {
				themeDetail.setLatitude(obj.optDouble(StringHelper
						.lookup("")));
			} else {
				themeDetail.setLatitude(null);
			}
			if (!obj.isNull(StringHelper.lookup(""))) {
				themeDetail.setLongitude(obj.optDouble(StringHelper
						.lookup("")));
			} else {
				themeDetail.setLongitude(null);
			}
			themeDetail.setCity(obj.optString(StringHelper.lookup("")));
			themeDetail.setDistrict(obj.optString(StringHelper.lookup("")));
			themeDetail.setCreateTime(obj.optLong(StringHelper.lookup("")));
			themeDetail.setAddress(obj.optString(StringHelper.lookup("")));
			themeDetail.setPhoto(obj.optString(StringHelper.lookup("")));
			themeDetail.setStatus(obj.optInt(StringHelper.lookup("")));
			themeDetail.setType(obj.optInt(StringHelper.lookup("")));
			themeDetail.setFinished(obj.optBoolean(
					StringHelper.lookup("")));
			themeDetail.setStartTime(obj.optLong(StringHelper.lookup("")));
			// A distance of 0 and a non-numeric value (NaN) both become 0. For example 1.8 stays
			// 1.8, and a text value becomes 0.
			if (!obj.isNull(StringHelper.lookup(""))) {
				if (0 == obj.optDouble(StringHelper.lookup(""))
						|| Double.isNaN(obj.optDouble(StringHelper
								.lookup("")))) {
					themeDetail.setDistance(0);
				} else {
					themeDetail.setDistance(obj.optDouble(StringHelper
							.lookup("")));
				}
			} else {
				themeDetail.setDistance(0);
			}
			themeDetail
					.setPublic(obj.optBoolean(StringHelper.lookup("")));
			themeDetail.setFree(obj.optBoolean(StringHelper.lookup("")));
			themeDetail.setRecommended(obj.optBoolean(StringHelper
					.lookup("")));
			themeDetail.setEndTime(obj.optLong(StringHelper.lookup("")));
			List<User> users = new ArrayList<User>();
			// The user list needs its key to be non-null, but it is attached either way, possibly
			// empty.
			if(!obj.isNull(StringHelper.lookup(""))){
				JSONArray arr4 = obj.optJSONArray(StringHelper.lookup(""));
				for (int i = 0; i < arr4.length(); i++) {
					JSONObject ojj4 = arr4.optJSONObject(i);
					User user = new User();
					user.setPhone(ojj4.optLong(StringHelper.lookup("")));
					user.setProvince(ojj4.optString(StringHelper.lookup("")));
					user.setCountry(ojj4.optString(StringHelper.lookup("")));
					users.add(user);
				}
			}
			themeDetail.setUsers(users);
			// Sections are optional. Without the array setSections is never called.
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			if (arr != null) {
				ArrayList<LongContentSection> sections = new ArrayList<LongContentSection>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject ojj = arr.optJSONObject(i);
					LongContentSection st = new LongContentSection();
					st.setTitle(ojj.optString(StringHelper.lookup("")));
					st.setContent(ojj.optString(StringHelper.lookup("")));
					// 设置宽高
					if (!ojj.isNull(StringHelper.lookup(""))) {
						st.setWidth(ojj.optDouble(StringHelper
								.lookup("")));
					} else {
						st.setWidth(0.0);
					}
					if (!ojj.isNull(StringHelper.lookup(""))) {
						st.setHeight(ojj.optDouble(StringHelper
								.lookup("")));
					} else {
						st.setHeight(0.0);
					}
					sections.add(st);
				}
				themeDetail.setSections(sections);
			}
		}
		return themeDetail;
	}

	/** 解析感兴趣列表 */
	public static InterestList parseInterestList(JSONObject obj) {
		
		InterestList list = new InterestList();
		// Total count and hasMore are read before the items, and both are set even when the list
		// key is null.
		list.setTotalCount(obj.optLong(StringHelper.lookup("")));
		list.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		List<Interest> items = new ArrayList<Interest>();
		// The empty branch leaves the item list empty; it is still attached below.
		if (obj.isNull(StringHelper.lookup(""))) {

		} else {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject resJsonObject = arr.optJSONObject(i);
				Interest interest = new Interest();
				User user = new User();
				// Each Interest holds a User built from the element's own fields and a time stored
				// as a long.
				interest.setId(resJsonObject.optLong(StringHelper.lookup("")));
				user.setPhone(resJsonObject.optLong(StringHelper.lookup("")));
				user.setProvince(resJsonObject.optString(StringHelper
						.lookup("")));
				user.setCountry(resJsonObject.optString(StringHelper
						.lookup("")));
				user.setAge(resJsonObject.optInt(StringHelper.lookup("")));
				interest.setUser(user);
				interest.setTime(resJsonObject.optLong(StringHelper
						.lookup("")));
				items.add(interest);
			}
		}
		list.setItems(items);
		return list;
	}

	/** 解析想去列表 */
	public static Vector<WantGo> parseWantGoList(JSONObject obj) {
		Vector<WantGo> wantGos = new Vector<WantGo>();
		// The array is fetched twice; the first fetch only checks that the value is an array. An
		// absent or non-array value gives an empty Vector.
		if (obj.optJSONArray(StringHelper.lookup("")) != null) {
			JSONArray arr = obj
					.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.optJSONObject(i);
				WantGo wantGo = new WantGo();
				wantGo.setId(jsonObject.optLong(StringHelper.lookup("")));
				wantGo.setTitle(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setSubtitle(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setCity(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setDistrict(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setCreateTime(jsonObject.optLong(StringHelper
						.lookup("")));
				wantGo.setPhoto(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setDescription(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setStatus(jsonObject.optInt(StringHelper
						.lookup("")));
				wantGo.setType(jsonObject.optInt(StringHelper
						.lookup("")));
				wantGos.add(wantGo);
			}
		}
		return wantGos;
	}

	/** 解析约会列表 */
	public static PageList<AppointmentMessage> parseAppointmentMessages(JSONObject obj) {
		// Items are attached only when the list key is present. When more data exists, the page
		// index is the server page plus one, so 0 gives 1.
		PageList<AppointmentMessage> pageList = new PageList<>();
		Vector<AppointmentMessage> appointmentMessages = new Vector<>();
		if(!obj.isNull(StringHelper.lookup(""))){
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.optJSONObject(i);
				AppointmentMessage message = new AppointmentMessage();
				User user = new User();
				message.setTag((jsonObject
						.optString(StringHelper.lookup(""))));
				message.setRemaining(jsonObject
						.optInt(StringHelper.lookup("")));
				
				// A null rating falls back to a number parsed from a looked-up string.
				if(jsonObject.isNull(StringHelper.lookup(""))){
					
					message.setRating(Double.valueOf(StringHelper.lookup("")));
				}else{
					message.setRating(jsonObject
							.optDouble(StringHelper.lookup("")));
				}
				message.setPhoto(jsonObject
						.optString(StringHelper.lookup("")));
				message.setCategory(jsonObject
						.optString(StringHelper.lookup("")));
				message.setGroupId(jsonObject
						.optLong(StringHelper.lookup("")));
				message.setDetail(jsonObject
						.optString(StringHelper.lookup("")));
				message.setCity(jsonObject
						.optString(StringHelper.lookup("")));
				message.setCount(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setMaxAge(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setJoinedCount(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setQuota(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setMinAge(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setDistrict(jsonObject
						.optString(StringHelper.lookup("")));
				message.setSortOrder(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setCount(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setCreateTime(jsonObject
						.optLong(StringHelper.lookup("")));
				message.setDistrict(jsonObject
						.optString(StringHelper.lookup("")));
				// Each message also stores a page index read from its own element, apart from the
				// page's own index.
				message.setPageIndex(jsonObject
						.optInt(StringHelper.lookup("")));
				// The description is set only when present.
				if(!jsonObject.isNull(StringHelper.lookup(""))){
					message.setDescription(jsonObject
							.optString(StringHelper.lookup("")));
				}
				// The nested user object is dereferenced directly below, so every element must
				// include it.
				JSONObject userObject = jsonObject.optJSONObject(StringHelper.lookup(""));
				
				// Distance comes from the message element, not from the user object, and is stored
				// on the User.
				if(jsonObject.isNull(StringHelper.lookup(""))){
					user.setDistance(Double.valueOf(StringHelper.lookup("")));
				}else{
					user.setDistance(jsonObject.optDouble(StringHelper.lookup("")));
				}
				user.setCountry(userObject
						.optString(StringHelper.lookup("")));
				user.setProvince(userObject
						.optString(StringHelper.lookup("")));
				user.setPhone(userObject
						.optLong(StringHelper.lookup("")));
				user.setSmoking(userObject
						.optInt(StringHelper.lookup("")));
				user.setGender(userObject
						.optInt(StringHelper.lookup("")));
				user.setWeight(userObject
						.optInt(StringHelper.lookup("")));
				user.setAge(userObject
						.optInt(StringHelper.lookup("")));
				user.setHeight(userObject
						.optInt(StringHelper.lookup("")));
				user.setSalary(userObject
						.optInt(StringHelper.lookup("")));
				message.setUser(user);
				appointmentMessages.add(message);
			}
			// Attached only inside the guard, so a response without the list key leaves the items
			// unset.
			pageList.setItems(appointmentMessages);
			if(obj.optBoolean(StringHelper.lookup(""),false)){
				pageList.setPageIndex(obj.optInt(StringHelper.lookup("")) + 1);
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}
	
	/** 解析推荐场所列表 */
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject obj) {
		// Returns an empty list when the key is null; otherwise one entry per array element, in
		// array order.
		List<RecommendPlace> recommendPlaces = new ArrayList<>();
		if(!obj.isNull(StringHelper.lookup(""))){

			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.optJSONObject(i);
				RecommendPlace recommendPlace = new RecommendPlace();
				recommendPlace.setId(jsonObject
						.optLong(StringHelper.lookup("")));
				recommendPlace.setName(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlace.setAddress(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlace.setCity(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlace.setDistrict(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlace.setCreateTime(jsonObject
						.optLong(StringHelper.lookup("")));
				
				// Coordinates are null, not NaN, when absent, so callers can check for a missing
				// location.
				if(jsonObject.isNull(StringHelper.lookup(""))){
					recommendPlace.setLatitude(null);
				}else{
					recommendPlace.setLatitude(jsonObject
							.optDouble(StringHelper.lookup("")));
				}
				if(jsonObject.isNull(StringHelper.lookup(""))){
					recommendPlace.setLongitude(null);
				}else{
					recommendPlace.setLongitude(jsonObject
							.optDouble(StringHelper.lookup("")));
				}
				recommendPlace.setPhoto(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlaces.add(recommendPlace);
			}
		}
		
		return recommendPlaces;
	}
	
	/** 解析打招呼信息 */
	public static Greet parseGreet(JSONObject obj) {
		// Copies four top-level fields. Absent numbers become 0 and absent text becomes an empty
		// string.
		Greet greet = new Greet();
		greet.setType(obj.optInt(StringHelper.lookup("")));
		greet.setCount(obj.optInt(StringHelper.lookup("")));
		greet.setMessage(obj.optString(StringHelper.lookup("")));
		greet.setNickname(obj.optString(StringHelper.lookup("")));
		return greet;
	}
	
	/**解析消息扩展信息 */
	public static MessageExtra parseMessageExtra(JSONObject obj) {

		// Fills the common fields first, then runs a chain of separate checks. Each one compares a
		// looked-up field's text with a looked-up string and, when they match, adds the fields for
		// that kind of message. These are plain ifs, not else-ifs, so every matching check is
		// applied, in order.
		MessageExtra extra = new MessageExtra();

		/* 基本公共属性 */
		extra.setTitle(obj.optString(StringHelper.lookup("")));
		extra.setContent(obj.optString(StringHelper.lookup("")));
		extra.setLink(obj.optString(StringHelper.lookup("")));
		// Priority is set to null explicitly when absent, so callers can tell no priority from 0.
		if (!obj.isNull(StringHelper.lookup(""))) {
			extra.setPriority(obj.optInt(StringHelper.lookup("")));
		} else {
			extra.setPriority(null);
		}

		/* 选择题选项 */
		if (!obj.isNull(StringHelper.lookup(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject resJsonObject = arr.optJSONObject(i);
				QuestionOption mark = new QuestionOption();
				mark.setId(resJsonObject.optLong(StringHelper.lookup("")));
				mark.setText(resJsonObject.optString(StringHelper
						.lookup("")));
				mark.setImage(resJsonObject.optString(StringHelper
						.lookup("")));
				options.add(mark);
			}
			extra.setOptions(options);
		}

		// TextUtils.equals accepts null on either side, so a missing value simply fails the
		// comparison.
		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			// optInt with fallback 2: a missing or non-numeric status becomes 2.
			extra.setStatus(obj
					.optInt(StringHelper.lookup(""), 2));
			extra.setType(obj.optString(StringHelper.lookup("")));
		}

		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			// This branch builds a Goods from the top-level fields of the same object, not from a
			// nested one.
			Goods goods = new Goods();

			goods.setId(obj.optLong(StringHelper.lookup("")));
			goods.setName(obj.optString(StringHelper.lookup("")));
			goods.setQuantity(obj.optInt(StringHelper.lookup("")));
			goods.setImage(obj.optString(StringHelper.lookup("")));
			// Price and original price are read with optDouble, so missing values are NaN.
			goods.setPrice(obj.optDouble(StringHelper.lookup("")));
			goods.setOriginalPrice(obj.optDouble(StringHelper
					.lookup("")));
			extra.setGoods(goods);

			extra.setSource(obj.optString(StringHelper.lookup("")));
			extra.setTimestamp(obj.optLong(StringHelper.lookup("")));
		}

		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			extra.setCreateTime(obj.optLong(StringHelper.lookup("")));
		}

		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			extra.setCreateTime(obj.optLong(StringHelper.lookup("")));
			// Same fallback as above: a missing status becomes 2.
			extra.setStatus(obj
					.optInt(StringHelper.lookup(""), 2));
		}

		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			extra.setCreateTime(obj.optLong(StringHelper.lookup("")));
			extra.setExpireTime(obj.optLong(StringHelper.lookup("")));
			extra.setUpdateTime(obj.optLong(StringHelper.lookup("")));
		}
		
		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			extra.setEndTime(obj.optLong(StringHelper.lookup("")));
		}

		return extra;
	}
	


	public static ArrayList<Goods> parseGoodsList(JSONObject json) {
		// Returns null, not an empty list, when the key is null, so callers must check for null.
		ArrayList<Goods> goodsList = new ArrayList<Goods>();
		if (json.isNull(StringHelper.lookup(""))) {
			return null;
		}
		JSONArray goodsArr = json.optJSONArray(StringHelper.lookup(""));
		for (int i = 0; i < goodsArr.length(); i++) {
			JSONObject object = goodsArr.optJSONObject(i);
			Goods goods = new Goods();
			goods.setId(object.optLong(StringHelper.lookup("")));
			goods.setName(object.optString(StringHelper.lookup("")));
			goods.setAmount(object.optInt(StringHelper.lookup("")));
			goods.setDescription(object.optString(StringHelper.lookup("")));
			goods.setType(object.optInt(StringHelper.lookup("")));
			// Price and original price are set only when present, so missing ones keep the Goods
			// defaults instead of NaN.
			if (!object.isNull(StringHelper.lookup(""))) {
				goods.setPrice(object.optDouble(StringHelper.lookup("")));
			}
			if (!object.isNull(StringHelper.lookup(""))) {
				goods.setOriginalPrice(object.optDouble(StringHelper.lookup("")));
			}
			goodsList.add(goods);
		}
		return goodsList;
	}

	public static Vip parseVip(JSONObject json) {
		// Returns null when the main key is null; the Vip built here is then dropped.
		Vip vip = new Vip();
		if (json.isNull(StringHelper.lookup(""))) {
			return null;
		}
		ArrayList<VipTag> vipList = new ArrayList<VipTag>();
		// The tag array is used right after the guard, so a present key must hold an array of
		// objects.
		JSONArray vipArr = json.optJSONArray(StringHelper.lookup(""));
		for (int i = 0; i < vipArr.length(); i++) {
			JSONObject object = vipArr.optJSONObject(i);
			VipTag tag = new VipTag();
			tag.setId(object.optLong(StringHelper.lookup("")));
			tag.setMonths(object.optInt(StringHelper.lookup("")));
			tag.setOriginalPrice(object.optDouble(StringHelper.lookup("")));
			tag.setPrice(object.optDouble(StringHelper.lookup("")));
			tag.setName(object.optString(StringHelper.lookup("")));
			tag.setDays(object.optInt(StringHelper.lookup("")));
			tag.setTitle(object.optString(StringHelper.lookup("")));
			tag.setSubtitle(object.optString(StringHelper.lookup("")));
			tag.setDescription(object.optString(StringHelper.lookup("")));
			tag.setIconUrl(object.optString(StringHelper.lookup("")));
			tag.setTagText(object.optString(StringHelper.lookup("")));
			tag.setTagColor(object.optString(StringHelper.lookup("")));
			tag.setType(object.optInt(StringHelper.lookup("")));
			tag.setLevel(object.optInt(StringHelper.lookup("")));
			tag.setDiscount(object.optInt(StringHelper.lookup("")));
			tag.setRemark(object.optString(StringHelper.lookup("")));
			vipList.add(tag);
		}
		vip.setVipTags(vipList);

		// Privileges are optional. Each entry's icon URL array is read directly, so every
		// privilege must carry one.
		if (!json.isNull(StringHelper.lookup(""))) {
			ArrayList<Privileges> privilegesList = new ArrayList<Privileges>();
			JSONArray privilegesArr = json
					.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < privilegesArr.length(); i++) {
				JSONObject object = privilegesArr.optJSONObject(i);
				Privileges privilege = new Privileges();
				ArrayList<String> iconUrls = new ArrayList<String>();
				JSONArray iconUrlsArr = object
						.optJSONArray(StringHelper.lookup(""));
				for (int j = 0; j < iconUrlsArr.length(); j++) {
					// optString(j) turns each entry to text, so the URL list holds strings
					// whatever the JSON type.
					iconUrls.add(iconUrlsArr.optString(j));
				}
				privilege.setIconUrls(iconUrls);
				privilege.setTitle(object.optString(StringHelper.lookup("")));
				privilege.setName(object.optString(StringHelper.lookup("")));
				privilegesList.add(privilege);
			}
			vip.setPrivileges(privilegesList);
		}

		// The phone-bill names are optional and attached only when present.
		if (!json.isNull(StringHelper.lookup(""))) {
			ArrayList<PhoneBillName> phoneBillNameList = new ArrayList<PhoneBillName>();
			JSONArray phoneBillNameArr = json
					.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < phoneBillNameArr.length(); i++) {
				JSONObject object = phoneBillNameArr.optJSONObject(i);
				PhoneBillName name = new PhoneBillName();
				name.setId(object.optInt(StringHelper.lookup("")));
				name.setName(object.optString(StringHelper.lookup("")));
				name.setDescription(object.optString(StringHelper.lookup("")));
				phoneBillNameList.add(name);
			}
			vip.setPhoneBillNames(phoneBillNameList);
		}

		// The cash coupon is optional. Its expire time is kept as text, unlike most times in this
		// class.
		if (!json.isNull(StringHelper.lookup(""))) {
			JSONObject object = json
					.optJSONObject(StringHelper.lookup(""));
			UserCashCoupon userCashCoupon = new UserCashCoupon();
			userCashCoupon.setId(object.optLong(StringHelper.lookup("")));
			userCashCoupon.setUserId(object.optLong(StringHelper.lookup("")));
			userCashCoupon.setAmount(object.optInt(StringHelper.lookup("")));
			userCashCoupon.setName(object.optString(StringHelper.lookup("")));
			userCashCoupon.setMinSpend(object.optInt(StringHelper.lookup("")));
			userCashCoupon.setState(object.optInt(StringHelper.lookup("")));
			userCashCoupon.setExpireTime(object.optString(StringHelper.lookup("")));
			userCashCoupon.setType(object.optInt(StringHelper.lookup("")));
			vip.setCashCoupon(userCashCoupon);
		}
		return vip;
	}

	public static List<User> parseUserList(JSONObject json) {
		// Returns null, not an empty list, when the key is null.
		List<User> users = new ArrayList<User>();
		if (json.isNull(StringHelper.lookup(""))) {
			return null;
		}
		JSONArray recommendArr = json.optJSONArray(StringHelper.lookup(""));
		for (int i = 0; i < recommendArr.length(); i++) {
			JSONObject object = recommendArr.optJSONObject(i);
			User user = new User();
			user.setNickname(object.optString(StringHelper.lookup("")));
			user.setHeadUrl(object.optString(StringHelper.lookup("")));
			user.setAge(Integer.valueOf(object.optInt(StringHelper
					.lookup(""))));
			user.setSignature(object.optString(StringHelper.lookup("")));
			user.setSex(Integer.valueOf(object.optInt(StringHelper.lookup(""))));
			user.setHeight(Integer.valueOf(object.optInt(StringHelper.lookup(""))));
			user.setVipLevel(Integer.valueOf(object.optInt(StringHelper.lookup(""))));
			user.setUserId(Long.valueOf(object.optLong(StringHelper.lookup(""))));
			user.setOnlineState(Integer.valueOf(object.optInt(StringHelper
					.lookup(""))));
			user.setCharmValue(Integer.valueOf(object.optInt(StringHelper
					.lookup(""))));
			// Distance is boxed from optDouble with no guard, so a missing distance is NaN.
			user.setDistance(Double.valueOf(object.optDouble(StringHelper.lookup(""))));
			users.add(user);
		}
		return users;
	}

    /**
     * Applies a user-data response to shared app state: MyApplication.currentUser for location and
     * claim data, and MyApplication.userConfig for channel, filters, config flags, limits, boost
     * and camera state, then calls MyApplication.saveUserData. Each section is skipped when its
     * key is null. Within a section, filter, max-count, profile and title fields keep their
     * earlier values when null, while config fields reset to defaults. currentUser is written
     * without a null check, so it must be set before this runs.
     */
    public static void updateUserData(JSONObject json, boolean rst_to_default_range) {
        //算loc[]
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject locObj = json.optJSONObject(StringHelper.lookup(""));
            // optDouble is NaN for missing or non-numeric values, and the NaN check then leaves
            // the stored coordinate unchanged.
            if (!Double.isNaN(locObj.optDouble(StringHelper.lookup("")))) {
                MyApplication.currentUser.setLatitude(locObj.optDouble(StringHelper.lookup("")));
            }
            if (!Double.isNaN(locObj.optDouble(StringHelper.lookup("")))) {
                MyApplication.currentUser.setLongitude(locObj.optDouble(StringHelper.lookup("")));
            }
        }
        //取channel标记
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            // userConfig is created on demand here and in several later sections, so whichever of
            // those sections runs first creates it.
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            MyApplication.userConfig.setChannelTag(json.optString(StringHelper.lookup("")));
            // The same channel text is also copied into the event reporter's static channelTag
            // field, so both hold the value from this response.
            UmengEventReporter.channelTag = json.optString(StringHelper.lookup(""));
        }
        //检查筛选条件更新
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            // Logging only; it does not change any state.
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            JSONObject filterInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // Filter fields are optional one by one. A null field keeps the value userConfig
            // already had, so partial updates merge with earlier ones.
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                MyApplication.userConfig.setFilterMinAge(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterMaxAge(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterDistance(filterInfo.optDouble(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                MyApplication.userConfig.setFilterMinHeight(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterMaxHeight(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterMinIncome(filterInfo.optDouble(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterMaxIncome(filterInfo.optDouble(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterEducation(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterGender(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterVerified(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterOnline(filterInfo.optInt(StringHelper.lookup("")));
            }
        }
        //检查cfg更新
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject cfgInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // Unlike the filter fields, a null config field resets to a fixed default (0, or false
            // for flags), so no earlier value carries over in this section.
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setPayMode(0);
            } else {
                MyApplication.userConfig.setPayMode(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setVipMode(0);
            } else {
                MyApplication.userConfig.setVipMode(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowGift(false);
            } else {
                MyApplication.userConfig.setShowGift(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowVideo(false);
            } else {
                MyApplication.userConfig.setShowVideo(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowVoice(false);
            } else {
                MyApplication.userConfig.setShowVoice(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowRank(false);
            } else {
                MyApplication.userConfig.setShowRank(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowDate(false);
            } else {
                MyApplication.userConfig.setShowDate(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setChatLimit(0);
            } else {
                MyApplication.userConfig.setChatLimit(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setMessageLimit(0);
            } else {
                MyApplication.userConfig.setMessageLimit(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                // A null page style resets to 1, the only config default here that is not 0 or
                // false.
                MyApplication.userConfig.setPageStyle(1);
            } else {
                MyApplication.userConfig.setPageStyle(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setAuditState(0);
            } else {
                MyApplication.userConfig.setAuditState(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowRecharge(false);
            } else {
                MyApplication.userConfig.setShowRecharge(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setGuideMode(0);
            } else {
                MyApplication.userConfig.setGuideMode(cfgInfo.optInt(StringHelper.lookup("")));
            }
        }
        //检查maxcount更新
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject maxCountInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // Max-count fields keep their earlier values when null.
            if (maxCountInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setMaxCount(maxCountInfo.optInt(StringHelper.lookup("")));
            }
            if (maxCountInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setMaxCountTip(maxCountInfo.optString(StringHelper.lookup("")));
            }
            if (maxCountInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setMaxCountTitle(maxCountInfo.optString(StringHelper.lookup("")));
            }
        }
        //更新自己资料的常用信息
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject frequentUserInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // The common profile texts are set only when present.
            if (!frequentUserInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setCommonTag(frequentUserInfo.optString(StringHelper.lookup("")));
            }
            if (!frequentUserInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setCommonJob(frequentUserInfo.optString(StringHelper.lookup("")));
            }
            if (!frequentUserInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setCommonHobby(frequentUserInfo.optString(StringHelper.lookup("")));
            }
        }
        //更新我的title地点
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject titleInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // The title place parts are set only when present, so a partial update keeps the other
            // parts.
            if (!titleInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTitleProvince(titleInfo.optString(StringHelper.lookup("")));
            }
            if (!titleInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTitleCity(titleInfo.optString(StringHelper.lookup("")));
            }
            if (!titleInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTitleDistrict(titleInfo.optString(StringHelper.lookup("")));
            }
        }
        //claim key
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject key = json.optJSONObject(StringHelper.lookup(""));
            if (!key.isNull(StringHelper.lookup(""))) {
                // The claim fields go to currentUser, not userConfig, and each is set only when
                // present.
                MyApplication.currentUser.setClaimCount(key.optInt(StringHelper.lookup("")));
            }
            if (!key.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setClaimLimit(key.optInt(StringHelper.lookup("")));
            }
            if (!key.isNull(StringHelper.lookup(""))) {
                // Logs the claim key text; the next line stores it.
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + key.optString(StringHelper.lookup("")));
                MyApplication.currentUser.setClaimKey(key.optString(StringHelper.lookup("")));
            }
            if (!key.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setClaimTime(key.optLong(StringHelper.lookup("")));
            }
        }
        //更新boost信息
        if (json.isNull(StringHelper.lookup(""))) {
            // The only section that also acts when its key is absent: a null key turns boost off.
            MyApplication.userConfig.setBoostActive(false);
        } else {
            // Boost is marked active before its fields are read, so it is active even when all
            // three fields are null.
            MyApplication.userConfig.setBoostActive(true);
            JSONObject boostInfo = json.optJSONObject(StringHelper.lookup(""));
            if (!boostInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setBoostExpireTime(boostInfo.optString(StringHelper.lookup("")));
            }
            if (!boostInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setBoostMultiple(boostInfo.optDouble(StringHelper.lookup("")));
            }
            if (!boostInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setBoostCount(boostInfo.optInt(StringHelper.lookup("")));
            }
        }
        //faceu key
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject faceuInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!faceuInfo.isNull(StringHelper.lookup(""))) {
                // The camera state is set only when present.
                MyApplication.userConfig.setFaceuState(faceuInfo.optInt(StringHelper.lookup("")));
            }
        }
        // the reset counter goes up by one per call, at most to 2
        if(rst_to_default_range){
            // Nothing changes when userConfig is null. For example 0 becomes 1, 1 becomes 2, and 2
            // stays 2.
            if(MyApplication.userConfig!=null){
                if(MyApplication.userConfig.getRangeResetCount()<2){
                    MyApplication.userConfig.setRangeResetCount(MyApplication.userConfig.getRangeResetCount()+1);
                }
            }
        }
        // Runs after all sections and the reset counter, so it sees every change made in this
        // call.
        MyApplication.saveUserData();
    }

    public static LinkedList<String> parseStringList(JSONObject json) {
        LinkedList<String> tmpL = new LinkedList<String>();
        // Returns an empty list, never null, when the key is null.
        if (json.isNull(StringHelper.lookup("")))
            return tmpL;
        JSONArray jA = json.optJSONArray(StringHelper.lookup(""));
        for (int i = 0; i < jA.length(); ++i) {
            // optString(i) turns each element to text, so numbers in the array come back as
            // strings.
            tmpL.add(jA.optString(i));
        }
        return tmpL;
    }

    public static Agora parseAgora(JSONObject json) {
        // Only present fields are set. A missing one keeps the Agora default, so callers get a
        // non-null bean either way.
        Agora agora=new Agora();
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setChannelKey(json.optString(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setChannelName(json.optString(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setAppId(json.optString(StringHelper.lookup("")));
        }
        return agora;
    }
    public static Agora parseAgoraWithId(JSONObject json) {
        // Same as parseAgora with an extra integer id, also set only when present.
        Agora agora=new Agora();
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setId(json.optInt(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setChannelKey(json.optString(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setChannelName(json.optString(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setAppId(json.optString(StringHelper.lookup("")));
        }
        return agora;
    }
    public static User parseUser(JSONObject json) {
        // Each field is set only when its key is non-null, so a partial object gives a User with
        // the rest at its defaults.
        User user = new User();
        if (!json.isNull(StringHelper.lookup("")))
            user.setGender(json.optInt(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setUserId(json.optLong(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setNickname(json.optString(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setAge(json.optInt(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setVipLevel(json.optInt(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setHeadUrl(json.optString(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setSignature(json.optString(StringHelper.lookup("")));
        return user;
    }
    //解析礼物列表
    public static List<Present> parsePresents(JSONObject jsonObject){
        // Returns null, not an empty list, when the key is null; otherwise a list in array order.
        List<Present> presentList=null;
        if (jsonObject.isNull(StringHelper.lookup("")))
            return presentList;
        else {
            presentList=new ArrayList<>();
            JSONArray outL = jsonObject.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < outL.length(); ++i) {
                JSONObject item = outL.optJSONObject(i);
                Present present=new Present();
                present.setId(item.optInt(StringHelper.lookup("")));
                present.setName(item.optString(StringHelper.lookup("")));
                // Price is read with optInt, so it is a whole number and 0 when absent.
                present.setPrice(item.optInt(StringHelper.lookup("")));
                present.setIconUrl(item.optString(StringHelper.lookup("")));
                present.setType(item.optInt(StringHelper.lookup("")));
                presentList.add(present);
            }
            return presentList;
        }
    }
    //解析一个UserInfo
    public static UserInfo parseUserInfo(JSONObject jsonObject){
        // id, name and icon start as the literal empty strings declared here. Each is replaced
        // only when its key in the nested object is non-null, and the icon text is passed through
        // Uri.parse for the IM library's UserInfo.
        String id="";
        String name = "";
        String head_icon = "";
        if (jsonObject.isNull(StringHelper.lookup("")))
            head_icon="";
        else {
            // Once the outer key is non-null, the nested object is dereferenced directly, so it
            // must be present.
            JSONObject jO = jsonObject.optJSONObject(StringHelper.lookup(""));
            if (jO.isNull(StringHelper.lookup("")))
                id="";
            else
                id=jO.optString(StringHelper.lookup(""));
            if (jO.isNull(StringHelper.lookup("")))
                name="";
            else
                name=jO.optString(StringHelper.lookup(""));
            if (jO.isNull(StringHelper.lookup("")))
                head_icon="";
            else
                head_icon=jO.optString(StringHelper.lookup(""));
        }
        // A new UserInfo is built on every call, even when no field was found.
        return new io.rong.imlib.model.UserInfo(id, name, Uri.parse(head_icon));
    }
}
