package app.core;

import android.util.TypedValue;

/**
 * Backgrounds shared by the list rows.
 */
public final class BackgroundResources {
    public static final BackgroundResources INSTANCE = new BackgroundResources();

    private BackgroundResources() {
    }

    /**
     * The theme's selectable item background, which gives touch feedback; 0 when the theme has
     * none.
     */
    public final int getItemBackground() {
        TypedValue typedValue = new TypedValue();
        App.instance.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        return typedValue.resourceId;
    }
}
