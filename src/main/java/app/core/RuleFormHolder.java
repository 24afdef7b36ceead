/*
 * Cell that inflates the rule form holder layout and binds nothing.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class RuleFormHolder extends Cell {
    public RuleFormHolder() {
        super(R.layout.re_molecule_pfm_rule_form_holder);
    }
}
