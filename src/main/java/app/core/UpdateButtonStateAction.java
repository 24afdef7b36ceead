/*
 * Recomputes whether PfmRuleFragment's validate button is enabled. On the CONFIRMATION screen it
 * is always enabled. Otherwise a category must be chosen and the label must not be zero-length. If
 * the fragment has no button yet, nothing happens.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class UpdateButtonStateAction extends Lambda implements Function0 {
    final PfmRuleFragment outer;

    @Override
    public final Object invoke() {
        updateButtonState();
        return Unit.INSTANCE;
    }

    public final void updateButtonState() {
        boolean isEmpty;
        ButtonEnabler button = PfmRuleFragment.getValidateButton(this.outer);
        if (button != null) {
            boolean enabled = false;
            if (PfmRuleFragment.getMode(this.outer) != RuleScreen.CONFIRMATION) {
                if (PfmRuleFragment.getCategory(this.outer) != null) {
                    String label = PfmRuleFragment.getRuleLabel(this.outer);
                    // A null label counts as acceptable: with a category set and no label stored,
                    // enabled becomes true. For example, with a category set, a zero-length label
                    // gives false and the label "Food" gives true; with no category, the result is
                    // false whatever the label.
                    if (label != null) {
                        if (label.length() != 0) {
                            isEmpty = false;
                        } else {
                            isEmpty = true;
                        }
                        enabled = !isEmpty;
                    } else {
                        enabled = true;
                    }
                }
            } else {
                enabled = true;
            }
            button.setEnabled(enabled);
        }
    }

    UpdateButtonStateAction(PfmRuleFragment fragment) {
        super(0);
        this.outer = fragment;
    }
}
