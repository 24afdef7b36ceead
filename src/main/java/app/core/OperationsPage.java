/*
 * Page of operations with an optional pagination key. The one-argument constructor leaves the key
 * null, and a null list is rejected.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public class OperationsPage {
    public ArrayList<? extends Operation> operations;
    public String paginationKey;

    public OperationsPage(ArrayList operations) {
        this(operations, (String) null);
    }

    public OperationsPage(ArrayList<? extends Operation> operations, String paginationKey) {
        Intrinsics.checkNotNullParameter(operations, "operations");
        this.operations = operations;
        this.paginationKey = paginationKey;
    }
}
