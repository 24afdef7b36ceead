package app.core;

/**
 * Builds the fragment's result handler, with error and loading dialogs bound to that same
 * fragment.
 */
final class ResultHandlerFactory extends Lambda<ResultHandler> implements Function0<ResultHandler> {
    final PfmRuleFragment outer;

    @Override
    public final ResultHandler invoke() {
        return new ResultHandler(this, new ErrorDialogPresenter(this.outer), new DialogLoadingPresenter(this.outer));
    }

    ResultHandlerFactory(PfmRuleFragment fragment) {
        super(0);
        this.outer = fragment;
    }
}
