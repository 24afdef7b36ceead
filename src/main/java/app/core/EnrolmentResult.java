package app.core;

import java.io.Serializable;

/**
 * Answer to the enrolment of the device: the check of the one-time code, the encrypted secret key
 * of the device and the hash of that key.
 */
public class EnrolmentResult implements Serializable {
	private static final long serialVersionUID = 1;
	private OtpCheckResult otpCheckResult = null;
	private String secretKey = null;
	private String secretKeyHash = null;

	public OtpCheckResult getOtpCheckResult() {
		return otpCheckResult;
	}

	public void setOtpCheckResult(OtpCheckResult otpCheckResult) {
		this.otpCheckResult = otpCheckResult;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getSecretKeyHash() {
		return secretKeyHash;
	}

	public void setSecretKeyHash(String secretKeyHash) {
		this.secretKeyHash = secretKeyHash;
	}
}
