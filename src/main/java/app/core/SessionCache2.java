package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Single shared instance. Every caller that goes through INSTANCE reads and writes the same cache
 * holder.
 */
public final class SessionCache2 implements CacheAccess {
   public static final SessionCache2 INSTANCE;
   public static final LruCacheHolder<EntityId, Object> cache;

   static {
      SessionCache2 instance = new SessionCache2();
      INSTANCE = instance;
      cache = new LruCacheHolder<>(1);
   }

   private SessionCache2() {
   }

   @Override
   public Object lookup(String key) {
      Intrinsics.checkNotNullParameter(key, "key");
      return CacheAccess.CacheLookup.findValue(this, key);
   }

   @Override
   public LruCacheHolder<EntityId, Object> getCache() {
      return cache;
   }
}
