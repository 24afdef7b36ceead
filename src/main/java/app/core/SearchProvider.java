/*
 * Activity hosting FolderCriteriaFragment, titled through SearchTitle; its companion holds no
 * state, and its byte constructor just calls the private one.
 */
package app.core;

public final class SearchProvider extends SingleFragmentActivity6 {
    public static final Companion companion = new Companion((byte) 0);

    public SearchProvider() {
        super(FolderCriteriaFragment.class, SearchTitle.INSTANCE, 0, 4);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }
}
