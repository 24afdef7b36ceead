package app.core;

import android.app.Activity;
import android.os.Bundle;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Resolves appropriate view classes and navigation logic for various SPID-related use cases.
 *
 * This class is responsible for determining which activity or fragment should be used
 * to present different types of content based on the structure or type of SPID responses.
 *
 * It extends {@link SpidViewClassProvider} to override multiple resolution methods, including:
 * - Navigation logic for root-level responses.
 * - Custom activity layout and theme when the view holds a single confirmation item.
 * - Default views for lists, grids, tabs, etc.
 */
public final class SpidNavigationResolver extends SpidViewClassProvider {
   /**
    * Can add activity extras to args and still return a root navigation target.
    */
   @Override
   public final Class<? extends SpidSingleContentActivity> getResponseViewClass(SpidResponse spidResponse, HashMap<String, Serializable> args, Activity fromActivity) {
      SpidView view = spidResponse.getView();
      Collection allSpidItems;
      if (view != null) {
         allSpidItems = (Collection) view.getAllSpidItems();
      } else {
         allSpidItems = null;
      }

      // Only a view with exactly one item can switch to the colored single fragment layout.
      if (allSpidItems != null && allSpidItems.size() == 1) {
         Iterable items = (Iterable) allSpidItems;
         boolean hasConfirmation;
         if (items instanceof Collection && ((Collection) items).isEmpty()) {
            hasConfirmation = false;
         } else {
            // With one item, the loop only checks whether that item uses the confirmation layout.
            Iterator iterator = items.iterator();

            while (true) {
               if (!iterator.hasNext()) {
                  hasConfirmation = false;
                  break;
               }

               SelectableItem item = (SelectableItem) iterator.next();
               if (item.isLayoutEqualsToResource(R.layout.item_detail_confirmation)) {
                  hasConfirmation = true;
                  break;
               }
            }
         }

         if (hasConfirmation) {
            SpidContentActivity.Companion companion = SpidContentActivity.Companion;
            Integer layout = R.layout.re_activity_layout_single_fragment_colored;
            Integer theme = 2131886682;
            HashMap extras = new HashMap();
            Map map = (Map) extras;
            if (layout != null) {
               int layoutId = ((Number) layout).intValue();
               map.put("SPID_ACTIVITY_LAYOUT", layoutId);
            }

            if (theme != null) {
               int themeId = ((Number) theme).intValue();
               map.put("SPID_ACTIVITY_THEME", themeId);
            }

            // These extras are merged into args and replace earlier values under the same keys.
            args.putAll((Map) extras);
         }
      }

      NavigationRequest content = spidResponse.getContent();
      // Root navigation applies only outside a flow; a response inside a flow always opens
      // SpidContentActivity.
      if (content != null && content.getFlowId() == null && content.getNavigationType() == NavigationType.ROOT) {
         NavigationHelper helper = NavigationHelper.INSTANCE;
         if (NavigationHelper.applyNavigationRules(content)) {
            helper = NavigationHelper.INSTANCE;
            return NavigationHelper.resolveTargetActivity(content);
         }
      }

      // Fallback when no rule gives another activity.
      return SpidContentActivity.class;
   }

   @Override
   public final Class<SpidMainLinkFragment> getRefreshViewClass(SpidView spidView, Bundle args) {
      return SpidMainLinkFragment.class;
   }

   @Override
   public final Class<StaggeredGridFragment> getPagingViewClass(SpidView spidView, Bundle args) {
      return StaggeredGridFragment.class;
   }

   @Override
   public final Class<SpidMainFragment> getListViewClass(SpidView spidView, Bundle args) {
      return SpidMainFragment.class;
   }

   @Override
   public final Class<SpidLoadingFragment> getTabViewClass(SpidView spidView, Bundle args) {
      return SpidLoadingFragment.class;
   }

   @Override
   public final Class<TabbedFragment> getTabsViewClass(SpidTabs spidTabs, Bundle args) {
      return TabbedFragment.class;
   }

   @Override
   public final Class<DefaultSpidWebFragment> getDefaultViewClass(SpidView spidView, Bundle args) {
      return DefaultSpidWebFragment.class;
   }
}
