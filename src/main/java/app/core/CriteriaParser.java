/*
 * Handles SAX events to build the list of search criteria inside a CriteriaResponse. startDocument
 * creates the list and hands that same list to the response, so criteria added later show up in
 * it. startElement clears the buffer and creates a new criterion, value list or value at crit,
 * tabvalues and value. endElement fills in the current object and attaches it to its parent when
 * its tag closes. This handler catches nothing except a bad return code: a typecrit text that is
 * not an exact CriterionType name, or a child tag that comes before its parent's start, throws out
 * of endElement.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CriteriaParser extends XmlResponseParser<CriteriaResponse> {
	static String kName_ListeCriteres = "tabcrit";
	static String kName_CCritere = "crit";
	static String kName_TypeCritere = "typecrit";
	static String kName_Libelle = "lbl";
	static String kName_ListeValeurs = "tabvalues";
	static String kName_CCritereValeur = "value";
	static String kName_LibelleValeur = "libval";
	static String kName_Valeur = "val";

	private SearchCriterion cCriterion;
	private CriterionValue cCriterionValue;
	private ArrayList<CriterionValue> listeValeurs;
	public ArrayList<SearchCriterion> listeCriteres;

	@Override
	public void startDocument() throws SAXException {
		// A fresh list for each document, so one parse does not carry results into the next.
		this.listeCriteres = new ArrayList<>();
		CriteriaResponse response = new CriteriaResponse();
		ArrayList<SearchCriterion> listeCriteres = this.listeCriteres;
		response.setObjects(listeCriteres);
		this.webServiceResponse = response;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		this.reset();
		if(localName.equals(kName_CCritere)) {
			this.cCriterion = new SearchCriterion();
		} else if(localName.equals(kName_ListeValeurs)) {
			this.listeValeurs = new ArrayList<>();
		} else if(localName.equals(kName_CCritereValeur)) {
			this.cCriterionValue = new CriterionValue();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		this.getBuffer2();
		if(localName.equals("code_retour")) {
			try {
				// A non-numeric code is turned into a SAXException that carries the offending
				// text.
				this.returnCode = Integer.valueOf(this.getBuffer2()).intValue();
				this.webServiceResponse.returnCode = this.returnCode;
			} catch (NumberFormatException e) {
				this.getBuffer2();
				throw new SAXException("Error while parsing return code " + this.getBuffer2());
			}
		} else if(localName.equals("msg_retour")) {
			this.returnMessage = this.getBuffer2();
			this.webServiceResponse.returnMessage = this.returnMessage;
		} else if(localName.equals(kName_CCritere)) {
			this.listeCriteres.add(this.cCriterion);
		} else if(localName.equals(kName_TypeCritere)) {
			// The enum lookup needs the exact constant name: it is case-sensitive and nothing is
			// trimmed.
			this.cCriterion.setCriterionType(SearchCriterion.CriterionType.valueOf(this.getBuffer2()));
		} else if(localName.equals(kName_Libelle)) {
			this.cCriterion.setLabel(this.getBuffer2());
		} else if(localName.equals(kName_ListeValeurs)) {
			// The value list is attached to the criterion when tabvalues closes; each value is
			// added to it at the value end tag below.
			this.cCriterion.setValuesList(this.listeValeurs);
		} else if(localName.equals(kName_CCritereValeur)) {
			this.listeValeurs.add(this.cCriterionValue);
		} else if(localName.equals(kName_LibelleValeur)) {
			this.cCriterionValue.setLabel(this.getBuffer2());
		} else if(localName.equals(kName_Valeur)) {
			this.cCriterionValue.setValue(this.getBuffer2());
		}

	}
}
