/*
 * Declares the activity that hosts OperationsFragment, with no title function. The fragment reads
 * its operation list from this activity's intent.
 */
package app.core;

public final class OperationsFragmentInfo extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Hosts OperationsFragment; the other arguments go to SingleFragmentActivity6 unchanged.
     */
    public OperationsFragmentInfo() {
        super(OperationsFragment.class, null, 0, 6);
    }
}
