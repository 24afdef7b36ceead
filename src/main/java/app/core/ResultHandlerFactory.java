/*
 * Supplies PfmRuleFragment's RuleSaved result handler, built with an error-dialog presenter and a
 * loading-dialog presenter bound to the same fragment. Each invoke creates a new handler.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResultHandlerFactory extends Lambda<ResultHandler.RuleSaved> implements Function0<ResultHandler.RuleSaved> {
    final PfmRuleFragment outer;

    @Override
    public final ResultHandler.RuleSaved invoke() {
        return new ResultHandler.RuleSaved(this, new ErrorDialogPresenter(this.outer), new DialogLoadingPresenter(this.outer));
    }

    ResultHandlerFactory(PfmRuleFragment fragment) {
        super(0);
        this.outer = fragment;
    }
}
