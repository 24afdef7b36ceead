package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public final class AutoHideLayout extends LinearLayout {
   // Shown only while at least one child is visible, gone otherwise.
   @Override
   protected final void onFinishInflate() {
      super.onFinishInflate();
      int result = 0;
      int index = 0;

      for(int childCount = this.getChildCount(); index < childCount; ++index) {
         View it = this.getChildAt(index);
         // INVISIBLE and GONE children both count as hidden.
         if (it.getVisibility() == View.VISIBLE) {
            result = 1;
            break;
         }
      }

      // A GONE layout takes no space.
      this.setVisibility(result != 0 ? View.VISIBLE : View.GONE);
   }

   public AutoHideLayout(Context context) {
      super(context);
      // Rechecks after every layout pass, so visibility follows children changed after inflation.
      this.getViewTreeObserver().addOnGlobalLayoutListener(new VisibilityUpdater(this));
   }

   public AutoHideLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.getViewTreeObserver().addOnGlobalLayoutListener(new VisibilityUpdater(this));
   }

   public AutoHideLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.getViewTreeObserver().addOnGlobalLayoutListener(new VisibilityUpdater(this));
   }
}
