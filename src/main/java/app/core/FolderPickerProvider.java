/*
 * Activity hosting FolderPickerFragment, titled through FolderPickerTitle; its companion holds no
 * state, and its byte constructor only delegates to the private one.
 */
package app.core;

public final class FolderPickerProvider extends SingleFragmentActivity6 {
    public static final Companion companion = new Companion((byte) 0);

    public FolderPickerProvider() {
        super(FolderPickerFragment.class, FolderPickerTitle.INSTANCE, 0, 4);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }
}
