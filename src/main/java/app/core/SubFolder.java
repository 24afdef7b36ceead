package app.core;

import java.io.Serializable;

/**
 * Serializable sub folder of a document folder (ParentFolder): a name and a reference.
 */
public class SubFolder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name = null;
    private String reference = null;

    public String getName() {
        return name;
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

    @Override
    public String toString() {
        return name == null ? "" : name;
    }

    /**
     * Sub folders are equal when both name and reference match, as for ParentFolder.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubFolder)) return false;
        SubFolder other = (SubFolder) o;
        if (name != null ? !name.equals(other.name) : other.name != null) return false;
        return reference != null ? reference.equals(other.reference) : other.reference == null;
    }

    @Override
    public int hashCode() {
        return 31 * (name != null ? name.hashCode() : 0) + (reference != null ? reference.hashCode() : 0);
    }
}
