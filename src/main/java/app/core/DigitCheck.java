package app.core;

final class DigitCheck extends Lambda implements Function1 {
    public static final DigitCheck INSTANCE = new DigitCheck();

    @Override
    public final Object invoke(Object value) {
        return invoke((String) value);
    }

    /**
     * True if any digit appears anywhere: "abc1" passes, "abc" fails.
     */
    public final boolean invoke(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return new Pattern2("(.*\\d.*)").containsMatchIn((CharSequence) it);
    }

    DigitCheck() {
        super(1);
    }
}
