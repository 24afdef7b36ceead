/*
 * Serializable configuration for an enrollment step. The constructor takes a function code, three
 * SpidLink fields named for the already-enrolled, failed and successful outcomes, and a Tutorial;
 * setters can replace any of them later. The nested EnrollmentResult enum maps each outcome to a
 * numeric result code and back.
 */
package app.core;

import java.io.Serializable;

public class EnrollmentConfig implements Serializable {

	private String functionCode;
	private SpidLink linkAlreadyEnrolled;
	private SpidLink linkEnrollNotOK;
	private SpidLink linkEnrollOK;
	private Tutorial tutorial;

	public EnrollmentConfig(final String functionCode, final SpidLink linkAlreadyEnrolled,
                            final SpidLink linkEnrollNotOK, final SpidLink linkEnrollOK,
                            final Tutorial tutorial) {
		this.functionCode = functionCode;
		this.linkAlreadyEnrolled = linkAlreadyEnrolled;
		this.linkEnrollNotOK = linkEnrollNotOK;
		this.linkEnrollOK = linkEnrollOK;
		this.tutorial = tutorial;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public SpidLink getLinkAlreadyEnrolled() {
		return linkAlreadyEnrolled;
	}

	public void setLinkAlreadyEnrolled(SpidLink linkAlreadyEnrolled) {
		this.linkAlreadyEnrolled = linkAlreadyEnrolled;
	}

	public SpidLink getLinkEnrollNotOK() {
		return linkEnrollNotOK;
	}

	public void setLinkEnrollNotOK(SpidLink linkEnrollNotOK) {
		this.linkEnrollNotOK = linkEnrollNotOK;
	}

	public SpidLink getLinkEnrollOK() {
		return linkEnrollOK;
	}

	public void setLinkEnrollOK(SpidLink linkEnrollOK) {
		this.linkEnrollOK = linkEnrollOK;
	}

	public Tutorial getTutorial() {
		return tutorial;
	}

	public void setTutorial(Tutorial tutorial) {
		this.tutorial = tutorial;
	}

	// ---------------------------------------------------------------------------------------

	// Enumerations

	/**
	 * Enrollment Result
	 */
	public enum EnrollmentResult {

		/**
		 * Codes run from 1000 to 5000 in steps of 1000 and are all distinct, so at most one
		 * constant matches a given code.
		 */
		CANCEL(1000), ALREADY_ENROLLED(2000), ENROLLED(3000), NOT_ENROLLED(
				4000), ERROR(5000);

		/**
		 * This field is public and not final, so changing it at runtime changes what
		 * fromResultCode matches.
		 */
		public int resultCode;

		EnrollmentResult(int resultCode) {
			this.resultCode = resultCode;
		}

		/**
		 * Linear scan over values(). For example, 3000 returns ENROLLED, while an unlisted code
		 * such as 0 or 3500 returns null, which callers must handle.
		 */
		public static EnrollmentResult fromResultCode(int resultCode) {
			for (EnrollmentResult itEnrollmentResult : values()) {
				if (resultCode == itEnrollmentResult.resultCode)
					return itEnrollmentResult;
			}
			return null;
		}

	}

}
