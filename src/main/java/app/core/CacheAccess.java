package app.core;

import java.util.Iterator;
import java.util.Map;

public interface CacheAccess {
    Object lookup(String key);

    LruCacheHolder<EntityId, Object> getCache();

    public final class CacheLookup implements cOM5 {
        public String name;
        public Com4 first;
        public Com4 second;
        public Com5 third;
        public boolean enabled;

        // Returns the value of the first cached entry whose id matches the key, or null
        public static Object findValue(final CacheAccess cacheAccess, final String s) {
            Intrinsics.checkParameterIsNotNull(s, "key");
            final Map<EntityId, Object> snapshot = cacheAccess.getCache().lruCache.snapshot();
            Intrinsics.checkExpressionValueIsNotNull((Object) snapshot, "cache.snapshot()");
            final Iterator<Map.Entry<EntityId, Object>> iterator = snapshot.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<EntityId, Object> entry = iterator.next();
                if (Intrinsics.areEqual((Object) entry.getKey().getId(), (Object) s)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        @Override
        public final prn aux(final AuX host, final COM6 layer) {
            return new pRN(host, layer, this);
        }

        public CacheLookup(final String name, final Com4 first, final Com4 second, final Com5 third, final boolean enabled) {
            this.name = name;
            this.first = first;
            this.second = second;
            this.third = third;
            this.enabled = enabled;
        }

        public CacheLookup() {
        }
    }
}
