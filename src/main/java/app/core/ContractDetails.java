/*
 * Serializable contract record whose capability flags all come from one list of account function
 * codes. Each getCan/getHas accessor asks hasFunctionCode whether some entry's cod_fat equals a
 * fixed code, so the flags track whatever the list holds at the moment of the call and nothing is
 * cached. getCanRequestRaise combines three of these checks. The list starts empty, so every flag
 * is false on a new instance until codes are added or a list is set.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ContractDetails implements Serializable {

    private String cod_prd;
    private String ribprd;
    private String dev;
    private String productRef;
    private String internalContractRef;
    /**
     * Never null through this class, since the constructor fills it and the setter rejects null;
     * the getter hands out this same list, so adding to it changes the flags.
     */
    private ArrayList<AccountFunctionCode> sepAccountFunctionCodes;

    public ContractDetails() {
        this.sepAccountFunctionCodes = new ArrayList<AccountFunctionCode>();
    }

    public final String getCod_prd() {
        return this.cod_prd;
    }

    public final void setCod_prd(String cod_prd) {
        this.cod_prd = cod_prd;
    }

    public final String getRibprd() {
        return this.ribprd;
    }

    public final void setRibprd(String ribprd) {
        this.ribprd = ribprd;
    }

    public final String getDev() {
        return this.dev;
    }

    public final void setDev(String dev) {
        this.dev = dev;
    }

    public final String getProductRef() {
        return this.productRef;
    }

    public final void setProductRef(String productRef) {
        this.productRef = productRef;
    }

    public final String getInternalContractRef() {
        return this.internalContractRef;
    }

    public final void setInternalContractRef(String internalContractRef) {
        this.internalContractRef = internalContractRef;
    }

    public final ArrayList<AccountFunctionCode> getSepAccountFunctionCodes() {
        return this.sepAccountFunctionCodes;
    }

    public final void setSepAccountFunctionCodes(
            ArrayList<AccountFunctionCode> sepAccountFunctionCodes) {
        // Passing null throws before the assignment, which keeps the non-null rule the flag checks
        // rely on.
        Intrinsics.checkNotNullParameter(sepAccountFunctionCodes, "<set-?>");
        this.sepAccountFunctionCodes = sepAccountFunctionCodes;
    }

    // Whether any account function code carries the given cod_fat
    private final boolean hasFunctionCode(String functionCode) {
        Iterable<AccountFunctionCode> sepFunctionCodes = (Iterable)this.sepAccountFunctionCodes;
        Intrinsics.checkNotNullParameter(sepFunctionCodes, "$this$collectionSizeOrDefault");
        Collection<AccountFunctionCode> accountFunctionCodes = sepFunctionCodes instanceof Collection ? (Collection<AccountFunctionCode>)sepFunctionCodes : null;

        // The list is always a Collection here, so the buffer is sized to its length; 10 is only
        // the fallback for an iterable that isn't one.
        int n = accountFunctionCodes != null ? accountFunctionCodes.size() : 10;
        Collection<String> tmpCollection = (Collection)(new ArrayList<String>(n));

        // Collects every cod_fat in list order, nulls included; for example, entries with cod_fat
        // "GE5", null, "PEC" give [GE5, null, PEC].
        for (AccountFunctionCode accountFunctionCode : sepFunctionCodes) {
            tmpCollection.add(accountFunctionCode.getCod_fat());
        }

        Iterable iterable = (Iterable)(List<String>)tmpCollection;
        Intrinsics.checkNotNullParameter(iterable, "$this$filterNotNull");
        // Drops the nulls, so [GE5, null, PEC] becomes [GE5, PEC]; a null functionCode therefore
        // never matches.
        List<String> filterByFunctionCode = (List<String>) CollectionsKt.filterNotNullTo(iterable, (Collection)new ArrayList<String>());
        // Copies into a fresh list and tests with equals, case-sensitively, so "GE5" matches and
        // "ge5" does not. Every call rebuilds the lists, so the cost grows with the number of
        // codes.
        return ((ArrayList)CollectionsKt.toCollection((Iterable)filterByFunctionCode, (Collection)new ArrayList<String>())).contains(functionCode);
    }

    public final boolean getCanRequestRaise() {
        // Short-circuits in the order GE5, TAA, TAP and stops at the first code found; the result
        // is true if any of the three is present.
        return this.getCanRequestRaiseGE5() || this.getCanRequestRaiseTAA() || this.getCanRequestRaiseTAP();
    }

    public final boolean getCanRequestRaiseGE5() {
        return this.hasFunctionCode("GE5");
    }

    public final boolean getCanRequestRaiseTAA() {
        return this.hasFunctionCode("TAA");
    }

    public final boolean getCanRequestRaiseTAP() {
        return this.hasFunctionCode("TAP");
    }

    public final boolean getCanDoPCB() {
        return this.hasFunctionCode("PEC");
    }

    public final boolean getCanRequestFunding() {
        return this.hasFunctionCode("GE0");
    }

    public final boolean getCanRequestAvailable() {
        return this.hasFunctionCode("SF4");
    }

    public final boolean getCanSponsor() {
        return this.hasFunctionCode("PAN");
    }

    public final boolean getHasLegalInfo() {
        return this.hasFunctionCode("GE7");
    }

    public final boolean getHasZeroing() {
        return this.hasFunctionCode("GEZ");
    }

    public final boolean getCanDoPCBZeroing() {
        return this.hasFunctionCode("GEB");
    }

    public final boolean getCanChangeInstalmentAmount() {
        return this.hasFunctionCode("GE4");
    }

    public final boolean getCanChangeInstalmentDate() {
        return this.hasFunctionCode("GE3");
    }

    public final boolean getCanChangeAutomaticWithdrawal() {
        return this.hasFunctionCode("GE6");
    }

    public final boolean getCanSubscribeInsurance() {
        return this.hasFunctionCode("ASC");
    }

    public final boolean getCanViewInsuranceInformation() {
        return this.hasFunctionCode("CAS");
    }

    public final boolean getCanCancelFundingRequest() {
        return this.hasFunctionCode("GE1");
    }

    public final boolean getHasPsmOffer() {
        return this.hasFunctionCode("SF2");
    }

    public final boolean getHasNewLoan() {
        return this.hasFunctionCode("SF5");
    }

    public final boolean getHasFollowUpCredit() {
        return this.hasFunctionCode("SDE");
    }
}
