/*
 * Text watcher for PfmRuleFragment that copies every edit into the rule label and then
 * re-evaluates the validate button, so the button's state tracks the typed text.
 */
package app.core;

import android.text.Editable;

public final class InputWatcher extends ResourceUtils {
    private PfmRuleFragment owner;

    @Override
    public final void afterTextChanged(Editable editable) {
        PfmRuleFragment.setRuleLabel(this.owner, String.valueOf(editable));
        PfmRuleFragment.updateButtonState(this.owner);
    }

    InputWatcher(PfmRuleFragment fragment) {
        this.owner = fragment;
    }
}
