package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subheader cell titled by a formatted DateValue or by a String shown as is.
 */
public final class DateSubheader extends CellView {
    private final TextView titleView;

    public DateSubheader(@NotNull Context context) {
        super(context, R.layout.re_molecule_date_subheader);
        Intrinsics.checkNotNullParameter(context, "context");
        View viewCasted = this.findViewById(androidx.media.R.id.title);
        Intrinsics.checkNotNullExpressionValue(viewCasted, "findViewById(R.id.title)");
        this.titleView = (TextView)viewCasted;
    }

    @Override
    public final void onBindItem(@Nullable Object item, @NotNull ItemWrapper listItem) {
        // Any other item, null included, leaves the title text unchanged.
        if (item instanceof DateValue) {
            // The formatter names the day itself only for today and yesterday, by these labels.
            this.titleView.setText(((DateValue) item).format(DateValue.LITERAL_WITH_TODAY_YESTERDAY_FULL_DATE_FORMATTER,
                    getContext().getString(R.string.commun_calendrier_auj), getContext().getString(R.string.commun_calendrier_hier)));
        } else if (item instanceof String) {
            this.titleView.setText((CharSequence)item);
        }

    }
}
