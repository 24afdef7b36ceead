/*
 * Serializable holder for an asymmetric key string, its hashed form and a transaction validation
 * id. All three start null, and the setters store values as given, with no check that the hash
 * matches the key.
 */
package app.core;

import java.io.Serializable;

public class AsymKeyInfo implements Serializable {
	private static final long serialVersionUID = 1;
	private String asymKey = null;
	private String hashedAsymKey = null;
	private String transactionValidationId = null;
	public String getAsymKey() {
		return asymKey;
	}
	public void setAsymKey(String asymKey) {
		this.asymKey = asymKey;
	}
	public String getHashedAsymKey() {
		return hashedAsymKey;
	}
	public void setHashedAsymKey(String hashedAsymKey) {
		this.hashedAsymKey = hashedAsymKey;
	}
	public String getTransactionValidationId() {
		return transactionValidationId;
	}
	public void setTransactionValidationId(String transactionValidationId) {
		this.transactionValidationId = transactionValidationId;
	}
}
