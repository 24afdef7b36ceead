/*
 * Builds a detail dialog that shows a phone number, optionally with its service type and call
 * cost. The nested factory's create sets the texts, the detail layout and a listener that sends
 * confirm to the validate callback and both cancel and dismiss to the cancel callback. It then
 * fills the phone fields from the service info or from the default number. onViewCreated later
 * reads those fields to pick a content row and adds it to the layout's holder view, so the fields
 * must be set before the view is created.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final public class PhoneDetailDialog extends ButtonDialog {

   /**
    * The only instance, since the factory's constructor is private; its create method is static.
    */
   public final static PhoneDetailDialog.DetailDialogFactory factory = new PhoneDetailDialog.DetailDialogFactory();

   private String phoneNumber;
   private String costSummary;
   /**
    * A null type makes onViewCreated show the bare number instead of the number-and-cost row.
    */
   private PhoneServiceInfo.PhoneServiceType phoneType;

   final public static class DetailDialogFactory {

      private DetailDialogFactory() {
      }

      public final static PhoneDetailDialog create(CharSequence title, CharSequence validateText,
                                                   CharSequence cancelText,
                                                   PhoneServiceInfo phoneServiceInfo,
                                                   String defaultPhoneNumber,
                                                   Function1<? super ButtonDialog, Unit> validateAction,
                                                   Function1<? super ButtonDialog, Unit> cancelAction) {
         PhoneDetailDialog dialog = new PhoneDetailDialog();

         PhoneDetailDialog.setTitle(dialog, title);
         PhoneDetailDialog.setValidateText(dialog, validateText);
         PhoneDetailDialog.setCancelText(dialog, cancelText);
         PhoneDetailDialog.applyDetailLayout(dialog);
         // Callbacks receive the dialog as a ButtonDialog, or null if the dialog passed in is not
         // one.
         PhoneDetailDialog.setListener(dialog, new DialogListener() {
            @Override
            public void onConfirm(@NonNull BaseDialog baseDialog) {
               validateAction.invoke((ButtonDialog) (!(baseDialog instanceof ButtonDialog) ? null : baseDialog));
            }

            @Override
            public void onCancel(@NonNull BaseDialog baseDialog) {
               // Cancel and dismiss share the cancel callback, which is optional; when it is null,
               // both events do nothing.
               Function1 action = cancelAction;
               if(action != null) {
                  action.invoke( (ButtonDialog) (!(baseDialog instanceof ButtonDialog) ? null : baseDialog));
               }

            }

            @Override
            public void onDismiss(@NonNull BaseDialog baseDialog) {
               Function1 action = cancelAction;
               if(action != null) {
                  action.invoke( (ButtonDialog) (!(baseDialog instanceof ButtonDialog) ? null : baseDialog));
               }
            }
         });
         // With service info, the type, number and cost come from it: a paid service's cost is its
         // cost label when it has one, else the cost formatted from the type and prices. A null
         // formatted cost is stored as "", so a set type always comes with a non-null cost summary.
         if (phoneServiceInfo != null) {
            PhoneDetailDialog.setPhoneType(dialog, phoneServiceInfo.getPhoneType());
            PhoneDetailDialog.setPhoneNumber(dialog, phoneServiceInfo.getPhoneNumber());
            String callCost = phoneServiceInfo.getPhoneType() == PhoneServiceInfo.PhoneServiceType.Paid_Service_Paid_Call
                    && !TextUtils.isEmpty(phoneServiceInfo.getCostLabel()) ? phoneServiceInfo.getCostLabel()
                    : EnrolmentInfo.formatCallCost(phoneServiceInfo.getPhoneType(),
                    phoneServiceInfo.getCostPerMinute(), phoneServiceInfo.getCostPerCall());
            PhoneDetailDialog.setCostSummary(dialog, callCost == null ? "" : callCost);
         }

         // Fills the number when no service info was given or its number was null, e.g. info with
         // a null number and a null default gives "", so after create the number is never null.
         if (PhoneDetailDialog.getPhoneNumber(dialog) == null) {
            PhoneDetailDialog.setPhoneNumber(dialog, defaultPhoneNumber == null ? "" : defaultPhoneNumber);
         }

         return dialog;
      }
   }

   /**
    * The static setters write the dialog's fields or call its setters, so the factory can
    * configure the dialog before it is shown.
    */
   public final static void applyDetailLayout(PhoneDetailDialog dialog) {
      dialog.setLayoutId(R.layout.re_dialog_detail);
   }

   public final static void setValidateText(PhoneDetailDialog dialog, CharSequence validateText) {
      dialog.setValidateText(validateText);
   }

   public final static void setPhoneNumber(PhoneDetailDialog dialog, String phoneNumber) {
      dialog.phoneNumber = phoneNumber;
   }

   public final static String getPhoneNumber(PhoneDetailDialog dialog) {
      return dialog.phoneNumber;
   }

   public final static void setCancelText(PhoneDetailDialog dialog, CharSequence cancelText) {
      dialog.setCancelText(cancelText);
   }

   public final static void setPhoneType(PhoneDetailDialog dialog, PhoneServiceInfo.PhoneServiceType phoneType) {
      dialog.phoneType = phoneType;
   }

   public final static void setCostSummary(PhoneDetailDialog dialog, String costSummary) {
      dialog.costSummary = costSummary;
   }

   public final static void setListener(PhoneDetailDialog dialog, DismissListener listener) {
      dialog.dismissListener = listener;
   }

   public final static void setTitle(PhoneDetailDialog dialog, CharSequence title) {
      dialog.title = title;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      PhoneServiceInfo.PhoneServiceType type = this.phoneType;
      View content;
      // With a type, the row shows the number, cost summary and type; without one, only the
      // number, with null shown as empty text.
      if(type != null) {
         PhoneNumberCostRow itemView = new PhoneNumberCostRow(this.phoneNumber, this.costSummary, type);
         LayoutInflater inflater = this.getLayoutInflater();
         content = itemView.inflate(inflater, (ViewGroup)null);
      } else {
         String number = this.phoneNumber;
         if(number == null) {
            number = "";
         }

         Cell viewInfo = new TextElementItem(number);
         LayoutInflater layoutInflater = this.getLayoutInflater();
         content = viewInfo.inflate(layoutInflater, (ViewGroup)null);
      }

      // Content is added only if the layout has a holder view; otherwise it is inflated but not
      // attached.
      ViewGroup holder = (ViewGroup)view.findViewById(R.id.holder);
      if(holder != null) {
         holder.addView(content);
      }

   }

}
