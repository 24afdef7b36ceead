/*
 * Single-constant enum naming the credit product card item element.
 */
package app.core;

public enum CreditProductCardItem {
    ELEMENT_CREDIT_PRODUCT_CARD_ITEM
}
