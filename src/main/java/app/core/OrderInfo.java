package app.core;

/**
 * The type Order info.
 */
public class OrderInfo extends Card {

    /**
     * Changing this value breaks deserialization of OrderInfo data written with the current one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both fields stay null until set.
     */
    private String ordre = null;
    private String referenceKey = null;

    /**
     * Gets ordre.
     *
     * @return the ordre
     */
    public String getOrdre() {
        return this.ordre;
    }

    /**
     * Sets ordre.
     *
     * @param ordre the ordre
     */
    public void setOrdre(String ordre) {
        this.ordre = ordre;
    }

    /**
     * Gets reference key.
     *
     * @return the reference key
     */
    public String getReferenceKey() {
        return this.referenceKey;
    }

    /**
     * Sets reference key.
     *
     * @param referenceKey the reference key
     */
    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }
}
