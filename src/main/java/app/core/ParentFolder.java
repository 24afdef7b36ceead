/*
 * Serializable folder record holding a name, a reference and a list of subfolders, whose equality
 * compares only name and reference.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class ParentFolder implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name = null;
    private String reference = null;
    /**
     * Starts as an empty list rather than null, though the setter can store any list, null
     * included.
     */
    private java.util.ArrayList<SubFolder> subFoldersList = new ArrayList<SubFolder>();

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public java.util.ArrayList<SubFolder> getSubFoldersList() {
        return subFoldersList;
    }

    public void setSubFoldersList(java.util.ArrayList<SubFolder> subFoldersList) {
        this.subFoldersList = subFoldersList;
    }

    @Override
    public String toString() {
        // A folder without a name prints as empty text instead of the word null.
        if (this.getName() == null)
            return "";
        else
            return this.getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ParentFolder)) return false;

        ParentFolder folder = (ParentFolder) o;

        // Two null names count as equal, and subfolders are never compared, so folders that differ
        // only in their children are equal.
        if (name != null ? !name.equals(folder.name) : folder.name != null) return false;
        String ref0 = this.reference;
        String ref1 = folder.reference;
        if (ref0 != null)
            return ref0.equals(ref1);

        return ref1 == null;
    }
}
