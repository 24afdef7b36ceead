/*
 * Wraps an androidx LruCache. Under the default sizing, n is a count of entries and must be
 * positive.
 */
package app.core;

import androidx.collection.LruCache;

public final class LruCacheHolder<K, V> {
    public final LruCache<K, V> lruCache;

    public LruCacheHolder(int n) {
        this.lruCache = new LruCache<K, V>(n);
    }
}
