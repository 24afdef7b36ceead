/*
 * startDocument creates the response, and startElement calls reset and creates the EnrolmentResult
 * or OtpCheckResult as each element opens. endElement then writes buffered text into whichever
 * object is current. The OTP check is attached to the enrolment result only when its own element
 * closes. Values that arrive before their parent object exists hit a null reference. That
 * exception is swallowed, so those values are dropped without stopping the parse.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that builds an EnrolmentResultResponse from an enrolment reply. code_retour and msg_retour
 * match exactly; other names match ignoring case.
 */
public final class EnrolmentResultParser extends XmlResponseParser<EnrolmentResultResponse>
{
	private static String kName_ReturnCode = "code_retour";
	private static String kName_ReturnMessage = "msg_retour";
	private static String kName_enrolmentResult = "enrolmentResult";
	private static String kName_errorMessage = "errorMessage";
	private static String kName_otpCheckResult = "otpCheckResult";
	private static String kName_secretKey = "secretKey";
	private static String kName_secretKeyHash = "secretKeyHash";
	private static String kName_status = "status";
	
	/**
	 * Public, and also assigned as the response payload when its element opens, so later
	 * endElement calls fill the returned object.
	 */
	public EnrolmentResult enrolmentResult;
	/**
	 * Holds the OTP check being read between its start and end tags.
	 */
	private OtpCheckResult otpCheckResult;

	@Override
	public void startDocument() throws SAXException
	{
		this.webServiceResponse = new EnrolmentResultResponse();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException
	{
		try
		{
			this.reset();

			if (localName.equalsIgnoreCase(kName_enrolmentResult)) {
				this.enrolmentResult = new EnrolmentResult();
				// The payload and this field are the same object.
				this.webServiceResponse.objects = this.enrolmentResult;

			} else if (localName.equalsIgnoreCase(kName_otpCheckResult)) {
				this.otpCheckResult = new OtpCheckResult();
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

			if (localName.equals(kName_ReturnCode))
			{
				try
				{
					String val = this.getBuffer();
					// "0" parses to 0. Text such as "OK" throws NumberFormatException, which
					// becomes a SAXException that ends the parse.
					this.returnCode = Integer.parseInt(val);
					this.webServiceResponse.returnCode = this.returnCode;
				}
				catch (NumberFormatException e)
				{
					String text = this.getBuffer();
					throw new SAXException("Error while parsing return code " + text);
				}
			}
			else if (localName.equals(kName_ReturnMessage))
			{
				this.returnMessage = this.getBuffer();
				this.webServiceResponse.returnMessage = this.returnMessage;
			}
			else if (localName.equalsIgnoreCase(kName_otpCheckResult))
			{
				// Links the finished check into the result. This needs enrolmentResult to have
				// opened earlier.
				this.enrolmentResult.setOtpCheckResult(this.otpCheckResult);
			}
			else if (localName.equalsIgnoreCase(kName_errorMessage))
			{
				this.otpCheckResult.setErrorMessage(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_status))
			{
				// valueOf needs the exact constant name. Any other text throws
				// IllegalArgumentException, which is caught below, so the status stays unset.
				OtpCheckResult.OtpStatus status = OtpCheckResult.OtpStatus.valueOf(this.getBuffer());
				this.otpCheckResult.setStatus(status);
			}
			else if (localName.equalsIgnoreCase(kName_secretKey))
			{
				this.enrolmentResult.setSecretKey(this.getBuffer());
			}
			else if (localName.equalsIgnoreCase(kName_secretKeyHash))
			{
				this.enrolmentResult.setSecretKeyHash(this.getBuffer());
			}
		}
		catch (SAXException ex)
		{
			// Only SAXException escapes. Any other failure, such as a null object or bad enum
			// text, skips just this element.
			throw ex;
		}
		catch (Exception ex)
		{
			return;
		}
	}
}
