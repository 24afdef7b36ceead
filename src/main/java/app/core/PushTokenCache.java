/*
 * Singleton cache backing PushTokenRepository. It holds one LruCacheHolder created with a size
 * argument of 1, and key lookups are delegated to the shared CacheAccess lookup helper.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class PushTokenCache implements CacheAccess {
   public static final PushTokenCache INSTANCE;
   public static final LruCacheHolder<EntityId, Object> cache;

   static {
      PushTokenCache instance = new PushTokenCache();
      INSTANCE = instance;
      cache = new LruCacheHolder<>(1);
   }

   private PushTokenCache() {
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
