package app.core;

/**
 * Gives the screen title. It ignores the host and reads the string from the application on every
 * call.
 */
final class TitleProvider extends LambdaBase<String> implements Function1<SingleFragmentActivity6, String> {
    public static final TitleProvider INSTANCE = new TitleProvider();

    @Override
    public final String invoke(SingleFragmentActivity6 host) {
        String value = BaseApplication.instance.getString(2131822012);
        return value;
    }

    TitleProvider() {
        super(1);
    }
}
