/*
 * Hosts a flow whose screen is PhoneInfoFragment, passing that class and a title to the
 * ExitConfirmActivity base, and clears the shared AppSettings instance when the host is destroyed.
 */
package app.core;

@ScreenTag(
        page = 2131821517,
        chapter = 2131821546,
        section = 2131821384
)
public final class FlowHostFragment extends ExitConfirmActivity {
    public static final Companion companion = new Companion((byte) 0);

    public FlowHostFragment() {
        super(PhoneInfoFragment.class, TitleProvider.FlowHost.INSTANCE, 0, 4);
    }

    @Override
    public final void onDestroy() {
        // The settings are cleared before the base teardown runs. When getInstance returns null,
        // nothing is cleared.
        AppSettings appSettings = AppSettings.getInstance();
        if (appSettings != null) {
            appSettings.clear();
        }

        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
