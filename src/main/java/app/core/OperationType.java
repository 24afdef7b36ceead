/*
 * The four operation kinds; OperationTypeMapping numbers them by ordinal.
 */
package app.core;

public enum OperationType {
    TRANSFER,
    SHARE_RIB,
    SEARCH_OPERATION,
    CHECK_ALL
}
