/*
 * Page of DetailsHolder items plus a pagination key that may be null; only the list is checked for
 * null.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class OperationsPageWithKey {
    public ArrayList<? extends DetailsHolder> operations;
    String paginationKey;

    public OperationsPageWithKey(ArrayList<? extends DetailsHolder> operations, String paginationKey) {
        Intrinsics.checkNotNullParameter(operations, "operations");
        this.operations = operations;
        this.paginationKey = paginationKey;
    }
}
