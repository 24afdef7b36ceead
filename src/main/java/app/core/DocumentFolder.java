package app.core;

import android.content.Context;

import java.io.Serializable;

/**
 * Serializable folder made of a type and a display label. Equality depends on the type only.
 */
public class DocumentFolder implements Serializable {
	private static final long serialVersionUID = 1L;
	private InitialList.FolderType folderType = null;
	private String folderTypeLabel;

	/**
	 * Constructor
	 * @param context
	 * @param folderType - type of folder
	 */
	public DocumentFolder(Context context, InitialList.FolderType folderType){
		setType(context, folderType);
	}

	/**
	 * Set the folder type
	 * @param context
	 * @param folderType - type of folder
	 */
	public void setType(Context context, InitialList.FolderType folderType){
		this.folderType = folderType; 
		// A null type leaves an empty label.
		if(folderType != null){
			switch(folderType){
			
			case REC: 
				folderTypeLabel = "Documents récents";
				break;
			case DOC:
				folderTypeLabel = "Documents";
				break;
			case CTR:
				folderTypeLabel = "Contrats";
				break;
			case RH:
				folderTypeLabel = "Documents Salarié";
				break;
				
			default:
				folderTypeLabel = this.toString();
				break;
			}
		}
		else
			folderTypeLabel = "";
	}

	/**
	 * Returns the type of folder
	 * @return type of folder
	 */
	public InitialList.FolderType getType() {
		return folderType;
	}

	/**
	 * Returns the name of folder
	 * @return name of folder
	 */
	public String getLabel() {
		return folderTypeLabel;
	}

	@Override
	public String toString(){
		return getLabel();
	}

	/**
	 * Equal to a DocumentFolder of the same type, or to a bare FolderType of that value. A folder
	 * with a null type equals nothing, itself included.
	 */
	@Override
	public boolean equals(Object other)  {
		boolean result = false;
		if(getType() != null){
			if (other instanceof DocumentFolder){
				result = getType().equals(((DocumentFolder) other).getType());
			}
			if (other instanceof InitialList.FolderType){
				result = getType().equals(other);
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		return getType() == null ? 0 : getType().hashCode();
	}
}
