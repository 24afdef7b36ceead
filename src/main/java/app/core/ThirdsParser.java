/*
 * Handles SAX events to turn a tabtie list into Folder objects inside a UserListResponse.
 * startDocument creates the list and gives that same list to the response. startElement clears the
 * buffer and opens a new Folder at each tie tag. endElement sets number, label and extension on
 * that Folder and adds it to the list when tie closes. Apart from turning a non-numeric return
 * code into a SAXException, nothing is caught, so a child tag outside a tie throws.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a list of thirds.
 */
public final class ThirdsParser extends XmlResponseParser<UserListResponse> {

	// Format:
	/*
            <tabtie>

				<tie>

					<tienum>102064</tienum>

					<tielib>Application Cards</tielib>

					<tieext>1</tieext>

				</tie>

				<tie>

					<tienum>102064</tienum>

					<tielib>Application Cards</tielib>

					<tieext>2</tieext>

				</tie>

			</tabtie>
	 *
	 */

	static String kName_ListeTiers = "tabtie";
	static String kName_CTiers = "tie";
	static String kName_Numero = "tienum";
	static String kName_Libelle = "tielib";
	static String kName_Extension = "tieext";
	private Folder cThird;
	public ArrayList<Folder> listeTiers;

	@Override
	public void startDocument()
		throws SAXException {
		this.listeTiers = new ArrayList<Folder>();
		webServiceResponse = new UserListResponse();
		webServiceResponse.setObjects(listeTiers);
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
		throws SAXException {
		// Reset buffer
		reset();
		if (localName.equals(kName_CTiers)) {
			cThird = new Folder();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException {

		getBuffer2();

		if (localName.equals("code_retour")) {
			try {
				// For example "0" gives code 0, which is copied into the response as well.
				returnCode = Integer.valueOf(getBuffer2());
				webServiceResponse.returnCode = returnCode;
			} catch (NumberFormatException e) {
				getBuffer2();
				throw new SAXException("Error while parsing return code " + getBuffer2());
			}
		} else if (localName.equals("msg_retour")) {
			returnMessage = getBuffer2();
			webServiceResponse.returnMessage = returnMessage;

		} else if (localName.equals(kName_CTiers)) {
			// The third is added at its end tag, after its child tags have filled it in.
			listeTiers.add(cThird);
		} else if (localName.equals(kName_Numero)) {
			cThird.setNumber(getBuffer2());
		} else if (localName.equals(kName_Libelle)) {
			cThird.setLabel(getBuffer2());
		} else if (localName.equals(kName_Extension)) {
			// Only "1" counts as an extension: in the sample format tieext 1 gives true and 2
			// gives false.
			cThird.setExtension("1".equals(getBuffer2()));
		}
	}
}
