package app.core;

import java.io.Serializable;

/**
 * The French RIB parts of an account: bank code, branch code, account number, key and currency.
 */
public final class RibIban implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bankCode;
    private String branchCode;
    private String accountNumber;
    private String key;
    private String currency;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The RIB as written on paper: bank, branch, account number and key separated by spaces;
     * missing parts are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{bankCode, branchCode, accountNumber, key}) {
            if (part != null && part.length() > 0) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
