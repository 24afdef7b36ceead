package app.core;

/**
 * Shared title function. It returns the same resource string for every activity; the argument must
 * be non-null but is not otherwise used.
 */
final class TitleFromResource extends LambdaBase<String> implements Function1<SingleFragmentActivity, String> {
    public static final TitleFromResource INSTANCE = new TitleFromResource();

    TitleFromResource() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "it");
        String string = EIApplication.instance.getString(2131823361);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
