/*
 * Serializable callback plan: whether an immediate callback is allowed, the allowed CallbackModes,
 * and a list of DaySchedule entries. The days list starts empty rather than null, but setDays
 * stores whatever it receives, null included. getDays returns the live list, so edits made through
 * it change this object.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class CallbackSchedule implements Serializable {
	private static final long serialVersionUID = 1;
	private Boolean isImmediateCallbackAllowed = Boolean.valueOf("");
	private CallbackModes callbackModesAllowed = null;
	private ArrayList<DaySchedule> days = new ArrayList<DaySchedule>();
	
	public Boolean isIsImmediateCallbackAllowed() {
		return isImmediateCallbackAllowed;
	}
	public void setIsImmediateCallbackAllowed(Boolean isImmediateCallbackAllowed) {
		this.isImmediateCallbackAllowed = isImmediateCallbackAllowed;
	}
	public CallbackModes getCallbackModesAllowed() {
		return callbackModesAllowed;
	}
	public void setCallbackModesAllowed(CallbackModes callbackModesAllowed) {
		this.callbackModesAllowed = callbackModesAllowed;
	}
	public ArrayList<DaySchedule> getDays() {
		return days;
	}
	public void setDays(ArrayList<DaySchedule> days) {
		this.days = days;
	}
}
