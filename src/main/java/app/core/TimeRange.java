package app.core;

import java.io.Serializable;

/**
 * No ordering is enforced: start may follow end, and either may be null.
 */
public class TimeRange implements Serializable {
	private static final long serialVersionUID = 1;
	private FlexDate start = null;
	private FlexDate end = null;
	
	public FlexDate getStart() {
		return start;
	}
	public void setStart(FlexDate start) {
		this.start = start;
	}
	public FlexDate getEnd() {
		return end;
	}
	public void setEnd(FlexDate end) {
		this.end = end;
	}
}
