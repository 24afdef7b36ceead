/*
 * Groups the backup delivery options offered inside a transaction: a title, a hidden-input key,
 * and a list of DeliveryMethodDetails entries. It is a plain mutable holder with no logic.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class InTransactionMethods implements Serializable {

    private static final long serialVersionUID = 1L;
    private String inTransactionMethodsTitle = null;
    /**
     * Null until setBackupInputHiddenKey is called.
     */
    private String backupInputHiddenKey = null;
    /**
     * Initialised empty, so the getter returns null only after a caller sets null. The getter and
     * setter share the list by reference, with no copying.
     */
    private ArrayList<DeliveryMethodDetails> backupDeliveryMethodsTab = new ArrayList<DeliveryMethodDetails>();

    /**
     * @return the inTransactionMethodsTitle
     */
    public String getInTransactionMethodsTitle() {
        return inTransactionMethodsTitle;
    }

    /**
     * @param inTransactionMethodsTitle the inTransactionMethodsTitle to set
     */
    public void setInTransactionMethodsTitle(String inTransactionMethodsTitle) {
        this.inTransactionMethodsTitle = inTransactionMethodsTitle;
    }

    /**
     * @return the backupDeliveryMethodsTab
     */
    public ArrayList<DeliveryMethodDetails> getBackupDeliveryMethodsTab() {
        return backupDeliveryMethodsTab;
    }

    /**
     * @param backupDeliveryMethodsTab the backupDeliveryMethodsTab to set
     */
    public void setBackupDeliveryMethodsTab(ArrayList<DeliveryMethodDetails> backupDeliveryMethodsTab) {
        this.backupDeliveryMethodsTab = backupDeliveryMethodsTab;
    }

    public String getBackupInputHiddenKey() {
        return backupInputHiddenKey;
    }

    public void setBackupInputHiddenKey(String backupInputHiddenKey) {
        this.backupInputHiddenKey = backupInputHiddenKey;
    }
}
