/*
 * Stores values by key in a shared in-memory map and as one file per key, named by the key's MD5
 * hash under the app's files dir, so that get can restore a value after a restart by deserializing
 * it. put hands the key and value to PutRunnable on the calling thread, and listener.onPut writes
 * a value to its file. The type parameter only sets the return type of get.
 */
package frame.storage;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.base.FrameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对象缓存: 存入内存，并序列化到文件，应用重启后仍可读出
 */
public class CacheStore<T> {
	/**
	 * Static, so every CacheStore instance shares it, whatever its T.
	 */
	static final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	/**
	 * 存入内存后写文件
	 */
	static Listener listener = new Listener() {
		@Override
		public void onPut(String key, Object value) {
			// The value must be Serializable; a failure here is only logged.
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)))) {
				out.writeObject(value);
			} catch (Exception e) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + e);
			}
		}
	};

	interface Listener {
		void onPut(String key, Object value);
	}

	public static void put(String key, Object value) {
		if (key == null || value == null) {
			return;
		}
		// run is called directly, so the work happens on the caller's thread.
		new PutRunnable(key, value).run();
	}

	public static void save(String key, Object value) {
		put(key, value);
	}

	public static void remove(String key) {
		cache.remove(key);
		// Removes both the memory copy and the file, so get cannot reload the value from disk.
		getFile(key).delete();
	}

	@SuppressWarnings("unchecked")
	public T get(String key) {
		if (key == null) {
			return null;
		}
		Object value = cache.get(key);
		// A memory miss falls back to the file, and a value read from it goes back into the map so
		// later gets skip the disk.
		if (value == null) {
			File file = getFile(key);
			if (!file.exists()) {
				return null;
			}
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				value = in.readObject();
				cache.put(key, value);
			} catch (Exception e) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + e);
				return null;
			}
		}
		// The cast is unchecked, so a value of another type fails with ClassCastException where
		// the caller uses it.
		return (T) value;
	}

	public T read(String key) {
		return get(key);
	}

	public T load(String key) {
		return get(key);
	}

	static File getFile(String key) {
		File dir = new File(FrameApplication.getInstance().getFilesDir(), StringHelper.lookup(""));
		// mkdirs does nothing when the dir already exists.
		dir.mkdirs();
		// Hashing turns any key into a fixed-length hex name that can be used as a file name.
		return new File(dir, HashUtil.hash(key));
	}
}
