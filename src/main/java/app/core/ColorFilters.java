package app.core;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

/**
 * The colours of the item templates: an item with a template other than DEFAULT has its
 * indicator and amount bubble tinted with its template colour. A SpidViewBase plugin hands its
 * palette on through getLifecycleHook.
 */
public final class ColorFilters {

    public static final ColorFilters DEFAULT = new ColorFilters(new int[]{
            R.color.spid_template_default, R.color.spid_template_1, R.color.spid_template_2,
            R.color.spid_template_3, R.color.spid_template_4, R.color.spid_template_5,
            R.color.spid_template_6, R.color.spid_template_7});

    // Colour resources indexed by template ordinal.
    private final int[] colorResources;

    public ColorFilters(int[] colorResources) {
        this.colorResources = colorResources;
    }

    /**
     * A null template takes the DEFAULT colour.
     */
    public final int getColor(SelectableItem.Template template) {
        int index = template != null ? template.ordinal() : 0;
        return ContextCompat.getColor(App.instance, this.colorResources[index]);
    }

    public static int colorFor(SelectableItem.Template template) {
        return DEFAULT.getColor(template);
    }
}
