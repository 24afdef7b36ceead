/*
 * TransactionFilter with fixed settings around a given id. The no-argument form lets
 * RecordTypeAdapter create an empty record and then fill it field by field.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderRecord extends TransactionFilter {
    public PlaceholderRecord(String id) {
        super(id, true, true, false, false, false, false, true, null, null, null, null, null, null, null, 32632);
        Intrinsics.checkNotNullParameter(id, "id");
    }

    public PlaceholderRecord() {
    }
}
