/*
 * SAX handler that builds a PhoneCallbackResponse holding one CallbackSchedule, with its
 * immediate-callback permission, its allowed callback modes, and opening days with their open and
 * close time ranges. startElement creates the container for each opening tag and keeps it in a
 * field. endElement fills leaf values into the current container and attaches each finished
 * container to its parent. The handler therefore depends on the XML nesting order: a child met
 * before its parent opened hits a null field, and that failure ends the parse.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WebCallbackHandler extends XmlResponseParser<PhoneCallbackResponse> {	
	
	public CallbackSchedule webCallback;

	static String
	kName_WebCallback = "WebCallback",
	kName_isImmediateCallbackAllowed = "AllowImmediateCallback",
	kName_CallbackModesAllowed = "CallbackModesAllowed",
	kName_canPhone = "Phone",
	kName_canVisio3G = "Visio3G",
	kName_canVisioSkype = "VisioSkype",
	kName_days = "OpeningHours",
	kName_day = "DayOpeningHours",
	kName_date = "Day",
	kName_hours = "HoursOpenCloseList",
	kName_schedule = "HoursOpenClose",
	kName_start = "start",
	kName_end = "end";
	
	private DaySchedule day;
	private TimeRange schedule;
	private CallbackModes callbackModesAllowed;
	private ArrayList<TimeRange> hours;
	private ArrayList<DaySchedule> days;
	
	@Override
	public void startDocument() throws SAXException {
		// A new response object is created at every document start, so one handler can parse
		// several documents in turn.
		this.webServiceResponse = new PhoneCallbackResponse();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		
		// clear the text buffer
		this.clearBuffer();
		
		// Failures while opening an element are swallowed here, so only endElement can stop the
		// parse.
		try {
		
			if (localName.equals(kName_WebCallback))
			{
				// The schedule is attached to the response as soon as it opens, so later setters
				// update the object the response already holds.
				this.webCallback = new CallbackSchedule();
				PhoneCallbackResponse response = this.webServiceResponse;
				response.setObjects(this.webCallback);
			}
			else if (localName.equals(kName_CallbackModesAllowed)) {
				this.callbackModesAllowed = new CallbackModes();
			}
			else if (localName.equals(kName_days)) {
				this.days = new ArrayList<DaySchedule>();
			}
			else if (localName.equals(kName_day)) {
				this.day = new DaySchedule();
			}
			else if (localName.equals(kName_hours)) {
				this.hours = new ArrayList<TimeRange>();
			}
			else if (localName.equals(kName_schedule)) {
				this.schedule = new TimeRange();
			}
			
		} catch (Exception ex)
		{
			
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		this.getBufferText();
		
		try {
			
			/** ERROR CODE AND MESSAGE */
			if (localName.equals("code_retour")) {
				try
				{
					// The code goes both to the handler's own field and to the response;
					// non-numeric text ends the parse with a SAXException naming that text.
					this.returnCode = Integer.parseInt(this.getBufferText());
					PhoneCallbackResponse response = this.webServiceResponse;
					response.setReturnCode(Integer.parseInt(this.getBufferText()));

				} catch(NumberFormatException nfe) {
					this.getBufferText();
					throw new SAXException("Error while parsing return code " + this.getBufferText());
				}

			}
			else if (localName.equals("msg_retour")) {
				this.returnMessage = this.getBufferText();
				PhoneCallbackResponse response = this.webServiceResponse;
				response.setReturnMessage(this.getBufferText());
			}
			
			else if (localName.equals(kName_isImmediateCallbackAllowed)) {
				// Only the exact text "1" means true; any other text or no text means false.
				this.webCallback.setIsImmediateCallbackAllowed("1".equals(this.getBufferText()));
			}
			else if (localName.equals(kName_CallbackModesAllowed)) {
				// The modes object is attached when its element closes, after its Phone and Visio
				// children have set its flags.
				this.webCallback.setCallbackModesAllowed(this.callbackModesAllowed);
			}
			else if (localName.equals(kName_canPhone)) {
				this.callbackModesAllowed.setCanPhone("1".equals(this.getBufferText()));
			}
			else if (localName.equals(kName_canVisio3G)) {
				this.callbackModesAllowed.setCanVisio3G("1".equals(this.getBufferText()));
			}
			else if (localName.equals(kName_canVisioSkype)) {
				this.callbackModesAllowed.setCanVisioSkype("1".equals(this.getBufferText()));
			}
			else if (localName.equals(kName_days)) {
				this.webCallback.setDays(this.days);
			}
			else if (localName.equals(kName_day)) {
				// Each day is added when it closes, after its date and hours have been set on it.
				this.days.add(this.day);
			}
			
			else if (localName.equals(kName_date)) {
				// A day without text keeps no date; otherwise DateValue.parse is used with its
				// default form.
				if (this.getBufferText() != null) 
					this.day.setDate(DateValue.parse(this.getBufferText()));
			}
			else if (localName.equals(kName_hours)) {
				// The hours list built for this day's HoursOpenCloseList is attached to the
				// current day.
				this.day.setHours(this.hours);
			}
			else if (localName.equals(kName_schedule)) {
				// Each open and close range is added to the current day's hours list when it
				// closes.
				this.hours.add(this.schedule);
			}
			else if (localName.equals(kName_start)) {
				// Start and end times are fourteen digits: year, month, day, hour, minute and
				// second.
				this.schedule.setStart(DateValue.parse(this.getBufferText(), "yyyyMMddHHmmss"));
			}
			else if (localName.equals(kName_end)) {
				this.schedule.setEnd(DateValue.parse(this.getBufferText(), "yyyyMMddHHmmss"));
			}
		}
		catch (SAXException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			// Any other failure, such as a child met outside its parent, is wrapped so the parse
			// stops with a SAXException.
			throw new SAXException(ex);
		}
	}	

}
