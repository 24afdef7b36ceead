package app.core;

import java.io.Serializable;

/**
 * Target account of a credit funding: its reference and its external reference with the type of
 * that reference.
 */
public final class FundingTargetAccount implements Serializable {
    private String reference;
    private String externalReference;
    private String externalReferenceType;

    public final void setReference(String reference) {
        this.reference = reference;
    }

    public final void setExternalReference(String externalReference) {
        this.externalReference = externalReference;
    }

    public final void setExternalReferenceType(String externalReferenceType) {
        this.externalReferenceType = externalReferenceType;
    }
}
