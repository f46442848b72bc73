/*
 * Checks HTTPS host names by passing each call to the JVM-wide default verifier from
 * HttpsURLConnection.
 */
package com.lorrotro.webpay.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 按系统默认规则校验主机名
 */
public class PayHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(final String hostname, final SSLSession session) {
		// The default is fetched on every call, so a later change to it also applies here.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
