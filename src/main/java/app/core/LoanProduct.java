/*
 * Holds the display and state data of a credit product on top of FundingAccount, mostly as plain
 * fields with getters and setters. Two setters also update inherited state: setCreditAccountType
 * maps the raw account type to a CreditAccountType and takes its label as name, and setTypcdt
 * turns the "AMO" or "REN" credit type into an appCode. getAccountTypeColor reads the stored
 * account type, or failing that the inherited product code, to pick a colour through the Android
 * context returned by FragmentNavigator.
 */
package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class LoanProduct extends FundingAccount {
    /**
     * These are the raw typcdt values that setTypcdt recognises: LOAN gives appCode 5 and
     * REVOLVING gives appCode 7.
     */
    public static final String LOAN = "AMO";
    public static final String REVOLVING = "REN";
    private String alert;
    private String availableAmountLabel;
    private Money availableAmountValue;
    private Characteristics characteristics;
    private Boolean closingContract;
    private String creditAccountType;
    private String creditAmountLabel;
    private Money creditAmountValue;
    private boolean isFundable;
    private boolean isHasExistingFundingRequest;
    private String legalLabel;
    private ProductKind productType;
    private Boolean rectifiedContract;
    private String requestTrackingLabel;
    private String requestTrackingMessage;
    private ContractDetails sep;
    private List<FormField> summary;
    private String typcdt;
    private Payment zeroingInfo;
    public static final Defaults Companion = new Defaults((byte) 0);
    /**
     * Starts as GEC, and since setOrigin rejects null, it never becomes null through this class.
     */
    private Origin origin = Origin.GEC;

    public enum Origin {
        GEC,
        MCRF
    }

    public enum ProductKind {
        CMC,
        REC
    }

    public final String getAvailableAmountLabel() {
        return this.availableAmountLabel;
    }

    public final void setAvailableAmountLabel(String availableAmountLabel) {
        this.availableAmountLabel = availableAmountLabel;
    }

    public final Money getAvailableAmountValue() {
        return this.availableAmountValue;
    }

    public final void setAvailableAmountValue(Money availableAmountValue) {
        this.availableAmountValue = availableAmountValue;
    }

    public final String getCreditAmountLabel() {
        return this.creditAmountLabel;
    }

    public final void setCreditAmountLabel(String creditAmountLabel) {
        this.creditAmountLabel = creditAmountLabel;
    }

    public final Money getCreditAmountValue() {
        return this.creditAmountValue;
    }

    public final void setCreditAmountValue(Money creditAmountValue) {
        this.creditAmountValue = creditAmountValue;
    }

    public final Characteristics getCharacteristics() {
        return this.characteristics;
    }

    public final void setCharacteristics(Characteristics characteristics) {
        this.characteristics = characteristics;
    }

    public final List<FormField> getSummary() {
        return this.summary;
    }

    public final void setSummary(List<FormField> summary) {
        this.summary = summary;
    }

    public final String getAlert() {
        return this.alert;
    }

    public final void setAlert(String alert) {
        this.alert = alert;
    }

    public final String getRequestTrackingMessage() {
        return this.requestTrackingMessage;
    }

    public final void setRequestTrackingMessage(String requestTrackingMessage) {
        this.requestTrackingMessage = requestTrackingMessage;
    }

    public final String getRequestTrackingLabel() {
        return this.requestTrackingLabel;
    }

    public final void setRequestTrackingLabel(String requestTrackingLabel) {
        this.requestTrackingLabel = requestTrackingLabel;
    }

    public final String getLegalLabel() {
        return this.legalLabel;
    }

    public final void setLegalLabel(String legalLabel) {
        this.legalLabel = legalLabel;
    }

    public final String getCreditAccountType() {
        return this.creditAccountType;
    }

    /**
     * Stores the raw string first, then scans CreditAccountType in declaration order for an entry
     * with that type. A match replaces name with the entry's label, while a type with no matching
     * entry leaves name as it was but still stores the raw value.
     */
    public final void setCreditAccountType(String accountType) {
        CreditAccountType creditAccountType;
        this.creditAccountType = accountType;
        CreditAccountType[] values = CreditAccountType.values();
        int length = values.length;
        int i = 0;
        // The loop ends with creditAccountType holding the first matching entry, or null once
        // every value has been checked.
        while (true) {
            if (i >= length) {
                creditAccountType = null;
                break;
            }
            creditAccountType = values[i];
            if (Intrinsics.areEqual(creditAccountType.getType(), accountType)) {
                break;
            }
            i++;
        }
        // The display name is only replaced when the account type is known
        if (creditAccountType != null) {
            this.name = creditAccountType.getLabel();
        }
    }

    /**
     * Resolves a colour resource id and then turns it into a colour int through ContextCompat. The
     * stored account type takes precedence: once it is set, productCode is not consulted, even if
     * the account type matches no CreditAccountType.
     */
    public final int getAccountTypeColor() {
        Context context = FragmentNavigator.getContext();
        String accountType = this.creditAccountType;
        Integer num = null;
        if (accountType != null) {
            CreditAccountType creditAccountType;
            CreditAccountType[] values = CreditAccountType.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    creditAccountType = null;
                    break;
                }
                creditAccountType = values[i];
                if (Intrinsics.areEqual(creditAccountType.getType(), accountType)) {
                    break;
                }
                i++;
            }
            // An account type with no matching entry gets the same default resource that is used
            // when nothing is known.
            if (creditAccountType == null) {
                num = Integer.valueOf(2131099797);
            } else {
                num = Integer.valueOf(creditAccountType.getColor());
            }
        } else {
            // This branch runs only when no account type was set; the inherited productCode is
            // matched against the ProductCode codes in the same way.
            String code = this.productCode;
            if (code != null) {
                ProductCode productCode;
                ProductCode[] values2 = ProductCode.values();
                int length2 = values2.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length2) {
                        productCode = null;
                        break;
                    }
                    productCode = values2[i2];
                    if (Intrinsics.areEqual(productCode.getCode(), code)) {
                        break;
                    }
                    i2++;
                }
                if (productCode == null) {
                    num = Integer.valueOf(2131099797);
                } else {
                    num = Integer.valueOf(productCode.getColor());
                }
            }
        }
        // num stays null only when both creditAccountType and productCode are null, and then the
        // default resource is used as well.
        return ContextCompat.getColor(context, num != null ? num.intValue() : 2131099797);
    }

    public final String getTypcdt() {
        return this.typcdt;
    }

    /**
     * Maps the credit type to appCode before storing it: "AMO" sets 5 and "REN" sets 7. Any other
     * value, including null, leaves appCode untouched. So changing from "AMO" to an unknown code
     * keeps appCode at 5 while typcdt changes.
     */
    public final void setTypcdt(String typcdt) {
        if (typcdt != null) {
            // The hash comparison only narrows the candidates and the equals call decides, so a
            // different string with the same hash is not taken for a match.
            int hashCode = typcdt.hashCode();
            if (hashCode != 64931) {
                if (hashCode == 81019 && typcdt.equals("REN")) {
                    this.appCode = 7;
                }
            } else if (typcdt.equals("AMO")) {
                this.appCode = 5;
            }
        }
        this.typcdt = typcdt;
    }

    public final Boolean getClosingContract() {
        return this.closingContract;
    }

    public final void setClosingContract(Boolean closingContract) {
        this.closingContract = closingContract;
    }

    public final Boolean getRectifiedContract() {
        return this.rectifiedContract;
    }

    public final void setRectifiedContract(Boolean rectifiedContract) {
        this.rectifiedContract = rectifiedContract;
    }

    public final boolean isHasExistingFundingRequest() {
        return this.isHasExistingFundingRequest;
    }

    public final void setHasExistingFundingRequest(boolean isHasExistingFundingRequest) {
        this.isHasExistingFundingRequest = isHasExistingFundingRequest;
    }

    public final boolean isFundable() {
        return this.isFundable;
    }

    public final void setFundable(boolean isFundable) {
        this.isFundable = isFundable;
    }

    public final ProductKind getProductType() {
        return this.productType;
    }

    public final void setProductType(ProductKind productKind) {
        this.productType = productKind;
    }

    public final Origin getOrigin() {
        return this.origin;
    }

    public final void setOrigin(Origin origin) {
        // Rejects null with an exception before assigning, which keeps origin non-null.
        Intrinsics.checkNotNullParameter(origin, "<set-?>");
        this.origin = origin;
    }

    public final ContractDetails getSep() {
        return this.sep;
    }

    public final void setSep(ContractDetails sep) {
        this.sep = sep;
    }

    public final Payment getZeroingInfo() {
        return this.zeroingInfo;
    }

    public final void setZeroingInfo(Payment zeroingInfo) {
        this.zeroingInfo = zeroingInfo;
    }

    /**
     * Has no members; the public byte constructor only delegates to the private one, and that is
     * how Companion is created.
     */
    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(byte b) {
            this();
        }
    }
}
