package app.core;

public final class TitleProvider extends ErrorFragment {

    @Override
    public final ReactiveStreamError getError() {
        // The message is read from application resources on every call, so it follows the current
        // locale.
        String string = BaseApplication.application.getString(2131822481);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return new ReactiveStreamError(null, 0, string, 3, null);
    }
}
