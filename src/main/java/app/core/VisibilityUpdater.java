/*
 * Global layout listener that shows its AutoHideLayout while any child is VISIBLE and sets it GONE
 * otherwise. It rechecks on each layout pass of the view tree.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

final class VisibilityUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
   private AutoHideLayout layout;

   @Override
   public final void onGlobalLayout() {
      int result = 0;
      int index = 0;

      for(int childCount = this.layout.getChildCount(); index < childCount; ++index) {
         View it = this.layout.getChildAt(index);
         // INVISIBLE children count as hidden, so a layout holding only INVISIBLE children becomes
         // GONE.
         if (it.getVisibility() == View.VISIBLE) {
            result = 1;
            break;
         }
      }

      this.layout.setVisibility(result != 0 ? View.VISIBLE : View.GONE);
   }

   VisibilityUpdater(AutoHideLayout layout) {
      this.layout = layout;
   }
}
