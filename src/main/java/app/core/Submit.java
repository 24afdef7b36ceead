/*
 * Login step for PinCodeFormFragment's confirm mode. It receives the user id, the password and the
 * raw unique id, starts a login request with them, and subscribes to it. The subscription uses a
 * SubmitCallback for success, an error dialog presenter and a loading presenter, all tied to the
 * fragment. When the login fails, the confirm form's password is cleared so it must be typed
 * again.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class Submit extends Lambda implements Function3 {
   /**
    * The fragment whose confirm form is cleared on error and which SubmitCallback continues from
    * on success.
    */
   final PinCodeFormFragment fragment;

   @Override
   public final Object invoke(Object userId, Object password, Object uniqueId) {
      // Bridges the untyped Function3 call to the typed overload; an argument that is not a String
      // fails the cast.
      this.invoke((String) userId, (String) password, (String) uniqueId);
      return Unit.INSTANCE;
   }

   public final void invoke(String userId, String password, String uniqueId) {
      // Only the user id, password and unique id vary per call; every other login argument is
      // fixed.
      EntryObservable request = LoginRepositoryHelper.performLoginStatic(new LoginRepositoryHelper(), userId, password, null, null, null, false, uniqueId, null, null, false);

      final class ClearPasswordOnError extends Lambda implements Function1 {
         @Override
         public final Object invoke(Object error) {
            this.invoke((ReactiveStreamError) error);
            return Unit.INSTANCE;
         }

         public final void invoke(ReactiveStreamError it) {
            PasswordFormFragment form = PinCodeFormFragment.getConfirmForm(Submit.this.fragment);
            if (form != null) {
               RibSource passwordField = form.passwordField;
               if (passwordField != null) {
                  // Runs for every error reported to the dialog presenter.
                  passwordField.setValue(null);
               }
            }
         }

         ClearPasswordOnError() {
            super(1);
         }
      }

      ResultHandler errorHandler = (ResultHandler) new ErrorDialogPresenter((Fragment) this.fragment, (Function1) new ClearPasswordOnError());
      // The request, the callback and the constant 4 are passed to HotStreamCache.subscribe as
      // they are.
      HotStreamCache.subscribe(request, (ResultSink) new SubmitCallback(this, uniqueId, errorHandler, (LoadingHandler) new LoadingPresenter((Fragment) this.fragment)), 4);
   }

   Submit(PinCodeFormFragment fragment) {
      super(3);
      this.fragment = fragment;
   }
}
