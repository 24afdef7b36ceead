/*
 * Defines a final FundingAccount subtype that adds no state of its own; each constructor only
 * forwards its arguments to a superclass constructor, boxing the primitive boolean flags as
 * Boolean.
 */
package app.core;

/**
 * The type Bank item.
 */
public final class BankItem extends FundingAccount {
    public BankItem(final int id, final String webid, final String name, final IbanFormat iban,
            final Money amount, final String bankCode, final boolean operationsList, final boolean isBankConnectionReadOnly) {
        super(id, webid, name, iban, amount, bankCode, Boolean.valueOf(operationsList), Boolean.valueOf(isBankConnectionReadOnly));
    }

    /**
     * Shorter form with no IBAN, amount or operations-list flag.
     */
    public BankItem(final int id, final String webid, final String name, String bankCode, final boolean isBankConnectionReadOnly) {
        super(id, webid, name, bankCode, Boolean.valueOf(isBankConnectionReadOnly));
    }
}
