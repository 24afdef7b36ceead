/*
 * Holds the signed-in user's profile: identity, contract, bank details, last connection, the lists
 * of domains and function codes, and a map of menu entries keyed by BankFeature. Most members are
 * plain get and set pairs. The additional-login warning is only returned when the login code is
 * positive, and the unique id is computed once from the id. The class is Serializable.
 */
package app.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;

public final class UserProfile implements Serializable {
    private Integer additionalLoginCode;
    private String additionalLoginWarning;
    private String cin;
    private String contractType;
    private Federation federation;
    private String fullName;
    private boolean hasPartialAccountProfile;
    private String id;
    private boolean isDemo;
    private DateValue lastConnection;
    private String passwordChangedDate;
    private IbanFormat rib;
    private String rootUrl;
    private Vector<String> domains;
    private Vector<String> functionCodes;
    private Vector<String> sepFunctionCodes;
    private HashMap<BankFeature, Object> menuEntryHashMap;
    /**
     * Holds the Kotlin Lazy that computes getUniqueId's value.
     */
    private final Lazy uniqueIdLazy;
    private Boolean isInReinforcedLoginProcess;
    private Boolean isBadContractSigned;
    private Boolean mustMigrateUserId;
    
    public UserProfile() {
        // Collections start empty rather than null, but the setters can still replace them with
        // null.
        this.domains = new Vector<String>();
        this.functionCodes = new Vector<String>();
        this.sepFunctionCodes = new Vector<String>();
        this.menuEntryHashMap = new HashMap<BankFeature, Object>();
        // The unique id is taken from the user id on first access
        this.uniqueIdLazy = LazyKt.lazy(new Function0<String>() {
            @Override
            public final String invoke() {
                // Kotlin's lazy caches the first result, so calling setId after the first
                // getUniqueId call does not change the unique id.
                return UserProfile.this.getId();
            }
        });
        // These flags start as false, true and false; the boxed setters can still make them null.
        this.isInReinforcedLoginProcess = false;
        this.isBadContractSigned = true;
        this.mustMigrateUserId = false;
    }
    
    public final String getId() {
        return this.id;
    }
    
    public final void setId(final String id) {
        this.id = id;
    }
    
    public final String getCin() {
        return this.cin;
    }
    
    public final void setCin(final String cin) {
        this.cin = cin;
    }
    
    public final String getFullName() {
        return this.fullName;
    }
    
    public final void setFullName(final String fullName) {
        this.fullName = fullName;
    }
    
    public final DateValue getLastConnection() {
        return this.lastConnection;
    }
    
    public final void setLastConnection(final DateValue lastConnection) {
        this.lastConnection = lastConnection;
    }
    
    public final IbanFormat getRib() {
        return this.rib;
    }
    
    public final void setRib(final IbanFormat rib) {
        this.rib = rib;
    }
    
    public final Federation getFederation() {
        return this.federation;
    }
    
    public final void setFederation(final Federation federation) {
        this.federation = federation;
    }
    
    /**
     * Returns the live Vector, so a caller's edits change this profile.
     */
    public final Vector<String> getDomains() {
        return this.domains;
    }
    
    public final void setDomains(final Vector<String> domains) {
        this.domains = domains;
    }
    
    public final Vector<String> getFunctionCodes() {
        return this.functionCodes;
    }
    
    public final void setFunctionCodes(final Vector<String> functionCodes) {
        this.functionCodes = functionCodes;
    }
    
    public final Vector<String> getSepFunctionCodes() {
        return this.sepFunctionCodes;
    }
    
    public final void setSepFunctionCodes(final Vector<String> sepFunctionCodes) {
        this.sepFunctionCodes = sepFunctionCodes;
    }
    
    public final HashMap<BankFeature, Object> getMenuEntryHashMap() {
        return this.menuEntryHashMap;
    }
    
    public final void setMenuEntryHashMap(final HashMap<BankFeature, Object> menuEntryHashMap) {
        this.menuEntryHashMap = menuEntryHashMap;
    }
    
    public final String getRootUrl() {
        return this.rootUrl;
    }
    
    public final void setRootUrl(final String rootUrl) {
        this.rootUrl = rootUrl;
    }
    
    public final String getContractType() {
        return this.contractType;
    }
    
    public final void setContractType(final String contractType) {
        this.contractType = contractType;
    }
    
    public final Integer getAdditionalLoginCode() {
        return this.additionalLoginCode;
    }
    
    public final void setAdditionalLoginCode(final Integer additionalLoginCode) {
        this.additionalLoginCode = additionalLoginCode;
    }
    
    public final void setAdditionalLoginWarning(final String additionalLoginWarning) {
        this.additionalLoginWarning = additionalLoginWarning;
    }
    
    /**
     * A null code counts as 0. For example, a code of 2 returns the stored warning, while a code
     * of 0, a negative code or a null code returns null whatever the warning holds.
     */
    public final String getAdditionalLoginWarning() {
        int n;
        if (this.additionalLoginCode != null) {
            n = this.additionalLoginCode;
        }
        else {
            n = 0;
        }
        if (n > 0) {
            return this.additionalLoginWarning;
        }
        return null;
    }
    
    /**
     * The value is boxed and can be null after setInReinforcedLoginProcess(null), so unboxing it
     * needs a check.
     */
    public final Boolean isInReinforcedLoginProcess() {
        return this.isInReinforcedLoginProcess;
    }
    
    public final void setInReinforcedLoginProcess(final Boolean isInReinforcedLoginProcess) {
        this.isInReinforcedLoginProcess = isInReinforcedLoginProcess;
    }
    
    public final Boolean isBadContractSigned() {
        return this.isBadContractSigned;
    }
    
    public final void setBadContractSigned(final Boolean isBadContractSigned) {
        this.isBadContractSigned = isBadContractSigned;
    }
    
    public final Boolean getMustMigrateUserId() {
        return this.mustMigrateUserId;
    }
    
    public final void setMustMigrateUserId(final Boolean mustMigrateUserId) {
        this.mustMigrateUserId = mustMigrateUserId;
    }
    
    public final String getPasswordChangedDate() {
        return this.passwordChangedDate;
    }
    
    public final void setPasswordChangedDate(final String passwordChangedDate) {
        this.passwordChangedDate = passwordChangedDate;
    }
    
    public final boolean getHasPartialAccountProfile() {
        return this.hasPartialAccountProfile;
    }
    
    public final void setHasPartialAccountProfile(final boolean hasPartialAccountProfile) {
        this.hasPartialAccountProfile = hasPartialAccountProfile;
    }
    
    public final boolean isDemo() {
        return this.isDemo;
    }
    
    public final void setDemo(final boolean isDemo) {
        this.isDemo = isDemo;
    }
    
    public final String getUniqueId() {
        // The cast is needed because the Lazy field is untyped. It holds getId's value at the
        // first call, which may be null if no id was set yet.
        return (String)this.uniqueIdLazy.getValue();
    }
}
