/*
 * Follows a request from RequestConfig.send, run by SyncRequestTask, to the callbacks of a
 * BaseActivity subclass, with a JDK HttpServer at the far end. The tests set the server's reply,
 * status and an optional latch in volatile fields before sending. Its handler counts hits, records
 * the method and sets answered once the reply is written. Results reach the screen through the
 * main looper, so waitFor sleeps and idles that looper until a condition holds or about 5 seconds
 * pass. The tests cover a normal reply, retries on status 500, the -100 code that logs the user
 * out, and a screen destroyed mid-request.
 */
package frame.request.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.sun.net.httpserver.HttpServer;

import frame.analytics.service.MyBackService;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * RequestConfig.send → RequestTask on its own thread → the screen's callbacks on the UI thread, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
	/** A screen of the app that records what BaseActivity hands it. */
	public static class Screen extends BaseActivity {
		/**
		 * Written on the request thread, hence volatile.
		 */
		volatile String dataBody;
		/**
		 * Starts true, so only a call made off the main thread can turn it false.
		 */
		volatile boolean dataOnMainThread = true;
		JSONObject result;
		/**
		 * MIN_VALUE marks that no result has arrived.
		 */
		int resultCode = Integer.MIN_VALUE;
		int resultType;

		@Override
		public void onResponseData(ApiResponse response, int requestType) {
			dataOnMainThread = Looper.myLooper() == Looper.getMainLooper();
			dataBody = response.getBody();
		}

		@Override
		public void onJsonResult(JSONObject json, int code, int requestType) {
			// onJsonResult must run on the main thread, unlike onResponseData.
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			result = json;
			resultCode = code;
			resultType = requestType;
		}
	}

	private HttpServer server;
	private String url;
	/**
	 * The number in this default reply is what the first test expects as the result code.
	 */
	private volatile String reply = "{\"\": 3}";
	private volatile int status = 200;
	private volatile String received;
	/**
	 * Counts every request the server takes, including each retry.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	/**
	 * When set, the handler waits on it before replying, which keeps a request in flight.
	 */
	private volatile CountDownLatch hold;
	/**
	 * Set only after the reply has been written.
	 */
	private volatile boolean answered;
	private ActivityController<Screen> controller;
	private Screen screen;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api", exchange -> {
			hits.incrementAndGet();
			received = exchange.getRequestMethod();
			try {
				if (hold != null) {
					// The wait is bounded at 5 seconds, so a latch never counted down cannot block
					// the server thread for good.
					hold.await(5, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag and replies anyway.
				Thread.currentThread().interrupt();
			}
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
			answered = true;
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
		// setup takes the screen through create, start and resume, so it is live when requests are
		// sent.
		controller = Robolectric.buildActivity(Screen.class).setup();
		screen = controller.get();
	}

	@After
	public void tearDown() {
		server.stop(0);
		MyApplication.currentUser = null;
	}

	private void send(int requestType) {
		RequestConfig config = new RequestConfig(url);
		// Every request in these tests runs through SyncRequestTask.
		config.setHandlerClass(SyncRequestTask.class);
		config.send(screen, requestType);
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Waits at most 200 rounds of 25 ms and returns quietly on timeout, so the assertions
		// after it report the failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theReplyReachesTheScreenOnTheUiThread() throws Exception {
		send(7);
		waitFor(() -> screen.result != null);

		assertEquals("GET", received);
		assertEquals("{\"\": 3}", screen.dataBody); // BaseActivity: onBackgroundSuccess → onResponseData, on the request thread
		// onResponseData ran on the request's own thread, not the main one.
		assertFalse(screen.dataOnMainThread);
		assertEquals(3, screen.resultCode);
		assertEquals(7, screen.resultType);
	}

	@Test
	public void aFailingServerIsTriedThreeTimesThenTheScreenShowsTheError() throws Exception {
		status = 500;
		// A loading dialog is shown first, so the test can check that the error path dismisses it.
		screen.showLoading("loading");
		send(7);
		waitFor(() -> ShadowToast.shownToastCount() > 0);

		// hits counts attempts on the server side, so every try is seen, not only the last.
		assertEquals(3, hits.get()); // retry(2)
		assertEquals(1, ShadowToast.shownToastCount()); // onError4 → onError2 → onRequestError → onError
		assertFalse(screen.progressDialog.isShowing());
		// A failed request delivers no JSON result to the screen.
		assertNull(screen.result);
	}

	@Test
	public void codeMinus100LogsTheUserOut() throws Exception {
		Fixtures.login(5, "me");
		// The client is connected first, so the disconnect caused by the -100 code can be seen.
		RongIM.connect("token-5", new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}

			@Override
			public void onTokenIncorrect() {
			}
		});
		// The handler reads this volatile field on each request, so it must be set before sending.
		reply = "{\"\": -100}";
		send(7);
		waitFor(() -> screen.result != null);

		assertEquals(0, screen.resultCode); // the code is cleared and the request type becomes -100
		assertEquals(-100, screen.resultType);
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
		Intent loading = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		// Only CLEAR_TOP is required; other flags may also be set.
		assertNotEquals(0, loading.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyBackService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void aClosedScreenGetsNoAnswer() throws Exception {
		// The latch holds the server's reply back until the screen has been destroyed.
		hold = new CountDownLatch(1);
		send(7);
		// Waits until the request reaches the server, so it is really in flight when the screen
		// goes.
		waitFor(() -> hits.get() > 0);
		controller.pause().stop().destroy(); // FrameHelper.release stops the screen's tasks
		hold.countDown();
		// After the reply is written, the request thread gets 200 ms and the looper is drained, so
		// any late callback would have landed.
		waitFor(() -> answered);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(screen.dataBody);
		assertNull(screen.result);
	}
}
