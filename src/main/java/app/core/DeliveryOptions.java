/*
 * Serializable set of delivery choices: the TransactionInfo being delivered, backup
 * TransactionMethods, and a server public key string with its hash, all null until set.
 * TransactionEnvelope holds one as its otpDeliveringResult.
 */
package app.core;

import java.io.Serializable;

public class DeliveryOptions implements Serializable{
	private static final long serialVersionUID = 1;
	private TransactionInfo delivering = null;
	private TransactionMethods backupDeliveryMethods = null;
	private String serverPublicKey = null;
	/**
	 * Set independently of serverPublicKey; nothing here checks that the hash belongs to the key.
	 */
	private String serverPublicKeyHash = null;
	
	public TransactionInfo getDelivering() {
		return delivering;
	}
	public void setDelivering(TransactionInfo delivering) {
		this.delivering = delivering;
	}
	public TransactionMethods getBackupDeliveryMethods() {
		return backupDeliveryMethods;
	}
	public void setBackupDeliveryMethods(TransactionMethods backupDeliveryMethods) {
		this.backupDeliveryMethods = backupDeliveryMethods;
	}
	public String getServerPublicKey() {
		return serverPublicKey;
	}
	public void setServerPublicKey(String serverPublicKey) {
		this.serverPublicKey = serverPublicKey;
	}
	public String getServerPublicKeyHash() {
		return serverPublicKeyHash;
	}
	public void setServerPublicKeyHash(String serverPublicKeyHash) {
		this.serverPublicKeyHash = serverPublicKeyHash;
	}
}
