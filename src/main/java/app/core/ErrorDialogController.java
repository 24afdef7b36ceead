/*
 * Result handler that shows an error fragment inside a host fragment on failure and removes it on
 * the next result. On failure, FragmentErrorHelper hands a container id to ErrorDialogShower,
 * which builds the fragment through createErrorDialog and inserts it unless one of the same class
 * is already a child. Subclasses can override createErrorDialog to supply a different
 * ErrorFragment.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ErrorDialogController extends ResultHandler {
   final Fragment fragment;
   public final Function1<ReactiveStreamError, Unit> action;
   /**
    * Optional; when null it is passed to ErrorFragment as it is.
    */
   Function1<? super ReactiveStreamError, String> errorMessageProvider;

   public ErrorDialogController(Fragment fragment, Function1 action) {
      this(fragment, action, null);
   }

   public ErrorDialogController(Fragment fragment, Function1<? super ReactiveStreamError, Unit> action, Function1<? super ReactiveStreamError, String> errorMessageProvider) {
      super();
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(action, "action");
      this.fragment = fragment;
      this.action = (Function1<ReactiveStreamError, Unit>)action;
      this.errorMessageProvider = errorMessageProvider;
   }

   @Override
   public void onFailure(ReactiveStreamError error) {
      Intrinsics.checkNotNullParameter(error, "error");
      FragmentErrorHelper.Companion errorHelperCompanion = FragmentErrorHelper.Companion;
      final class ErrorDialogShower extends Lambda implements Function1 {
         final ReactiveStreamError failedError;

         @Override
         public final Object invoke(Object containerId) {
            this.invoke(((Number)containerId).intValue());
            return Unit.INSTANCE;
         }

         public final void invoke(int containerId) {
            Fragment host = ErrorDialogController.this.fragment;
            ErrorDialogController controller = ErrorDialogController.this;
            // The message provider is read when the callback runs, so a change made to
            // errorMessageProvider before then is used.
            ErrorFragment errorFragment = controller.createErrorDialog(this.failedError, controller.errorMessageProvider);
            Function1<ReactiveStreamError, Unit> retryAction = ErrorDialogController.this.action;
            FragmentErrorHelper.Companion helperCompanion = FragmentErrorHelper.Companion;
            // Keeps a second error fragment of the same class from being stacked on the host.
            if (FragmentErrorHelper.Companion.isChildFragmentOfType(host, errorFragment.getClass(), null)) {
               errorFragment.retryAction = retryAction;
               return;
            }

            ResourceUtils.addOrReplaceNestedFragment(host, (Fragment)errorFragment, containerId, false, new PagedListFragment.FragmentAnimation(com.creatis_prod.bad.R.anim.short_fade_in, com.creatis_prod.bad.R.anim.short_fade_out, -1, -1), null, null, 52);
         }

         ErrorDialogShower(ReactiveStreamError failedError) {
            super(1);
            this.failedError = failedError;
         }
      }

      FragmentErrorHelper.Companion.showWithReloadViewId(this.fragment, (Function1)new ErrorDialogShower(error));
   }

   /**
    * Overridable factory: the action is always this controller's action, while the message
    * provider comes from the argument.
    */
   public ErrorFragment createErrorDialog(ReactiveStreamError error, Function1<? super ReactiveStreamError, String> messageProvider) {
      Intrinsics.checkNotNullParameter(error, "error");
      ErrorFragment.Companion errorFragmentCompanion = ErrorFragment.Companion;
      return ErrorFragment.Companion.newInstance(error, this.action, messageProvider);
   }

   @Override
   public final void onResult(BaseResult result) {
      Intrinsics.checkNotNullParameter(result, "result");
      // Skips removal when the host is not attached; otherwise removes whatever nested fragment
      // sits in the error_reload_VG container.
      if (this.fragment.isAdded()) {
         ResourceUtils.removeNestedFragment(this.fragment, null, Integer.valueOf(com.creatis_prod.bad.R.id.error_reload_VG), null, null, null);
      }
   }
}
