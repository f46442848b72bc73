/*
 * Runnable that logs the key, stores the key/value pair in CacheStore's shared cache, then calls
 * CacheStore's listener with the same pair.
 */
package frame.storage;

import cn.pelderix.meetoftuhao.StringHelper;

/**
 * 缓存存入Runnable
 * */
class PutRunnable implements Runnable {
	public String key;
	public Object value;

	public PutRunnable(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+key);
		CacheStore.cache.put(key, value);
		// The listener is called after the put, so the cache already holds the value when onPut
		// runs.
		CacheStore.listener.onPut(key, value);
	}

}
