package app.core;

import app.core.Jg;
import app.core.Jh;
import app.core.On;

final class PushTokenEmitter implements Jh<BaseResult> {
   public static final PushTokenEmitter INSTANCE = new PushTokenEmitter();

   @Override
   public final void auX(Jg<BaseResult> emitter) {
      On.AUx(emitter, "it");
      emitter.onNext((BaseResult)(new LoadingResult()));

      try {
         FcmTokenProvider provider = FcmTokenProvider.INSTANCE;
         String token = FcmTokenProvider.getFcmToken();
         emitter.onNext((BaseResult)(new ReactiveStreamSuccess(token, null, 2, null)));
      } catch (Exception e) {
         Throwable error = (Throwable)e;
         String message = BaseApplication.application.getString(2131823771);
         On.aUx(message, "EIApplication.getApplication().getString(res)");
         emitter.onNext((BaseResult)(new ReactiveStreamError(error, 0, message, 2, null)));
      }

      emitter.onComplete();
   }
}
