/*
 * Serializable wrapper for a single DeliveryMethodDetails reference, which stays null until
 * setBackupDeliveryMethod stores one as given.
 */
package app.core;

import java.io.Serializable;

public class BackupDeliveryInfo implements Serializable {
	private static final long serialVersionUID = 1;
	private DeliveryMethodDetails backupDeliveryMethod = null;
	
	public DeliveryMethodDetails getBackupDeliveryMethod() {
		return backupDeliveryMethod;
	}
	public void setBackupDeliveryMethod(DeliveryMethodDetails backupDeliveryMethod) {
		this.backupDeliveryMethod = backupDeliveryMethod;
	}
}
