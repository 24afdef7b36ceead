/*
 * Switch row with a title and an optional description, whose texts are placed according to
 * TalkBack state. createView, setIsImputEnabled and setTitleAndDescription all funnel into
 * bindViews. When TalkBack is active and the item is enabled, bindViews moves the texts onto the
 * switch so it is read as one control; otherwise it shows them in separate labels. Calls made
 * before a view exists only update the stored values, which the next createView then applies
 * through bindViews.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class FormSwitchItem extends CheckBoxField {
   /**
    * Property references for the title and description lookups, used as index 0 and 1 in
    * bindViews.
    */
   private static KProperty[] viewDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FormSwitchItem.class), "titleTV", "getTitleTV()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FormSwitchItem.class), "descriptionTV", "getDescriptionTV()Landroid/widget/TextView;"))};
   private String description;
   private final int descriptionId;
   private final ViewFinder titleTVRef;
   private final ViewFinder descriptionTVRef;

   private FormSwitchItem(int layoutId, String title, String description, int descriptionId, boolean isEnabled) {
      super(layoutId, isEnabled, title);
      this.descriptionId = descriptionId;
      // The title label id comes from the superclass, so the title ViewFinder follows whatever id
      // CheckBoxField reports.
      int titleId = this.getTitleId();
      this.titleTVRef = new ViewFinder<>(titleId, this);
      this.descriptionTVRef = new ViewFinder<>(this.descriptionId, this);
      this.description = description;
   }

   public FormSwitchItem(int layoutId, String title, String description, int descriptionId, boolean isEnabled, int mask) {
      // Each mask bit restores a default: 1 the re_form_item_switch layout, 4 no description, 8
      // the description id, 0x10 disabled. For example, mask 0x1D keeps only the given title and
      // ignores layoutId.
      this((mask & 1) != 0 ? R.layout.re_form_item_switch : layoutId, title, (mask & 4) != 0 ? null : description,
            (mask & 8) != 0 ? R.id.description : descriptionId, (mask & 0x10) != 0 ? false : isEnabled);
   }

   @Override
   public final View createView(LayoutInflater inflater, ViewGroup parent) {
      View parentView = super.createView(inflater, parent);
      this.bindViews(parentView);
      return parentView;
   }

   @Override
   public final void setIsImputEnabled(boolean isEnabled) {
      // Rebinding after the state change lets bindViews pick the TalkBack or label mode for the
      // new enabled value.
      super.setIsImputEnabled(isEnabled);
      View view = this.view;
      if (view != null) {
         this.bindViews(view);
      }
   }

   public final void setTitleAndDescription(String title, String description) {
      this.description = description;
      View view = this.view;
      if (view != null) {
         this.bindViews(view);
      }

      // Bound a second time after setTitle, so the labels or the switch text carry the new title
      // and not the old one.
      this.setTitle(title);
      View updatedView = this.view;
      if (updatedView != null) {
         this.bindViews(updatedView);
      }
   }

   private final void bindViews(View rootView) {
      TextView textView;
      if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
         if (this.isEnabled()) {
            // with TalkBack the switch itself carries title and description, the separate labels are cleared
            textView = (TextView)this.titleTVRef.getValue(viewDelegates[0]);
            if (textView != null) {
               ViewExtensions.setTextAndVisibility(textView, null);
            }

            textView = (TextView)this.descriptionTVRef.getValue(viewDelegates[1]);
            if (textView != null) {
               ViewExtensions.setTextAndVisibility(textView, null);
            }

            View view = this.view;
            CompoundButton input;
            if (view != null) {
               // Switch lookups go through the stored view field rather than rootView; when that
               // field is null, the switch text is left untouched.
               input = (CompoundButton)view.findViewById(this.inputId);
            } else {
               input = null;
            }

            if (input != null) {
               // Example: title "Alerts" with description "Daily" gives the switch the text
               // "Alerts\nDaily"; with no description it gets only "Alerts".
               CharSequence label = this.description != null ? this.getTitle() + "\n" + this.description : this.getTitle();
               input.setText(label);
            }

            view = this.view;
            if (view != null) {
               input = (CompoundButton)view.findViewById(this.inputId);
            } else {
               input = null;
            }

            if (input != null) {
               input.setVisibility(View.VISIBLE);
            }

            rootView.setClickable(true);
         } else {
            textView = (TextView)this.titleTVRef.getValue(viewDelegates[0]);
            if (textView != null) {
               ViewExtensions.setTextAndVisibility(textView, this.getTitle());
            }

            textView = (TextView)this.descriptionTVRef.getValue(viewDelegates[1]);
            if (textView != null) {
               ViewExtensions.setTextAndVisibility(textView, this.description);
            }

            View view = this.view;
            CompoundButton input;
            if (view != null) {
               input = (CompoundButton)view.findViewById(this.inputId);
            } else {
               input = null;
            }

            if (input != null) {
               // When the item is disabled under TalkBack, the labels carry the text and the
               // switch text is cleared through setTextAndVisibility.
               ViewExtensions.setTextAndVisibility(input, null);
            }

            rootView.setClickable(false);
         }
      } else {
         // Without TalkBack, the whole row's enabled state mirrors the item and the switch carries
         // no text of its own.
         rootView.setEnabled(this.isEnabled());
         textView = (TextView)this.titleTVRef.getValue(viewDelegates[0]);
         if (textView != null) {
            ViewExtensions.setTextAndVisibility(textView, this.getTitle());
         }

         textView = (TextView)this.descriptionTVRef.getValue(viewDelegates[1]);
         if (textView != null) {
            ViewExtensions.setTextAndVisibility(textView, this.description);
         }

         View view = this.view;
         CompoundButton input;
         if (view != null) {
            input = (CompoundButton)view.findViewById(this.inputId);
         } else {
            input = null;
         }

         if (input != null) {
            input.setText("");
         }
      }
   }
}
