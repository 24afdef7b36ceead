/*
 * Activity hosting AccountCharacteristicsFragment, whose title comes from ActivityTitleProvider
 * and so from FragmentNavigator.getTitle; its companion holds no state.
 */
package app.core;

public final class ResourceProvider extends SingleFragmentActivity6 {
    public static final Companion companion = new Companion((byte) 0);

    public ResourceProvider() {
        super(AccountCharacteristicsFragment.class, ActivityTitleProvider.INSTANCE, 0, 4);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }
}
