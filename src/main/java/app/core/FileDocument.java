/*
 * Holds the descriptive fields of one stored document together with its annexes, as a serializable
 * bean whose accessors read and write each field directly with no checks. Serializing an instance
 * works only if the DateValue and Annex objects it holds are serializable too.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class FileDocument implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String fileLabel 			= null;
	private String labelCompl 			= null;
	private String gnfSite 				= null;
	private String documentReference 	= null;
	private String gedApplication 		= null;
	private DateValue fileDate 			= null;
	/**
	 * Page position starts at 1 and document position at -1 until a caller sets them.
	 */
	private int pageIndex				= 1;
	private int documentIndex 			= -1;
	/**
	 * Starts as an empty list; getAnnexList returns this same list, so callers adding to it change
	 * the document.
	 */
	private ArrayList<Annex> annexList 	= new ArrayList<Annex>();

	public String getFileLabel() {
		return fileLabel;
	}
	public void setFileLabel(String fileLabel) {
		this.fileLabel = fileLabel;
	}
	public String getLabelCompl() {
		return labelCompl;
	}
	public void setLabelCompl(String labelCompl) {
		this.labelCompl = labelCompl;
	}
	public String getGnfSite() {
		return gnfSite;
	}
	public void setGnfSite(String gnfSite) {
		this.gnfSite = gnfSite;
	}
	public String getDocumentReference() {
		return documentReference;
	}
	public void setDocumentReference(String documentReference) {
		this.documentReference = documentReference;
	}
	public String getGedApplication() {
		return gedApplication;
	}
	public void setGedApplication(String gedApplication) {
		this.gedApplication = gedApplication;
	}
	public DateValue getFileDate() {
		return fileDate;
	}
	public void setFileDate(DateValue fileDate) {
		this.fileDate = fileDate;
	}
	public int getDocumentIndex() {
		return documentIndex;
	}
	public void setDocumentIndex(int documentIndex) {
		this.documentIndex = documentIndex;
	}
	/**
	 * Stores the given list itself in place of the default one, so passing null leaves
	 * getAnnexList returning null.
	 */
	public void setFileAnnexList(ArrayList<Annex> annexList) {
		this.annexList = annexList;
	}
	public ArrayList<Annex> getAnnexList() {
		return annexList;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
