package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Parse un résultat de type MListResponse en une liste de LoanProduct
public final class AccountsParser extends XmlResponseParser<MListResponse> {

    // constantes contenant les noms des balises XML contenant les données
    static String kName_accounts = "accounts";
    static String kName_account = "account";
    static String kName_productLabel = "labelprd";
    static String kName_productCode = "codeprd";
    static String kName_typcdt = "typcdt";
    static String kName_webId = "webid";
    static String kName_refPrd = "refprd";
    static String kName_refExt = "refext";
    static String kName_nodeType = "type";
    static String kName_summary = "summary";
    static String kName_characteristics = "carac";
    static String kName_elements = "elements";
    static String kName_element = "element";
    static String kName_label = "libelle";
    static String kName_value = "valeur";
    static String kName_elementName = "name";
    static String kName_isBold = "emphize";
    static String kName_availableAmountLabel = "montant_dispo_label";
    static String kName_creditAmountLabel = "montant_credit_label";
    static String kName_availableAmountValue = "montant_dispo_valeur";
    static String kName_creditAmountValue = "montant_credit_valeur";
    static String kName_accountType = "typeprd";
    static String kName_closingContract = "cdteac";
    static String kName_rectifiedContract = "cdtreg";
    static String kName_dblEnCours = "dblEnCours";
    static String kName_financable = "financable";
    static String kName_typeDirection = "typeDirection";
    static String kName_requestTrackingMessage = "suivi_dem";
    static String kName_requestTrackingLabel = "suivi_dem_label";
    static String kName_legalLabel = "legal_label";
    static String kName_alerte = "alerte";

    // name = "suivi_dem" requestTrackingMessage
    // name = "suivi_dem_label" requestTrackingLabel
    // name = "legal_label" legalLabel


    // les membres du parser
    // public : la liste des comptes que nous aurons à récupérer du serveur
    public ArrayList<LoanProduct> accounts;
    // le compte en cours de parsing
    private LoanProduct account;
    // les caractéristiques en cours de parsing
    private Characteristics characteristics;
    // la liste des éléments de ces caractéristiques
    private ArrayList<FormField> accountElements;
    // le résumé des caractéristiques
    private List<FormField> summary;
    // l'élément de caractéristique en cours de parsing
    private FormField element;
    // Plusieurs booléens nous permettent de savoir dans quelle branche de l'arbre XML nous nous trouvons
    private Boolean inCharacteristics = false;
    private Boolean inAccountElements = false;
    private Boolean inElement = false;
    private Boolean inSummary = false;

    @Override
    public void startDocument() throws SAXException {
        // l'objet que l'on va renvoyer à l'utilisation : rien n'a été obtenu pour l'instant, on initialise
        //  les membres de cet objet: une liste qui contiendra nos comptes
        this.accounts = new ArrayList<LoanProduct>();
        // The same list instance is stored in the response, so every account added at its closing
        // tag is already visible through response.objects and no copy is made at the end.
        MListResponse response = new MListResponse();
        response.objects = this.accounts;
        this.webServiceResponse = response;
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             final Attributes attributes) throws SAXException {
        // on se prépare, on remet le buffer à zéro, pour se préparer à l'arrivée d'une valeur à récupérer
        reset();
        try {
            // On liste les différentes sections que l'on peut rencontrer
            if (localName.equals(kName_account)) {
                this.account = new LoanProduct();
            } else if (localName.equals(kName_characteristics)) {
                this.characteristics = new Characteristics();
                this.inCharacteristics = true;
            } else if (localName.equals(kName_elements)) {
                this.accountElements = new ArrayList<FormField>();
                this.inAccountElements = true;
            } else if (localName.equals(kName_element)) {
                this.element = new FormField();
                this.inElement = true;
                // pour les éléments, nous avons besoin de récupérer un type associé à ce noeud
                String type = null;

                // If the attribute appears more than once, the last value wins. Without any type
                // attribute, setType is never called and the element keeps its initial type.
                for (int i = 0; i < attributes.getLength(); i++) {
                    if ("type".equals(attributes.getLocalName(i))) {
                        type = attributes.getValue(i);
                    }
                }
                // si on a un type, on l'affecte à l'élément (STRING si le type est inconnu)
                if (type != null) {
                    try {
                        // A fixed locale makes the upper-casing independent of the device locale,
                        // so " string " always becomes "STRING" and can match an enum constant
                        // name.
                        Locale locale = Locale.ENGLISH;
                        String upperCase = type.trim().toUpperCase(locale);
                        this.element.setType(FormField.ValueType.valueOf(upperCase));
                    } catch (Exception e) {
                        this.element.setType(FormField.ValueType.STRING);
                    }
                }
            } else if (localName.equals(kName_summary)) {
                this.summary = new ArrayList<FormField>();
                this.inSummary = true;
            }
        } catch (Exception e) {
            // si la valeur n'est pas bonne au moment de la conversion, on ne crash pas!
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        // on récupère le contenu du buffer
        String buffer = getBuffer2();
        // Any exception other than SAXException raised in a branch below is caught at the end of this method. A bad value,
        // or a tag arriving before any account exists, leaves that field unchanged and parsing
        // continues.
        try {
            // en fonction du nom de section dans lequel nous sommes, on enregistre la valeur à l'endroit convenable
            if (localName.equals("code_retour")) {
                try {
                    // retour de la requête
                    this.returnCode = Integer.parseInt(buffer);
                    this.webServiceResponse.returnCode = this.returnCode;
                } catch (NumberFormatException e) {
                    throw new SAXException("Error while parsing return code " + buffer);
                }
            } else if (localName.equals("msg_retour")) {
                this.returnMessage = buffer;
                this.webServiceResponse.returnMessage = this.returnMessage;
            } else if (localName.equals(kName_account)) {
                // Child end tags arrive before this one, so the account is complete when it is
                // appended.
                this.accounts.add(this.account);
            } else if (localName.equals(kName_availableAmountLabel)) {
                this.account.setAvailableAmountLabel(buffer);
            } else if (localName.equals(kName_availableAmountValue)) {
                // Money.parse is only called on present text; an empty tag leaves the amount
                // unset.
                if (buffer != null) {
                    this.account.setAvailableAmountValue(Money.parse(buffer));
                }
            } else if (localName.equals(kName_creditAmountLabel)) {
                this.account.setCreditAmountLabel(buffer);
            } else if (localName.equals(kName_creditAmountValue)) {
                if (buffer != null) {
                    this.account.setCreditAmountValue(Money.parse(buffer));
                }
            } else if (localName.equals(kName_characteristics)) {
                this.account.setCharacteristics(characteristics);
                this.inCharacteristics = false;
            } else if (localName.equals(kName_elements) && this.inCharacteristics) {
                this.characteristics.setElements(accountElements);
                AccountElementParser.parseElements(this.characteristics);
                this.inAccountElements = false;
            } else if (localName.equals(kName_element) && this.inAccountElements) {
                this.accountElements.add(this.element);
                this.inElement = false;
            } else if (localName.equals(kName_label) && this.inElement) {
                this.element.setLibelle(buffer);
            } else if (localName.equals(kName_value) && this.inElement) {
                this.element.setValeur( buffer);
            } else if (localName.equals(kName_elementName) && this.inElement) {
                this.element.setName(buffer);
            } else if (localName.equals(kName_isBold) && this.inElement) {
                // Only the exact text "1" gives true; null, "0" or "true" give false.
                this.element.setBold("1".equals(buffer));
            } else if (localName.equals(kName_summary)) {
                this.account.setSummary(summary);
                this.inSummary = false;
            } else if (localName.equals(kName_elements) && this.inSummary) {
                // The list created when summary opened is replaced here by the elements list, and
                // setSummary receives that list at the closing summary tag. A summary without
                // "elements" keeps its empty list.
                this.summary = this.accountElements;
                this.inAccountElements = false;
            } else if (localName.equals(kName_requestTrackingMessage)) {
                this.account.setRequestTrackingMessage(buffer);
            } else if (localName.equals(kName_requestTrackingLabel)) {
                this.account.setRequestTrackingLabel(buffer);
            } else if (localName.equals(kName_legalLabel)) {
                this.account.setLegalLabel(buffer);
            } else if (localName.equals(kName_accountType)) {
                this.account.setCreditAccountType(buffer);
            } else if (localName.equals(kName_refPrd)) {
                this.account.internalContractRef = buffer;
            } else if (localName.equals(kName_typcdt)) {
                this.account.setTypcdt(buffer);
            } else if (localName.equals(kName_webId)) {
                this.account.webid = buffer;
            } else if (localName.equals(kName_refExt)) {
                this.account.externalContractRef = buffer;
            } else if (localName.equals(kName_productCode)) {
                this.account.productCode = buffer;
            } else if (localName.equals(kName_productLabel)) {
                this.account.name = buffer;
            } else if (localName.equals(kName_closingContract)) {
                // As with emphize, these flags are true only for the exact text "1".
                this.account.setClosingContract("1".equals(buffer));
            } else if (localName.equals(kName_rectifiedContract)) {
                this.account.setRectifiedContract("1".equals(buffer));
            } else if (localName.equals(kName_dblEnCours)) {
                this.account.setHasExistingFundingRequest("1".equals(buffer));
            } else if (localName.equals(kName_financable)) {
                this.account.setFundable("1".equals(buffer));
            } else if (localName.equals(kName_typeDirection)) {
                // valueOf needs the exact constant name. An unknown or null value throws, the
                // exception is swallowed, and the product type stays unchanged.
                this.account.setProductType(LoanProduct.ProductKind.valueOf(buffer));
            } else if (localName.equals(kName_alerte)) {
                this.account.setAlert(buffer);
            }
        } catch (SAXException e) {
            throw e;
        } catch (Exception e) {
            // en cas d'exception ne rien faire
        }
    }
}
