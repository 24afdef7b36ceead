package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Handles a successful rule request by either handing the category back to the caller or reopening
 * the rules list.
 */
public final class ResultHandler extends StreamHandler {
    private ResultHandlerFactory factory;

    ResultHandler(ResultHandlerFactory factory, ErrorPresenter errorPresenter, LoadingPresenter loadingPresenter) {
        super(errorPresenter, loadingPresenter, 4);
        this.factory = factory;
    }

    /**
     * A null returnCategory flag counts as false, so only an explicit TRUE takes the return path.
     */
    @Override
    public final void handleResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        // The chosen category goes back to the caller instead of opening the rules list
        if (Intrinsics.areEqual(PfmRuleFragment.getReturnCategory(this.factory.outer), Boolean.TRUE)) {
            RuleDetailActivity.RuleIntents ruleIntents = RuleDetailActivity.intents;
            Activity activity = (Activity) this.factory.outer.getActivity();
            PfmCategory category = PfmRuleFragment.getCategory(this.factory.outer);
            Intent intent = new Intent();
            intent.putExtra("EXTRA_PFM_CATEGORY", (Serializable) category);
            if (activity != null) {
                // -1 is Activity.RESULT_OK; the result is set only while the fragment still has an
                // activity.
                activity.setResult(-1, intent);
            }
            Activity activity2 = this.factory.outer.getActivity();
            if (activity2 != null) {
                activity2.finish();
                return;
            }
            return;
        }
        Fragment fragment = this.factory.outer;
        RulesManagement.Companion companion = RulesManagement.Companion;
        Context context = this.factory.outer.getContext();
        // Throws when the fragment is no longer attached to a context.
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent2 = new Intent(context, RulesManagement.class);
        // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing rules screen is brought forward and
        // the screens above it are cleared.
        intent2.setFlags(67108864);
        fragment.startActivity(intent2);
    }
}
