/*
 * Parses the transaction-lookup XML reply through SAX callbacks into an EnrolmentResponse holding
 * a LinkedTransactions result. Start tags create the container for the element being opened. End
 * tags write the gathered text into the current transaction or data entry and attach finished
 * lists and entries to their parents. The builder fields carry this state between callbacks, so a
 * field element lands correctly only after its enclosing element has started.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FindTransactionsHandler extends XmlResponseParser<EnrolmentResponse> {
  private static String kName_ReturnCode = "code_retour";
  private static String kName_ReturnMessage = "msg_retour";
  private static String kName_findTransactionsResult = "findTransactionsResult";
  private static String kName_isBlocked = "is_blocked";
  private static String kName_transactions = "transactions";
  private static String kName_Transaction = "Transaction";
  private static String kName_transactionId = "transactionID";
  private static String kName_validationTransactionId = "validationTransactionId";
  private static String kName_transactionNonce = "transactionNonce";
  private static String kName_transactionType = "transactionType";
  private static String kName_transactionLabel = "transactionLabel";
  private static String kName_data = "data";
  private static String kName_TransactionData = "TransactionData";
  private static String kName_code = "code";
  private static String kName_value = "value";
  private static String kName_description = "description";
  private static String kName_transactionValidationRouteUrl = "transactionValidationRouteUrl";
  private static String kName_canBiometricsBeUsed = "canBiometricsBeUsed";

  // OUT
  public LinkedTransactions findTransactionsResult;

  /**
   * Builders for the element in progress. Each is replaced at its start tag and attached to its
   * parent at its end tag.
   */
  private ArrayList<TransactionDetails> transactions;
  private TransactionDetails transaction;
  private ArrayList<TransactionData> data;
  private TransactionData transactionData;

  public FindTransactionsHandler() {
  }

  @Override
  public void startDocument() throws SAXException {
    webServiceResponse = new EnrolmentResponse();
  }

  @Override
  public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
    try {
      reset();

      // The first start tag of any name, as well as any findTransactionsResult tag, creates a new
      // result and links it as the response objects. Because of the else-if chain, that tag is not
      // then matched against the names below.
      if (localName.equalsIgnoreCase(kName_findTransactionsResult) || findTransactionsResult == null) {
        findTransactionsResult = new LinkedTransactions();
        webServiceResponse.objects = findTransactionsResult;
      } else if (localName.equalsIgnoreCase(kName_transactions)) {
        transactions = new ArrayList<TransactionDetails>();
      } else if (localName.equalsIgnoreCase(kName_Transaction)) {
        transaction = new TransactionDetails();
      } else if (localName.equalsIgnoreCase(kName_data)) {
        data = new ArrayList<TransactionData>();
      } else if (localName.equalsIgnoreCase(kName_TransactionData)) {
        transactionData = new TransactionData();
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public void endElement(String namespaceURI, String localName,
                         String qName) throws SAXException {
    try {
      getBuffer();

      // Return code and message compare names case-sensitively, while all other elements ignore
      // case. A non-numeric return code raises a SAXException that ends the parse.
      if (localName.equals(kName_ReturnCode)) {
        try {
          returnCode = Integer.parseInt(getBuffer());
          webServiceResponse.returnCode = returnCode;
        } catch (NumberFormatException ex) {
          getBuffer();
          throw new SAXException("Error while parsing return code " + getBuffer());
        }
      } else if (localName.equals(kName_ReturnMessage)) {
        returnMessage = getBuffer();
        webServiceResponse.returnMessage = returnMessage;
      } else if (localName.equalsIgnoreCase(kName_isBlocked)) {
        // Only the text true, in any case, gives a blocked result; anything else gives false.
        findTransactionsResult.setIsBlocked("true".equalsIgnoreCase(getBuffer()));
      } else if (localName.equalsIgnoreCase(kName_transactions)) {
        findTransactionsResult.setTransactions(transactions);
      } else if (localName.equalsIgnoreCase(kName_Transaction)) {
        // Appended at the closing tag, so the entry already holds every field whose end tag came
        // inside it.
        transactions.add(transaction);
      } else if (localName.equalsIgnoreCase(kName_transactionId)) {
        transaction.setTransactionId(getBuffer());
      } else if (localName.equalsIgnoreCase(kName_validationTransactionId)) {
        transaction.setValidationTransactionId(getBuffer());
      } else if (localName.equalsIgnoreCase(kName_transactionNonce)) {
        transaction.setTransactionNonce(getBuffer());
      } else if (localName.equalsIgnoreCase(kName_transactionType)) {
        transaction.setTransactionType(getBuffer());
      } else if (localName.equalsIgnoreCase(kName_transactionLabel)) {
        transaction.setTransactionLabel(getBuffer());
      } else if (localName.equalsIgnoreCase(kName_data)) {
        transaction.setData(data);
      } else if (localName.equalsIgnoreCase(kName_transactionValidationRouteUrl)) {
        transaction.setTransactionValidationRouteUrl(getBuffer());
      } else if (localName.equalsIgnoreCase(kName_TransactionData)) {
        data.add(transactionData);
      } else if (localName.equalsIgnoreCase(kName_code)) {
        // code, value and description match by name alone and fill whichever TransactionData was
        // opened last.
        transactionData.setCode(getBuffer());
      } else if (localName.equalsIgnoreCase(kName_value)) {
        transactionData.setValue(getBuffer());
      } else if (localName.equalsIgnoreCase(kName_description)) {
        transactionData.setDescription(getBuffer());
      } else if (localName.equalsIgnoreCase(kName_canBiometricsBeUsed)) {
        transaction.setCanBiometricsBeUsed("true".equalsIgnoreCase(getBuffer()));
      }

    } catch (SAXException e) {
      // Only the return-code failure is passed on. Any other exception, such as a field tag
      // arriving before its container exists, is dropped and parsing continues.
      throw e;
    } catch (Exception ignored) {
    }
  }

}
