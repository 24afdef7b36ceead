/*
 * Title callback for OperationDetailActivity. It reads the cached operation through getOperation
 * and returns its one-line label, or an empty string when the Intent carried no operation or the
 * label is null.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class TitleExtractor extends Lambda<CharSequence> implements Function1<SingleFragmentActivity6, CharSequence> {

    public static final  TitleExtractor INSTANCE = new TitleExtractor();

    TitleExtractor() {
        super(1);
    }

    @Override
    public CharSequence invoke(SingleFragmentActivity6 activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");

        // Any SingleFragmentActivity6 other than an OperationDetailActivity passed here throws
        // ClassCastException at this cast.
        PfmOperation operation = OperationDetailActivity.getOperation((OperationDetailActivity) activity);
        String label = operation != null ? TransactionLabelsKt.getOneLineLabel((Operation) operation) : null;

        return label != null ? label : "";
    }
}
