/*
 * List footer view bound to map entries through onBindItem; the footer TextView is looked up once
 * and reused for every bind.
 */
package app.core;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Footer cell that renders a Map.Entry as "key : value", the key passed through
 * TextFormatting.getFormatAsExponent and the whole string parsed as HTML.
 */
public final class KeyValueFooter extends CellView {
    /**
     * Field initializers run right after CellView's constructor, so this lookup sees the views
     * that constructor set up; it is only null-checked at bind time.
     */
    private final TextView footerView = (TextView)findViewById(androidx.media.R.id.text);

    public KeyValueFooter(@NotNull Context context) {
        super(context, R.layout.re_molecule_list_footer);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onBindItem(@Nullable Object item, @NotNull ItemWrapper listItem) {
        // Any other item, including null, leaves the previous text in place.
        if (item instanceof Map.Entry) {
            TextView footer = this.footerView;
            Intrinsics.checkNotNullExpressionValue(footer, "footer");
            StringBuilder builder = new StringBuilder();
            // For key "x" and value 5, the HTML source is the formatted key followed by " : 5"; a
            // null key or value becomes the text "null" through String.valueOf.
            footer.setText(Html.fromHtml(
                    builder.append(TextFormatting.formatAsExponent(String.valueOf(((Map.Entry) item).getKey()))).append(" : ").append(String.valueOf(((Map.Entry) item).getValue())).toString()));
        }
    }
}
