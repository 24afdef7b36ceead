/*
 * Holds one page of a paged documents result as a plain mutable bean: each getter returns exactly
 * what its setter last stored, with no checks linking page number, page size, continuation and the
 * list.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the documents list: the files, the page number and size, whether more pages
 * follow, and the context id of the search.
 */
public final class FilesList implements Serializable {
    private int currentPage;
    private int maxElementsPerPage;
    private boolean continuation;
    /**
     * Starts empty, so getFilesList returns an empty list rather than null until setFilesList is
     * called with null.
     */
    private ArrayList<FileDocument> filesList = new ArrayList<>();
    private String idContext;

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

    public boolean getContinuation() {
        return continuation;
    }

    public void setContinuation(boolean continuation) {
        this.continuation = continuation;
    }

    public ArrayList<FileDocument> getFilesList() {
        return filesList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getFilesList.
     */
    public void setFilesList(ArrayList<FileDocument> filesList) {
        this.filesList = filesList;
    }

    public String getIdContext() {
        return idContext;
    }

    public void setIdContext(String idContext) {
        this.idContext = idContext;
    }
}
