package frame.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import frame.base.FrameApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** CacheStore and PrefsUtil keep what they are given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class StorageTest {

	@Test
	public void cacheStoreGivesBackWhatWasPutAfterARestart() {
		CacheStore.put("user", new ArrayList<>(Arrays.asList("a", "b")));
		CacheStore.cache.clear(); // the memory copy is gone, as after a restart
		ArrayList<String> back = new CacheStore<ArrayList<String>>().get("user");
		assertEquals(Arrays.asList("a", "b"), back);
	}

	@Test
	public void cacheStoreForgetsARemovedKey() {
		CacheStore.save("page", "content");
		CacheStore.remove("page");
		assertNull(new CacheStore<String>().load("page"));
	}

	@Test
	public void prefsKeepValuesByType() {
		PrefsUtil.put("name", "meet");
		PrefsUtil.put("count", 3);
		PrefsUtil.put("shown", true);
		assertEquals("meet", PrefsUtil.getString("name"));
		assertEquals(3, PrefsUtil.getInt("count"));
		assertEquals(true, PrefsUtil.getBoolean("shown"));
		assertEquals("none", PrefsUtil.getStringOrDefault("other", "none"));
	}
}
