/*
 * Serializable holder for a folder listing: a start date, a list of parent folders and a context
 * id, each read and written through plain accessors.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The document folders of the user and the start date of the documents they hold.
 */
public final class FoldersList implements Serializable {
    private DateValue startDate;
    /**
     * The list starts empty rather than null, so callers can iterate it unless setFoldersList is
     * given null.
     */
    private ArrayList<ParentFolder> foldersList = new ArrayList<>();
    private String idContext;

    public DateValue getStartDate() {
        return startDate;
    }

    public void setStartDate(DateValue startDate) {
        this.startDate = startDate;
    }

    public ArrayList<ParentFolder> getFoldersList() {
        return foldersList;
    }

    public void setFoldersList(ArrayList<ParentFolder> foldersList) {
        // The given list is stored as is, so later changes to it show through getFoldersList.
        this.foldersList = foldersList;
    }

    public String getIdContext() {
        return idContext;
    }

    public void setIdContext(String idContext) {
        this.idContext = idContext;
    }
}
