package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The SEP information of the user (SEPMWEB, see SepParser): the contracts with the function codes
 * that each one allows.
 */
public final class Account implements Serializable {
    private ArrayList<ContractDetails> sepAccounts = new ArrayList<>();

    public final ArrayList<ContractDetails> getSepAccounts() {
        return this.sepAccounts;
    }

    public final void setSepAccounts(ArrayList<ContractDetails> sepAccounts) {
        this.sepAccounts = sepAccounts != null ? sepAccounts : new ArrayList<ContractDetails>();
    }

    /**
     * The function codes of every contract, in order, without the missing ones.
     */
    public final List<String> allFunctionCodes() {
        ArrayList<String> codes = new ArrayList<>();
        for (ContractDetails contract : this.sepAccounts) {
            if (contract.getSepAccountFunctionCodes() == null) {
                continue;
            }
            for (AccountFunctionCode code : contract.getSepAccountFunctionCodes()) {
                if (code.getCod_fat() != null) {
                    codes.add(code.getCod_fat());
                }
            }
        }
        return codes;
    }

    /**
     * The contract with the given internal reference, or null.
     */
    public final ContractDetails correspondingSepAccount(String internalContractRef) {
        for (ContractDetails contract : this.sepAccounts) {
            if (internalContractRef != null && internalContractRef.equals(contract.getInternalContractRef())) {
                return contract;
            }
        }
        return null;
    }

    /**
     * The funding accounts among the given ones whose contract (matched by internal reference)
     * allows the function code, in their order.
     */
    public final ArrayList<FundingAccount> filterAccountsByFunctionCode(List<?> accounts, String functionCode) {
        ArrayList<FundingAccount> filtered = new ArrayList<>();
        for (Object item : accounts) {
            if (!(item instanceof FundingAccount)) {
                continue;
            }
            ContractDetails contract = this.correspondingSepAccount(((FundingAccount) item).internalContractRef);
            if (contract == null || contract.getSepAccountFunctionCodes() == null) {
                continue;
            }
            for (AccountFunctionCode code : contract.getSepAccountFunctionCodes()) {
                if (functionCode.equals(code.getCod_fat())) {
                    filtered.add((FundingAccount) item);
                    break;
                }
            }
        }
        return filtered;
    }
}
