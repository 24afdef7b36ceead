/*
 * Form row whose top spacer is shown or collapsed when the row is created. The flag is fixed at
 * construction and applied once in createView, after super.createView returns, through a
 * ViewFinder bound to top_spacer.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FormSpacerItem extends ListRowItem {
   /**
    * Property reference handed to the spacer ViewFinder on each lookup.
    */
   private static KProperty[] viewDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FormSpacerItem.class), "spacerView", "getSpacerView()Landroid/view/View;"))};
   private final boolean spacerVisible;
   private final ViewFinder spacerRef;

   @Override
   public final View createView(LayoutInflater inflater, ViewGroup parent) {
      View parentView = super.createView(inflater, parent);
      View spacer = this.spacerRef.getValue(viewDelegates[0]);
      // A layout without top_spacer yields null, and the row is returned unchanged.
      if (spacer != null) {
         int visibility;
         if (this.spacerVisible) {
            visibility = View.VISIBLE;
         } else {
            // GONE, so a hidden spacer takes no space.
            visibility = View.GONE;
         }

         spacer.setVisibility(visibility);
      }

      return parentView;
   }

   public FormSpacerItem(boolean spacerVisible, int layout, int mask) {
      // Bit 2 forces the spacer hidden and bit 4 swaps in re_molecule_form_section. The
      // no-argument form passes 7, which gives a hidden spacer in that layout.
      this(null, (mask & 2) != 0 ? false : spacerVisible,
            (mask & 4) != 0 ? R.layout.re_molecule_form_section : layout);
   }

   public FormSpacerItem() {
      this(false, 0, 7);
   }

   private FormSpacerItem(String titleRes, boolean spacerVisible, int layout) {
      super(layout, null, null, null, null, null, 0, 124);
      this.spacerVisible = spacerVisible;
      this.spacerRef = new ViewFinder<>(R.id.top_spacer, this);
   }
}
