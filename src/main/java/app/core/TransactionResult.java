/*
 * Serializable outcome of a validation step: a validation transaction id, a nonce, an error
 * message and a redirect SpidLink, all null until set. The id and nonce mirror field names in
 * TransactionDetails, but nothing here ties the two objects together.
 */
package app.core;

import java.io.Serializable;

public class TransactionResult implements Serializable{
	private static final long serialVersionUID = 1;
	private String validationTransactionId = null;
	private String transactionNonce;
	private String messageError = null;
	private SpidLink linkRedirect = null;
	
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
	public String getMessageError() {
		return messageError;
	}
	public void setMessageError(String messageError) {
		this.messageError = messageError;
	}
	public SpidLink getLinkRedirect() {
		return linkRedirect;
	}
	public void setLinkRedirect(SpidLink linkRedirect) {
		this.linkRedirect = linkRedirect;
	}
}
