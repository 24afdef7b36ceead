/*
 * Serializable holder for one account's details: owner, label, a raw RIB string alongside an
 * IbanFormat container, a webid, and a category held both as a FundingAccount.AccountCategory code
 * and as a display name. Fields are only set and read through plain accessors with no validation,
 * so any field may be null until its setter runs.
 */
package app.core;

import java.io.Serializable;

public final class AccountDetails implements Serializable {
    /**
     * The code and categoryName are set independently; nothing here checks that the name matches
     * the code.
     */
    private FundingAccount.AccountCategory categoryCode;
    private String categoryName;
    private String label;
    private String owner;
    /**
     * Kept apart from ribIbanContainer, and no setter keeps the two in step, so both must be set
     * when the account changes.
     */
    private String rawRib;
    private IbanFormat ribIbanContainer;
    private String webid;

    public final String getOwner() {
        return this.owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getRawRib() {
        return this.rawRib;
    }

    public final void setRawRib(String rawRib) {
        this.rawRib = rawRib;
    }

    public final IbanFormat getRibIbanContainer() {
        return this.ribIbanContainer;
    }

    public final void setRibIbanContainer(IbanFormat ribIbanContainer) {
        this.ribIbanContainer = ribIbanContainer;
    }

    public final String getWebid() {
        return this.webid;
    }

    public final void setWebid(String webid) {
        this.webid = webid;
    }

    public final FundingAccount.AccountCategory getCategoryCode() {
        return this.categoryCode;
    }

    public final void setCategoryCode(FundingAccount.AccountCategory categoryCode) {
        this.categoryCode = categoryCode;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
