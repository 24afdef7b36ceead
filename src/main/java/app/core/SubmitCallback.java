/*
 * Success handler for Submit's login. It clears the fragment's form elements, including the
 * confirm form in the bottom holder. It then starts the PIN_CODE_MODIFICATION process with
 * arguments built from the fragment's action and the unique id captured by Submit. Errors and
 * loading are left to the handlers passed to the base class.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class SubmitCallback extends StreamHandler {
   private String uniqueId;
   private Submit submit;

   SubmitCallback(Submit submit, String uniqueId, ResultHandler resultHandler, LoadingHandler loadingHandler) {
      super(resultHandler, loadingHandler);
      this.submit = submit;
      this.uniqueId = uniqueId;
   }

   @Override
   public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
      this.submit.fragment.clearElements();
      // No PIN is passed, unlike the change mode; the action is read again from the fragment's
      // cached lazy value.
      Bundle bundle = PinCodeUpdateFragment.Factory.newArguments(null, PinCodeFormFragment.getPinAction(this.submit.fragment), this.uniqueId);
      SecurityProcessActivity.Factory.start((Fragment) this.submit.fragment, bundle, SecurityProcess.PIN_CODE_MODIFICATION);
   }
}
