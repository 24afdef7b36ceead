/*
 * Builds one operation row. createView fills in the amount, a one-line label and a day-month date
 * from the Operation, and shows the divider only when showDivider is set. Any view lookup that
 * finds nothing is skipped. The row's click listener is registered once, in the constructor.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e_i.bad.views.common.BADTextView;
import kotlin.jvm.internal.Intrinsics;

public final class OperationItem extends Cell {
   private final Operation operation;
   private final boolean showDivider;

   @Override
   public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      View view = super.createView(inflater, viewGroup);
      BADTextView amountView = (BADTextView)view.findViewById(com.creatis_prod.bad.R.id.amount);
      if (amountView != null) {
         // Every operation's amount is formatted with the ONLY_POSITIVE sign mode.
         amountView.setAmount(this.operation.getAmount(), Money.AmountSign.ONLY_POSITIVE);
      }

      TextView labelView = (TextView)view.findViewById(com.creatis_prod.bad.R.id.label);
      if (labelView != null) {
         labelView.setText((CharSequence)TransactionLabelsKt.getOneLineLabel(this.operation));
      }

      TextView dateView = (TextView)view.findViewById(com.creatis_prod.bad.R.id.date);
      if (dateView != null) {
         dateView.setText((CharSequence)this.operation.getDate().format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER));
      }

      // When showDivider is false, the divider keeps whatever visibility the layout defines.
      if (this.showDivider) {
         View divider = view.findViewById(com.creatis_prod.bad.R.id.lisa_divider);
         if (divider != null) {
            divider.setVisibility(View.VISIBLE);
         }
      }

      return view;
   }

   /**
    * operation must be non-null; the click listener is handed to the base cell through
    * setOnClickListener2.
    */
   public OperationItem(Operation operation, boolean showDivider, View.OnClickListener onClickListener) {
      super(com.creatis_prod.bad.R.layout.re_molecule_widget_operation);
      Intrinsics.checkParameterIsNotNull(operation, "operation");
      this.operation = operation;
      this.showDivider = showDivider;
      this.setOnClickListener2(onClickListener);
   }

}
