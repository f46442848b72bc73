/*
 * Checks CacheStore persistence using the frame's FrameApplication. One test stores a list, clears
 * the static in-memory map and reads the list back through a new instance, so the value must come
 * from storage. The other saves a string, removes its key and expects load to return null.
 */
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

/** CacheStore keeps what it is given. */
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
}
