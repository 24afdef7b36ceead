/*
 * Lazy initializer for the operation status icon table: seven OperationLog entries, each pairing a
 * label with a drawable and a colour, are collected into a map keyed by label. ResourceMaps wraps
 * it in a Kotlin lazy, so it runs once, on the first getIcons call.
 */
package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;

final class IconMapInitializer extends Lambda implements Function0 {
   public static final IconMapInitializer INSTANCE;

   @Override
   public final Map<String, OperationLog> invoke() {
      // Colors are read from App.application at build time, so it must be set before
      // first access.
      OperationLog[] icons = {new OperationLog("ic_timer", R.drawable.re_ic_pending, ContextCompat.getColor((Context) App.application, 2131100123)), new OperationLog("ic_check", R.drawable.ic_check, ContextCompat.getColor((Context) App.application, 2131099741)), new OperationLog("ic_error", R.drawable.ic_error, ContextCompat.getColor((Context) App.application, 2131099685)), new OperationLog("ic_unlock_unsecure", R.drawable.ic_lock_open, ContextCompat.getColor((Context) App.application, 2131100127)), new OperationLog("ic_lock_secure", R.drawable.ic_lock_outline, ContextCompat.getColor((Context) App.application, 2131099685)), new OperationLog("re_ic_confirmation_success", R.drawable.re_ic_success, ContextCompat.getColor((Context) App.application, 2131100127)), new OperationLog("re_ic_confirmation_failure", R.drawable.re_ic_failure, ContextCompat.getColor((Context) App.application, 2131099786))};
      Iterable iconList = (Iterable) Arrays.asList(icons);
      // With seven entries from Arrays.asList, the list is presized to 7; 10 is used only for an
      // iterable that is not a Collection.
      int size = iconList instanceof Collection ? ((Collection) iconList).size() : 10;
      Collection destination = new ArrayList(size);

      for (OperationLog icon : (Iterable<OperationLog>) iconList) {
         // The seven labels are distinct, so toMap yields seven entries; a repeated label would
         // keep only the later icon.
         destination.add(new Pair<>(icon.label, icon));
      }

      return MapsKt.toMap((Iterable) ((List) destination));
   }

   IconMapInitializer() {
      super(0);
   }

   static {
      INSTANCE = new IconMapInitializer();
   }
}
