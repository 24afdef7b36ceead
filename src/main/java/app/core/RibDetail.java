package app.core;

import java.io.Serializable;

/**
 * Bank details of one account (DETRIB): its RIB parts, IBAN, BIC, the owner as printed and the
 * domiciliation (bank branch address), the last two possibly on several lines.
 */
public final class RibDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private RibIban rib = new RibIban();
    private IbanFormat ribIbanContainer;
    private String bic;
    private String detailedOwner;
    private String accountDomiciliation;

    public RibIban getRib() {
        return rib;
    }

    public void setRib(RibIban rib) {
        this.rib = rib;
    }

    public IbanFormat getRibIbanContainer() {
        return ribIbanContainer;
    }

    public void setRibIbanContainer(IbanFormat ribIbanContainer) {
        this.ribIbanContainer = ribIbanContainer;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getDetailedOwner() {
        return detailedOwner;
    }

    public void setDetailedOwner(String detailedOwner) {
        this.detailedOwner = detailedOwner;
    }

    public String getAccountDomiciliation() {
        return accountDomiciliation;
    }

    public void setAccountDomiciliation(String accountDomiciliation) {
        this.accountDomiciliation = accountDomiciliation;
    }
}
