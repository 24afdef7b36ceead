/*
 * Produces a short stream for fetching the messaging token: a loading result, then the token from
 * FcmTokenProvider as a success. If the fetch throws, it emits an error result with code -1 and a
 * resource message instead.
 */
package app.core;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import kotlin.jvm.internal.Intrinsics;

final class PushTokenEmitter implements ObservableOnSubscribe<BaseResult> {
   public static final PushTokenEmitter INSTANCE = new PushTokenEmitter();

   @Override
   public final void subscribe(ObservableEmitter<BaseResult> emitter) {
      Intrinsics.checkNotNullParameter(emitter, "it");
      emitter.onNext((BaseResult)(new LoadingResult()));

      try {
         FcmTokenProvider provider = FcmTokenProvider.INSTANCE;
         String token = FcmTokenProvider.getFcmToken();
         emitter.onNext((BaseResult)(new ReactiveStreamSuccess(token, null)));
      } catch (Exception e) {
         Throwable error = (Throwable)e;
         String message = App.application.getString(2131823771);
         Intrinsics.checkNotNullExpressionValue(message, "EIApplication.getApplication().getString(res)");
         emitter.onNext((BaseResult)(new ReactiveStreamError(error, -1, message)));
      }

      // Completion happens on both paths, because the exception is caught and emitted as an item
      // rather than passed to onError.
      emitter.onComplete();
   }
}
