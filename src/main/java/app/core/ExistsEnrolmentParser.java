/*
 * SAX handler that builds a DeviceResponse describing enrolment state. That state covers the
 * enrolled and incomplete flags, the pending device, OTP delivery availability with its input
 * fields, the user's other devices and a push token. startElement calls reset and creates each
 * nested object as its element opens. endElement fills fields from the buffered text and attaches
 * each finished child to its parent when the child closes. The objects live in shared fields, so
 * every value goes to the most recently opened object of its kind. Two flags decide whether the
 * shared key element belongs to the password input or the hidden input.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ExistsEnrolmentParser extends XmlResponseParser<DeviceResponse>
{
	private static String kName_ReturnCode = "code_retour";
	private static String kName_ReturnMessage = "msg_retour";
	private static String kName_existsEnrolmentResult = "existsEnrolmentResult";
	private static String kName_enrolmentForUser = "enrolmentForUser";
	private static String kName_otherEnrolmentsForUser = "otherEnrolmentsForUser";
	private static String kName_otpAvailabilityResult = "otpAvailabilityResult";
	private static String kName_pushToken = "pushToken";
	private static String kName_deviceName = "deviceName";
	private static String kName_enrolmentDate = "enrolmentDate";
	private static String kName_isDefault = "isDefault";
	private static String kName_isEnrolled = "isEnrolled";
	private static String kName_isIncomplete = "isIncomplete";
	private static String kName_isIncompleteEnrolment = "isIncompleteEnrolment";
	private static String kName_pendingDeviceName = "pendingDeviceName";
	private static String kName_platform = "platform";
	private static String kName_available = "availability";
	private static String kName_delivery = "delivery";
	private static String kName_unavailabilityDescription = "unavailabilityDescription";
	private static String kName_userEnrolmentId = "userEnrolmentId";
	private static String kName_validationTransactionId = "validationTransactionId";

	private static String kName_desc = "desc";
	private static String kName_inputHidden = "inputHidden";
	private static String kName_inputPassword = "inputPassword";
	private static String kName_method = "method";
	private static String kName_format = "format";
	
	private static String kName_key = "key";
	private static String kName_label = "label";
	private static String kName_maxLength = "maxLength";
	
	private static String kName_value = "value";
	
	/**
	 * Delivery opened by the latest delivery element; it is handed to otpAvailabilityResult when
	 * that element closes.
	 */
	private TransactionInfo delivery;
	/**
	 * Device being read. It is appended to otherEnrolmentsForUser when its element closes, so a
	 * later device replaces it here, not in the list.
	 */
	private EnrolledDevice enrolmentForUser;
	/**
	 * Public root result, also set as the response payload, so values written to it show up in the
	 * returned response.
	 */
	public EnrolmentStatus existsEnrolmentResult;
	private InputHidden inputHidden;
	private InputPassword inputPassword;
	/**
	 * Created when otherEnrolmentsForUser opens. A device closing before that finds a null list,
	 * and the swallowed exception drops the device.
	 */
	private ArrayList<EnrolledDevice> otherEnrolmentsForUser;
	/**
	 * Availability being read; it is attached to the root result when its element closes.
	 */
	private DeliveryAvailability otpAvailabilityResult;
	// tell whether a <key> element belongs to inputPassword or inputHidden
	private Boolean inInputPassword = false;
	private Boolean inInputHidden = false;

	@Override
	public void startDocument() throws SAXException
	{
		// A new response is made per document, while the other fields keep whatever an earlier
		// parse left in them.
		this.webServiceResponse = new DeviceResponse();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException
	{
		try
		{
			this.reset();

			if (localName.equalsIgnoreCase(kName_existsEnrolmentResult)) {
				this.existsEnrolmentResult = new EnrolmentStatus();
				// The payload and this field are the same object, filled as later elements close.
				this.webServiceResponse.objects = this.existsEnrolmentResult;
			} else if (localName.equalsIgnoreCase(kName_otpAvailabilityResult)) {
				this.otpAvailabilityResult = new DeliveryAvailability();
			} else if (localName.equalsIgnoreCase(kName_delivery)) {
				this.delivery = new TransactionInfo();
			} else if (localName.equalsIgnoreCase(kName_inputPassword)) {
				this.inputPassword = new InputPassword();
				// Stays true until inputPassword closes, so key elements in between go to this
				// object.
				this.inInputPassword = true;
			} else if (localName.equalsIgnoreCase(kName_inputHidden)) {
				this.inputHidden = new InputHidden();
				// Stays true until inputHidden closes, so key elements in between go to the hidden
				// input.
				this.inInputHidden = true;
			} else if (localName.equalsIgnoreCase(kName_otherEnrolmentsForUser)) {
				// A second otherEnrolmentsForUser element replaces the list held here; the one
				// already handed to the result is not touched.
				this.otherEnrolmentsForUser = new ArrayList<EnrolledDevice>();	
			} else if (localName.equalsIgnoreCase(kName_enrolmentForUser)) {
				this.enrolmentForUser = new EnrolledDevice();
			}
			
		}
		catch (Exception ex)
		{
			return;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		try
		{
			this.getBuffer();

			// Return code and message match exact case; every name tested after them matches
			// ignoring case.
			if (localName.equals(kName_ReturnCode))
			{
				try
				{
					String strValue = this.getBuffer();
					// "0" parses to 0. Text such as "OK" becomes a SAXException, which is rethrown
					// and ends the parse.
					this.returnCode = Integer.parseInt(strValue);
					this.webServiceResponse.returnCode = this.returnCode;
				}
				catch (NumberFormatException e)
				{
					String stringValue = this.getBuffer();
					throw new SAXException("Error while parsing return code " + stringValue);
				}				
			}
			else if (localName.equals(kName_ReturnMessage))
			{
				this.returnMessage = this.getBuffer();
				this.webServiceResponse.returnMessage = this.returnMessage;
			}
			else if (localName.equalsIgnoreCase(kName_isEnrolled))
			{
				// Only the text true, in any case, sets the flag; empty or other text gives false.
				this.existsEnrolmentResult.setIsEnrolled("true".equalsIgnoreCase(this.getBuffer()));
			}
			else if (localName.equalsIgnoreCase(kName_isIncompleteEnrolment))
			{
				this.existsEnrolmentResult.setIsIncompleteEnrolment("true".equalsIgnoreCase(this.getBuffer()));
			}
			else if (localName.equalsIgnoreCase(kName_pendingDeviceName))
			{
				this.existsEnrolmentResult.setPendingDeviceName(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_validationTransactionId))
			{
				this.existsEnrolmentResult.setValidationTransactionId(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_otpAvailabilityResult))
			{
				// Links the availability built from its child elements into the root result.
				this.existsEnrolmentResult.setOtpAvailabilityResult(this.otpAvailabilityResult);
			}
			else if (localName.equalsIgnoreCase(kName_available))
			{
				// True only for the text Available, compared ignoring case; "Unavailable" or empty
				// text gives false.
				this.otpAvailabilityResult.setAvailable("Available".equalsIgnoreCase(this.getBuffer()));
			}
			else if (localName.equalsIgnoreCase(kName_unavailabilityDescription))
			{
				this.otpAvailabilityResult.setUnavailabilityDescription(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_delivery))
			{
				// Attaches the delivery, with any inputs already linked into it, to the current
				// availability.
				this.otpAvailabilityResult.setDelivery(this.delivery);
			}
			else if (localName.equalsIgnoreCase(kName_method))
			{
				try
				{
					// A null buffer means the method is left unset, without an exception.
					if (this.getBuffer() == null)
						return;

					// valueOf needs the exact constant name. Unknown text throws, is caught here
					// and leaves the method unset.
					TransactionInfo.DeliveryMethod method = TransactionInfo.DeliveryMethod.valueOf(this.getBuffer());
					this.delivery.setMethod(method);
				}
				catch (Exception ex)
				{
					return;
				}
			}
			else if (localName.equalsIgnoreCase(kName_desc))
			{
				this.delivery.setDesc(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_inputPassword))
			{
				// Attaches the password input and ends the key routing to it.
				this.delivery.setInputPassword(this.inputPassword);
				this.inInputPassword = false;
			}
			else if (localName.equalsIgnoreCase(kName_key) && this.inInputPassword)
			{
				this.inputPassword.setKey(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_label))
			{
				// label has no flag check, so it always goes to the last inputPassword opened. If
				// none exists, the null reference throws and the value is dropped.
				this.inputPassword.setLabel(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_format))
			{
				// Like other enum fields, a format that is not an exact constant name throws and
				// leaves the format unset.
				InputPassword.InputFormat format = InputPassword.InputFormat.valueOf(this.getBuffer());
				this.inputPassword.setFormat(format);
			}
			else if (localName.equalsIgnoreCase(kName_maxLength))
			{
				try
				{
					if (this.getBuffer() == null)
						return;
					// "6" gives 6. Text such as "six" throws NumberFormatException, which is
					// caught and leaves maxLength unset.
					int value = Integer.valueOf(this.getBuffer()).intValue();
					this.inputPassword.setMaxLength(value);
				}
				catch (Exception ex)
				{
					return;
				}
			}
			else if (localName.equalsIgnoreCase(kName_inputHidden))
			{
				// Attaches the hidden input and ends the key routing to it.
				this.delivery.setInputHidden(this.inputHidden);
				this.inInputHidden = false;
			}
			else if (localName.equalsIgnoreCase(kName_key) && this.inInputHidden)
			{
				this.inputHidden.setKey(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_value))
			{
				// value has no flag check and always goes to the last inputHidden opened.
				this.inputHidden.setValue(this.getBuffer());
			} 
			else if (localName.equalsIgnoreCase(kName_otherEnrolmentsForUser))
			{
				this.existsEnrolmentResult.setOtherEnrolmentsForUser(this.otherEnrolmentsForUser);
			}
			else if (localName.equalsIgnoreCase(kName_enrolmentForUser)) 
			{
				// Each closing device is appended, so three enrolmentForUser elements give three
				// entries in document order.
				this.otherEnrolmentsForUser.add(this.enrolmentForUser);
			}
			else if (localName.equalsIgnoreCase(kName_deviceName)) 
			{
				this.enrolmentForUser.setDeviceName(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_enrolmentDate))
			{
				// Only non-null text is parsed; DateValue.parse decides which formats it accepts.
				if (this.getBuffer() != null)
				{
					DateValue date = DateValue.parse(this.getBuffer());
					this.enrolmentForUser.setEnrolmentDate(date);
				}
			}
			else if (localName.equalsIgnoreCase(kName_isDefault)) 
			{
				this.enrolmentForUser.setIsDefault("true".equalsIgnoreCase(this.getBuffer()));
			}
			else if (localName.equalsIgnoreCase(kName_userEnrolmentId))
			{
				this.enrolmentForUser.setUserEnrolmentId(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_platform))
			{
				// Platform text must match a constant name exactly; otherwise the exception is
				// swallowed and the platform stays unset.
				Platform platform =  Platform.valueOf(this.getBuffer());
				this.enrolmentForUser.setPlatform(platform);
			}
			else if (localName.equalsIgnoreCase(kName_isIncomplete))
			{
				this.enrolmentForUser.setIsIncomplete("true".equalsIgnoreCase(this.getBuffer()));
			}
			else if (localName.equalsIgnoreCase(kName_pushToken))
			{
				// The push token goes on the root result, not on a device.
				this.existsEnrolmentResult.setPushToken(this.getBuffer());
			}
		}
		catch (SAXException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			// Any other failure ends handling of this element only; later elements still parse.
			return;
		}
	}
}
