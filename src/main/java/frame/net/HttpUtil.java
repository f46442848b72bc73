/*
 * Sends HTTP GET, raw-body POST and multipart POST requests through the commons-httpclient package
 * and wraps the reply text in an ApiResponse. doGet adds a query string made by buildQuery. The
 * postJson, postText, postBody and postBytes methods each hand off to the next. The postParams
 * group funnels into uploadMultipart, and uploadWithListener goes to a variant that reports upload
 * percentage. Every path returns an ApiResponse built from null on a non-200 status or an
 * exception. The offline flag stops doGet and postBytes before anything is sent, and the cookie
 * field is only applied by the two multipart methods.
 */
package frame.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.listener.ProgressListener;
import frame.request.ApiResponse;
import frame.request.MultipartForm;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.httpclient.j;
import org.apache.http.HttpHost;
import org.json.JSONObject;

/**
 * 封装http
 */
public class HttpUtil
{
	public String cookie;
	/**
	 * Both timeouts are 20 * 1000 = 20000 milliseconds and are applied to every client created
	 * here.
	 */
	private int connectTimeout = 20 * 1000;
	private Boolean offline = false;
	private int readTimeout = 20 * 1000;
	/**
	 * Only the progress upload writes this field: it is set to -100 before sending and then to the
	 * returned code. The other methods use a local variable of the same name.
	 */
	int statusCode;
	/**
	 * Set to the progress entity's content length before sending; the progress callback divides by
	 * it.
	 */
	long totalBytes = 0;

	public HttpUtil(Boolean offline)
	{
		this.offline = offline;
	}

	public HttpUtil()
	{
	}

	/**
	 * An empty or null map leaves the url unchanged. Otherwise the query is appended directly when
	 * the url already ends in one of two separators, and a separator is inserted first when it
	 * does not.
	 */
	public ApiResponse doGet(String url, Map<String, String> paramMap)
	{
		String param = buildQuery(paramMap);
		if (param != null && param.length() > 0)
		{
			if (url.endsWith(StringHelper.lookup("")) || url.endsWith(StringHelper.lookup("")))
			{
				url += param;
			}
			else
			{
				url += StringHelper.lookup("") + param;
			}
		}
		Logger.log("", StringHelper.lookup("") + url + StringHelper.lookup("") + param);
		try
		{
			org.apache.commons.httpclient.a.d request = new org.apache.commons.httpclient.a.d(url);

			j c = new j();
			
			// 如果设置过代理
			if (!TextUtils.isEmpty(PrefsUtil.getString(StringHelper.lookup(""))))
			{
				HttpHost proxy = new HttpHost(PrefsUtil.getString(StringHelper.lookup("")),
						PrefsUtil.getInt(StringHelper.lookup("")));
				c.d().a(StringHelper.lookup(""), proxy);
			}
						
			c.d().a((long) connectTimeout);
			c.d().a(readTimeout);

			// Offline mode returns an empty response after the client is configured but before the
			// request is sent.
			if (offline)
			{
				return new ApiResponse(null);
			}

			// Only status 200 yields a body. Other codes are logged and fall through to the null
			// response, so callers cannot tell a bad status from an exception.
			int statusCode = c.a(request);
			if (statusCode == 200)
			{
				String resp = request.u();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + resp);
				return new ApiResponse(resp);
			}
			else
			{
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + statusCode);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + e.getMessage());
		}
		return new ApiResponse(null);
	}

	/**
	 * Skips entries with a null key or value. Each pair is written as the encoded key, a
	 * separator, the encoded value and a delimiter, and the final character is cut off to drop the
	 * trailing delimiter. URLEncoder.encode with one argument uses the platform default charset,
	 * so "x y" becomes "x+y". A map whose entries are all null gives "".
	 */
	public static String buildQuery(Map<String, String> params)
	{
		if (params == null || params.size() <= 0)
		{
			return "";
		}

		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet())
		{
			if (param.getKey() == null || param.getValue() == null)
			{
				continue;
			}
			query.append(URLEncoder.encode(param.getKey().toString()) +
					StringHelper.lookup("") +
					URLEncoder.encode(param.getValue().toString()));
			query.append(StringHelper.lookup(""));
		}

		// 去掉末尾多余的分隔符
		return query.length() > 0 ? query.substring(0, query.length() - 1) : "";
	}

	public ApiResponse postJson(String url, JSONObject json)
	{
		return postText(url, json.toString());
	}

	public ApiResponse postText(String url, String json)
	{
		return postBody(url, json, StringHelper.lookup(""));
	}

	/**
	 * Converts the body to bytes before sending; an unsupported charset name gives a null response
	 * instead of an exception.
	 */
	public ApiResponse postBody(String url, String body, String encoding)
	{
		ApiResponse r = null;
		try
		{
			Logger.log("", StringHelper.lookup("") + url + StringHelper.lookup("") + body);
			r = postBytes(url, body.getBytes(StringHelper.lookup("")), StringHelper.lookup(""));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			r = new ApiResponse(null);
		}
		return r;
	}

	/**
	 * Sends the bytes as a single entity with the given content type; the cookie field is not
	 * added here.
	 */
	public ApiResponse postBytes(String url, byte[] bytes, String contentType)
	{
		try
		{
			org.apache.commons.httpclient.a.f request = new org.apache.commons.httpclient.a.f(url);
			org.apache.commons.httpclient.a.a_2 entity = new org.apache.commons.httpclient.a.a_2(bytes, contentType);
			request.a(entity); // 把bytes发送过去

			j c = new j();
			
			// 如果设置过代理
			if (!TextUtils.isEmpty(PrefsUtil.getString(StringHelper.lookup(""))))
			{
				HttpHost proxy = new HttpHost(PrefsUtil.getString(StringHelper.lookup("")),
						PrefsUtil.getInt(StringHelper.lookup("")));
				c.d().a(StringHelper.lookup(""), proxy);
			}
			
			c.d().a((long) connectTimeout);
			c.d().a(readTimeout);

			if (offline)
			{
				return new ApiResponse(null);
			}

			int statusCode = c.a(request);
			if (statusCode == 200)
			{
				String resp = request.u();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + resp);
				return new ApiResponse(resp);
			}
			else
			{
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new ApiResponse(null);
	}

	public ApiResponse postParams(String url, Map<String, String> params)
	{
		return postParamsDefault(url, params);
	}

	public ApiResponse postMultipartEncoded(String url, Map<String, String> params, String encoding)
	{
		return postMultipart(url, params, encoding);
	}

	public ApiResponse postParamsDefault(String url, Map params)
	{
		return postMultipart(url, params, StringHelper.lookup(""));
	}

	public ApiResponse postMultipart(String url, Map params, String encoding)
	{
		return uploadMultipart(StringHelper.lookup(""), url, params, encoding);
	}

	/**
	 * The worker string picks the request class, and a non-matching worker gets PostRequest. Any
	 * key that is not a String fails the cast, and the failure is caught, logged and returned as a
	 * null response.
	 */
	private ApiResponse uploadMultipart(String worker, String url, Map params, String encoding)
	{
		long t = System.currentTimeMillis();
		try
		{
			org.apache.commons.httpclient.a.b method = null;

			if (StringHelper.lookup("").equals(worker))
			{
				method = new org.apache.commons.httpclient.a.g(url);
			}
			else
			{
				method = new PostRequest(url);
			}
			ArrayList allParts = new ArrayList();
			for (Object name : params.keySet())
			{
				if (null == name)
					continue;
				String key = (String) name;

				Object value = params.get(key);
				if (value == null)
					continue;

				// Values are matched by exact class, so a File subclass falls to the string
				// branch. A MultipartForm contributes all of its own parts, a File gives one part,
				// and a File[] gives one part per non-null element under the same key.
				if (value.getClass() == MultipartForm.class)
				{
					MultipartForm form = (MultipartForm) value;
					allParts.addAll(form.getParts());
				}
				else if (value.getClass() == File.class)
				{
					File param = (File) value;
					allParts.add(MultipartForm.createPart(key, param, encoding));
				}
				else if (value.getClass() == File[].class)
				{
					File[] files = (File[]) value;
					if (files != null && files.length > 0)
					{
						for (int i = 0; i < files.length; i++)
						{
							File param = files[i];
							if (param == null)
								continue;
							allParts.add(MultipartForm.createPart(key, param, encoding));
						}
					}
				}
				else
				{
					allParts.add(new FormPart(key, value.toString()));
				}
			}
			org.apache.commons.httpclient.a.a.d[] parts = new org.apache.commons.httpclient.a.a.d[allParts.size()];
			if (allParts.size() > 0)
			{
				for (int i = 0; i < allParts.size(); i++)
				{
					parts[i] = (org.apache.commons.httpclient.a.a.d) allParts.get(i);
				}
			}
			// The stored cookie is sent as a header on multipart requests when set.
			if (cookie != null)
			{
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				method.b(StringHelper.lookup(""), "" + cookie);
			}
			org.apache.commons.httpclient.a.a.c entity = new org.apache.commons.httpclient.a.a.c(parts, method.j());
			method.a(entity);
			
			j c = new j();
			
			
			// Unlike doGet and postBytes, no proxy is applied here.
			c.d().a((long) connectTimeout);
			c.d().a(readTimeout);
			int statusCode = c.a(method);

			if (statusCode == 200)
			{
				String resp = method.u();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + resp);
				long t2 = System.currentTimeMillis();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + url + StringHelper.lookup("") + t2);
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + (t2 - t) + StringHelper.lookup(""));
				// A blank body with status 200 is returned the same way as a failure.
				if (resp != null && resp.trim().length() > 0)
				{
					return new ApiResponse(resp);
				}
				return new ApiResponse(null);
			}
			else
			{
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + statusCode);
			}

		}
		catch (Exception e)
		{
			Logger.log(StringHelper.lookup(""), "" + e);
			e.printStackTrace();
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		}
		return new ApiResponse(null);
	}

	public ApiResponse uploadWithListener(String url, Map params, String encoding, ProgressListener listener)
	{
		return uploadMultipartWithProgress(StringHelper.lookup(""), url, params, encoding, listener);
	}

	/**
	 * Builds the parts the same way as uploadMultipart, but wraps them in ProgressMultipartEntity
	 * so the listener gets percentages while the body is written.
	 */
	private ApiResponse uploadMultipartWithProgress(String worker, String url, Map params, String encoding,
			final ProgressListener listener)
	{
		long t = System.currentTimeMillis();
		long t2 = 0;
		this.statusCode = -100;
		try
		{
			org.apache.commons.httpclient.a.b method = null;

			if (StringHelper.lookup("").equals(worker))
			{
				method = new org.apache.commons.httpclient.a.g(url);
			}
			else
			{
				method = new PostRequest(url);
			}
			ArrayList allParts = new ArrayList();
			for (Object name : params.keySet())
			{
				if (null == name)
					continue;
				String key = (String) name;

				Object value = params.get(key);
				if (value == null)
					continue;

				if (value.getClass() == MultipartForm.class)
				{
					MultipartForm form = (MultipartForm) value;
					allParts.addAll(form.getParts());
				}
				else if (value.getClass() == File.class)
				{
					File param = (File) value;
					allParts.add(MultipartForm.createPart(key, param, encoding));
				}
				else if (value.getClass() == File[].class)
				{
					File[] files = (File[]) value;
					if (files != null && files.length > 0)
					{
						for (int i = 0; i < files.length; i++)
						{
							File param = files[i];
							if (param == null)
								continue;
							allParts.add(MultipartForm.createPart(key, param, encoding));
						}
					}
				}
				else
				{
					allParts.add(new FormPart(key, value.toString()));
				}
			}
			org.apache.commons.httpclient.a.a.d[] parts = new org.apache.commons.httpclient.a.a.d[allParts.size()];
			if (allParts.size() > 0)
			{
				for (int i = 0; i < allParts.size(); i++)
				{
					parts[i] = (org.apache.commons.httpclient.a.a.d) allParts.get(i);
				}
			}
			if (cookie != null)
			{
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				method.b(StringHelper.lookup(""), "" + cookie);
			}

			ProgressMultipartEntity entity = new ProgressMultipartEntity(parts, method.j(), new ProgressMultipartEntity.ProgressCallback()
			{
				@Override
				public void onProgress(long transferredBytes)
				{
					// The float division gives whole percents: 512 of 2048 bytes gives (512 /
					// 2048) * 100 = 25.
					int percent = (int) (((float) transferredBytes / totalBytes) * 100);
					listener.onProgress(percent);
				}
			});
			// totalBytes must be set before the request is sent, because the callback reads the
			// field at call time.
			totalBytes = entity.getContentLength();
			method.a(entity);
			j c = new j();
			c.d().a((long) connectTimeout);
			c.d().a(readTimeout);
			statusCode = c.a(method);

			if (statusCode == 200)
			{
				String resp = method.u();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + resp);
				t2 = System.currentTimeMillis();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + url + StringHelper.lookup("") + t2);
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + (t2 - t) + StringHelper.lookup(""));
				if (resp != null && resp.trim().length() > 0)
				{
					return new ApiResponse(resp);
				}
				return new ApiResponse(null);
			}
			else
			{
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + statusCode);
			}

		}
		catch (Exception e)
		{

			e.printStackTrace();
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		}
		return new ApiResponse(null);
	}

	/**
	 * Overrides a() to return a fixed looked-up string; used for any worker value that does not
	 * match the first branch.
	 */
	class PostRequest extends org.apache.commons.httpclient.a.f
	{

		public PostRequest(String url)
		{
			super(url);
		}

		@Override
		public String a()
		{
			return StringHelper.lookup("");
		}

	}

	/**
	 * A string part that calls c with a fixed looked-up string right after construction.
	 */
	class FormPart extends org.apache.commons.httpclient.a.a.g
	{

		public FormPart(String key, String value)
		{
			super(key, value);
			c(StringHelper.lookup(""));
		}

	}
}
