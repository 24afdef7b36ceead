package app.core;

import android.content.Context;
import android.widget.TextView;

import com.e_i.bad.views.common.BADTextView;

/**
 * Account header card showing a month and year.
 */
public final class AccountHeaderCard extends ChevronListItem {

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
	public void onBindItem(Object item, ListItem wrapper) {
		// Items other than FlexDate are ignored, leaving the previously bound text in place.
		FlexDate date = (FlexDate) (item instanceof FlexDate ? item : null);
		if (date != null) {
			TextView view = dateView;
			String it = date.format(FlexDate.LITERAL_MONTH_YEAR_DATE_FORMATTER);
			Intrinsics.checkExpressionValueIsNotNull(it, "date.format(Date.LITERAL…ONTH_YEAR_DATE_FORMATTER)");
			// Only the first letter is upper-cased; the rest of the formatted month and year is
			// kept as it is.
			CharSequence text = TextUtils2.upperCaseFirstLetter(it);
			view.setText(text);
		}

	}
}
