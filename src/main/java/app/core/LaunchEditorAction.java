/*
 * Zero-argument callback for PfmRuleFragment. When a rule is loaded and the fragment sits in an
 * AppCompatActivity, it replaces the current screen with a new PfmRuleFragment that opens the same
 * rule in the EDITION screen and EDIT mode.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class LaunchEditorAction extends Lambda implements Function0 {
    final PfmRuleFragment outer;

    @Override
    public final Object invoke() {
        launchEditor();
        return Unit.INSTANCE;
    }

    public final void launchEditor() {
        RePfmRule rePfmRule = PfmRuleFragment.getRule(this.outer);
        if (rePfmRule != null) {
            Fragment fragment = this.outer;
            Intrinsics.checkNotNullParameter(fragment, "$this$getAppCompatActivity");
            FragmentActivity activity = fragment.getActivity();
            // A host that is not an AppCompatActivity, or a detached fragment with no activity,
            // leaves this null. The navigation is then skipped instead of failing a cast.
            if (!(activity instanceof AppCompatActivity)) {
                activity = null;
            }
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            if (appCompatActivity != null) {
                FragmentNavigator.replaceFragment(appCompatActivity, (Fragment) PfmRuleFragment.Companion.newInstance(RuleScreen.EDITION, RuleMode.EDIT, rePfmRule), null, true, null, 0, 26);
            }
        }
    }

    LaunchEditorAction(PfmRuleFragment fragment) {
        super(0);
        this.outer = fragment;
    }
}
