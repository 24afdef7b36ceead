/*
 * Collects the bank account entries of a list reply into an ItemListResponse. startDocument makes
 * a new list and attaches it as the payload. startElement opens a new AccountDetails at each rib
 * tag, and endElement fills it from the child tags and appends it when the rib tag closes. An
 * entry is kept only if it carried an IBAN.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for the list of rib
 */
public final class RibListParser extends XmlResponseParser<ItemListResponse> {
	
	private ArrayList<AccountDetails> listeRib;
	private AccountDetails rib;
	/**
	 * Set when a numero_iban closes inside the current rib and cleared when that rib is appended,
	 * so a rib that holds only numero_rib is dropped.
	 */
	private boolean inRealRib;
	
	public RibListParser() {
		super();
		this.listeRib = new ArrayList<AccountDetails>();
	}
	
	/**
	 * Each document gets its own new list, so a list handed out with an earlier response is not
	 * changed by the next parse.
	 */
	@Override
	public void startDocument() throws SAXException {
		// Clear the object
		this.listeRib = new ArrayList<AccountDetails>();
		ItemListResponse response = new ItemListResponse();
		response.setObjects(listeRib);
		webServiceResponse = response;
	}

	@Override
	public void startElement(String namespaceURI, String localName, 
			String qName, Attributes atts) throws SAXException {
		
		reset();
        
		if ( "rib".equals(localName)) {
        	 this.rib = new AccountDetails();
        }
        
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) 
			throws SAXException {
		
        if ("code_retour".equals(localName)) {
            try {
                this.returnCode = Integer.valueOf(getBuffer()).intValue();
                webServiceResponse.setReturnCode(Integer.valueOf(getBuffer()).intValue());
            } catch (NumberFormatException nfe) {
                throw new SAXException("Error while parsing return code " + getBuffer());
            }
        } else if ("msg_retour".equals(localName)) {
            this.returnMessage = getBuffer();
            webServiceResponse.setReturnMessage(getBuffer());
        } else if ("numero_iban".equals(localName)) {
        	this.inRealRib = true;
        	this.rib.setRibIbanContainer(new IbanFormat(getBuffer()));
        } else if ("numero_rib".equals(localName)) {
        	this.rib.setRawRib(getBuffer());
        } else if ("rib".equals(localName)) {
        	if(this.inRealRib) {
        		this.listeRib.add(this.rib);
        		this.inRealRib = false;
        	}
        } else if ("libelle".equals(localName)) {
        	this.rib.setLabel(getBuffer());
        } else if ("titulaire".equals(localName)) {
        	this.rib.setOwner(getBuffer());
        } else if ("webid".equals(localName)) {
        	this.rib.setWebid(getBuffer());
        }
    }

}
