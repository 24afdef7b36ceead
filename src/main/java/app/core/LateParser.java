/*
 * Turns the SAX events of the late-service XML reply into a BooleanResponse. startDocument creates
 * a fresh response, each element start calls reset(), and endElement reads the buffered text to
 * fill in the return code, the return message and the late flag. A return code that isn't an
 * integer ends parsing with a SAXException.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for the late service.
 */
public final class LateParser extends XmlResponseParser<BooleanResponse> {
	
	public boolean late;
	
    static String kName_Late = "retard";
	
	public LateParser() {
		super();
	}
	
	@Override
	public void startDocument() throws SAXException {
		// Clear the object
		webServiceResponse = new BooleanResponse();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		reset();
	 }
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		getBuffer();
        try {
            if (localName.equals("code_retour")) {
                try {
                    returnCode = Integer.parseInt(getBuffer());
                    webServiceResponse.setReturnCode(returnCode);
                } catch (NumberFormatException e) {
                    String s = getBuffer();
                    throw new SAXException("Error while parsing return code " + s);
                }
            } else if (localName.equals("msg_retour")) {
                returnMessage = getBuffer();
                webServiceResponse.setReturnMessage(returnMessage);
            } else if (localName.equals(kName_Late)) {
            	// Only the exact text "1" means late, so "0", "true" or a blank tag all give
            	// false.
            	late = (getBuffer().equals("1"));
            	
            	// The flag is kept in the public field and is also the response payload.
            	webServiceResponse.setObjects(late);
            }
        } catch (SAXException e) {
            throw e;
        }catch(Exception e){}
    }

}
