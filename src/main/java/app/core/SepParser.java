/*
 * Builds an Account from the SEP accounts XML reply: a list of product contracts, each carrying
 * its own list of function codes. Start tags create the container and item objects (TAB_PRD list,
 * LTAB_PRD contract, TAB_FAT list, LTAB_FAT code). End tags fill the current object from the
 * buffered text and hook each finished item into its parent. Because linking happens on close,
 * each item has to sit inside its container tag. Any error in endElement ends parsing with a
 * SAXException.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XML Parser for the SEP accounts
 */
public final class SepParser extends XmlResponseParser<SimpleResponse> {
	
	/**
	 * Created once in the constructor and attached to the response at every startDocument, so
	 * repeated parses with one instance all write into the same Account.
	 */
	public Account sep;
	
	private ContractDetails sepAccount;
	private ArrayList<ContractDetails> sepAccounts;
	
	private AccountFunctionCode sepAccountFunctionCode;
	private ArrayList<AccountFunctionCode> sepAccountFunctionCodes;
	
	static String kName_SEP = "SEP";
	static String kName_SepAccounts = "TAB_PRD";
	static String kName_SepAccount = "LTAB_PRD";
	static String kName_cod_prd = "COD_PRD";
	static String kName_ribprd = "RIBPRD";
	static String kName_dev = "DEV";
	static String kName_refprd = "REFPRD";
	static String kName_refctr_inn_val = "REFCTR_INN_VAL";
	static String kName_SepAccountFunctionCodes = "TAB_FAT";
	static String kName_SepAccountFunctionCode = "LTAB_FAT";
	static String kName_cod_fat = "COD_FAT";
	
	public SepParser() {
		super();
		sep = new Account();
	}
	
	@Override
	public void startDocument() throws SAXException {
		webServiceResponse = new SimpleResponse();
		webServiceResponse.setObjects(sep);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		reset();
		
        try{
	        if (localName.equals(kName_SepAccounts)) {
	        	sepAccounts = new ArrayList<ContractDetails>();
	        } else if (localName.equals(kName_SepAccount)) {
	        	sepAccount = new ContractDetails();
	        } else if (localName.equals(kName_SepAccountFunctionCodes)) {
	        	sepAccountFunctionCodes = new ArrayList<AccountFunctionCode>();
	        } else if (localName.equals(kName_SepAccountFunctionCode)) {
	        	sepAccountFunctionCode = new AccountFunctionCode();
	        }
        }catch(Exception e){}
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
			} else if (localName.equals(kName_SepAccounts)) {
		    	// The list is attached when TAB_PRD closes, after every LTAB_PRD inside it has
		    	// already been added.
		    	sep.setSepAccounts(sepAccounts);
		    } else if (localName.equals(kName_SepAccount)) {
				sepAccounts.add(sepAccount);
		    } else if (localName.equals(kName_cod_prd)) {
		    	sepAccount.setCod_prd(getBuffer());
			} else if (localName.equals(kName_ribprd)) {
				sepAccount.setRibprd(getBuffer());
			} else if (localName.equals(kName_dev)) {
		    	sepAccount.setDev(getBuffer());
			} else if (localName.equals(kName_refprd)) {
		    	sepAccount.setProductRef(getBuffer());
			} else if (localName.equals(kName_refctr_inn_val)) {
		    	sepAccount.setInternalContractRef(getBuffer());
			} else if (localName.equals(kName_SepAccountFunctionCodes)) {
				// The function-code list goes to the contract opened by the latest LTAB_PRD, so
				// TAB_FAT has to be nested inside that contract's tag.
				sepAccount.setSepAccountFunctionCodes(sepAccountFunctionCodes);
		    } else if (localName.equals(kName_SepAccountFunctionCode)) {
		    	sepAccountFunctionCodes.add(sepAccountFunctionCode);
			} else if (localName.equals(kName_cod_fat)) {
				sepAccountFunctionCode.setCod_fat(getBuffer());
			}
		}catch(SAXException e){
			throw e;
		}catch(Exception e){
			// Errors such as adding to a list that was never opened are wrapped here, so parsing
			// stops instead of going on with a partial Account.
			throw new SAXException(e);
		}
	}

}
