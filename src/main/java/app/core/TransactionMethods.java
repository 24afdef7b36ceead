package app.core;

import java.io.Serializable;

/**
 * Serializable holder of a title plus in-transaction and backup delivery methods. Everything
 * starts null, so each getter's result needs a null check.
 */
public class TransactionMethods implements Serializable {

    private static final long serialVersionUID = 1L;
    private String backupDeliveryTitle = null;
    private InTransactionMethods inTransactionMethods = null;
    /**
     * Holds a BackupDeliveryInfo, not an InTransactionMethods, despite the parallel name.
     */
    private BackupDeliveryInfo outTransactionMethods = null;

    /**
     * @return the backupDeliveryTitle
     */
    public String getBackupDeliveryTitle() {
        return backupDeliveryTitle;
    }

    /**
     * @param backupDeliveryTitle the backupDeliveryTitle to set
     */
    public void setBackupDeliveryTitle(String backupDeliveryTitle) {
        this.backupDeliveryTitle = backupDeliveryTitle;
    }

    /**
     * @return the inTransactionMethods
     */
    public InTransactionMethods getInTransactionMethods() {
        return inTransactionMethods;
    }

    /**
     * @param inTransactionMethods the inTransactionMethods to set
     */
    public void setInTransactionMethods(InTransactionMethods inTransactionMethods) {
        this.inTransactionMethods = inTransactionMethods;
    }

    /**
     * @return the outTransactionMethods
     */
    public BackupDeliveryInfo getOutTransactionMethods() {
        return outTransactionMethods;
    }

    /**
     * @param outTransactionMethods the outTransactionMethods to set
     */
    public void setOutTransactionMethods(BackupDeliveryInfo outTransactionMethods) {
        this.outTransactionMethods = outTransactionMethods;
    }

}
