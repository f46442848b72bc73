/*
 * Holds a response body and, when the body parses as a JSON object, the parsed object; the
 * accessors are aliases over these two fields.
 */
package frame.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求的返回内容，body为null表示请求失败
 */
public class ApiResponse {
	private String body;
	private JSONObject json;

	public ApiResponse(String body) {
		this.body = body;
		if (body != null) {
			try {
				// A body that is a JSON array or plain text leaves json null, so a null getJson
				// does not by itself mean body is null.
				json = new JSONObject(body);
			} catch (JSONException e) {
				json = null;
			}
		}
	}

	public String getBody() {
		return body;
	}

	/**
	 * body不是json时返回null
	 */
	public JSONObject getJson() {
		return json;
	}

	public JSONObject getJsonObject() {
		return getJson();
	}

	public JSONObject getData() {
		return getJson();
	}

	public JSONObject toJson() {
		return getJson();
	}

	public String getString(String key) {
		// optString gives an empty string for a missing key, so null here means only that the body
		// was not JSON.
		return json == null ? null : json.optString(key);
	}

	public String optString(String key) {
		return getString(key);
	}

	public String getMessage(String key) {
		return getString(key);
	}
}
