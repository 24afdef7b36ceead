/*
 * Two stateless function singletons that each pull a PfmCategory out of a SingleFragmentActivity6.
 * PfmCategoryActivity hands CategoryExtractor to its base class.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

final class CategoryExtractor extends Lambda<PfmCategory> implements Function1<SingleFragmentActivity6, PfmCategory> {
    public static final CategoryExtractor INSTANCE = new CategoryExtractor();

    @Override
    public final PfmCategory invoke(SingleFragmentActivity6 it) {
        // The argument must be a PfmCategoryActivity or the cast throws. The result is that
        // activity's cached category and may be null.
        return PfmCategoryActivity.getCategory((PfmCategoryActivity) it);
    }

    CategoryExtractor() {
        super(1);
    }

public static final class OperationCategory extends Lambda<PfmCategory> implements Function1<SingleFragmentActivity6, PfmCategory> {

    public static final OperationCategory INSTANCE = new OperationCategory();

    OperationCategory() {
        super(1);
    }

    @Override
    public PfmCategory invoke(SingleFragmentActivity6 activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");

        // Throws on a null activity. Returns null when the activity holds no operation.
        PfmOperation operation = OperationDetailActivity.getOperation((OperationDetailActivity) activity);
        return operation != null ? operation.getCategory() : null;
    }
}
}
