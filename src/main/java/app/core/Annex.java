/*
 * Holds one annex of a stored document as plain get/set properties, with no checks in any setter.
 * Every text field and the owning FileDocument start as null, and the id starts at -1, until a
 * setter fills them.
 */
package app.core;

import java.io.Serializable;

/**
 * Serializable annex of a stored document: its label, GNF site, GED application and index, and
 * the file (FileDocument) it belongs to.
 */
public class Annex implements Serializable {
    private static final long serialVersionUID = 1L;
    private String label = null;
    private String gnfSite = null;
    private String gedApplication = null;
    /**
     * Stays -1 until setId is called, which tells an annex whose index was never set apart from
     * any index of zero or more.
     */
    private int id = -1;
    private FileDocument annexOf = null;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getGnfSite() {
        return gnfSite;
    }

    public void setGnfSite(String gnfSite) {
        this.gnfSite = gnfSite;
    }

    public String getGedApplication() {
        return gedApplication;
    }

    public void setGedApplication(String gedApplication) {
        this.gedApplication = gedApplication;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public FileDocument getAnnexOf() {
        return annexOf;
    }

    public void setAnnexOf(FileDocument annexOf) {
        this.annexOf = annexOf;
    }
}
