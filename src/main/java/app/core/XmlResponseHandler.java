package app.core;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>This contentHandler collects characters of an XML document.
 * The buffer cannot be reset and will stay for the next element.</p>
 *
 * @deprecated For new SAX parsing use {@link BufferingXmlHandler}.
 */
@Deprecated
public class XmlResponseHandler extends DefaultHandler {

    /** Return code of the response; -1 until it is set. */
    public int returnCode = -1;

    /** Return message of the response. */
    public String returnMessage = "";

    /**
     * Temporary buffer for xml-elements.
     * @deprecated Do not use this, you don't know what it is when the next xml-element has come.
     */
    @Deprecated
    public String buffer = null;

    /** Creation time of this handler in milliseconds. */
    long timestamp;

    /** Constructor for the XML-response handler. */
    public XmlResponseHandler() {
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public void characters(final char ch[], final int start,
            final int length) throws SAXException {

        // SAX may deliver one text node over several calls, and appending joins the pieces.
        // BufferingXmlHandler overrides this method, so there the deprecated buffer is only filled
        // through getBuffer2.
        String theNew = new String(ch, start, length);

        if(buffer == null) {
            buffer = theNew;
        } else {
            buffer += theNew;
        }
    }

    @Override
    public void endDocument() throws SAXException {
        // can be overridden to react after parsing the whole document.
        return;
    }

}
