/*
 * Switch lookup table indexed by OperationType ordinal, sized from values() so that it covers
 * every constant; each gets a case number from 1 to 4 in declaration order.
 */
package app.core;

public final class OperationTypeMapping {
    public static final int[] $SwitchMap$o$OperationType = new int[OperationType.values().length];

    static {
        $SwitchMap$o$OperationType[OperationType.TRANSFER.ordinal()] = 1;
        $SwitchMap$o$OperationType[OperationType.SHARE_RIB.ordinal()] = 2;
        $SwitchMap$o$OperationType[OperationType.SEARCH_OPERATION.ordinal()] = 3;
        $SwitchMap$o$OperationType[OperationType.CHECK_ALL.ordinal()] = 4;
    }
}
