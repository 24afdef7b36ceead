/*
 * Lazy initializer that builds a map from icon name to NameHolder for the two confirmation icons;
 * ResourceMaps runs it on first access.
 */
package app.core;

import app.core.Attrs.NameHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;

final class ConfirmationIconInitializer extends Lambda implements Function0 {
   public static final ConfirmationIconInitializer INSTANCE;

   @Override
   public final Map<String, NameHolder> invoke() {
      Iterable iconList = (Iterable) Arrays.asList(new NameHolder[]{new NameHolder("ic_confirmation_success", 2131755011), new NameHolder("ic_confirmation_failure", 2131755012)});
      // Arrays.asList returns a Collection, so the list is presized to 2; the fallback of 10
      // applies only to an iterable that is not a Collection.
      int size = iconList instanceof Collection ? ((Collection) iconList).size() : 10;
      Collection destination = new ArrayList(size);

      for (NameHolder icon : (Iterable<NameHolder>) iconList) {
         destination.add(new Pair<>(icon.name, icon));
      }

      // toMap keeps the last pair when a name repeats, so each name maps to exactly one holder.
      return MapsKt.toMap((Iterable) ((List) destination));
   }

   ConfirmationIconInitializer() {
      super(0);
   }

   static {
      INSTANCE = new ConfirmationIconInitializer();
   }
}
