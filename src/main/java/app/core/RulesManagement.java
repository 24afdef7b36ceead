/*
 * Activity that shows PfmRulesFragment in the single-fragment shell, titled by RulesTitleProvider;
 * it adds no behaviour of its own.
 */
package app.core;

public final class RulesManagement extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public RulesManagement() {
        super(PfmRulesFragment.class, RulesTitleProvider.INSTANCE, 0, 4);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
