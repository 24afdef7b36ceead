/*
 * Callback that receives the container view id from FragmentErrorHelper and places the
 * controller's empty-state fragment into that container of the host fragment, with a fade in and
 * fade out.
 */
package app.core;

import com.creatis_prod.bad.R;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class EmptyStateShower extends Lambda implements Function1 {
   final Fragment emptyStateFragment;
   final EmptyStateController controller;

   EmptyStateShower(Fragment emptyStateFragment, EmptyStateController controller) {
      super(1);
      this.emptyStateFragment = emptyStateFragment;
      this.controller = controller;
   }

   @Override
   public final Object invoke(Object containerId) {
      // The generic Function1 entry receives the id as a boxed Number, unboxes it to int and
      // passes it to the typed overload.
      this.invoke(((Number)containerId).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(int containerId) {
      ResourceUtils.addOrReplaceNestedFragment(EmptyStateController.getHostFragment(this.controller), this.emptyStateFragment, containerId, false, new PagedListFragment.FragmentAnimation(R.anim.pfm_fade_in, R.anim.pfm_fade_out), null, null, 52);
   }
}
