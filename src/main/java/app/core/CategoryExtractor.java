package app.core;

final class CategoryExtractor extends Lambda<PfmCategory> implements Function1<SingleFragmentActivity, PfmCategory> {
    public static final CategoryExtractor INSTANCE = new CategoryExtractor();

    @Override
    public final PfmCategory invoke(SingleFragmentActivity it) {
        // Works only for PfmCategoryActivity; any other activity fails the cast with a
        // ClassCastException.
        return PfmCategoryActivity.getCategory((PfmCategoryActivity) it);
    }

    CategoryExtractor() {
        super(1);
    }
}
