/*
 * Fetches the push token through PushTokenEmitter and keeps it in PushTokenCache, with both sides
 * using the PUSH_TOKEN_CACHE_ID entity id.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class PushTokenRepository extends CacheUtils {
   @Override
   public CacheAccess getCache() {
      return (CacheAccess)PushTokenCache.INSTANCE;
   }

   public final Observable<BaseResult> registerPushToken() {
      EntityId cacheId = new EntityId("PUSH_TOKEN_CACHE_ID");
      Observable observable = Observable.create((ObservableOnSubscribe)PushTokenEmitter.INSTANCE);
      Intrinsics.checkNotNullExpressionValue(observable, "Observable.create<Reacti…it.onComplete()\n        }");
      // getPushToken reads the same entity id, so the two ids must stay in step.
      return CacheUtils.cachedObservable(cacheId, observable, this.getCache());
   }

   public final String getPushToken() {
      Object cached = CacheUtils.getCached(new EntityId("PUSH_TOKEN_CACHE_ID"), this.getCache());
      String token;
      // Anything other than a String, including a missing entry, yields null.
      if (cached instanceof String) {
         token = (String)cached;
      } else {
         token = null;
      }

      return token;
   }

   /**
    * Tracks an event under a fixed category with an empty label.
    */
   public static void showMessage(String action) {
      Intrinsics.checkNotNullParameter(action, "action");
      String category = App.application.getString(2131823362);
      Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
      Analytics.trackEvent(category, action, "", null, null, null, 56);
   }
}
