/*
 * Result handler for TransactionsFragment: on a successful stream result it takes the operations
 * of an OperationsPage, sorts them newest first with DateComparator, and passes them to the
 * fragment's showGroupedItems.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionsLoader extends StreamHandler {
    private TransactionsFragment owner;

    TransactionsLoader(TransactionsFragment fragment,
                                ResultHandler resultHandler, LoadingHandler loadingHandler, EmptyStateMatcher emptinessPredicate) {
        super(resultHandler, loadingHandler, emptinessPredicate);
        this.owner = fragment;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        Object response = result.getResponse();
        // A response of another type, or a null operations list, updates nothing.
        OperationsPage page = (OperationsPage) (!(response instanceof OperationsPage) ? null : response);
        if (page != null) {
            ArrayList operations = page.operations;
            if (operations != null) {
                List list = (List) operations;
                // The sort works in place, so the page's own list is reordered; lists of zero or
                // one item are passed on unchanged.
                if (list.size() > 1) {
                    Collections.sort(list, (Comparator) (new DateComparator<>()));
                }

                TransactionsFragment.showGroupedItems(this.owner, operations);
            }
        }

    }
}
