/*
 * Adapts a Kotlin no-argument callback to DismissListener and runs it on each onDismiss call; a
 * null callback makes dismissal do nothing.
 */
package app.core;

import kotlin.jvm.functions.Function0;

final class CallbackDismissListener implements DismissListener {
   private Function0 callback;

   @Override
   public final void onDismiss(BaseDialog dialog) {
      Function0 callback = this.callback;
      if (callback != null) {
         callback.invoke();
      }

   }

   CallbackDismissListener(Function0 callback) {
      this.callback = callback;
   }
}
