/*
 * Serializes request payloads: each static method fills one flat JSONObject and returns its text.
 * The keys come from StringHelper.lookup, and the values come from the arguments or from fixed
 * constants. The methods are independent and keep no state. A JSONException is only printed, so
 * the caller still gets the text of whatever fields were put before the failure. A null string
 * argument produces no key at all, because org.json's put removes the mapping when it is given
 * null.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestBuilder {
	public static String buildChatMessageJson(String content, long user1Id,
			int user1Sex, String user1Name, String headImg, int levelIndex) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put(StringHelper.lookup(""),
					content);
			jSONObject.put(StringHelper.lookup(""),
					user1Id);
			jSONObject.put(StringHelper.lookup(""),
					user1Sex);
			jSONObject.put(StringHelper.lookup(""),
					user1Name);
			jSONObject.put(StringHelper.lookup(""),
					headImg);
			jSONObject.put(StringHelper.lookup(""),
					levelIndex);
			// Besides the six arguments, every chat message carries one more field, fixed at 0.
			jSONObject.put(StringHelper.lookup(""), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSONObject.toString();
	}

	public static String buildOrderJson(String orderNumber, long goodsId,
			long couponId, long amount, String closeTime) {
		JSONObject jSONObject = new JSONObject();

		try {
			jSONObject.put(StringHelper.lookup(""),
					orderNumber);
			jSONObject.put(StringHelper.lookup(""),
					goodsId);
			// A couponId of 0 means no coupon, so the key is left out entirely rather than sent as
			// 0; any other value, negatives included, is sent as given.
			if (couponId != 0) {
				jSONObject.put(StringHelper.lookup(""),
						couponId);
			}
			jSONObject.put(StringHelper.lookup(""),
					amount);
			// These last two fields take both key and value from lookup, so they are identical for
			// every order whatever the arguments are.
			jSONObject.put(
					StringHelper.lookup(""),
					StringHelper.lookup(""));
			jSONObject.put(StringHelper.lookup(""),
					StringHelper.lookup(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSONObject.toString();
	}

	/**
	 * Despite having two numeric values, the result has three fields: the name string and both
	 * longs, in argument order.
	 */
	public static String buildTwoValueJson(String json1Name, long json1Value,
			long json2Value) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put(StringHelper.lookup(""),
					json1Name);
			jSONObject.put(StringHelper.lookup(""),
					json1Value);
			jSONObject.put(StringHelper.lookup(""),
					json2Value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSONObject.toString();
	}

	public static String buildSingleJson(String jsonDrawablesString) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject
					.put(StringHelper.lookup(""),
							jsonDrawablesString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSONObject.toString();
	}

	/**
	 * Same one-field shape as buildSingleJson; the key comes from its own lookup call.
	 */
	public static String buildWrappedJson(String jsonDrawablesString) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject
					.put(StringHelper.lookup(""),
							jsonDrawablesString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSONObject.toString();
	}

	/**
	 * All fourteen arguments go into the object in parameter order; ints and longs stay JSON
	 * numbers, while isApple is sent as a string.
	 */
	public static String buildDetailedJson(int status, long userId,
			String userName, int level, int sex, String headImg,
			String address, long updateTime, String delUserMsg, int hasLike,
			int likeCount, String province, String isApple, int from) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put(
					StringHelper.lookup(""),
					status);
			jSONObject.put(StringHelper.lookup(""),
					userId);
			jSONObject.put(StringHelper.lookup(""),
					userName);
			jSONObject.put(StringHelper.lookup(""),
					level);
			jSONObject.put(StringHelper.lookup(""),
					sex);
			jSONObject.put(StringHelper.lookup(""),
					headImg);
			jSONObject.put(StringHelper.lookup(""),
					address);
			jSONObject.put(StringHelper.lookup(""),
					updateTime);
			jSONObject.put(StringHelper.lookup(""),
					delUserMsg);
			jSONObject.put(StringHelper.lookup(""),
					hasLike);
			jSONObject.put(StringHelper.lookup(""),
					likeCount);
			jSONObject.put(
					StringHelper.lookup(""),
					province);
			jSONObject.put(StringHelper.lookup(""),
					isApple);
			jSONObject.put(
					StringHelper.lookup(""), from);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSONObject.toString();
	}
}
