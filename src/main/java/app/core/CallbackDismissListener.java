package app.core;

/**
 * Runs a callback once the dialog is dismissed.
 */
final class CallbackDismissListener implements DismissListener {
   private Function0 callback;

   @Override
   public final void onDismissed(BaseDialogFragment dialog) {
      Function0 callback = this.callback;
      // A null callback makes dismissal a no-op.
      if (callback != null) {
         callback.invoke();
      }

   }

   CallbackDismissListener(Function0 callback) {
      this.callback = callback;
   }
}
