package com.foxit.sdk.common;

/** Stand-in for Foxit PDF SDK's PDFException (not served by any registry): a PDF call that failed. */
public class PDFException extends Exception {
    public PDFException(String message, Throwable cause) {
        super(message, cause);
    }
}
