/*
 * Activity that hosts WebLoginFragment under the ResourceMenuLabel title. It extends
 * SingleFragmentActivity6 rather than ExitConfirmActivity, and its companion holds no state.
 */
package app.core;

public final class ResourceMenuEntry extends SingleFragmentActivity6 {
    public static final ResourceMenuCompanion Companion = new ResourceMenuCompanion((byte) 0);

    public ResourceMenuEntry() {
        super(WebLoginFragment.class, ResourceMenuLabel.INSTANCE, 0, 4);
    }

    public static final class ResourceMenuCompanion {
        private ResourceMenuCompanion() {
        }

        public ResourceMenuCompanion(byte b) {
            this();
        }
    }
}
