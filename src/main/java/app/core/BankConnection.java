package app.core;

import java.io.Serializable;

/**
 * Connection to another bank through which an aggregated account is synchronised; the account
 * keeps it with its connection id.
 */
public class BankConnection implements Serializable {
    private static final long serialVersionUID = 1L;
}
