/*
 * Serializable pair of a channel string and a boxed blocked flag. The channel starts null, and a
 * null passed to setIsBlocked is stored and returned as is.
 */
package app.core;

import java.io.Serializable;

public class ChannelStatus implements Serializable {
	private static final long serialVersionUID = 1;
	private Boolean isBlocked = Boolean.valueOf("");
	private String channel = null;
	
	public Boolean isIsBlocked() {
		return isBlocked;
	}
	public void setIsBlocked(Boolean isBlocked) {
		this.isBlocked = isBlocked;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
}
