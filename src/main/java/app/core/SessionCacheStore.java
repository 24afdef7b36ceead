/*
 * Singleton cache access whose lookups go through CacheAccess.CacheLookup against one static
 * LruCacheHolder. Because the holder is static, every user of INSTANCE shares the same entries.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SessionCacheStore implements CacheAccess {
    public static final SessionCacheStore INSTANCE = new SessionCacheStore();
    private static final LruCacheHolder<EntityId, Object> cache = new LruCacheHolder<>(1);

    private SessionCacheStore() {
    }

    @Override
    public final Object lookup(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return CacheAccess.CacheLookup.findValue(this, key);
    }

    @Override
    public final LruCacheHolder<EntityId, Object> getCache() {
        return cache;
    }
}
