/*
 * Serializable set of three boxed Boolean flags for phone, 3G video and Skype video callbacks. The
 * is-prefixed getters return the Boolean object itself, so a flag set to null comes back null, and
 * unboxing it throws NullPointerException.
 */
package app.core;

import java.io.Serializable;

public class CallbackModes implements Serializable {
	private static final long serialVersionUID = 1;
	private Boolean canPhone = Boolean.valueOf("");
	private Boolean canVisio3G = Boolean.valueOf("");
	private Boolean canVisioSkype = Boolean.valueOf("");
	
	public Boolean isCanPhone() {
		return canPhone;
	}
	public void setCanPhone(Boolean canPhone) {
		this.canPhone = canPhone;
	}
	public Boolean isCanVisio3G() {
		return canVisio3G;
	}
	public void setCanVisio3G(Boolean canVisio3G) {
		this.canVisio3G = canVisio3G;
	}
	public Boolean isCanVisioSkype() {
		return canVisioSkype;
	}
	public void setCanVisioSkype(Boolean canVisioSkype) {
		this.canVisioSkype = canVisioSkype;
	}
}
