package app.core;

import java.io.Serializable;

/**
 * One function code (COD_FAT) of a SEP contract: an operation the contract allows.
 */
public final class AccountFunctionCode implements Serializable {
    private String cod_fat;

    public final String getCod_fat() {
        return this.cod_fat;
    }

    public final void setCod_fat(String cod_fat) {
        this.cod_fat = cod_fat;
    }
}
