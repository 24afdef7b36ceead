package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * One page of operations; paginationKey is null when no key for a further page is given.
 */
public class OperationsPage {
    public ArrayList<? extends Transaction2> operations;
    public String paginationKey;

    public OperationsPage(ArrayList operations) {
        // For callers without a pagination key.
        this(operations, (String) null);
    }

    public OperationsPage(ArrayList<? extends Transaction2> operations, String paginationKey) {
        Intrinsics.checkNotNullParameter(operations, "operations");
        this.operations = operations;
        this.paginationKey = paginationKey;
    }
}
