/*
 * Text input form row that decorates the field built by TextInputFormItem. createView lets the
 * superclass build the row, then applies the icon, the compound drawables, read-only styling and
 * the password toggle from values fixed at construction. The icon view is looked up through a
 * ViewFinder on the icon id.
 */
package app.core;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class FormTextInputItem extends TextInputFormItem {
   private static KProperty[] viewDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FormTextInputItem.class), "iconView", "getIconView()Landroid/widget/ImageView;"))};
   private final Integer iconRes;
   private final Integer iconTint;
   private final Integer endIconRes;
   private final boolean showEditIcon;
   private final boolean readOnly;
   private final ViewFinder iconRef;

   private FormTextInputItem(int layoutId, String title, String hint, Integer iconRes, Integer iconTint, String text, String tag, Integer endIconRes, boolean showEditIcon, Integer maxLength, FormScreenState.InputType inputType, boolean readOnly) {
      super(layoutId, title, hint, text, null, inputType, maxLength);
      this.iconRes = iconRes;
      this.iconTint = null;
      this.endIconRes = endIconRes;
      this.showEditIcon = showEditIcon;
      this.readOnly = readOnly;
      this.iconRef = new ViewFinder<>(androidx.media.R.id.icon, this);
   }

   @Override
   public View createView(LayoutInflater inflater, ViewGroup parent) {
      View parentView = super.createView(inflater, parent);
      Integer iconRes = this.iconRes;
      // With iconRes null, the icon view keeps its layout visibility; otherwise the image is set
      // and the view made visible.
      if (iconRes != null) {
         int iconResValue = iconRes;
         ImageView icon = (ImageView)this.iconRef.getValue(viewDelegates[0]);
         if (icon != null) {
            icon.setImageResource(iconResValue);
         }

         Integer iconTint = this.iconTint;
         if (iconTint != null) {
            int tint = iconTint;
            ImageView tintedIcon = (ImageView)this.iconRef.getValue(viewDelegates[0]);
            if (tintedIcon != null) {
               tintedIcon.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            }
         }

         ImageView shownIcon = (ImageView)this.iconRef.getValue(viewDelegates[0]);
         if (shownIcon != null) {
            shownIcon.setVisibility(View.VISIBLE);
         }
      }

      TextView editText = this.getEditTextOrNull();
      if (editText != null) {
         Integer endIcon = this.endIconRes;
         // The left slot gets endIconRes and the right slot gets the edit pencil, each 0 (no
         // drawable) when absent. For example, endIconRes null with showEditIcon true shows only
         // the pencil on the right.
         editText.setCompoundDrawablesWithIntrinsicBounds(endIcon != null ? endIcon : 0, 0, this.showEditIcon ? R.drawable.re_ic_edit : 0, 0);
      }

      EditText field = this.getEditTextOrNull();
      if (field != null) {
         // A read-only field is disabled here and, below, also made unfocusable and given a
         // transparent background, so it cannot be edited or focused.
         field.setEnabled(!this.readOnly);
      }

      if (this.readOnly) {
         View fieldView = this.getEditTextOrNull();
         if (fieldView != null) {
            fieldView.setFocusable(false);
         }

         EditText backgroundField = this.getEditTextOrNull();
         if (backgroundField != null) {
            ViewExtensions.setBackgroundKeepPadding(backgroundField, ContextCompat.getDrawable(parentView.getContext(), R.drawable.transparent));
         }
      }

      // Both password input types get the visibility toggle on the TextInputLayout held by the
      // superclass delegate.
      if (this.getInputType() == FormScreenState.InputType.PASSWORD || this.getInputType() == FormScreenState.InputType.NUMERIC_PASSWORD) {
         TextInputLayout layout = (TextInputLayout)this.textInputLayoutProvider.getValue(TextInputFormItem.delegates[0]);
         if (layout != null) {
            layout.setPasswordVisibilityToggleEnabled(true);
         }
      }

      return parentView;
   }

   public FormTextInputItem() {
      // Mask 4095 sets bits 0 to 11, so every argument is replaced by its default: layout
      // re_element_item_form_textinput, no texts or icons, DEFAULT input type, and editable.
      this(0, null, null, null, null, null, false, null, null, false, 4095);
   }

   public FormTextInputItem(int layoutId, String title, String hint, Integer iconRes, String text, Integer endIconRes, boolean showEditIcon, Integer maxLength, FormScreenState.InputType inputType, boolean readOnly, int mask) {
      // Bits map to parameters in order: 1 layout, 2 title, 4 hint, 8 iconRes, 32 text, 128
      // endIconRes, 256 showEditIcon, 512 maxLength, 1024 inputType, 2048 readOnly. Tint and tag
      // are passed as null here.
      this((mask & 1) != 0 ? R.layout.re_element_item_form_textinput : layoutId, (mask & 2) != 0 ? null : title,
            (mask & 4) != 0 ? null : hint, (mask & 8) != 0 ? null : iconRes, null, (mask & 32) != 0 ? null : text, null,
            (mask & 128) != 0 ? null : endIconRes, (mask & 256) != 0 ? false : showEditIcon, (mask & 512) != 0 ? null : maxLength,
            (mask & 1024) != 0 ? FormScreenState.InputType.DEFAULT : inputType, (mask & 2048) != 0 ? false : readOnly);
   }
}
