package app.core;

/**
 * A {@link PersistentBooleanItem} whose title changes depending on its value.
 */
public class TitledPreference extends PersistentBooleanItem {
    /**
     * The title shown when the value of the preference is TRUE.
     */
    private final String enabledTitle;

    /**
     * The title shown when the value of the preference is FALSE.
     */
    private final String disabledTitle;

    /**
     * The subtitle shown when the value of the preference is TRUE.
     */
    private final String enabledSubtitle;

    /**
     * The subtitle shown when the value of the preference is FALSE.
     */
    private final String disabledSubtitle;

    public TitledPreference(final String enabledTitle, final String disabledTitle,
            final String enabledSubtitle, final String disabledSubtitle,
            final String preferencesKey, final boolean defaultValue) {
        this(enabledTitle, disabledTitle, enabledSubtitle, disabledSubtitle, null, preferencesKey, defaultValue);
    }

    private TitledPreference(final String enabledTitle, final String disabledTitle,
            final String enabledSubtitle, final String disabledSubtitle,
            final MessageValidateDialogTexts confirmationDialogTexts,
            final String preferencesKey, final boolean defaultValue) {
        super(enabledTitle, enabledSubtitle, null, preferencesKey, defaultValue);

        this.enabledTitle = enabledTitle;
        this.disabledTitle = disabledTitle;
        this.enabledSubtitle = enabledSubtitle;
        this.disabledSubtitle = disabledSubtitle;

        // Must run after the four fields are assigned, because it reads them to set the title and
        // subtitle for the starting value.
        applyTitles();
    }

    @Override
    public void setValue(boolean value) {
        // super.setValue runs first, so getValue already returns the new value when the titles are
        // chosen.
        super.setValue(value);
        applyTitles();
    }

    private final void applyTitles() {
        // Picks the enabled or disabled pair from the current value. The superclass is given the
        // enabled pair, which this replaces right away.
        if (getValue()) {
            final String enabledTitle = this.enabledTitle;
            this.title = enabledTitle;
            this.subtitle = this.enabledSubtitle;
        } else {
            final String disabledTitle = this.disabledTitle;
            this.title = disabledTitle;
            this.subtitle = this.disabledSubtitle;
        }
    }

    /**
     * Returns true for every instance, whatever its value.
     */
    @Override
    public final boolean isLocked() {
        return true;
    }
}
