package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * One page of operations; paginationKey is null when no key for a further page is given.
 */
public class OperationsPage {
    public ArrayList<? extends Transaction2> operations;
    public String paginationKey;

    public OperationsPage(ArrayList operations2) {
        // For callers without a pagination key.
        this(operations2, (String) null);
    }

    public OperationsPage(ArrayList<? extends Transaction2> operations2, String paginationKey2) {
        Intrinsics.checkNotNullParameter(operations2, "operations");
        this.operations = operations2;
        this.paginationKey = paginationKey2;
    }
}
