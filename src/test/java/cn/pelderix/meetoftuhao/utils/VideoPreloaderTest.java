package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.sun.net.httpserver.HttpServer;

import frame.storage.HashUtil;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A feed video as a row binds it: downloaded from a local server into the video cache. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreloaderTest {

	@Test
	public void aDownloadedVideoIsCachedWithoutLeavingItsTemporaryCopy() throws Exception {
		byte[] clip = "a short clip".getBytes("UTF-8");
		// Port 0 asks the OS for a free port; the actual port is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/clip.mp4", exchange -> {
			exchange.sendResponseHeaders(200, clip.length);
			exchange.getResponseBody().write(clip);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
			Application app = RuntimeEnvironment.getApplication();
			new VideoPreloader(url, "row 1").bindVideo(new TextView(app), new TextureVideoView(app), new ProgressBar(app));
			// The cached file is named by HashUtil.hash of the URL, appended to cacheDir.
			File cached = new File(VideoPreloader.cacheDir + HashUtil.hash(url));
			// Waits at most 200 times 25 ms, about 5 seconds. The file existing is not enough; the
			// URL must also be gone from pendingCallbacks.
			for (int i = 0; i < 200 && !(cached.exists() && !VideoPreloader.pendingCallbacks.containsKey(url)); i++) {
				Thread.sleep(25);
			}
			assertEquals(clip.length, cached.length());
			File external = new File(VideoPreloader.externalCacheDir);
			// Any leftover would sit in externalCacheDir's parent, named after its last path part
			// followed by the URL hash. list returns null if the folder cannot be read, and that
			// also fails the assertion.
			String[] temporary = external.getParentFile().list((dir, name) -> name.startsWith(external.getName() + HashUtil.hash(url)));
			assertTrue(temporary != null && temporary.length == 0);
		} finally {
			// stop(0) closes the server without waiting for open exchanges.
			server.stop(0);
		}
	}
}
