package com.kofax.kmc.kut.utilities.error;

/** Stand-in for Kofax Mobile SDK's KmcException (not served by any registry): an SDK call that failed. */
public class KmcException extends RuntimeException {
    public KmcException(String message) {
        super(message);
    }
}
