package app.core;

final class DefaultTransitionHandler extends Lambda<String> implements Function1<SingleFragmentActivity, String> {
    public static final DefaultTransitionHandler INSTANCE = new DefaultTransitionHandler();

    DefaultTransitionHandler() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity it) {
        return "";
    }
}
