/*
 * Parses the transaction validation reply through SAX callbacks into a ValidationResponse whose
 * objects are a ChannelStatus, created when transactionValidationResult opens. End tags store the
 * return code and message on the response, and the blocked flag and channel on that status.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValidateCancelTransactionHandler extends XmlResponseParser<ValidationResponse> {
  private static String kName_ReturnCode = "code_retour";
  private static String kName_ReturnMessage = "msg_retour";
  private static String kName_TransactionValidationResult = "transactionValidationResult";
  private static String kName_channel = "channel";
  private static String kName_isBlocked = "is_blocked";

  public ChannelStatus validateCancelTransactionResult;

  @Override
  public void startDocument() throws SAXException {
    webServiceResponse = new ValidationResponse();
  }

  @Override
  public void startElement(String namespaceURI, String localName, String qName,
                           Attributes attributes) throws SAXException {
    try {
      reset();

      if (localName.equalsIgnoreCase(kName_TransactionValidationResult)) {
        validateCancelTransactionResult = new ChannelStatus();
        webServiceResponse.objects = validateCancelTransactionResult;
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public void endElement(String namespaceURI, String localName,
                         String qName) throws SAXException {
    try {
      getBuffer();

      // Return code and message match names case-sensitively, while the rest ignore case. A
      // non-numeric code throws a SAXException that stops the parse.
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
        // Only true, in any case, sets blocked. If this tag or channel appears before the result
        // element, the null status makes the call fail and the catch below drops the value.
        validateCancelTransactionResult.setIsBlocked("true".equalsIgnoreCase(getBuffer()));
      } else if (localName.equalsIgnoreCase(kName_channel)) {
        validateCancelTransactionResult.setChannel(getBuffer());
      }
    } catch (SAXException e) {
      throw e;
    } catch (Exception ignored) {
    }
  }
}
