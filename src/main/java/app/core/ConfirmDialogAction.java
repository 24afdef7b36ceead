/*
 * Zero-argument callback for PfmRuleFragment. When the fragment holds a rule, it shows a
 * ValidateDialog built from four string resources and wires the dialog's buttons to a
 * RuleConfirmListener for that rule.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ConfirmDialogAction extends Lambda implements Function0 {
    final PfmRuleFragment outer;

    @Override
    public final Object invoke() {
        showConfirmDialog();
        return Unit.INSTANCE;
    }

    public final void showConfirmDialog() {
        RePfmRule rePfmRule = PfmRuleFragment.getRule(this.outer);
        // If no rule is loaded, nothing is shown, so calling this before the rule is set silently
        // does nothing.
        if (rePfmRule != null) {
            ResourceUtils.showDialogFragment(this.outer, (BaseDialog) ValidateDialog.factory.create(ResourceUtils.getStringSafely(this.outer, 2131823172), ResourceUtils.getStringSafely(this.outer, 2131823171), ResourceUtils.getStringSafely(this.outer, 2131822050), ResourceUtils.getStringSafely(this.outer, 2131822028), new RuleConfirmListener(rePfmRule, this)), null);
        }
    }

    ConfirmDialogAction(PfmRuleFragment fragment) {
        super(0);
        this.outer = fragment;
    }
}
