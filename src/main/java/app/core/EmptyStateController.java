/*
 * Shows an empty-state fragment inside a host fragment when onItemRemoved is called, and closes it
 * when onItemAdded is called. The empty-state fragment is built on the first removal and then
 * reused, so its message comes from that first result. Display goes through FragmentErrorHelper,
 * which hands a container id to an EmptyStateShower that performs the nested fragment transaction.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class EmptyStateController extends EmptyStateMatcher {
   private Fragment emptyStateFragment;
   private final Fragment hostFragment;
   private final Function1<ReactiveStreamSuccess, String> messageProvider;
   private final String fabText;
   private final FloatingActionBar.OnActionClickListener callbacks;

   /**
    * Static accessor that lets EmptyStateShower, a separate class, reach the private host
    * fragment.
    */
   public static final Fragment getHostFragment(EmptyStateController controller) {
      return controller.hostFragment;
   }

   private EmptyStateController(Fragment fragment, Function2<? super EntityId, ? super ReactiveStreamSuccess, Boolean> isEmpty, Function1<? super ReactiveStreamSuccess, String> messageProvider, String fabText, FloatingActionBar.OnActionClickListener callbacks) {
      super(isEmpty);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(isEmpty, "isEmpty");
      this.hostFragment = fragment;
      this.messageProvider = (Function1<ReactiveStreamSuccess, String>)messageProvider;
      this.fabText = fabText;
      this.callbacks = callbacks;
   }

   // Bits of defaultsMask reset the optional arguments to null.
   public EmptyStateController(Fragment fragment, Function2 isEmpty, Function1 messageProvider, String fabText, FloatingActionBar.OnActionClickListener callbacks, int defaultsMask) {
      // Example: a mask of 0x0C (4 | 8) drops messageProvider and fabText but keeps callbacks, and
      // bit 0x10 drops callbacks; other bits are not checked here.
      this(fragment, isEmpty, (defaultsMask & 4) != 0 ? null : messageProvider, (defaultsMask & 8) != 0 ? null : fabText, (defaultsMask & 0x10) != 0 ? null : callbacks);
   }

   @Override
   public final void onItemRemoved(ReactiveStreamSuccess result) {
      Intrinsics.checkNotNullParameter(result, "result");
      // The fragment is built only once, so a message provider that depends on the result is
      // consulted only for the first removal.
      if (this.emptyStateFragment == null) {
         Intrinsics.checkNotNullParameter(result, "result");
         EmptyStateFragment.Companion emptyStateCompanion = EmptyStateFragment.Companion;
         Function1<ReactiveStreamSuccess, String> provider = this.messageProvider;
         String message = provider != null ? provider.invoke(result) : null;
         String fab = this.fabText;
         FloatingActionBar.OnActionClickListener listener = this.callbacks;
         BaseFragment.Companion builderCompanion = BaseFragment.Companion;
         Bundle arguments = new Bundle();
         Intrinsics.checkNotNullParameter(arguments, "$this$withStringExtra");
         Intrinsics.checkNotNullParameter("EXTRA_FAB_TEXT", "key");
         arguments.putString("EXTRA_FAB_TEXT", fab);
         Intrinsics.checkNotNullParameter(arguments, "$this$withStringExtra");
         Intrinsics.checkNotNullParameter("EXTRA_MESSAGE_TEXT", "key");
         arguments.putString("EXTRA_MESSAGE_TEXT", message);
         Intrinsics.checkNotNullParameter(EmptyStateFragment.class, "fragClass");
         // The fab text and message go into the fragment's arguments bundle; a null message or
         // null fab text is stored as a null string extra.
         EmptyStateFragment newFragment = (EmptyStateFragment)Fragment.instantiate(App.application, EmptyStateFragment.class.getName(), arguments);
         // The click listener does not go in the bundle, so it is attached directly to this
         // fragment instance.
         EmptyStateFragment.Companion.setItemClickListener(newFragment, listener);
         this.emptyStateFragment = (Fragment)newFragment;
      }

      Fragment fragment = this.emptyStateFragment;
      if (fragment != null) {
         FragmentErrorHelper.Companion errorHelperCompanion = FragmentErrorHelper.Companion;
         errorHelperCompanion.showWithReloadViewId(this.hostFragment, (Function1)new EmptyStateShower(fragment, this));
      }
   }

   @Override
   public final void onItemAdded(BaseResult result) {
      Intrinsics.checkNotNullParameter(result, "result");
      Fragment fragment = this.emptyStateFragment;
      if (fragment != null) {
         // Closes the empty-state fragment but keeps the reference, so a later removal shows the
         // same instance again.
         ResourceUtils.finishFragment(fragment, false);
      }
   }
}
