/*
 * Checks a SpidResponse's view and tab tree for errors and warnings, and turns the findings into
 * text. validate collects findings from the top-level view, the tab bar and each tab's source view
 * into one DebugResult and stores it on the response. When there is any error, it also swaps the
 * response's content for an error list view. summarize formats such a result, and isEnabled reads
 * the shared static level, which the static block sets to NONE.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class ContentValidator {
   public static final ContentValidator INSTANCE;
   private static ValidationLevel level;

   private ContentValidator() {
   }

   public static final ValidationLevel getLevel() {
      return level;
   }

   /**
    * True for WARNING or ERROR, false only for NONE.
    */
   public static final boolean isEnabled() {
      boolean enabled;
      if (getLevel() != ValidationLevel.NONE) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }

   /**
    * Every check writes into the same result, with a path prefix showing where the item sits:
    * empty for the top view and the tab bar, "/tab[i]" for the i-th tab's source view, so /tab[2]
    * is the third tab. A tab with no source, or a source with no view, is skipped but still uses
    * up an index.
    */
   public static final DebugResult validate(SpidResponse response) {
      NavigationRequest content = response.getContent();
      String title;
      if (content != null) {
         title = content.getTitle();
      } else {
         title = null;
      }

      DebugResult result = new DebugResult(title, new ArrayList(), new ArrayList());
      SpidView view = response.getView();
      if (view != null) {
         view.checkSpidValidity(result, "");
      }

      SpidTabs tabs = response.getTabs();
      if (tabs != null) {
         tabs.checkSpidValidity(result, "");
      }

      tabs = response.getTabs();
      if (tabs != null) {
         ArrayList tabViews = tabs.getTabViews();
         if (tabViews != null) {
            int nextIndex = 0;
            Iterator iterator = ((Iterable) tabViews).iterator();

            while(iterator.hasNext()) {
               Object item = iterator.next();
               int index = nextIndex++;
               // The counter turns negative only if it wraps past Integer.MAX_VALUE, so this stops
               // the loop before a negative index reaches a path.
               if (index < 0) {
                  throw new ArithmeticException("Index overflow has happened.");
               }

               SpidTabView tabView = (SpidTabView)item;
               ContentSource source = tabView.getSource();
               if (source != null) {
                  view = source.getView();
                  if (view != null) {
                     view.checkSpidValidity(result, "/tab[" + index + ']');
                  }
               }
            }
         }
      }

      response.setAnalysis(result);
      // Warnings alone leave the response as it is. Any error drops the tabs, replaces the view
      // with one built from the result and passes that view the response, then sets
      // skipValidation.
      if (!((Collection)result.getErrors()).isEmpty()) {
         response.setTabs(null);
         view = ErrorListBuilder.Companion.build(result);
         response.setView(view);
         view = response.getView();
         if (view != null) {
            view.processContent(response);
         }

         response.setSkipValidation(true);
      }

      return result;
   }

   /**
    * Returns an empty string when there are no findings. Otherwise a count line comes first, then
    * errors, then warnings. A header is printed whenever an entry's item differs from the previous
    * entry's, so errors on items A, A, B print A's header once with two names under it, then B's;
    * an item that comes back after another item gets its header again.
    */
   public static final String summarize(DebugResult result) {
      StringBuilder builder = new StringBuilder();
      if (result.getWarnings().size() > 0 || result.getErrors().size() > 0) {
         builder.append(result.getErrors().size() + " errors and " + result.getWarnings().size() + " warnings found");
         builder.append(System.lineSeparator());
         if (result.getErrors().size() > 0) {
            builder.append("Errors :");
            builder.append(System.lineSeparator());
         }

         // Tracked separately, so a warning list that starts with the same item as the last error
         // still prints its header.
         SpidDescriptor lastWarningItem = null;
         SpidDescriptor lastErrorItem = null;
         Iterator iterator = result.getErrors().iterator();

         while(iterator.hasNext()) {
            DebugInfo error = (DebugInfo)iterator.next();
            // Position and description are printed once per checked item
            if (!Intrinsics.areEqual(error.getCheckedItem(), lastErrorItem)) {
               lastErrorItem = error.getCheckedItem();
               builder.append(error.getPosition());
               builder.append(System.lineSeparator());
               String description = lastErrorItem.getSpidDescription();
               builder.append(description);
               builder.append(System.lineSeparator());
            }

            builder.append(error.getName() + "\n" + "*****************");
            builder.append(System.lineSeparator());
         }

         if (result.getWarnings().size() > 0) {
            builder.append("Warnings :");
         }

         iterator = result.getWarnings().iterator();

         while(iterator.hasNext()) {
            DebugInfo warning = (DebugInfo)iterator.next();
            if (!Intrinsics.areEqual(warning.getCheckedItem(), lastWarningItem)) {
               lastWarningItem = warning.getCheckedItem();
               builder.append(warning.getPosition());
               builder.append(System.lineSeparator());
               String description = lastWarningItem.getSpidDescription();
               builder.append(description);
               builder.append(System.lineSeparator());
            }

            builder.append(warning.getName() + "\n" + "*****************");
            builder.append(System.lineSeparator());
         }
      }

      String summary = builder.toString();
      return summary;
   }

   /**
    * getIdentifier returns 0 when the app's package has no layout resource of that name, so only a
    * non-null name that resolves gives true.
    */
   public static final boolean isLayoutName(String name) {
      boolean result;
      check: {
         if (name != null) {
            Context context = App.instance;
            if (context.getResources().getIdentifier(name, "layout", context.getPackageName()) != 0) {
               result = true;
               break check;
            }
         }

         result = false;
      }

      return result;
   }

   static {
      ContentValidator instance = new ContentValidator();
      INSTANCE = instance;
      level = ValidationLevel.NONE;
   }

   public static enum ValidationLevel {
      NONE,
      WARNING,
      ERROR;

      private ValidationLevel() {
      }
   }
}
