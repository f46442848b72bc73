/*
 * Holds the settings of one request (URL, headers, body, params, tag and handler class) and starts
 * it. Every send and execute overload ends in the five-argument send. That send creates a task
 * from the handler class, hands it this config, the listener and the request code, then runs it
 * with the response sink and cache directory. The ActivityCallback overloads pass one object as
 * both listener and sink, so ActivityCallback must be usable as both a RequestListener and a
 * ResponseSink.
 */
package frame.request;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.listener.ProgressListener;
import frame.net.ActivityCallback;
import frame.net.RequestListener;
import frame.net.ResponseSink;
import frame.request.task.RequestTask;

import java.util.Map;

public class RequestConfig {
	private String url;
	private Map<String, String> headers;
	private String content;
	/**
	 * Instantiated once per send through RequestTask.createInstance; if it is null or not a
	 * RequestTask subclass, send does nothing.
	 */
	private Class handlerClass;
	private Map params;
	/**
	 * TokenRequestTask copies a non-null tag into HttpUtil's cookie before posting.
	 */
	public String tag;
	public ProgressListener callback;
	private String appKey = StringHelper.lookup("");
	private String language = StringHelper.lookup("");

	public RequestConfig() {
	}

	public RequestConfig(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public String getLanguage() {
		return language;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public Map getParams() {
		return params;
	}

	public Class getHandlerClass() {
		return handlerClass;
	}

	public void setHandlerClass(Class handlerClass) {
		this.handlerClass = handlerClass;
	}

	/**
	 * uses the callback both as listener and as response sink
	 * 
	 * @param listener
	 * @param requestCode
	 */
	public void send(ActivityCallback listener, int requestCode) {
		// cacheDir is null here and syncResponse is false.
		send(listener, requestCode, listener, null, false);
	}

	public void send(ActivityCallback listener, int requestCode, String cacheDir) {
		send(listener, requestCode, listener, cacheDir, false);
	}

	/**
	 * This and the named variants below all forward to send unchanged, so their names select no
	 * different behaviour.
	 */
	public void execute(ActivityCallback listener, int requestCode) {
		send(listener, requestCode);
	}

	public void execute(ActivityCallback listener, int requestCode, String cacheDir) {
		send(listener, requestCode, cacheDir);
	}

	public void executeWithTag(ActivityCallback listener, int requestCode, String cacheDir) {
		send(listener, requestCode, cacheDir);
	}

	public void executeTagged(ActivityCallback listener, int requestCode, String cacheDir) {
		send(listener, requestCode, cacheDir);
	}

	public void executeWithMessage(ActivityCallback listener, int requestCode, String cacheDir) {
		send(listener, requestCode, cacheDir);
	}

	public void executeUpload(ActivityCallback listener, int requestCode, String cacheDir) {
		send(listener, requestCode, cacheDir);
	}

	public void sendWithTag(ActivityCallback listener, int requestCode, String cacheDir) {
		send(listener, requestCode, cacheDir);
	}

	public void sendWithKey(ActivityCallback listener, int requestCode, String cacheDir) {
		send(listener, requestCode, cacheDir);
	}

	public void sendWithMessage(ActivityCallback listener, int requestCode, String cacheDir) {
		send(listener, requestCode, cacheDir);
	}

	/**
	 * same as below, with syncResponse set to false
	 * 
	 * @param listener
	 * @param requestCode
	 * @param responseSink
	 * @param cacheDir
	 */
	public void send(RequestListener listener, int requestCode,
			ResponseSink responseSink, String cacheDir) {
		send(listener, requestCode, responseSink, cacheDir, false);
	}

	/**
	 * creates a task of the handler class and starts it.
	 * 
	 * @param listener
	 *            listener of request
	 * @param responseSink
	 *            passed on to the task when it is started
	 */
	public void send(RequestListener listener, int requestCode,
			ResponseSink responseSink, String cacheDir, boolean syncResponse) {
		// A new task is built for every call, so one config can be sent many times, each time with
		// its own listener and request code.
		RequestTask task = RequestTask.createInstance(getHandlerClass());
		// A null task means the class was missing or unusable; the request is dropped and no
		// listener callback fires.
		if (task != null) {
			// syncResponse is stored as the task's cancelled flag: when true, run posts
			// onCancelled and never calls request.
			task.setup(this, listener, requestCode, syncResponse);
			task.execute(responseSink, cacheDir);
		}

	}
}
