/*
 * Special-cases ExitConfirmActivity in toolbar navigation handling. It always counts as having a
 * flow id, and on resume its toolbar becomes the support action bar with a tinted close icon, a
 * content description and a ConfirmExit click listener. Every other activity gets the inherited
 * resume handling.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarNavigationCallbacks extends ToolbarNavigationHandler {
   @Override
   public final boolean hasFlowId(Activity activity) {
      return super.hasFlowId(activity) || activity instanceof ExitConfirmActivity;
   }

   @Override
   public final void onActivityResumed(Activity activity) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      // An ExitConfirmActivity without a toolbar view gets no setup at all, and the inherited
      // handling is not run for it either.
      if (activity instanceof ExitConfirmActivity) {
         Toolbar toolbar = (Toolbar) activity.findViewById(com.creatis_prod.bad.R.id.toolbar);
         if (toolbar != null) {
            ExitConfirmActivity exitActivity = (ExitConfirmActivity) activity;
            exitActivity.setSupportActionBar(toolbar);
            Drawable closeIcon = ContextCompat.getDrawable((Context) activity, com.creatis_prod.bad.R.drawable.re_ic_close);
            Drawable navigationIcon;
            // The close icon is tinted with the toolbar's title color. If the drawable is missing,
            // null is used for both the home indicator and the navigation icon.
            if (closeIcon != null) {
               navigationIcon = FragmentNavigator.tintDrawable(closeIcon, ViewExtensions.getTitleColor(toolbar));
            } else {
               navigationIcon = null;
            }

            ActionBar actionBar = exitActivity.getSupportActionBar();
            if (actionBar != null) {
               actionBar.setHomeAsUpIndicator(navigationIcon);
            }

            // The activity's own exit title wins; the shared close-action string is used only when
            // it returns null.
            String description = exitActivity.getExitTitle();
            if (description == null) {
               description = toolbar.getContext().getString(2131821968);
               Intrinsics.checkExpressionValueIsNotNull(description, "it.context.getString(R.string.common_action_close)");
            }

            ActionBar supportActionBar = exitActivity.getSupportActionBar();
            if (supportActionBar != null) {
               supportActionBar.setHomeActionContentDescription((CharSequence) description);
            }

            toolbar.setNavigationContentDescription((CharSequence) description);
            toolbar.setNavigationIcon(navigationIcon);
            toolbar.setNavigationOnClickListener(new NavigationClickListener.ConfirmExit(activity));
            return;
         }
      } else {
         super.onActivityResumed(activity);
      }
   }
}
