package app.core;

import java.io.Serializable;

/**
 * Field in which the user types the one-time code of a delivery: the request parameter name
 * (key), its label, the expected format and the maximum length.
 */
public class InputPassword implements Serializable {
	private static final long serialVersionUID = 1;

	public enum InputFormat {
		NUMERIC, ALPHANUMERIC
	}

	private String key = null;
	private String label = null;
	private InputFormat format = null;
	private int maxLength;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public InputFormat getFormat() {
		return format;
	}

	public void setFormat(InputFormat format) {
		this.format = format;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
