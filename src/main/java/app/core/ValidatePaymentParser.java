/*
 * SAX handler that reads a payment-validation reply. At end tags it stores the date from dt, the
 * number and label from nr and lr inside cr, and an integer code from cd inside fault into
 * data.first. Bad numbers or dates are rethrown as SAXException with the original exception as
 * cause, which stops the parse.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValidatePaymentParser extends TextContentHandler {
    /**
     * Stays -1 when the reply has no nr inside cr.
     */
    public int number = -1;
    public String label = null;
    public PaymentData.Counter data = new PaymentData.Counter();
    public Date date = null;
    private boolean inResponse = false;
    private boolean inFault = false;

    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Cleared at each start tag; the end-tag handlers read the element's value from text.
        this.text = null;
        if (localName.equals("cr")) {
            this.inResponse = true;
        } else if (localName.equals("fault")) {
            this.inFault = true;
        }
    }

    public final void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("jt")) return;
        if (localName.equals("dt")) {
            // Expects day/month/year, a colon, then 24-hour time; unparseable or missing text
            // becomes a SAXException.
            SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss");
            try {
                this.date = localSimpleDateFormat.parse(this.text);
                return;
            } catch (Exception e) {
                SAXException element = new SAXException(e.getMessage());
                element.initCause(e);
                throw element;
            }
        } else if (localName.equals("cr")) {
            this.inResponse = false;
            return;
        } else if (localName.equals("nr") && this.inResponse) {
            try {
                this.number = Integer.parseInt(this.text);
                return;
            } catch (NumberFormatException e) {
                SAXException element = new SAXException(e.getMessage());
                element.initCause(e);
                throw element;
            }
        } else if (localName.equals("lr") && this.inResponse) {
            this.label = this.text;
            return;
        } else if (localName.equals("fault")) {
            this.inFault = false;
            return;
        } else if (localName.equals("cd") && this.inFault) {
            try {
                int n = Integer.parseInt(this.text);
                this.data.first = n;
                return;
            } catch (NumberFormatException e) {
                SAXException element = new SAXException(e.getMessage());
                element.initCause(e);
                throw element;
            }
        } else if (!localName.equals("lb") || !this.inFault) {
            localName.equals("ms");
        }
    }

    public final void startDocument() throws SAXException {
    }
}
