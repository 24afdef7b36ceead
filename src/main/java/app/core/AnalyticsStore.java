/*
 * Keeps the latest analytics entry map in a shared LruCacheHolder built with size 10, which is
 * read back through the CacheAccess lookup.
 */
package app.core;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsStore implements CacheAccess {
    public static final AnalyticsStore INSTANCE = new AnalyticsStore();
    private static final LruCacheHolder<EntityId, Object> cache = new LruCacheHolder<>(10);

    private AnalyticsStore() {
    }

    @Override
    public final LruCacheHolder<EntityId, Object> getCache() {
        return cache;
    }

    @Override
    public final Object lookup(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return CacheAccess.CacheLookup.findValue(this, key);
    }

    /**
     * A null entry is ignored. Otherwise the map is put under an EntityId built from the fixed
     * STORE_ANALYTICS_ENTRY string.
     */
    public static void store(HashMap<String, String> analyticsEntry) {
        if (analyticsEntry != null) {
            cache.lruCache.put(new EntityId("STORE_ANALYTICS_ENTRY"), analyticsEntry);
        }
    }
}
