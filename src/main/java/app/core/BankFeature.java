/*
 * Lists the bank features that can be gated per session. Each constant carries a description that
 * toString returns, and for some constants that description differs from the constant name.
 */
package app.core;

public enum BankFeature {
    /**
     * FeatureGate switches on these ordinals, so inserting or reordering constants changes which
     * check applies to each feature.
     */
    VIEW_RIB("VIEW RIB"),
    SECURED_MESSAGING("SECURED MESSAGING"),
    BROKERAGE_ACCOUNTS_OVERVIEW("BROKERAGE_ACCOUNTS_OVERVIEW"),
    BROKERAGE_SEARCH("BROKERAGE_SEARCH"),
    BROKERAGE_CREATE_ORDER("BROKERAGE_CREATE_ORDER"),
    BROKERAGE_FOLLOW_ORDER("BROKERAGE_FOLLOW_ORDER"),
    BROKERAGE_HELP("BROKERAGE_HELP"),
    FINANCE("FINANCE"),
    HAS_CIVILITY("HAS_CIVILITY"),
    VIEW_ACCOUNTS("VIEW ACCOUNTS"),
    VIEW_MOVEMENTS("VIEW MOVEMENTS"),
    VIEW_LOAN("VIEW_LOAN"),
    DVI("DOCUMENTS"),
    SPONSORSHIP_GROUP("SPONSORSHIP_GROUP");

    private String description;

    BankFeature(String description) {
        this.description = description;
    }

    @Override
    public final String toString() {
        return this.description;
    }
}
