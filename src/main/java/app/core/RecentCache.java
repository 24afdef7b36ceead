/*
 * Singleton cache holding only the 10 most recently used entries keyed by EntityId; lookup goes
 * through CacheLookup.findValue.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class RecentCache implements CacheAccess {
    public static final RecentCache INSTANCE = new RecentCache();
    /**
     * With room for only 10 entries, adding an 11th evicts the least recently used one.
     */
    public static final LruCacheHolder<EntityId, Object> cache = new LruCacheHolder<EntityId, Object>(10);

    @Override
    public final Object lookup(final String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return CacheLookup.findValue(this, key);
    }

    @Override
    public final LruCacheHolder<EntityId, Object> getCache() {
        return RecentCache.cache;
    }

    private RecentCache() {
    }
}
