package app.core;

final class RulesTitleProvider extends Lambda<String> implements Function1<BaseActivity, String> {
    public static final RulesTitleProvider INSTANCE = new RulesTitleProvider();

    RulesTitleProvider() {
        super(1);
    }

    @Override
    public final String invoke(BaseActivity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Intrinsics.checkNotNullExpressionValue("Gestion des règles", "EIApplication.getResourc…R.string.pfm_rules_title)");
        return "Gestion des règles";
    }
}
