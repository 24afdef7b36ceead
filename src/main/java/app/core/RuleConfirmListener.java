/*
 * Dialog listener for the delete-rule confirmation. Confirming sends a PfmDeleteRuleAction for the
 * rule's id through the repository's API configuration and subscribes the fragment's result
 * handler to the outcome. Cancelling dismisses the dialog, and dismissing does nothing.
 */
package app.core;

import io.reactivex.Observable;

public final class RuleConfirmListener implements DialogListener {
    private RePfmRule rule;
    private ConfirmDialogAction parent;

    @Override
    public final void onDismiss(BaseDialog baseDialogFragment) {
    }

    @Override
    public final void onConfirm(BaseDialog baseDialogFragment) {
        PfmRepository pfmRepository = new PfmRepository();
        String id = this.rule.getId();
        // A rule with no id is still sent, with an empty string as its id, rather than being
        // aborted.
        if (id == null) {
            id = "";
        }
        PfmDeleteRuleAction pfmDeleteRuleAction = new PfmDeleteRuleAction(id);
        // Maps each emitted configuration through ApiConfigLoader, with errors not delayed,
        // unbounded concurrency and the default buffer size.
        Observable<BaseResult> configuration = pfmRepository.getApiConfiguration().flatMap(new ApiConfigLoader(pfmDeleteRuleAction), false, Integer.MAX_VALUE, Observable.bufferSize());
        HotStreamCache.INSTANCE.subscribe(pfmRepository.updateRule(configuration), (ResultSink) PfmRuleFragment.getResultHandler(this.parent.outer));
    }

    @Override
    public final void onCancel(BaseDialog baseDialogFragment) {
        baseDialogFragment.dismiss();
    }

    RuleConfirmListener(RePfmRule rePfmRule, ConfirmDialogAction confirmDialogAction) {
        this.rule = rePfmRule;
        this.parent = confirmDialogAction;
    }
}
