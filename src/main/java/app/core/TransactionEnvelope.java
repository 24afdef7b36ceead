/*
 * Serializable envelope for one transaction step: a Boolean saying whether to show a confirmation,
 * a SpidLink, the TransactionDetails and a DeliveryOptions result. The three nested objects start
 * null, and the setters store whatever is passed, so readers check each one before reaching into
 * it.
 */
package app.core;

import java.io.Serializable;

public class TransactionEnvelope implements Serializable {
	private static final long serialVersionUID = 1;
	private Boolean showTransactionConfirmation = Boolean.valueOf("");
	private SpidLink spidLink = null;
	private TransactionDetails transaction = null;
	private DeliveryOptions otpDeliveringResult = null;
	
	public Boolean isShowTransactionConfirmation() {
		return showTransactionConfirmation;
	}
	public void setShowTransactionConfirmation(Boolean showTransactionConfirmation) {
		this.showTransactionConfirmation = showTransactionConfirmation;
	}
	public SpidLink getSpidLink() {
		return spidLink;
	}
	public void setSpidLink(SpidLink spidLink) {
		this.spidLink = spidLink;
	}
	public TransactionDetails getTransaction() {
		return transaction;
	}
	public void setTransaction(TransactionDetails transaction) {
		this.transaction = transaction;
	}
	public DeliveryOptions getOtpDeliveringResult() {
		return otpDeliveringResult;
	}
	public void setOtpDeliveringResult(DeliveryOptions otpDeliveringResult) {
		this.otpDeliveringResult = otpDeliveringResult;
	}
}
