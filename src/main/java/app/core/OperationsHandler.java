/*
 * SAX handler that turns an account operations XML response into a list of LabelledAddress
 * entries. startDocument creates the list and sets it as the response object, each ligope start
 * tag opens a new entry, child tags fill its date, label, city, rop, detail and amount, and
 * closing ligope appends it.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser XML pour les opérations d'un compte
 */
public final class OperationsHandler extends XmlResponseParser<TListResponse> {
    /**
     * Recreated on every startDocument; since the response shares this list, entries added during
     * parsing appear in the response.
     */
    public ArrayList<LabelledAddress> operations = null;
    private LabelledAddress operation = null;

    @Override
    public final void startDocument() throws SAXException {
        operations = new ArrayList<>();
        webServiceResponse = new TListResponse();
        webServiceResponse.objects = operations;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        reset();
        if ("ligope".equals(localName)) {
            // Each ligope gets a fresh entry; child tags write into the most recently opened one.
            operation = new LabelledAddress();
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException  {
        if ("code_retour".equals(localName)) {
            try {
                returnCode = Integer.valueOf(getBuffer2()).intValue();
                webServiceResponse.returnCode = returnCode;
            } catch(NumberFormatException nfe) {
                throw new SAXException("Error while parsing return code " + getBuffer2());
            }
        } else if ("msg_retour".equals(localName)) {
            returnMessage = getBuffer2();
            webServiceResponse.returnMessage = returnMessage;
        } else if ("ligope".equals(localName))  {
            operations.add(operation);
        } else if ("dat".equals(localName)) {
            operation.date = DateValue.parse(getBuffer2());
        } else if ("lib".equals(localName)) {
            operation.label = getBuffer2();
        } else if ("vil".equals(localName)) {
            operation.city = getBuffer2();
        } else if ("rop".equals(localName)) {
            operation.setRop(getBuffer2());
        } else if ("type".equals(localName) || "detail_type".equals(localName)) {
            // Both type and detail_type set the detail's type, converted from its code by
            // SpidGroupType.Companion.fromCode.
            operation.getDetail().setType(SpidGroupType.Companion.fromCode(getBuffer2()));
        } else if ("detail_value".equals(localName)) {
            operation.getDetail().setValue(getBuffer2());
        } else if ("mnt".equals(localName)) {
            operation.setAmount(Money.parse(getBuffer2()));
        }
    }
}
