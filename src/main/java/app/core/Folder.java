package app.core;

import java.io.Serializable;

/**
 * Serializable third (tiers) whose documents are listed: its number, display label, whether it is
 * an extension, and whether the holder is an employee (who also gets the RH folder).
 */
public class Folder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String number = null;
    private String label = null;
    private boolean extension = false;
    private boolean employee = false;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isExtension() {
        return extension;
    }

    public void setExtension(boolean extension) {
        this.extension = extension;
    }

    public boolean isEmployee() {
        return employee;
    }

    public void setEmployee(boolean employee) {
        this.employee = employee;
    }

    @Override
    public String toString() {
        return label == null ? "" : label;
    }
}
