/*
 * Handles SAX events to build a CreditFinancementResponse around one shared CreditFinancementData
 * object. startDocument creates the response and attaches that data object. startElement clears
 * the text buffer and opens a new list or item when an elements, element, listeCompte or compte
 * tag begins. endElement stores the buffered text into the current element, the current account or
 * the data object. Tags that fill an element or an account only work after their enclosing start
 * tag has created it. A non-numeric return code aborts the parse, while every other failure leaves
 * the earlier values in place.
 */
package app.core;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a credit financing response.
 */
public final class CreditFinancementParser extends XmlResponseParser<CreditFinancementResponse> {

	// Format:
/*

<?xml version="1.0" encoding="UTF-8" ?><WEBSERVICEPROXY>
<code_retour>0</code_retour><msg_retour /><CreditFinancement>
  <elements>
    <element>
      <libelle>Mon libellé 1</libelle>
      <valeur>La valeur</valeur>
    </element>
    <element type="money">
      <libelle>Mon libellé 2</libelle>
      <valeur>20</valeur>
    </element>
    <element type="date">
      <libelle>Mon libellé 3</libelle>
      <valeur>01/05/2011</valeur>
    </element>
  </elements>
  <montant_label>Montant du crédit souhaité</montant_label>
  <montant_info>Vous pouvez limiter ce montant</montant_info>
  <montant_min>1000</montant_min>
  <montant_max>3000</montant_max>
  <footer_titre>Statut</footer_titre>
  <footer_valeur>Dossier reçu</footer_valeur>
  <ordre_cheque>...</ordre_cheque>
  <cible>echange</cible>
  <webid>xxxxx</webid>
</CreditFinancement>
</WEBSERVICEPROXY>

 */

	static String kName_elements = "elements";
	static String kName_type = "type";
	static String kName_Celement = "element";
	static String kName_libelle = "libelle";
	static String kName_valeur = "valeur";
	static String kName_montant_label = "montant_label";
	static String kName_montant_info = "montant_info";
	static String kName_montant_min = "montant_min";
	static String kName_montant_max = "montant_max";
	static String kName_footer_titre = "footer_titre";
	static String kName_footer_valeur = "footer_valeur";
	static String kName_ordrecheque = "ordre_cheque";
	static String kName_target = "cible";
	static String kName_CreditFinancement = "CreditFinancement";
	static String kName_webid = "webid";
	static String kName_identifiant_procom = "identifiant_procom";
	/**
	 * Created with the parser rather than in startDocument, so the response built there wraps this
	 * same instance and endElement fills it in place.
	 */
	public CreditFinancementData creditFinancement = new CreditFinancementData();
	/**
	 * List and item being built for the form fields; both stay null until an elements or element
	 * start tag is seen.
	 */
	private ArrayList<FormField> elements = null;
	private FormField celement = null;
	static String kName_isBold = "emphize";
	
    static String kName_option_label = "option_label";
    static String kName_option_mention = "option_mention";
    static String kName_option_code = "option_code";
    static String kName_label_check = "libelleCheque";
    static String kName_address = "address";
    static String kName_label_contact = "libelleCoordonnees";
    static String kName_alert = "alerte";

	static String kName_account_ref = "referenceCompte";
	static String kName_account_ext_ref = "refExterneCompte";
	static String kName_account_ext_ref_type = "typeRefExterneCompte";
	static String kName_account_list = "listeCompte";
	static String kName_account = "compte";

	static String kName_alert_title = "alerte_titre";
	// Objets pour accueillir les infos de la liste des comptes cibles
	private ArrayList<FundingTargetAccount> accounts = null;
	private FundingTargetAccount account = null;

	@Override
	public void startDocument()
			throws SAXException {
		this.webServiceResponse = new CreditFinancementResponse();
		webServiceResponse.setObjects(creditFinancement);
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		// Reset buffer
		reset();
		try {
			// Elements de la liste par défaut
			if (localName.equals(kName_elements)) {
				elements = new ArrayList<FormField>();
			} else if (localName.equals(kName_Celement)) {
				// Parsing de l'attribut "type" de "element"
				String type = null;
				// Scans every attribute for the local name "type"; if it appears more than once,
				// the last value wins.
				for (int i = 0; i < atts.getLength(); i++) {
					String attributeName = atts.getLocalName(i);
					if (kName_type.equals(attributeName)) {
						type = atts.getValue(i);
					}
				}
				celement = new FormField();
				if (type != null) {
					try {
						// The value is trimmed and upper-cased with the English locale before the
						// enum lookup, so " money " becomes MONEY. An unknown name falls back to
						// STRING, and with no type attribute the FormField keeps whatever type it
						// starts with.
						celement
								.setType(FormField.ValueType.valueOf(type.trim().toUpperCase(Locale.ENGLISH)));
					} catch (Exception e) {
						celement.setType(FormField.ValueType.STRING);
					}

				}
			} else if(localName.equals(kName_account_list)) {
				accounts = new ArrayList<FundingTargetAccount>();
			} else if(localName.equals(kName_account)) {
				account = new FundingTargetAccount();
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		getBuffer2();
		// Every exception in this block but the SAXException thrown for a bad return code is caught
		// and dropped. Parsing goes on with what was already set.
		try {
			if (localName.equals("code_retour")) {
				try {
					// The buffered text, for example "0", is parsed once for the parser and once
					// for the response; both end up with the same code.
					this.returnCode = Integer.valueOf(getBuffer2());
					webServiceResponse.returnCode = Integer.valueOf(getBuffer2());
				} catch (NumberFormatException e) {
					throw new SAXException("Error while parsing return code " + getBuffer2());
				}
			} else if (localName.equals("msg_retour")) {
				returnMessage = getBuffer2();
				webServiceResponse.returnMessage = getBuffer2();
			} else if (localName.equals(kName_elements)) {
				// The finished list is attached only when the elements tag closes; items are added
				// to it one by one as each element closes.
				creditFinancement.setElements(elements);
			} else if (localName.equals(kName_Celement)) {
				// If an element closes with no elements list open, the resulting exception is
				// swallowed and the item is lost.
				elements.add(celement);
			} else if (localName.equals(kName_valeur)) {
				celement.setValeur(getBuffer2());
			} else if (localName.equals(kName_libelle)) {
				celement.setLibelle(getBuffer2());
			} else if (localName.equals(kName_montant_label)) {
				creditFinancement.setAmountLabel(getBuffer2());
			} else if (localName.equals(kName_montant_info)) {
				creditFinancement.setAmountInfo(getBuffer2());
			} else if (localName.equals(kName_montant_min)) {
				// A missing value returns before parsing. Text that Money.parse rejects leaves the
				// minimum unset; for example "1000" is parsed and stored.
				if (getBuffer2() == null) {
					return;
				}
				try {
					creditFinancement.setAmountMin(Money.parse(getBuffer2()));
				} catch (Exception e) {
					// NOOP
				}
			} else if (localName.equals(kName_montant_max)) {
				if (getBuffer2() == null) {
					return;
				}
				try {
					creditFinancement.setAmountMax(Money.parse(getBuffer2()));
				} catch (Exception e) {
					// NOOP
				}
			} else if (localName.equals(kName_footer_titre)) {
				creditFinancement.setFooterTitle(getBuffer2());
			}  else if (localName.equals(kName_footer_valeur)) {
				creditFinancement.setFooterValue(getBuffer2());
			} else if (localName.equals(kName_ordrecheque)) {
				creditFinancement.setCheckBeneficiary(getBuffer2());
			} else if (localName.equals(kName_target)) {
				creditFinancement.setTarget(getBuffer2());
			} else if (localName.equals(kName_webid)) {
				creditFinancement.setWebId(buffer);
			} else if (localName.equals(kName_identifiant_procom)) {
				creditFinancement.setIdentifiant_procom(buffer);
			} else if (localName.equals(kName_isBold)) {
				// Only the exact text "1" marks the current element bold; any other text,
				// including empty, sets it to false.
				celement.setBold("1".equals(buffer));
			} else if (localName.equals(kName_option_label)) {
				creditFinancement.setOption_label(buffer);
			} else if (localName.equals(kName_option_mention)) {
				creditFinancement.setOption_mention(buffer);
			} else if (localName.equals(kName_option_code)) {
				creditFinancement.setOption_code(buffer);
			} else if (localName.equals(kName_label_check)) {
				creditFinancement.setLabel_check(buffer);
			} else if (localName.equals(kName_address)) {
				creditFinancement.setAddress(buffer);
			} else if (localName.equals(kName_label_contact)) {
				creditFinancement.setLabel_contact(buffer);
			} else if(localName.equals(kName_account_ref)) {
				// The account sub-fields write to the current account object, so they need a
				// compte start tag before them.
				account.setReference(buffer);
			} else if(localName.equals(kName_account_ext_ref)){
				account.setExternalReference(buffer);
			} else if(localName.equals(kName_account_ext_ref_type)){
				account.setExternalReferenceType(buffer);
			} else if(localName.equals(kName_account_list)) {
				// The target list is attached when listeCompte closes, after every compte inside
				// it has been added.
				creditFinancement.setTargetList(accounts);
			} else if(localName.equals(kName_account)) {
				// Adds the account only if a compte start tag created one.
				if(account != null) {
					accounts.add(account);
				}
			} else if (localName.equals(kName_alert)) {
				creditFinancement.setAlertContent(buffer);
			} else if (localName.equals(kName_alert_title)) {
				creditFinancement.setAlertTitle(buffer);
			}

		}catch (SAXException e) {
			throw e;
		}catch (Exception e) {
		}
	}
}
