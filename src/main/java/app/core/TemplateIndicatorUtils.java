/*
 * Marks items built from a non-default template with an indicator image output.
 * addTemplateIndicators visits each item of a view and its direct sub-items. The private helper
 * adds an image output whose name and local URL are computed once, from resource entry names, in
 * the static initializer. CountLabel formats a count for display.
 */
package app.core;

import android.content.Context;

import com.creatis_prod.bad.R;

import java.text.NumberFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;

public final class TemplateIndicatorUtils {
    private static final String templateIndicatorName;
    private static final String templateIndicatorUrl;

    public static final void addTemplateIndicators(SpidView spidView) {
        // Only one level of sub-items is visited, so sub-items of sub-items get no indicator.
        for (SelectableItem item : spidView.getAllSpidItems()) {
            addIndicatorOutput(item);
            ArrayList<SelectableItem> subItems = item.getSubItems();
            if (subItems != null) {
                for (SelectableItem subItem : subItems) {
                    addIndicatorOutput(subItem);
                }
            }
        }

    }

    // Adds the indicator image to items with a non-default template and no icon output
    private static final void addIndicatorOutput(SelectableItem item) {
        if (!item.isTemplateNullOrDefault() && !item.hasOutput(androidx.media.R.id.icon)) {
            AbstractCollection outputs = item.getOutputs();
            // Items with no outputs collection are left unchanged.
            if (outputs != null) {
                outputs.add(new OutputItem(OutputItem.OutputType.IMAGE, templateIndicatorUrl, templateIndicatorName, null, false));
            }

        }
    }

    static {
        // Runs on first use of this class, so App.application must be set before then.
        Context context = App.application;
        templateIndicatorName = context.getResources().getResourceEntryName(R.id.template_indicator);
        StringBuilder builder = new StringBuilder().append("local://");
        Context resourcesContext = App.application;
        templateIndicatorUrl = builder.append(resourcesContext.getResources()
                .getResourceEntryName(R.drawable.re_spid_template_indicator)).toString();
    }

    public static final class CountLabel {
        public int value;
        public int limit;

        @Override
        public final String toString() {
            // Only value is formatted, with the default locale's grouping; limit is stored but not
            // shown, so a value of 12345 prints as 12,345 in an English locale.
            return NumberFormat.getNumberInstance().format(Integer.valueOf(this.value));
        }

        private CountLabel() {
        }

        public CountLabel(int value, int limit) {
            this.value = value;
            this.limit = limit;
        }
    }
}
