package app.core;

import java.io.Serializable;

/**
 * Hidden request parameter sent back with the one-time code of a delivery (key and value given
 * by the server).
 */
public class InputHidden implements Serializable {
	private static final long serialVersionUID = 1;
	private String key = null;
	private String value = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
