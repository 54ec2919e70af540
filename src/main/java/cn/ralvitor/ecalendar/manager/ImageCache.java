/*
 * Keeps bitmaps in a synchronized map so several threads can read and store them. Entries stay
 * until clearCache or release empties the map.
 */
package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory bitmaps keyed by text (a path or a contact id).
 */
public class ImageCache {
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public Bitmap get(String key) {
		return cache.get(key);
	}

	/**
	 * Reads the same map as get, so ids and paths share one key space.
	 */
	public Bitmap getPhoto(String id) {
		return get(id);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public void clearCache() {
		cache.clear();
	}

	public void release() {
		clearCache();
	}
}
