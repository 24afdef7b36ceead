/*
 * Serializable day entry holding a DateValue and its TimeRange hours. The hours list starts empty,
 * and getHours returns that same list, so changes made through it alter this object.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class DaySchedule implements Serializable {
	private static final long serialVersionUID = 1;
	private DateValue date = null;
	private ArrayList<TimeRange> hours = new ArrayList<TimeRange>();
	
	public DateValue getDate() {
		return date;
	}
	public void setDate(DateValue date) {
		this.date = date;
	}
	public ArrayList<TimeRange> getHours() {
		return hours;
	}
	public void setHours(ArrayList<TimeRange> hours) {
		this.hours = hours;
	}
}
