/*
 * Abstract list-cell view that adds a chevron, a divider, a row background and click forwarding on
 * top of CheckableItemView. setContentView caches the chevron and divider after the layout is set,
 * so bind can reach them only when the layout went through it. bind then styles the row from the
 * item and its neighbours, and calls super.bind last.
 */
package app.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

public abstract class CellView extends CheckableItemView {
   private ImageView chevron;
   private View divider;

   public CellView(Context context, int layout) {
      super(context, layout);
   }

   public CellView(Context context) {
      super(context);
   }

   @Override
   public void setContentView(int layout) {
      super.setContentView(layout);
      this.chevron = (ImageView)this.findViewById(R.id.spid_technical_chevron);
      this.divider = this.findViewById(R.id.lisa_divider);
   }

   /**
    * Falls back to the cell itself when the layout has no root_clickable_content view; bind
    * compares against the cell to decide whether to forward clicks.
    */
   protected View getClickableView() {
      View clickable = this.findViewById(R.id.root_clickable_content);
      return clickable != null ? clickable : this;
   }

   @Override
   public boolean isCheckable() {
      return false;
   }

   @Override
   public void bind(ItemWrapper listItem, ItemWrapper prevItem, ItemWrapper nextItem, ItemViewHolder bindOptions, PageProvider bindCallbacks) {
      // Subclasses that return false from isChevronVisible leave the chevron as the layout set it.
      if (this.isChevronVisible() && this.chevron != null) {
         this.chevron.setVisibility(listItem.checkable ? View.VISIBLE : View.GONE);
      }

      if (this.divider != null) {
         // the divider stays invisible before a row of view type -1500 and unless both rows allow it
         boolean hideDivider;
         // Example: the next row is enabled with view type 0, and this row has expanded null and
         // clickable true, so the divider is visible. If expanded is explicitly false, the divider
         // is hidden even on a clickable row.
         if (!(nextItem != null && nextItem.viewType == -1500)) {
            Boolean expanded = listItem.expanded;
            if ((expanded != null ? expanded : listItem.viewType == -1500 || listItem.clickable) && nextItem != null && nextItem.enabled) {
               hideDivider = false;
            } else {
               hideDivider = true;
            }
         } else {
            hideDivider = true;
         }

         // An INVISIBLE divider keeps its height and the rows don't shift.
         this.divider.setVisibility(hideDivider ? View.INVISIBLE : View.VISIBLE);
      }

      if (listItem.checkable) {
         TypedValue outValue = new TypedValue();
         this.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
         View clickableView = this.getClickableView();
         int resourceId = outValue.resourceId;
         // A resourceId of 0 means the theme attribute did not resolve to a resource, and the
         // background is then left as it was.
         if (resourceId != 0) {
            ViewExtensions.setBackgroundKeepPadding(clickableView, ContextCompat.getDrawable(clickableView.getContext(), resourceId));
         }
      } else {
         View clickableView = this.getClickableView();
         ViewExtensions.setBackgroundKeepPadding(clickableView, ContextCompat.getDrawable(clickableView.getContext(), R.drawable.transparent));
      }

      // Click handling is rewired only for an inner clickable view; when that view is the cell
      // itself, nothing changes here.
      if (!this.getClickableView().equals(this)) {
         this.getClickableView().setFocusable(listItem.checkable);
         this.getClickableView().setClickable(listItem.checkable);
         if (listItem.checkable) {
            this.getClickableView().setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View clicked) {
                  // Forwards the inner view's click to the cell, so listeners attached to the cell
                  // still fire.
                  CellView.this.performClick();
               }
            });
         } else {
            this.getClickableView().setOnClickListener(null);
         }
      }

      super.bind(listItem, prevItem, nextItem, bindOptions, bindCallbacks);
   }

   protected boolean isChevronVisible() {
      return true;
   }
}
