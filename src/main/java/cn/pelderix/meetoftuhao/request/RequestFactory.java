/*
 * Builds a RequestConfig for each server call the app makes, one static method per call. Most
 * methods fill a JSONObject and pass its text to buildRequest. When MyApplication has a user id,
 * they first add that id and the user name. buildRequest stores the body in a header map next to a
 * salted double-hash signature of that exact string and sets TokenRequestTask as the handler. The
 * four upload methods instead put a MultipartForm into a params map, choose a list or object
 * parser and skip sign. Every field name comes from StringHelper.lookup, and a JSONException while
 * filling a body is only printed, so a request is still returned with the fields added before the
 * failure.
 */
package cn.pelderix.meetoftuhao.request;

import android.os.Build;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.ProgressListener;
import frame.request.MultipartForm;
import frame.request.RequestConfig;
import frame.request.task.ListParser;
import frame.request.task.ObjectParser;
import frame.request.task.SyncRequestTask;
import frame.request.task.TokenRequestTask;
import frame.storage.HashUtil;
import frame.storage.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建请求
 *
 */
public class RequestFactory {
	
	/**
	 * Handler classes passed to RequestConfig.setHandlerClass. buildRequest attaches
	 * resultParserClass to every JSON request it wraps. uploadAvatar, uploadAlbumPhoto and
	 * uploadVideo attach listParserClass, and publishVideoDynamic attaches objectParserClass.
	 */
	private final static Class resultParserClass;
	private final static Class listParserClass;
	private final static Class objectParserClass;
	private final static Class rawParserClass;
	static {
		// The static block runs once, when the class is loaded and before any factory method can
		// run, so these fields are always set by the time buildRequest or an upload reads them.
		resultParserClass = TokenRequestTask.class;
		listParserClass = ListParser.class;
		objectParserClass = ObjectParser.class;
		rawParserClass = SyncRequestTask.class;
	}
	
	/**
	 * Builds the sign-in body without the session pair, so it does not depend on an existing
	 * session. After the leading flag it puts the username, code and password, then the app
	 * version, version name, channel, menu id, entry page and a millisecond timestamp.
	 */
	public static RequestConfig loginWithPassword(String username,
			String password, String code) {
		JSONObject json = new JSONObject();
		try {
			// loginWithPassword puts 0 in this first field and register puts 2; both post to
			// AppConstants.loginUrl, so this value is the only first-field difference between the
			// two bodies.
			json.put(StringHelper.lookup(""), 0);
			json.put(StringHelper.lookup(""), username);
			json.put(StringHelper.lookup(""), code);
			json.put(StringHelper.lookup(""), password);
			json.put(StringHelper.lookup(""), StringHelper.lookup(""));
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), MyApplication.getInstance().getVersionName());
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			// The current time makes two logins with identical credentials produce different
			// bodies, and therefore different signatures from sign.
			json.put(StringHelper.lookup(""), System.currentTimeMillis());
		} catch (JSONException e) {
			// A JSONException is only printed here, as in every builder below. The request is
			// still built from whatever fields were put before the exception.
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.loginUrl, json.toString());
	}
	
	/**
	 * Builds the sign-up body for loginUrl without the session pair. It sends a flag, a looked-up
	 * constant and the device id, then version, channel, menu, entry page, version name and OS
	 * release fields, then the phone number, country code and password. MyApplication.deviceInfo
	 * must be non-null; a NullPointerException from reading deviceId is not caught by the
	 * JSONException handler and reaches the caller.
	 */
	public static RequestConfig register(String phoneNumber, int countryCode,
			String password, String smsCode) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), 2);
			json.put(StringHelper.lookup(""), StringHelper.lookup(""));
			json.put(StringHelper.lookup(""),
					MyApplication.deviceInfo.deviceId);
			
			// 时间
			json.put(StringHelper.lookup(""), System.currentTimeMillis());
			
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), MyApplication.getInstance().getVersionName());
			// Build.VERSION.RELEASE is the device's Android release string, sent as text.
			json.put(StringHelper.lookup(""), Build.VERSION.RELEASE);
			json.put(StringHelper.lookup(""), System.currentTimeMillis());
			
			json.put(StringHelper.lookup(""), phoneNumber);
			json.put(StringHelper.lookup(""), countryCode);
			json.put(StringHelper.lookup(""), password);
			// The SMS code is optional. With null the field is left out of the body entirely
			// instead of being sent as a JSON null.
			if (smsCode != null) {
				json.put(StringHelper.lookup(""), smsCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.loginUrl, json.toString());
	}
	
	/**
	 * Takes the user id and name as arguments instead of reading the session pair. It then copies
	 * thirteen profile fields from user, which must be non-null or the NullPointerException
	 * escapes. With Android's JSONObject, putting a null object removes the key, so any getter
	 * that returns null leaves that field out of the body.
	 */
	public static RequestConfig updateUserProfile(long userId, String username,
			User user) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), username);
			
			// 修改的信息
			json.put(StringHelper.lookup(""), user.getProvince());
			json.put(StringHelper.lookup(""), user.getGender());
			json.put(StringHelper.lookup(""), user.getSchool());
			json.put(StringHelper.lookup(""), user.getSavings());
			json.put(StringHelper.lookup(""), user.getDebt());
			json.put(StringHelper.lookup(""), user.getBloodType());
			json.put(StringHelper.lookup(""), user.getHometown());
			json.put(StringHelper.lookup(""), user.getIncome());
			json.put(StringHelper.lookup(""), user.getEducation());
			json.put(StringHelper.lookup(""), user.getChildren());
			json.put(StringHelper.lookup(""), user.getCompany());
			json.put(StringHelper.lookup(""), user.getZodiac());
			json.put(StringHelper.lookup(""), user.getCountry());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.updateUserProfileUrl, json.toString());
	}
	
	/**
	 * Sends the optional session pair plus the channel, app version, menu id, entry page and OS
	 * release to appSettingsUrl. It catches Exception rather than JSONException, so even a runtime
	 * failure in one of the MyApplication calls is printed and swallowed. The request is then
	 * returned with the fields gathered so far.
	 */
	public static RequestConfig fetchAppSettings() {
		JSONObject json = new JSONObject();
		try {
			
			// The same guard opens most methods below. Only when getCurrentUserId is non-null are
			// the id and name added; otherwise both are absent and the server sees an anonymous
			// body.
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), Build.VERSION.RELEASE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.appSettingsUrl, json.toString());
	}
	
	/**
	 * 注册
	 * 
	 * @param token
	 * @param tokenType
	 * @return
	 */
	public static RequestConfig registerDevice(String token, String tokenType) {
		// Sends token and tokenType, a looked-up constant, the device id, Build.MODEL and the
		// usual version, channel, menu, entry page, OS release and timestamp fields to
		// registerDeviceUrl. Like register, it adds no session pair and needs
		// MyApplication.deviceInfo to be non-null.
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), token);
			json.put(StringHelper.lookup(""), tokenType);
			json.put(StringHelper.lookup(""), StringHelper.lookup(""));
			// 设备id
			json.put(StringHelper.lookup(""),
					MyApplication.deviceInfo.deviceId);
			
			// 设备型号
			json.put(StringHelper.lookup(""), Build.MODEL);
			
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), Build.VERSION.RELEASE);
			json.put(StringHelper.lookup(""), System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.registerDeviceUrl, json.toString());
	}
	
	/**
	 * 约会
	 * 
	 * @param createAppoint
	 * @return
	 */
	public static RequestConfig createAppointment(CreateDate createAppoint) {
		// Copies a CreateDate into the body in a fixed order: session pair, title through age
		// range, environment fields, then payment type, duration, people count and remark.
		// createAppoint must be non-null. Any copied field that holds a null object is dropped by
		// JSONObject.put rather than sent as null.
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			
			json.put(StringHelper.lookup(""), createAppoint.title);
			json.put(StringHelper.lookup(""), createAppoint.category);
			json.put(StringHelper.lookup(""), createAppoint.description);
			json.put(StringHelper.lookup(""), createAppoint.city);
			json.put(StringHelper.lookup(""), createAppoint.place);
			json.put(StringHelper.lookup(""), createAppoint.startTime);
			json.put(StringHelper.lookup(""), createAppoint.endTime);
			
			json.put(StringHelper.lookup(""), createAppoint.fee);
			json.put(StringHelper.lookup(""), createAppoint.sex);
			json.put(StringHelper.lookup(""), createAppoint.minAge);
			json.put(StringHelper.lookup(""), createAppoint.maxAge);
			
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), Build.VERSION.RELEASE);
			json.put(StringHelper.lookup(""), createAppoint.payType);
			json.put(StringHelper.lookup(""), createAppoint.duration);
			json.put(StringHelper.lookup(""), createAppoint.peopleCount);
			json.put(StringHelper.lookup(""), createAppoint.remark);
			
			// Each coordinate is checked on its own, so one can be sent without the other. A NaN
			// or infinite Double makes put throw JSONException, and the remaining puts, dateId
			// included, are skipped.
			if (createAppoint.latitude != null) {
				json.put(StringHelper.lookup(""), createAppoint.latitude);
			}
			if (createAppoint.longitude != null) {
				json.put(StringHelper.lookup(""), createAppoint.longitude);
			}
			
			// A dateId of 0 is treated as absent and left out; any other value, for example 57, is
			// sent.
			if (createAppoint.dateId != 0) {
				json.put(StringHelper.lookup(""), createAppoint.dateId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.createAppointmentUrl, json.toString());
	}
	
	/**
	 * Sends the role and the dateId to dateStatusUrl after the session pair. Both are primitives,
	 * so they are always present, 0 included.
	 */
	public static RequestConfig queryDateStatus(long dateId, int role) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), role);
			json.put(StringHelper.lookup(""), dateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.dateStatusUrl, json.toString());
	}
	
	/**
	 * sendTo is a String, and a null value removes it from the body. dateId is a long and is
	 * always sent.
	 */
	public static RequestConfig sendMessage(String sendTo, long dateId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dateId);
			json.put(StringHelper.lookup(""), sendTo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.sendMessageUrl, json.toString());
	}
	
	/**
	 * Same body shape as sendMessage, with messageId in place of the recipient, posted to
	 * deleteMessageUrl. A null messageId is dropped, leaving only the session pair and dateId.
	 */
	public static RequestConfig deleteMessage(String messageId, long dateId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dateId);
			json.put(StringHelper.lookup(""), messageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.deleteMessageUrl, json.toString());
	}
	
	/**
	 * x and y are boxed so a caller can pass null to leave a coordinate out. address is always put
	 * but is dropped if null, and date_id is always sent.
	 */
	public static RequestConfig updateLocation(String address, long date_id,
			Double x, Double y) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), date_id);
			json.put(StringHelper.lookup(""), address);
			if (x != null) {
				json.put(StringHelper.lookup(""), x);
			}
			if (y != null) {
				json.put(StringHelper.lookup(""), y);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.updateLocationUrl, json.toString());
	}
	
	/**
	 * One endpoint serves any integer setting. key names the setting and value carries it as a
	 * JSON number; value is put before key, which only affects the order of the serialized text.
	 */
	public static RequestConfig updateSetting(String key, int value) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), value);
			json.put(StringHelper.lookup(""), key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.updateSettingUrl, json.toString());
	}
	
	/**
	 * Sends type and then status after the session pair. A null status is dropped, and type is
	 * always present.
	 */
	public static RequestConfig updateStatus(String status, int type) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.updateStatusUrl, json.toString());
	}
	
	/**
	 * Sends action, reason and the other user's identifier, in that order. reason and other are
	 * Strings and drop out of the body when null.
	 */
	public static RequestConfig reportUser(String other, String reason,
			int action) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), action);
			json.put(StringHelper.lookup(""), reason);
			json.put(StringHelper.lookup(""), other);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.reportUserUrl, json.toString());
	}
	
	/**
	 * Wraps a finished JSON string into a RequestConfig for url. The body is stored in the map
	 * passed to setHeaders rather than set as params. Beside it the map holds its signature, the
	 * channel id, the app version and several looked-up constants. content must be the exact text
	 * to send, because sign hashes it character for character, so the same string is both sent and
	 * signed.
	 */
	private static RequestConfig buildRequest(String url, String content) {
		RequestConfig config = new RequestConfig(url);
		HashMap<String, String> headers = new HashMap<String, String>();
		// The body goes into the map before signing, but Java Strings are immutable, so the stored
		// body and the text hashed by sign(content) below are always identical.
		headers.put(StringHelper.lookup(""), content);
		headers.put(StringHelper.lookup(""), StringHelper.lookup(""));
		headers.put(StringHelper.lookup(""), StringHelper.lookup(""));
		// The signature is computed per call from content alone. Two calls with the same body get
		// the same value, and bodies carrying System.currentTimeMillis() get a fresh one each
		// time.
		headers.put(StringHelper.lookup(""), sign(content));
		headers.put(StringHelper.lookup(""), StringHelper.lookup(""));
		// Channel and version go into this map on every request, including bodies that already
		// contain them as JSON fields.
		headers.put(StringHelper.lookup(""), AppConstants.channelId);
		headers.put(StringHelper.lookup(""), AppConstants.appVersion);
		headers.put(StringHelper.lookup(""), StringHelper.lookup(""));
		
		config.setHeaders(headers);
		// Every request built through this helper is handled by TokenRequestTask. The uploads
		// never call buildRequest and set their own handler.
		config.setHandlerClass(resultParserClass);
		return config;
	}
	
	// 内容加盐后连续哈希两次作为签名
	private static String sign(String json) {
		// The looked-up salt is appended after the body, so the first hash covers the body
		// followed by the salt. Nothing time-based enters here, so equal bodies give equal
		// signatures.
		String temp = HashUtil.hash(json
				+ StringHelper.lookup(""));
		// The first digest is hashed a second time; this second output is what buildRequest
		// stores.
		String signString = HashUtil.hash(temp);
		// Logs the signature through Logger.d. The "" + prefix turns the value into text, so a
		// null hash result is logged as the word null instead of being passed on as null.
		Logger.d(StringHelper.lookup(""), "" + signString);
		return signString;
	}
	
	/**
	 * isOpen switches the notification on or off for the conversation identified by sendTo and
	 * date_id. date_id is a Long, so null drops it while sendTo, channel and version are still
	 * sent.
	 */
	public static RequestConfig setNotify(String sendTo, Long date_id,
			boolean isOpen) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), sendTo);
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), date_id);
			json.put(StringHelper.lookup(""), isOpen);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.notifyUrl, json.toString());
	}
	
	/**
	 * Sends orderId and orderType after the session pair. Both are primitives and are always
	 * present.
	 */
	public static RequestConfig queryOrder(long orderId, int orderType) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), orderId);
			json.put(StringHelper.lookup(""), orderType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.queryOrderUrl, json.toString());
	}
	
	/**
	 * payType, fine and gems are ints and are always sent. otherPayType is an Integer, so null
	 * leaves that field out of the body.
	 */
	public static RequestConfig submitOrder(long orderId, int payType, int fine,
			int gems, Integer otherPayType) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), orderId);
			json.put(StringHelper.lookup(""), payType);
			json.put(StringHelper.lookup(""), fine);
			json.put(StringHelper.lookup(""), gems);
			json.put(StringHelper.lookup(""), otherPayType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.submitOrderUrl, json.toString());
	}
	
	/**
	 * dateId, isSuc, the gem count and the payment type are always sent. other_pay_type is an
	 * Integer and is sent only when non-null.
	 */
	public static RequestConfig cancelOrder(long dateId, int isSuc,
			int gems_count, int pay_type, Integer other_pay_type) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dateId);
			json.put(StringHelper.lookup(""), isSuc);
			json.put(StringHelper.lookup(""), gems_count);
			json.put(StringHelper.lookup(""), pay_type);
			json.put(StringHelper.lookup(""), other_pay_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.cancelOrderUrl, json.toString());
	}
	
	/**
	 * Same shape as cancelOrder, but pay_status takes the place of the payment type, and the body
	 * posts to confirmOrderUrl.
	 */
	public static RequestConfig confirmOrder(long date_id, int isSuc,
			int pay_status, int gems_count, Integer other_pay_type) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), date_id);
			json.put(StringHelper.lookup(""), isSuc);
			json.put(StringHelper.lookup(""), pay_status);
			json.put(StringHelper.lookup(""), gems_count);
			json.put(StringHelper.lookup(""), other_pay_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.confirmOrderUrl, json.toString());
	}
	
	/**
	 * Looks up another user by sendTo without the session pair. The only other field is the
	 * version name from MyApplication.getInstance().
	 */
	public static RequestConfig queryUserInfo(String sendTo) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), sendTo);
			json.put(StringHelper.lookup(""), MyApplication.getInstance().getVersionName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.userInfoUrl, json.toString());
	}
	
	/**
	 * After the session pair it sends reason, from, role, date_id and the isNotify boolean. The
	 * two String fields are dropped when null.
	 */
	public static RequestConfig submitComplaint(long date_id, String reason,
			String from, int role, boolean isNotify) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), reason);
			json.put(StringHelper.lookup(""), from);
			json.put(StringHelper.lookup(""), role);
			json.put(StringHelper.lookup(""), date_id);
			json.put(StringHelper.lookup(""), isNotify);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.complaintUrl, json.toString());
	}
	
	/**
	 * The sign argument is caller data placed in the body as an ordinary field. It is separate
	 * from the signature that buildRequest computes over the whole body.
	 */
	public static RequestConfig submitAppeal(long date_id, String sign,
			int role) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), date_id);
			json.put(StringHelper.lookup(""), sign);
			json.put(StringHelper.lookup(""), role);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.appealUrl, json.toString());
	}
	
	/**
	 * status and type are boxed, so either can be null to leave it out. other and isToMe are
	 * primitives and are always present.
	 */
	public static RequestConfig setPrivacy(long other, Long status,
			Integer type, boolean isToMe) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			
			json.put(StringHelper.lookup(""), other);
			json.put(StringHelper.lookup(""), status);
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), isToMe);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.complaintUrl, json.toString());
	}
	
	/**
	 * Always sends a fixed 1, the gem count, the password, the type and sumGemsValue; a null
	 * sumGemsValue is dropped. Only type 4 adds the method code, and only methods 3 and 4 add
	 * payout details read from objectInfo. objectInfo must be a BankCard for method 3 and a
	 * RechangeCard for method 4. Otherwise the cast or the getter throws a ClassCastException or
	 * NullPointerException, which the JSONException handler does not catch.
	 */
	public static RequestConfig submitWithdrawOrder(long gems_count,
			Long  sumGemsValue, int type, Object objectInfo, int method,
			String psw) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), 1);
			json.put(StringHelper.lookup(""), gems_count);
			json.put(StringHelper.lookup(""), psw);
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), sumGemsValue);
			// Example: type 4 with method 3 adds the method plus account name, account number,
			// bank and branch. Type 4 with method 5 adds only the method, and type 2 adds none of
			// these.
			if (type == 4) {
				json.put(StringHelper.lookup(""), method);
				if (method == 3) {
					// objectInfo is cast without a type check, so this line depends on the caller
					// pairing method 3 with a BankCard.
					BankCard mBankCard = (BankCard) objectInfo;
					json.put(StringHelper.lookup(""), mBankCard.getAccountName());
					json.put(StringHelper.lookup(""), mBankCard.getAccountNumber());
					json.put(StringHelper.lookup(""), mBankCard.getBankName());
					json.put(StringHelper.lookup(""), mBankCard.getBranchName());
				} else if (method == 4) {
					RechangeCard dataInfo = (RechangeCard) objectInfo;
					json.put(StringHelper.lookup(""), dataInfo.getPhoneNumber());
					json.put(StringHelper.lookup(""), dataInfo.getAmount());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.withdrawOrderUrl, json.toString());
	}
	
	/**
	 * Uses the same branching as submitWithdrawOrder, keyed on rootMethod, but sends no password
	 * and no sum value, and posts to withdrawUrl. The same casting rules apply to objectInfo.
	 */
	public static RequestConfig submitWithdraw(long gems_count, int type,
			Object objectInfo, int rootMethod) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), 1);
			json.put(StringHelper.lookup(""), gems_count);
			json.put(StringHelper.lookup(""), type);
			if (type == 4) {
				json.put(StringHelper.lookup(""), rootMethod);
				if (rootMethod == 3) {
					BankCard mBankCard = (BankCard) objectInfo;
					json.put(StringHelper.lookup(""), mBankCard.getAccountName());
					json.put(StringHelper.lookup(""), mBankCard.getAccountNumber());
					json.put(StringHelper.lookup(""), mBankCard.getBankName());
					json.put(StringHelper.lookup(""), mBankCard.getBranchName());
				} else if (rootMethod == 4) {
					RechangeCard dataInfo = (RechangeCard) objectInfo;
					json.put(StringHelper.lookup(""), dataInfo.getPhoneNumber());
					json.put(StringHelper.lookup(""), dataInfo.getAmount());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.withdrawUrl, json.toString());
	}
	
	/**
	 * Besides date_id, the level and the count, it sends the channel, version, entry page and
	 * sub-channel id read from MyApplication.
	 */
	public static RequestConfig updateRoomInfo(long date_id, int lev, int count) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			
			json.put(StringHelper.lookup(""), date_id);
			json.put(StringHelper.lookup(""), lev);
			json.put(StringHelper.lookup(""), count);
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), MyApplication.getSubChannelId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.roomInfoUrl, json.toString());
	}
	
	/**
	 * Sends role, date_id, status, xing_id and price, all primitives and always present. seek is
	 * the only conditional field.
	 */
	public static RequestConfig submitBid(long date_id, int status, int price,
			long xing_id, int role, long seek) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), role);
			json.put(StringHelper.lookup(""), date_id);
			json.put(StringHelper.lookup(""), status);
			json.put(StringHelper.lookup(""), xing_id);
			json.put(StringHelper.lookup(""), price);
			// A zero seek is treated as absent: seek 0 omits the field and seek 12 sends 12, so 0
			// itself cannot be transmitted.
			if (seek!=0 ){
				json.put(StringHelper.lookup(""), seek);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.bidUrl, json.toString());
	}
	
	/**
	 * Sends date_id, the numeric receiver code and msg. A null msg is dropped, leaving only the
	 * two numbers after the session pair.
	 */
	public static RequestConfig sendPrivateMessage(long date_id,
			long mfgCodeReceiver, String msg) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), date_id);
			json.put(StringHelper.lookup(""), mfgCodeReceiver);
			json.put(StringHelper.lookup(""), msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.privateMessageUrl, json.toString());
	}
	
	/**
	 * ids and ide go in as two separate numbers, followed by role. All three are primitives and
	 * are always present.
	 */
	public static RequestConfig queryHistory(long ids, long ide, int role) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), ids);
			json.put(StringHelper.lookup(""), ide);
			json.put(StringHelper.lookup(""), role);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.historyUrl, json.toString());
	}
	
	/**
	 * Builds a partial profile edit. ids is always put and is dropped only if null. name, alias
	 * and mcac are each sent only when TextUtils.isEmpty is false, which excludes both null and
	 * zero-length text. So a caller can change one field without touching the others.
	 */
	public static RequestConfig updateProfile(Long ids, String name, String alias, String mcac, long user_id, int mprofession) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), ids);
			if (!TextUtils.isEmpty(name)) {
				json.put(StringHelper.lookup(""), name);
			}
			if (!TextUtils.isEmpty(alias)) {
				json.put(StringHelper.lookup(""), alias);
			}
			if (!TextUtils.isEmpty(mcac)) {
				json.put(StringHelper.lookup(""), mcac);
			}
			// user_id is turned into decimal text with ""+ and compared to a looked-up string.
			// Only when they differ are user_id and mprofession put, and always together, so
			// mprofession is never sent without user_id.
			if (!TextUtils.equals(""+user_id,StringHelper.lookup(""))){
				json.put(StringHelper.lookup(""), user_id);
				json.put(StringHelper.lookup(""), mprofession);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.updateProfileUrl, json.toString());
	}
	
	/**
	 * Builds a multipart upload instead of a signed JSON body. The file goes into a MultipartForm,
	 * which is stored in a params map with the session pair, channel, version and looked-up
	 * constants, and the reply is handled by ListParser.
	 */
	public static RequestConfig uploadAvatar(File file) {
		RequestConfig config = new RequestConfig(AppConstants.avatarUploadUrl);
		MultipartForm form = new MultipartForm();
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				params.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				params.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			
			// If the file cannot be opened, addPart throws FileNotFoundException. Control jumps to
			// the catch, so params keeps at most the session pair and lacks the form.
			form.addPart(StringHelper.lookup(""), file);
			params.put(StringHelper.lookup(""), form);
			params.put(StringHelper.lookup(""), StringHelper.lookup(""));
			params.put(StringHelper.lookup(""), StringHelper.lookup(""));
			params.put(StringHelper.lookup(""), StringHelper.lookup(""));
			params.put(StringHelper.lookup(""), AppConstants.channelId);
			params.put(StringHelper.lookup(""), AppConstants.appVersion);
			params.put(StringHelper.lookup(""), StringHelper.lookup(""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// setParams and the handler are set outside the try, so a FileNotFoundException still
		// yields a config, with the partial params described above.
		config.setParams(params);
		config.setHandlerClass(listParserClass);
		return config;
	}
	
	/**
	 * Uploads an album photo with date_id, the caller's sign, a fixed 1 and the usual constants
	 * next to the form. No session pair is added here.
	 */
	public static RequestConfig uploadAlbumPhoto(File file, long date_id, String sign) {
		RequestConfig config = new RequestConfig(AppConstants.albumUploadUrl);
		MultipartForm form = new MultipartForm();
		try {
			form.addPart(StringHelper.lookup(""), file);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(StringHelper.lookup(""), date_id);
			params.put(StringHelper.lookup(""), sign);
			
			params.put(StringHelper.lookup(""), form);
			params.put(StringHelper.lookup(""), 1);
			params.put(StringHelper.lookup(""), StringHelper.lookup(""));
			params.put(StringHelper.lookup(""), StringHelper.lookup(""));
			params.put(StringHelper.lookup(""), StringHelper.lookup(""));
			params.put(StringHelper.lookup(""), AppConstants.channelId);
			params.put(StringHelper.lookup(""), AppConstants.appVersion);
			params.put(StringHelper.lookup(""), StringHelper.lookup(""));
			// Unlike uploadAvatar, params and the handler are set inside the try. When the file
			// cannot be opened, the returned config has neither params nor a handler class.
			config.setParams(params);
			config.setHandlerClass(listParserClass);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return config;
	}
	
	/**
	 * ids is a Long. With null, the body holds only the session pair, or is {} when there is no
	 * session.
	 */
	public static RequestConfig getNewsCount(Long ids) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.newsCountUrl, json.toString());
	}
	
	/**
	 * Sends the id of the post to delete, as text, after the session pair. A null id is dropped.
	 */
	public static RequestConfig deleteDynamic(String dynamic_id) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dynamic_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.deleteDynamicUrl, json.toString());
	}
	
	/**
	 * Puts the comment text before dynamic_id. Both are Strings and are dropped when null.
	 */
	public static RequestConfig addComment(String comment, String dynamic_id) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), comment);
			json.put(StringHelper.lookup(""), dynamic_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.addCommentUrl, json.toString());
	}
	
	/**
	 * ids is boxed and dropped when null. key is an int and is always sent.
	 */
	public static RequestConfig getRedPacket(Long ids, int key) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), ids);
			json.put(StringHelper.lookup(""), key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.redPacketUrl, json.toString());
	}
	
	/**
	 * Same shape as getNewsCount, posted to visitorsUrl. A null ids leaves only the session pair.
	 */
	public static RequestConfig getVisitors(Long ids) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.visitorsUrl, json.toString());
	}
	
	/**
	 * Buys with a token: ucode (dropped if null), material, icode and token follow the channel and
	 * app version.
	 */
	public static RequestConfig buyItem(Long ucode, int material, int icode, String token) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			
			json.put(StringHelper.lookup(""), ucode);
			json.put(StringHelper.lookup(""), material);
			json.put(StringHelper.lookup(""), icode);
			json.put(StringHelper.lookup(""), token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.buyItemUrl, json.toString());
	}
	
	/**
	 * No arguments. The body holds only the session pair, so a signed-out call sends the
	 * two-character body {}.
	 */
	public static RequestConfig getBlacklist() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.blacklistUrl, json.toString());
	}
	
	/**
	 * Both lists must be non-null, because size() is called on each. Their items are copied in
	 * order into two separate JSON arrays, and an empty list yields []. The two arrays are filled
	 * independently, so their lengths need not match.
	 */
	public static RequestConfig batchDelete(List<String> userIdList,
			List<String> stringList) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			JSONArray objectArray = new JSONArray();
			for (int i = 0; i < userIdList.size(); i++) {
				objectArray.put(userIdList.get(i));
			}
			JSONArray userArray = new JSONArray();
			for (int i = 0; i < stringList.size(); i++) {
				userArray.put(stringList.get(i));
			}
			
			json.put(StringHelper.lookup(""), objectArray);
			json.put(StringHelper.lookup(""), userArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.batchDeleteUrl, json.toString());
	}
	
	/**
	 * isOnLine goes into the body as a JSON boolean, not as 0 or 1.
	 */
	public static RequestConfig setOnlineStatus(boolean isOnLine) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), isOnLine);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.onlineStatusUrl, json.toString());
	}
	
	/**
	 * content comes first and then the target userId. A null content is dropped, and the userId is
	 * always present.
	 */
	public static RequestConfig sendGreeting(String content, long userId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), content);
			json.put(StringHelper.lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.greetingUrl, json.toString());
	}
	
	/**
	 * userId is boxed, so null leaves only the session pair in the body.
	 */
	public static RequestConfig getUserDetail(Long userId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.userDetailUrl, json.toString());
	}
	
	/**
	 * dateId is a primitive and is always sent after the session pair.
	 */
	public static RequestConfig getDateDetail(long dateId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.dateDetailUrl, json.toString());
	}
	
	/**
	 * Like getBlacklist, the body is only the session pair, or {} without a session.
	 */
	public static RequestConfig getWallet() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.walletUrl, json.toString());
	}
	
	/**
	 * followUser and unfollowUser post the same fields to followUrl. Only the trailing constant
	 * differs: 0 here, 1 in unfollowUser.
	 */
	public static RequestConfig followUser(long userId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.followUrl, json.toString());
	}
	
	/**
	 * Identical to followUser except for the trailing 1, which separates the two actions at the
	 * same URL.
	 */
	public static RequestConfig unfollowUser(long userId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.followUrl, json.toString());
	}
	
	/**
	 * Sends only the target userId after the session pair.
	 */
	public static RequestConfig getGiftList(long userId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.giftListUrl, json.toString());
	}
	
	/**
	 * Same body as getGiftList, posted to followListUrl.
	 */
	public static RequestConfig getFollowList(long userId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.followListUrl, json.toString());
	}
	
	/**
	 * purchaseGoods puts 0 and purchaseService puts 1 as the second field, both posting to
	 * purchaseUrl. A null userId or remark is dropped.
	 */
	public static RequestConfig purchaseGoods(Long userId, String remark, Goods goods) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), 0);
			json.put(StringHelper.lookup(""), remark);
			// Without a Goods object, price and quantity are left out entirely.
			if (goods != null) {
				json.put(StringHelper.lookup(""), goods.getPrice());
				json.put(StringHelper.lookup(""), goods.getQuantity());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.purchaseUrl, json.toString());
	}
	
	/**
	 * The service variant of purchaseGoods, with a fixed 1 and no goods fields.
	 */
	public static RequestConfig purchaseService(Long userId, String remark) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), 1);
			json.put(StringHelper.lookup(""), remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.purchaseUrl, json.toString());
	}
	
	/**
	 * Paged list: userId (dropped if null), then page and type, both always present.
	 */
	public static RequestConfig getDynamicList(int type, Long userId, int page) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), page);
			json.put(StringHelper.lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.dynamicListUrl, json.toString());
	}
	
	/**
	 * Same layout as getDynamicList with dynamicId in place of the user, posted to commentListUrl.
	 */
	public static RequestConfig getCommentList(int type, Long dynamicId, int page) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dynamicId);
			json.put(StringHelper.lookup(""), page);
			json.put(StringHelper.lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.commentListUrl, json.toString());
	}
	
	/**
	 * action is passed through unchanged as a number. dynamicId is dropped when null.
	 */
	public static RequestConfig likeDynamic(Long dynamicId, int action) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dynamicId);
			json.put(StringHelper.lookup(""), action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.likeUrl, json.toString());
	}
	
	/**
	 * Fields go in as dynamicId, commentId, then type. Both ids are boxed and dropped when null.
	 */
	public static RequestConfig replyComment(Long dynamicId, int type, Long commentId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dynamicId);
			json.put(StringHelper.lookup(""), commentId);
			json.put(StringHelper.lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.replyUrl, json.toString());
	}
	
	/**
	 * Unlike uploadAvatar, FileNotFoundException from addPart propagates to the caller, so no
	 * config is returned for a missing file.
	 */
	public static RequestConfig uploadVideo(File file) throws FileNotFoundException {
		RequestConfig config = new RequestConfig(AppConstants.videoUploadUrl);
		MultipartForm form = new MultipartForm();
		form.addPart(StringHelper.lookup(""), file);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The session pair is put without the usual null check. HashMap accepts null values, so a
		// signed-out call stores null under both keys.
		params.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
		params.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
		params.put(StringHelper.lookup(""), form);
		params.put(StringHelper.lookup(""), 1);
		params.put(StringHelper.lookup(""), StringHelper.lookup(""));
		params.put(StringHelper.lookup(""), StringHelper.lookup(""));
		params.put(StringHelper.lookup(""), StringHelper.lookup(""));
		params.put(StringHelper.lookup(""), AppConstants.channelId);
		params.put(StringHelper.lookup(""), AppConstants.appVersion);
		params.put(StringHelper.lookup(""), StringHelper.lookup(""));
		config.setParams(params);
		config.setHandlerClass(listParserClass);
		return config;
	}
	
	/**
	 * Works without a session: only the phone number is sent.
	 */
	public static RequestConfig checkPhone(String phone) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.checkPhoneUrl, json.toString());
	}
	
	/**
	 * Works without a session: phone then code. Both are dropped from the body when null.
	 */
	public static RequestConfig verifyCode(String phone, String code) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), phone);
			json.put(StringHelper.lookup(""), code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.verifyCodeUrl, json.toString());
	}
	
	/**
	 * Sends phone, code and password without the session pair. changePassword posts to the same
	 * resetPasswordUrl with extra fields.
	 */
	public static RequestConfig resetPassword(String phone, String code, String password) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), phone);
			json.put(StringHelper.lookup(""), code);
			json.put(StringHelper.lookup(""), password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.resetPasswordUrl, json.toString());
	}
	
	/**
	 * startId and endId are boxed, so either can be null to leave it out, while type is always
	 * sent.
	 */
	public static RequestConfig getMessageList(int type, Long startId, Long endId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), startId);
			json.put(StringHelper.lookup(""), endId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.messageListUrl, json.toString());
	}
	
	public static RequestConfig getTaskList() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.taskListUrl, json.toString());
	}
	
	/**
	 * The keyword is sent as given unless it matches a looked-up string, in which case a looked-up
	 * replacement is sent instead.
	 */
	public static RequestConfig searchUser(String keyword) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			// TextUtils.equals treats two nulls as equal and null against a non-null string as
			// unequal. A null keyword therefore takes the else branch and is then dropped by put.
			if (TextUtils.equals(keyword, StringHelper.lookup(""))) {
				json.put(StringHelper.lookup(""), StringHelper.lookup(""));
			} else {
				json.put(StringHelper.lookup(""), keyword);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.searchUrl, json.toString());
	}
	
	/**
	 * Sends only the entry page from MyApplication after the session pair.
	 */
	public static RequestConfig getHomeConfig() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.homeConfigUrl, json.toString());
	}
	
	/**
	 * Multipart video post with progress reporting. The reply is parsed by ObjectParser rather
	 * than the list parser. FileNotFoundException from addPart propagates, and the session pair is
	 * put unconditionally, as in uploadVideo. price is a Double and is stored even when null.
	 */
	public static RequestConfig publishVideoDynamic(File file, int type, Double price, String content,
			ProgressListener listener, int anonymous, double latitude, double longitude)
			throws FileNotFoundException {
		RequestConfig config = new RequestConfig(AppConstants.publishVideoUrl);
		MultipartForm form = new MultipartForm();
		form.addPart(StringHelper.lookup(""), file);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
		params.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
		params.put(StringHelper.lookup(""), form);
		params.put(StringHelper.lookup(""), type);
		params.put(StringHelper.lookup(""), price);
		params.put(StringHelper.lookup(""), content);
		// Any positive anonymous value, 1 or 7 alike, is sent as 1. Zero or a negative value
		// leaves the key out.
		if (anonymous > 0) {
			params.put(StringHelper.lookup(""), 1);
		}
		// 经纬度都有值时才上传
		if (0.0 != latitude && 0.0 != longitude) {
			// Example: (31.2, 121.5) sends both values, and (0.0, 121.5) sends neither.
			params.put(StringHelper.lookup(""), latitude);
			params.put(StringHelper.lookup(""), longitude);
		}
		params.put(StringHelper.lookup(""), StringHelper.lookup(""));
		params.put(StringHelper.lookup(""), StringHelper.lookup(""));
		params.put(StringHelper.lookup(""), StringHelper.lookup(""));
		params.put(StringHelper.lookup(""), AppConstants.channelId);
		params.put(StringHelper.lookup(""), AppConstants.appVersion);
		params.put(StringHelper.lookup(""), StringHelper.lookup(""));
		// The listener is set on config.callback, not in params, so it is not one of the uploaded
		// fields.
		config.callback = listener;
		config.setParams(params);
		// Only this upload uses objectParserClass; the other three uploads use listParserClass.
		config.setHandlerClass(objectParserClass);
		return config;
	}
	
	/**
	 * Signed JSON post of a text or image item. It sends the session pair, environment fields,
	 * content, type, address, visibility, an array of image URLs, both coordinates and optional
	 * per-image metadata. Coordinates are primitives and always sent, 0.0 included. A NaN or
	 * infinite value makes put throw JSONException, and the images array is then not added.
	 */
	public static RequestConfig publishDynamic(String content, Integer type, String address, Integer visibility,
			List<String> imageUrls, double latitude, double longitude, List<String> tags,
			List<PublishImgFileBean> images) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), Build.VERSION.RELEASE);
			json.put(StringHelper.lookup(""), content);
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), address);
			json.put(StringHelper.lookup(""), visibility);
			JSONArray urlArray = new JSONArray();
			// imageUrls must be non-null, because size() is called on it. An empty list still
			// sends an empty array.
			for (int i = 0; i < imageUrls.size(); i++) {
				urlArray.put(imageUrls.get(i));
			}
			json.put(StringHelper.lookup(""), urlArray);
			json.put(StringHelper.lookup(""), latitude);
			json.put(StringHelper.lookup(""), longitude);
			// A null or empty images list leaves this key out. Otherwise each bean becomes an
			// object of remote URL, width and height, in list order, so two images give a
			// two-element array.
			if (images != null && !images.isEmpty()) {
				JSONArray imageArray = new JSONArray();
				for (int i = 0; i < images.size(); i++) {
					JSONObject imageJson = new JSONObject();
					imageJson.put(StringHelper.lookup(""), images.get(i).getRemoteUrl());
					imageJson.put(StringHelper.lookup(""), images.get(i).getWidth());
					imageJson.put(StringHelper.lookup(""), images.get(i).getHeight());
					imageArray.put(imageJson);
				}
				json.put(StringHelper.lookup(""), imageArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.publishDynamicUrl, json.toString());
	}
	
	/**
	 * Sends dynamicId, reason and content. Any of the three can be null to leave it out.
	 */
	public static RequestConfig reportDynamic(Long dynamicId, String reason, String content) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dynamicId);
			json.put(StringHelper.lookup(""), reason);
			json.put(StringHelper.lookup(""), content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.reportDynamicUrl, json.toString());
	}
	
	/**
	 * amount is put before dynamicId. amount is an int and always present; dynamicId is dropped
	 * when null.
	 */
	public static RequestConfig rewardDynamic(Long dynamicId, int amount) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), amount);
			json.put(StringHelper.lookup(""), dynamicId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.rewardUrl, json.toString());
	}
	
	/**
	 * Sends only dynamicId after the session pair, and the id is dropped when null.
	 */
	public static RequestConfig getDynamicDetail(Long dynamicId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dynamicId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.dynamicDetailUrl, json.toString());
	}
	
	/**
	 * Sends dynamicId and page after the session pair. page is always present, 0 included.
	 */
	public static RequestConfig getLikeList(Long dynamicId, int page) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), dynamicId);
			json.put(StringHelper.lookup(""), page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.likeListUrl, json.toString());
	}
	
	/**
	 * isHost, userId, giftId and count are boxed, and each is simply dropped by put when null. The
	 * channel and version are always sent.
	 */
	public static RequestConfig enterRoom(Long roomId, Long userId, Boolean isHost, Long giftId,
			Integer count) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), isHost);
			// Only a positive roomId is sent: null, 0 or -1 leave the key out, while 42 is sent.
			if (roomId != null && roomId > 0L) {
				json.put(StringHelper.lookup(""), roomId);
			}
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), giftId);
			json.put(StringHelper.lookup(""), count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.enterRoomUrl, json.toString());
	}
	
	/**
	 * Sends content and receiverId, plus the channel, version, menu id and entry page.
	 */
	public static RequestConfig sendChatMessage(String content, Long receiverId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), content);
			json.put(StringHelper.lookup(""), receiverId);
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.chatUrl, json.toString());
	}
	
	/**
	 * Sends only roomId, which is dropped when null, leaving the session pair.
	 */
	public static RequestConfig exitRoom(Long roomId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.exitRoomUrl, json.toString());
	}
	
	/**
	 * Besides roomId and content, it sends the channel, version and entry page.
	 */
	public static RequestConfig sendRoomMessage(String content, Long roomId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), roomId);
			json.put(StringHelper.lookup(""), content);
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.roomMessageUrl, json.toString());
	}
	
	/**
	 * Every parameter is an object type, so each null argument drops just its own key. A search
	 * can therefore leave out the city, sex, age bounds, page or time range independently, while
	 * the menu id, channel and version are always sent.
	 */
	public static RequestConfig searchDates(String city, Integer sex, Integer minAge, Integer maxAge,
			Integer page, String keyword, String startTime, String endTime) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), city);
			json.put(StringHelper.lookup(""), keyword);
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), startTime);
			json.put(StringHelper.lookup(""), endTime);
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), sex);
			json.put(StringHelper.lookup(""), minAge);
			json.put(StringHelper.lookup(""), maxAge);
			json.put(StringHelper.lookup(""), page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.searchDatesUrl, json.toString());
	}
	
	/**
	 * The body is only the session pair, or {} without a session, posted to vipInfoUrl.
	 */
	public static RequestConfig getVipInfo() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.vipInfoUrl, json.toString());
	}
	
	/**
	 * Same session-only body, posted to goodsListUrl.
	 */
	public static RequestConfig getGoodsList() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.goodsListUrl, json.toString());
	}
	
	/**
	 * Same session-only body, posted to signInInfoUrl.
	 */
	public static RequestConfig getSignInInfo() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.signInInfoUrl, json.toString());
	}
	
	/**
	 * Same session-only body, posted to unreadCountUrl.
	 */
	public static RequestConfig getUnreadCount() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.unreadCountUrl, json.toString());
	}
	
	/**
	 * Same session-only body, posted to inviteInfoUrl.
	 */
	public static RequestConfig getInviteInfo() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.inviteInfoUrl, json.toString());
	}
	
	/**
	 * Sends only the int type after the session pair.
	 */
	public static RequestConfig getRankList(int type) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.rankListUrl, json.toString());
	}
	
	/**
	 * Sends the environment fields and page after the session pair, with OS release taken from
	 * Build.VERSION.RELEASE.
	 */
	public static RequestConfig getRecommendList(int page, int size) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), Build.VERSION.RELEASE);
			json.put(StringHelper.lookup(""), page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.recommendListUrl, json.toString());
	}
	
	/**
	 * Sends the sub-channel id from MyApplication and then the page number.
	 */
	public static RequestConfig getNearbyList(int page) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), MyApplication.getSubChannelId());
			json.put(StringHelper.lookup(""), page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.nearbyListUrl, json.toString());
	}
	
	/**
	 * Sends the entry page, page and target userId after the session pair.
	 */
	public static RequestConfig getUserDynamics(long userId, int page) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), page);
			json.put(StringHelper.lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.userDynamicsUrl, json.toString());
	}
	
	/**
	 * Sends only the target userId after the session pair.
	 */
	public static RequestConfig getUserAlbum(long userId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.userAlbumUrl, json.toString());
	}
	
	/**
	 * No fields at all, so the body is the two-character string {}. Every call sends that same
	 * body and therefore the same signature.
	 */
	public static RequestConfig getServerTime() {
		JSONObject json = new JSONObject();
		return buildRequest(AppConstants.serverTimeUrl, json.toString());
	}
	
	/**
	 * Same empty {} body and signature as getServerTime, posted to startupConfigUrl.
	 */
	public static RequestConfig getStartupConfig() {
		JSONObject json = new JSONObject();
		return buildRequest(AppConstants.startupConfigUrl, json.toString());
	}
	
	/**
	 * userId and action are ints and both always present. The action number is passed through
	 * unchanged.
	 */
	public static RequestConfig blockUser(long userId, int action) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.blockUserUrl, json.toString());
	}
	
	/**
	 * Sends the target userId and the page number after the session pair.
	 */
	public static RequestConfig getVisitRecords(long userId, int page) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.visitRecordsUrl, json.toString());
	}
	
	/**
	 * Session-only body, or {} without a session, posted to myProfileUrl.
	 */
	public static RequestConfig getMyProfile() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.myProfileUrl, json.toString());
	}
	
	/**
	 * Sends environment fields, page, size and the city code as a number, in that order.
	 */
	public static RequestConfig getMatchList(String cityCode, int page, int size) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), MyApplication.getMenuId());
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), Build.VERSION.RELEASE);
			json.put(StringHelper.lookup(""), AppConstants.channelId);
			json.put(StringHelper.lookup(""), AppConstants.appVersion);
			json.put(StringHelper.lookup(""), page);
			json.put(StringHelper.lookup(""), size);
			// cityCode must be decimal integer text: "110" is sent as the number 110. Null or
			// "abc" makes Integer.parseInt throw NumberFormatException, which the JSONException
			// handler does not catch, so the caller gets the exception and no config.
			json.put(StringHelper.lookup(""), Integer.parseInt(cityCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.matchListUrl, json.toString());
	}
	
	/**
	 * giftId is sent as text, while count and userId are sent as numbers.
	 */
	public static RequestConfig sendGiftToUser(String giftId, int count, long userId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), giftId);
			json.put(StringHelper.lookup(""), count);
			json.put(StringHelper.lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.sendGiftUrl, json.toString());
	}
	
	/**
	 * applyVerification puts 1 and reviewVerification puts 2 in the matching slot, both posting to
	 * verificationUrl. name and idNumber are dropped when null.
	 */
	public static RequestConfig applyVerification(String name, String idNumber, int type) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			// This unboxes the current user's gender with intValue, so MyApplication.currentUser
			// and its gender must be non-null. Otherwise a NullPointerException escapes the
			// JSONException handler.
			json.put(StringHelper.lookup(""), MyApplication.currentUser.getGender().intValue());
			json.put(StringHelper.lookup(""), name);
			json.put(StringHelper.lookup(""), idNumber);
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.verificationUrl, json.toString());
	}
	
	/**
	 * Sends name, the boxed userId, the fixed 2 and type. A null name or userId is dropped.
	 */
	public static RequestConfig reviewVerification(String name, Long userId, int type) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), name);
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), 2);
			json.put(StringHelper.lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.verificationUrl, json.toString());
	}
	
	/**
	 * Builds an optional filter. city is always put, but is replaced like searchUser's keyword.
	 * sex is sent unless it is -1, and keyword only when non-empty. Example: ("X", -1, null) sends
	 * the session pair and the city alone.
	 */
	public static RequestConfig filterUsers(String city, int sex, String keyword) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			// When city matches a looked-up string, a looked-up replacement is sent in its place.
			if (TextUtils.equals(city, StringHelper.lookup(""))) {
				json.put(StringHelper.lookup(""), StringHelper.lookup(""));
			} else {
				json.put(StringHelper.lookup(""), city);
			}
			// -1 leaves sex out; every other value, 0 included, is sent.
			if (sex != -1) {
				json.put(StringHelper.lookup(""), sex);
			}
			if (!TextUtils.isEmpty(keyword)) {
				json.put(StringHelper.lookup(""), keyword);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.filterUrl, json.toString());
	}
	
	/**
	 * Sends the version code, then 1 for a guest session or 0 otherwise, without the session pair.
	 */
	public static RequestConfig checkUpdate(long versionCode) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), versionCode);
			json.put(StringHelper.lookup(""), MyApplication.isGuest() ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.checkUpdateUrl, json.toString());
	}
	
	/**
	 * like true sends 1 and false sends 2 in the same field, so the field is always present.
	 */
	public static RequestConfig likeUser(long userId, boolean like) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			if (like) {
				json.put(StringHelper.lookup(""), 1);
			} else {
				json.put(StringHelper.lookup(""), 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.likeUserUrl, json.toString());
	}
	
	/**
	 * Sends only the int status after the session pair.
	 */
	public static RequestConfig setInvisible(int status) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.invisibleUrl, json.toString());
	}
	
	/**
	 * Builds up to three optional parts. appTag and code are sent together only when appTag is
	 * non-empty and code non-null. A fixed 1 is added when userConfig exists and its pay mode is
	 * 1, and another 1 when scene is 1. Example: appTag set, code null, pay mode 1 and scene 0
	 * give the session pair plus a single flag.
	 */
	public static RequestConfig getPayConfig(Integer code, int scene) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			// TextUtils.isEmpty is true for null as well as zero-length text, so either form of
			// missing appTag drops both fields.
			if (!TextUtils.isEmpty(MyApplication.appTag) && code != null) {
				json.put(StringHelper.lookup(""), MyApplication.appTag);
				json.put(StringHelper.lookup(""), code);
			}
			// The null check comes first, so a missing userConfig skips this flag instead of
			// throwing.
			if (MyApplication.userConfig != null && MyApplication.userConfig.getPayMode() == 1) {
				json.put(StringHelper.lookup(""), 1);
			}
			if (scene == 1) {
				json.put(StringHelper.lookup(""), 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.payConfigUrl, json.toString());
	}
	
	/**
	 * latitude and longitude are primitives and always sent. A NaN or infinite value makes put
	 * throw JSONException, which ends the body there.
	 */
	public static RequestConfig shareLocation(int type, long userId, double latitude, double longitude) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), latitude);
			json.put(StringHelper.lookup(""), longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.shareLocationUrl, json.toString());
	}
	
	/**
	 * Sends the account text and the int type after the session pair.
	 */
	public static RequestConfig bindAccount(String account, int type) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), account);
			json.put(StringHelper.lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.bindAccountUrl, json.toString());
	}
	
	/**
	 * A fixed 2 precedes the phone number, and a null phone is dropped.
	 */
	public static RequestConfig bindPhone(String phone) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), 2);
			json.put(StringHelper.lookup(""), phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.bindPhoneUrl, json.toString());
	}
	
	/**
	 * Posts to resetPasswordUrl like resetPassword, but adds the session pair, a fixed 2 and a
	 * looked-up constant before phone, code and password.
	 */
	public static RequestConfig changePassword(String phone, String code, String password) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), 2);
			json.put(StringHelper.lookup(""), StringHelper.lookup(""));
			json.put(StringHelper.lookup(""), phone);
			json.put(StringHelper.lookup(""), code);
			json.put(StringHelper.lookup(""), password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.resetPasswordUrl, json.toString());
	}
	
	/**
	 * Session-only body, or {} without a session, posted to bindInfoUrl.
	 */
	public static RequestConfig getBindInfo() {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.bindInfoUrl, json.toString());
	}
	
	/**
	 * Sends only the signature text after the session pair, and null drops it.
	 */
	public static RequestConfig setSignature(String signature) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.signatureUrl, json.toString());
	}
	
	/**
	 * Works without a session: only the nickname is sent.
	 */
	public static RequestConfig checkNickname(String nickname) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), nickname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.checkNicknameUrl, json.toString());
	}
	
	/**
	 * Sends content then contact; either can be null to leave it out.
	 */
	public static RequestConfig submitFeedback(String content, String contact) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), content);
			json.put(StringHelper.lookup(""), contact);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.feedbackUrl, json.toString());
	}
	
	/**
	 * Sends only the code text after the session pair.
	 */
	public static RequestConfig useCoupon(String code) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.couponUrl, json.toString());
	}
	
	/**
	 * Sends type, name, idNumber, photoUrl and the agree boolean. photoUrl is a string reference;
	 * the image itself is not part of this body.
	 */
	public static RequestConfig submitIdentity(int type, String name, String idNumber, String photoUrl,
			boolean agree) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), name);
			json.put(StringHelper.lookup(""), idNumber);
			json.put(StringHelper.lookup(""), photoUrl);
			json.put(StringHelper.lookup(""), agree);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.identityUrl, json.toString());
	}
	
	/**
	 * Sends only photoId after the session pair.
	 */
	public static RequestConfig deleteAlbumPhoto(String photoId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), photoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.deleteAlbumPhotoUrl, json.toString());
	}
	
	/**
	 * Same body shape as deleteAlbumPhoto, posted to setCoverUrl.
	 */
	public static RequestConfig setCover(String photoId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), photoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.setCoverUrl, json.toString());
	}
	
	/**
	 * goodsList must be non-null. Each Goods becomes a one-field object holding its id, in
	 * iteration order, so two goods give a two-element array and an empty Vector gives [].
	 */
	public static RequestConfig buyGoodsList(Vector<Goods> goodsList) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			JSONArray goodsArray = new JSONArray();
			for (Goods goods : goodsList) {
				// JSONObject.put returns the same object, so each one-field object is built and
				// added to the array in a single expression.
				goodsArray.put(new JSONObject().put(StringHelper.lookup(""), goods.getId()));
			}
			json.put(StringHelper.lookup(""), goodsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.cartPurchaseUrl, json.toString());
	}
	
	/**
	 * Sends only the code text after the session pair.
	 */
	public static RequestConfig exchangeCode(String code) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.exchangeUrl, json.toString());
	}
	
	/**
	 * Sends the target userId, page and size, all primitives and always present.
	 */
	public static RequestConfig getGiftRecords(long userId, int page, int size) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), page);
			json.put(StringHelper.lookup(""), size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.giftRecordsUrl, json.toString());
	}
	
	/**
	 * Sends type and amount in every case; the other fields depend on type and payMethod. Type 1
	 * sends only those two. Type 2 with payMethod 4 adds payMethod, count and channel. Type 2 with
	 * payMethod 1 adds payMethod and channel, and type 2 with payMethod 3 adds payMethod alone.
	 */
	public static RequestConfig createPayOrder(int type, int payMethod, long amount, int count, int channel) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), type);
			// payMethod is sent only for type 2, and the two conditions below also require type 2.
			if (type == 2) {
				json.put(StringHelper.lookup(""), payMethod);
			}
			json.put(StringHelper.lookup(""), amount);
			// count applies only to type 2 with payMethod 4; every other combination leaves it
			// out.
			if (type == 2 && payMethod == 4) {
				json.put(StringHelper.lookup(""), count);
			}
			// channel goes with payMethod 1 or 4 under type 2. So payMethod 4 is the only case
			// that carries both count and channel.
			if (type == 2 && (payMethod == 1 || payMethod == 4)) {
				json.put(StringHelper.lookup(""), channel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.payOrderUrl, json.toString());
	}
	
	/**
	 * Sends the entry page and the int taskId after the session pair.
	 */
	public static RequestConfig getTaskReward(int taskId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), MyApplication.getEntryPage());
			json.put(StringHelper.lookup(""), taskId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.taskRewardUrl, json.toString());
	}
	
	/**
	 * Sends userId, message and type. A null message is dropped.
	 */
	public static RequestConfig inviteUser(long userId, String message, int type) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), message);
			json.put(StringHelper.lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.inviteUserUrl, json.toString());
	}
	
	/**
	 * type is a String here, unlike the int types elsewhere, and null drops it.
	 */
	public static RequestConfig getShareInfo(String type) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.shareInfoUrl, json.toString());
	}
	
	/**
	 * Sends page then size, both always present, after the session pair.
	 */
	public static RequestConfig getWithdrawRecords(int page, int size) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), page);
			json.put(StringHelper.lookup(""), size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.withdrawRecordsUrl, json.toString());
	}
	
	/**
	 * date is sent as text, while dateType and dateId are numbers.
	 */
	public static RequestConfig submitRating(String date, int dateType, long dateId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), date);
			json.put(StringHelper.lookup(""), dateType);
			json.put(StringHelper.lookup(""), dateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.submitRatingUrl, json.toString());
	}
	
	/**
	 * targetUserId is sent as text, while optionId and questionId are numbers and always present.
	 */
	public static RequestConfig answerQuestion(String targetUserId, long optionId, long questionId) {
		JSONObject json = new JSONObject();
		try {
			if (null != MyApplication.getCurrentUserId()) {
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				json.put(StringHelper.lookup(""), MyApplication.getCurrentUserName());
			}
			json.put(StringHelper.lookup(""), targetUserId);
			json.put(StringHelper.lookup(""), optionId);
			json.put(StringHelper.lookup(""), questionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.answerQuestionUrl, json.toString());
	}
}
