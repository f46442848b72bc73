/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 hex characters, in lower case unless
 * upper case is asked for.
 */
package frame.storage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串的MD5摘要(十六进制)
 */
public class HashUtil {

	public static String hash(String text) {
		return hash(text, false);
	}

	public static String hash(String text, boolean upperCase) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff maps the signed byte into 0-255 so %02x always gives two digits: byte
				// -1 becomes ff.
				sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 must exist on every Java platform, so these checked exceptions are
			// rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
