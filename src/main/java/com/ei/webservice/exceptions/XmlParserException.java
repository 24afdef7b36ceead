package com.ei.webservice.exceptions;

/**
 * An XML response could not be parsed.
 */
public class XmlParserException extends ParserException {

    public XmlParserException(String message, Throwable originalException) {
        super(message, originalException);
    }
}
