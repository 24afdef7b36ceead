/*
 * Builds a list cell from a fixed layout showing a tinted indicator, a title, an optional
 * contract-number line and an optional zeroing-date line. All values are fixed at construction.
 * createView inflates the view through the parent Cell, then fills each view it finds and skips
 * any view the layout lacks. Text lines are built with TextTemplate placeholders and handed to
 * ViewExtensions.setTextAndVisibility, with null when a line does not apply.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class CreditContentHeader extends Cell {
    private final int tintColor;
    private final String title;
    private final String contractNumber;
    private final boolean showZeroingDate;
    private final DateValue zeroingDate;

    public CreditContentHeader(int tintColor, String title, String contractNumber, boolean showZeroingDate, DateValue zeroingDate) {
        super(R.layout.re_element_credit_content_header);
        this.tintColor = tintColor;
        this.title = title;
        this.contractNumber = contractNumber;
        this.showZeroingDate = showZeroingDate;
        this.zeroingDate = zeroingDate;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        ImageView imageView = (ImageView) createView.findViewById(R.id.template_indicator);
        if (imageView != null) {
            imageView.setColorFilter(this.tintColor);
        }
        BADTextView titleView = (BADTextView) createView.findViewById(androidx.media.R.id.title);
        if (titleView != null) {
            ViewExtensions.setTextAndVisibility((TextView) titleView, this.title);
        }
        CharSequence zeroingText = null;
        String contract = this.contractNumber;
        // With no contract number the text stays null; otherwise the number replaces the
        // "contract" placeholder in the resource template.
        CharSequence contractText = contract != null ? new TextTemplate(App.instance.getText(2131824001)).put("contract", contract).build() : null;
        BADTextView contractView = (BADTextView) createView.findViewById(R.id.contract_number);
        if (contractView != null) {
            ViewExtensions.setTextAndVisibility((TextView) contractView, contractText);
        }
        if (this.showZeroingDate) {
            FormattableValue date = this.zeroingDate;
            String dateText;
            // The fallback resource text is used both when no date was given and when formatting
            // returns null.
            if (date == null || (dateText = date.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER)) == null) {
                dateText = App.instance.getString(2131824006);
                Intrinsics.checkNotNullExpressionValue(dateText, "EIApplication.getApplication().getString(res)");
            }
            // The resulting date text fills the "zeroingDate" placeholder; when showZeroingDate is
            // false, zeroingText stays null and that null is what the view receives.
            zeroingText = new TextTemplate(App.instance.getText(2131824007)).put("zeroingDate", dateText).build();
        } else if (this.showZeroingDate) {
            throw new NoWhenBranchMatchedException();
        }
        BADTextView zeroingView = (BADTextView) createView.findViewById(R.id.zeroing_date);
        if (zeroingView != null) {
            ViewExtensions.setTextAndVisibility((TextView) zeroingView, zeroingText);
        }
        return createView;
    }
}
