/*
 * Exercises HttpUtil's GET, raw-byte POST, multipart POST, error status and offline mode against a
 * JDK HttpServer on a free port of 127.0.0.1. startServer runs before each test and stopServer
 * after it, so each test gets a fresh server and empty received fields. The /echo handler records
 * the method and body for the test to read once the call returns. It answers with JSON giving that
 * method and the body size. /missing answers 404 with no body.
 */
package frame.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import frame.base.FrameApplication;
import frame.request.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HttpUtil against a small HTTP server on 127.0.0.1 that echoes what it receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class HttpUtilTest {
	private HttpServer server;
	private String base;
	/**
	 * Set on the server's thread and read by the test after the call; it stays null when no
	 * request arrives, which offlineSendsNothing relies on.
	 */
	private String receivedMethod;
	private byte[] receivedBody;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			receivedMethod = exchange.getRequestMethod();
			receivedBody = readAll(exchange.getRequestBody());
			// Example: the 8-byte POST below gets back {"method":"POST","size":8}.
			byte[] reply = ("{\"method\":\"" + receivedMethod + "\",\"size\":" + receivedBody.length + "}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.createContext("/missing", exchange -> {
			// A length of -1 means the response has no body at all.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getReturnsTheReplyBody() {
		ApiResponse response = new HttpUtil().doGet(base + "/echo", null);
		assertEquals("GET", receivedMethod);
		assertEquals("GET", response.getJson().optString("method"));
	}

	@Test
	public void postSendsTheBytesAndReturnsTheReply() throws Exception {
		byte[] body = "{\"id\":7}".getBytes("UTF-8");
		ApiResponse response = new HttpUtil().postBytes(base + "/echo", body, "application/json");
		assertEquals("POST", receivedMethod);
		assertArrayEquals(body, receivedBody);
		// The size echoed in the reply shows the server got all 8 bytes.
		assertEquals(body.length, response.getJson().optInt("size"));
	}

	@Test
	public void aMultipartWithAFileAndATextFieldReachesTheServer() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), "JPEG".getBytes("UTF-8"));
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("photo", photo);
		// LinkedHashMap keeps the file part ahead of the text field in the request.
		params.put("name", "Ann"); // a text field in the hidden charset
		ApiResponse response = new HttpUtil().postMultipart(base + "/echo", params, "image/jpeg");
		String body = new String(receivedBody, "UTF-8");
		assertEquals("POST", receivedMethod);
		assertTrue(body.contains("JPEG"));
		// In multipart form data, a text value follows the blank line after its part headers and
		// ends with CRLF.
		assertTrue(body.contains("name=\"name\"") && body.contains("\r\n\r\nAnn\r\n"));
		// The echoed size covers the whole multipart body as the server read it, boundaries and
		// headers included.
		assertEquals(receivedBody.length, response.getJson().optInt("size"));
	}

	@Test
	public void anErrorStatusGivesNoBody() {
		// A 404 gives a response whose body is null, not an exception.
		assertNull(new HttpUtil().doGet(base + "/missing", null).getBody());
	}

	@Test
	public void offlineSendsNothing() {
		// With true passed to the constructor, no request reaches the server and the body is null.
		ApiResponse response = new HttpUtil(true).doGet(base + "/echo", null);
		assertNull(response.getBody());
		assertNull(receivedMethod);
	}

	/**
	 * Reads the stream to its end in 1 KB chunks; only -1 ends the loop.
	 */
	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
