package app.core;

/**
 * Callbacks for the rule deletion dialog. The neutral button does nothing.
 */
public final class RuleConfirmListener implements ActionListener {
    private RePfmRule rule;
    private ConfirmDialogAction parent;

    @Override
    public final void onNeutral(BaseDialogFragment baseDialogFragment) {
    }

    @Override
    public final void onPositive(BaseDialogFragment baseDialogFragment) {
        PfmRepository pfmRepository = new PfmRepository();
        String id = this.rule.getId();
        // A rule without an id is sent as an empty string rather than null.
        if (id == null) {
            id = "";
        }
        PfmDeleteRuleAction pfmDeleteRuleAction = new PfmDeleteRuleAction(id);
        ReactiveStream configuration = pfmRepository.getApiConfiguration().flatMap(new ApiConfigLoader(pfmDeleteRuleAction), false, Integer.MAX_VALUE, ReactiveStream.bufferSize());
        // The outcome goes to the fragment's shared result handler, which then returns the
        // category or reopens the rules list.
        HotStreamCache.INSTANCE.subscribe(pfmRepository.updateRule(configuration), (ResultSink) PfmRuleFragment.getResultHandler(this.parent.outer), 4);
    }

    @Override
    public final void onNegative(BaseDialogFragment baseDialogFragment) {
        baseDialogFragment.dismiss();
    }

    RuleConfirmListener(RePfmRule rePfmRule, ConfirmDialogAction confirmDialogAction) {
        this.rule = rePfmRule;
        this.parent = confirmDialogAction;
    }
}
