/*
 * Serializable description of a transaction to validate: its ids, nonce, type and label, a
 * safetynet string, a list of TransactionData, a biometrics flag and a validation route URL.
 * TransactionEnvelope carries it. TransactionResult repeats the validationTransactionId and
 * transactionNonce field names, and any link between the two objects is left to their callers.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionDetails implements Serializable{
	private static final long serialVersionUID = 1;
	private String transactionId = null;
	/**
	 * Held apart from transactionId; nothing here relates the two.
	 */
	private String validationTransactionId = null;
	/**
	 * Has no initializer, so it starts null just like the fields set to null explicitly; the same
	 * holds for safetynet and canBiometricsBeUsed.
	 */
	private String transactionNonce;
	private String transactionType = null;
	private String transactionLabel = null;
	private String safetynet;
	/**
	 * Starts as an empty list, and getData returns that list itself, so additions by callers
	 * change this object; setData may replace it with null.
	 */
	private ArrayList<TransactionData> data = new ArrayList<TransactionData>();
	private Boolean canBiometricsBeUsed;
	private String transactionValidationRouteUrl = null;
	
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getValidationTransactionId() {
		return validationTransactionId;
	}
	public void setValidationTransactionId(String validationTransactionId) {
		this.validationTransactionId = validationTransactionId;
	}
	public String getTransactionNonce() {
		return transactionNonce;
	}
	public void setTransactionNonce(String transactionNonce) {
		this.transactionNonce = transactionNonce;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	public String getTransactionLabel() {
		return transactionLabel;
	}
	public void setTransactionLabel(String transactionLabel) {
		this.transactionLabel = transactionLabel;
	}
	public String getSafetynet() {
		return safetynet;
	}
	public void setSafetynet(String safetynet) {
		this.safetynet = safetynet;
	}
	public ArrayList<TransactionData> getData() {
		return data;
	}
	public void setData(ArrayList<TransactionData> data) {
		this.data = data;
	}
	/**
	 * Returns the boxed value, which is null until set, so unboxing an unset flag throws
	 * NullPointerException.
	 */
	public Boolean getCanBiometricsBeUsed() {
		return canBiometricsBeUsed;
	}
	public void setCanBiometricsBeUsed(Boolean canBiometricsBeUsed) {
		this.canBiometricsBeUsed = canBiometricsBeUsed;
	}
	public String getTransactionValidationRouteUrl() {
		return transactionValidationRouteUrl;
	}
	public void setTransactionValidationRouteUrl(String transactionValidationRouteUrl) {
		this.transactionValidationRouteUrl = transactionValidationRouteUrl;
	}
}
