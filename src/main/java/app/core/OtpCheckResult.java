package app.core;

import java.io.Serializable;

/**
 * Server check of the one-time code typed at enrolment: its status and, when refused, the
 * message to show.
 */
public class OtpCheckResult implements Serializable {
	private static final long serialVersionUID = 1;

	public enum OtpStatus {
		VALID, INVALID
	}

	private OtpStatus status = null;
	private String errorMessage = null;

	public OtpStatus getStatus() {
		return status;
	}

	public void setStatus(OtpStatus status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
