package app.core;

import java.io.Serializable;

/**
 * No ordering is enforced: start may follow end, and either may be null.
 */
public class TimeRange implements Serializable {
	private static final long serialVersionUID = 1;
	private Calendar2 start = null;
	private Calendar2 end = null;
	
	public Calendar2 getStart() {
		return start;
	}
	public void setStart(Calendar2 start) {
		this.start = start;
	}
	public Calendar2 getEnd() {
		return end;
	}
	public void setEnd(Calendar2 end) {
		this.end = end;
	}
}
