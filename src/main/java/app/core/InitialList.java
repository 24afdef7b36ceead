package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * First answer of the documents space for a third: the folder type shown first, its folders, the
 * first page of its files, the context id of the session and whether the holder is an employee.
 */
public class InitialList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Document folder types: recent documents, documents, contracts, employee documents.
     */
    public enum FolderType {
        REC,
        DOC,
        CTR,
        RH
    }

    private FolderType folderType = null;
    private DateValue startDate = null;
    private ArrayList<ParentFolder> foldersList = null;
    private int currentPage = 1;
    private int maxElementsPerPage = 0;
    private boolean continuation = false;
    private ArrayList<FileDocument> filesList = new ArrayList<FileDocument>();
    private boolean salaried = false;
    private String idContext = null;

    public FolderType getFolderType() {
        return folderType;
    }

    public void setFolderType(FolderType folderType) {
        this.folderType = folderType;
    }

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
        this.foldersList = foldersList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getMaxElementsPerPage() {
        return maxElementsPerPage;
    }

    public void setMaxElementsPerPage(int maxElementsPerPage) {
        this.maxElementsPerPage = maxElementsPerPage;
    }

    /**
     * True when the server has a further page of files.
     */
    public boolean haveContinuation() {
        return continuation;
    }

    public void setContinuation(boolean continuation) {
        this.continuation = continuation;
    }

    public ArrayList<FileDocument> getFilesList() {
        return filesList;
    }

    public void setFilesList(ArrayList<FileDocument> filesList) {
        this.filesList = filesList;
    }

    public boolean isSalaried() {
        return salaried;
    }

    public void setSalaried(boolean salaried) {
        this.salaried = salaried;
    }

    public String getIdContext() {
        return idContext;
    }

    public void setIdContext(String idContext) {
        this.idContext = idContext;
    }
}
