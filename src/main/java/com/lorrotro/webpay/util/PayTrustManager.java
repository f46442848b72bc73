/*
 * Validates certificate chains by delegating each check to the platform's default X509 trust
 * manager, built from the system trust store.
 */
package com.lorrotro.webpay.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 按系统默认的信任证书校验
 */
public class PayTrustManager implements X509TrustManager {

	/**
	 * Builds a new factory and manager on every call; a null KeyStore makes the factory use the
	 * default trust store. Setup errors are rethrown as CertificateException, so callers see them
	 * as a failed check.
	 */
	private static X509TrustManager platform() throws CertificateException {
		try {
			final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			return (X509TrustManager) factory.getTrustManagers()[0];
		} catch (final GeneralSecurityException e) {
			throw new CertificateException(e);
		}
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		platform().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		platform().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		try {
			return platform().getAcceptedIssuers();
		} catch (final CertificateException e) {
			// If the platform manager cannot be built, this returns an empty issuer list instead
			// of throwing, since this method cannot throw checked exceptions.
			e.printStackTrace();
			return new X509Certificate[0];
		}
	}
}
