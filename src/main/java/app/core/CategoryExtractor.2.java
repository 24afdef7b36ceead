package app.core;

/**
 * Valid only for OperationDetailActivity, since the cast fails for other activities. Yields null
 * when there is no operation.
 */
final class CategoryExtractor extends LambdaBase<PfmCategory> implements Function1<SingleFragmentActivity6, PfmCategory> {

    public static final CategoryExtractor INSTANCE = new CategoryExtractor();

    CategoryExtractor() {
        super(1);
    }

    @Override
    public PfmCategory invoke(SingleFragmentActivity6 activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");

        PfmOperation operation = OperationDetailActivity.getOperation((OperationDetailActivity) activity);
        return operation != null ? operation.getCategory() : null;
    }
}
