/*
 * An OtpDeliveringResultResponse is built as SAX events arrive. startElement creates the object
 * for the element that opens, and endElement takes the buffered text of the element that closes
 * and stores it on the object that owns it. The return code and message go straight onto the
 * response, the delivery fields onto the current TransactionInfo, and the two server key fields
 * onto DeliveryOptions. The flags inInputHidden and inInputPassword decide which input object
 * receives a shared child tag such as key, so the results depend on the root opening before
 * delivering, and delivering before its inputs.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the answer to an action on the device (sosd/ActionOnDevice): the new delivery of
 * the one-time code (otpDeliveringResult), or only the return code for a cancellation.
 */
public final class DeviceActionParser extends XmlResponseParser<OtpDeliveringResultResponse> {
	/**
	 * Only the code and message tags are matched case-sensitively in endElement; every other tag
	 * name is compared ignoring case.
	 */
	private static String kName_ReturnCode = "code_retour";
	private static String kName_ReturnMessage = "msg_retour";
	private static String kName_otpDeliveringResult = "otpDeliveringResult";
	private static String kName_delivering = "delivering";
	private static String kName_delivery = "delivery";
	private static String kName_method = "method";
	private static String kName_desc = "desc";
	private static String kName_status = "status";
	private static String kName_transactionId = "transactionId";
	private static String kName_isNotificationSent = "isNotificationSent";
	private static String kName_isNotificationOptional = "isNotificationOptional";
	private static String kName_inputHidden = "inputHidden";
	private static String kName_inputPassword = "inputPassword";
	private static String kName_key = "key";
	private static String kName_value = "value";
	private static String kName_label = "label";
	private static String kName_format = "format";
	private static String kName_maxLength = "maxLength";
	private static String kName_serverPublicKey = "serverPublicKey";
	private static String kName_serverPublicKeyHash = "serverPublicKeyHash";

	/**
	 * This is set only when otpDeliveringResult opens. A closing delivering or serverPublicKey tag
	 * seen before that hits a null object, and the resulting exception is swallowed by the catch
	 * at the end of endElement.
	 */
	private DeliveryOptions deliveryOptions;
	private TransactionInfo delivering;
	private InputHidden inputHidden;
	private InputPassword inputPassword;
	/**
	 * These flags route key, value, label, format and maxLength to the right input object. Each
	 * one is cleared only when its own input's end tag arrives.
	 */
	private boolean inInputHidden;
	private boolean inInputPassword;

	@Override
	public void startDocument() throws SAXException {
		// Each document starts with an empty response.
		this.webServiceResponse = new OtpDeliveringResultResponse();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
		this.reset();
		if (localName.equalsIgnoreCase(kName_otpDeliveringResult)) {
			this.deliveryOptions = new DeliveryOptions();
			// The response's payload is this same object, so later setters called on
			// deliveryOptions show up in the response without another assignment.
			this.webServiceResponse.objects = this.deliveryOptions;
		} else if (localName.equalsIgnoreCase(kName_delivering) || localName.equalsIgnoreCase(kName_delivery)) {
			// Both tag spellings start a new TransactionInfo. It is attached to deliveryOptions
			// only when the matching end tag arrives.
			this.delivering = new TransactionInfo();
		} else if (localName.equalsIgnoreCase(kName_inputHidden)) {
			this.inputHidden = new InputHidden();
			this.inInputHidden = true;
		} else if (localName.equalsIgnoreCase(kName_inputPassword)) {
			this.inputPassword = new InputPassword();
			this.inInputPassword = true;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		String text = this.getBuffer();
		if (localName.equals(kName_ReturnCode)) {
			try {
				// Text that is not a number, such as "OK", stops the whole parse with a
				// SAXException, unlike a bad value in any other field.
				this.returnCode = Integer.parseInt(text);
				this.webServiceResponse.returnCode = this.returnCode;
			} catch (NumberFormatException e) {
				throw new SAXException("Error while parsing return code " + text);
			}
			// Returning here keeps a code tag from falling into the branches below and their
			// catch.
			return;
		}
		try {
			if (localName.equals(kName_ReturnMessage)) {
				this.returnMessage = text;
				this.webServiceResponse.returnMessage = text;
			} else if (localName.equalsIgnoreCase(kName_delivering) || localName.equalsIgnoreCase(kName_delivery)) {
				this.deliveryOptions.setDelivering(this.delivering);
			} else if (localName.equalsIgnoreCase(kName_method)) {
				// valueOf needs the exact constant name; any other text throws, and the method is
				// left unset by this tag.
				this.delivering.setMethod(TransactionInfo.DeliveryMethod.valueOf(text));
			} else if (localName.equalsIgnoreCase(kName_desc)) {
				this.delivering.setDesc(text);
			} else if (localName.equalsIgnoreCase(kName_status) && this.delivering != null) {
				this.delivering.setStatus(TransactionInfo.TransactionStatus.valueOf(text));
			} else if (localName.equalsIgnoreCase(kName_transactionId)) {
				this.delivering.setTransactionId(text);
			} else if (localName.equalsIgnoreCase(kName_isNotificationSent)) {
				// Any text other than "true", in any letter case, gives false.
				this.delivering.setIsNotificationSent("true".equalsIgnoreCase(text));
			} else if (localName.equalsIgnoreCase(kName_isNotificationOptional)) {
				this.delivering.setIsNotificationOptional("true".equalsIgnoreCase(text));
			} else if (localName.equalsIgnoreCase(kName_inputHidden)) {
				this.delivering.setInputHidden(this.inputHidden);
				this.inInputHidden = false;
			} else if (localName.equalsIgnoreCase(kName_inputPassword)) {
				this.delivering.setInputPassword(this.inputPassword);
				this.inInputPassword = false;
			} else if (localName.equalsIgnoreCase(kName_key) && this.inInputHidden) {
				this.inputHidden.setKey(text);
			} else if (localName.equalsIgnoreCase(kName_key) && this.inInputPassword) {
				this.inputPassword.setKey(text);
			} else if (localName.equalsIgnoreCase(kName_value) && this.inInputHidden) {
				this.inputHidden.setValue(text);
			} else if (localName.equalsIgnoreCase(kName_label) && this.inInputPassword) {
				this.inputPassword.setLabel(text);
			} else if (localName.equalsIgnoreCase(kName_format) && this.inInputPassword) {
				this.inputPassword.setFormat(InputPassword.InputFormat.valueOf(text));
			} else if (localName.equalsIgnoreCase(kName_maxLength) && this.inInputPassword) {
				// A non-numeric length throws NumberFormatException, which the catch below
				// absorbs, so this tag leaves maxLength unset.
				this.inputPassword.setMaxLength(Integer.parseInt(text));
			} else if (localName.equalsIgnoreCase(kName_serverPublicKey)) {
				this.deliveryOptions.setServerPublicKey(text);
			} else if (localName.equalsIgnoreCase(kName_serverPublicKeyHash)) {
				this.deliveryOptions.setServerPublicKeyHash(text);
			}
		} catch (Exception ex) {
			// A missing parent or an unknown value drops only this element.
		}
	}
}
