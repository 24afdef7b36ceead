/*
 * Serializable start and end DateValue pair, both null until set; nothing here orders or checks
 * them.
 */
package app.core;

import java.io.Serializable;

public class TimeRange implements Serializable {
	private static final long serialVersionUID = 1;
	private DateValue start = null;
	private DateValue end = null;
	
	public DateValue getStart() {
		return start;
	}
	public void setStart(DateValue start) {
		this.start = start;
	}
	public DateValue getEnd() {
		return end;
	}
	public void setEnd(DateValue end) {
		this.end = end;
	}
}
