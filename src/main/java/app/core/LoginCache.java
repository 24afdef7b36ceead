/*
 * Singleton cache holding up to 500 entries keyed by EntityId; lookup scans it by string id
 * through CacheLookup.findValue.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LoginCache implements CacheAccess {
    public static final LoginCache INSTANCE = new LoginCache();
    /**
     * Public and static, so every user of the class shares these entries.
     */
    public static final LruCacheHolder<EntityId, Object> cache = new LruCacheHolder<EntityId, Object>(500);

    @Override
    public final Object lookup(final String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return CacheLookup.findValue(this, key);
    }

    @Override
    public final LruCacheHolder<EntityId, Object> getCache() {
        return LoginCache.cache;
    }

    private LoginCache() {
    }
}
