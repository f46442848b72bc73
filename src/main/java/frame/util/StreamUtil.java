/*
 * Reads an InputStream to its end into memory and decodes the bytes as UTF-8, closing the stream
 * even when a read fails.
 */
package frame.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流的读取
 */
public class StreamUtil {

	/**
	 * 读出全部内容(UTF-8)并关闭流
	 */
	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding only after all bytes are in keeps a multibyte character from being split
			// across reads.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
