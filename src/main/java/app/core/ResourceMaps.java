/*
 * Holds two lazily built resource maps: getIcons runs IconMapInitializer and getConfirmationIcons
 * runs ConfirmationIconInitializer, each only on the first call. Kotlin lazy synchronizes by
 * default, so concurrent first calls still build each map once.
 */
package app.core;

import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ResourceMaps {
   public static final ResourceMaps INSTANCE = new ResourceMaps();
   private static final Lazy iconsLazy;
   private static final Lazy confirmationIconsLazy;

   private ResourceMaps() {
   }

   public static Map<String, OperationLog> getIcons() {
      return (Map) iconsLazy.getValue();
   }

   public static Map<String, Attrs.NameHolder> getConfirmationIcons() {
      return (Map) confirmationIconsLazy.getValue();
   }

   static {
      Function0 initializer = (Function0) IconMapInitializer.INSTANCE;
      iconsLazy = LazyKt.lazy(initializer);
      initializer = (Function0) ConfirmationIconInitializer.INSTANCE;
      confirmationIconsLazy = LazyKt.lazy(initializer);
   }
}
