package app.core;

import android.content.Context;
import android.widget.TextView;

import com.e_i.bad.views.common.BADTextView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Account header card showing a month and year.
 */
public final class AccountHeaderCard extends CellView {

	/**
	 * Looked up in a field initializer, which runs after the super constructor returns, so the
	 * date view must exist by then.
	 */
	private final BADTextView dateView = findViewById(com.creatis_prod.bad.R.id.date);

	public AccountHeaderCard(Context context) {
		super(context, com.creatis_prod.bad.R.layout.re_molecule_account_header_card);

	}

	/**
	 * @param item the date to display
	 */
	@Override
	public void onBindItem(Object item, ItemWrapper wrapper) {
		// Items other than DateValue are ignored, leaving the previously bound text in place.
		DateValue date = (DateValue) (item instanceof DateValue ? item : null);
		if (date != null) {
			TextView view = dateView;
			String it = date.format(DateValue.LITERAL_MONTH_YEAR_DATE_FORMATTER);
			Intrinsics.checkExpressionValueIsNotNull(it, "date.format(Date.LITERAL…ONTH_YEAR_DATE_FORMATTER)");
			// Only the first letter is upper-cased; the rest of the formatted month and year is
			// kept as it is.
			CharSequence text = TextFormatting.toUpperCaseFirstLetter(it);
			view.setText(text);
		}

	}
}
