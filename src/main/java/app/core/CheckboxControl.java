/*
 * Lets a row be told whether to show its checkbox and whether to enable it.
 */
package app.core;

public interface CheckboxControl {
    void setShowCheckbox(boolean show);

    void setEnableCheckbox(boolean enable);
}
