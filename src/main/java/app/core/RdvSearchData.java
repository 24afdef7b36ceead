package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of a search result: a count, an entry list, three flags and three option
 * lists.
 */
public class RdvSearchData implements Serializable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1, so a count that was never set can be told apart from zero.
	 */
	private int nbRDV = -1;
	/**
	 * Getters return the stored lists themselves, so changes made by callers alter this object.
	 * Setters keep the passed reference, and it may be null.
	 */
	private ArrayList<Appointment> rdvList = new ArrayList<Appointment>();
	
	/**
	 * The flags start as non-null Boolean objects. A getter can still return null after its setter
	 * receives null.
	 */
	private Boolean isMaxTryNbReached = new Boolean("");
	private Boolean isCDCAvailable = new Boolean("");
	private Boolean isEventSent = new Boolean("");
	private ArrayList<GroundType> grounds = new ArrayList<GroundType>();	
	private ArrayList<HalfDay> halfDays = new ArrayList<HalfDay>();	
	private ArrayList<RdvType> types = new ArrayList<RdvType>();

	/**
	 * @return the nbRDV
	 */
	public int getNbRDV() {
		return nbRDV;
	}
	/**
	 * @param nbRDV the nbRDV to set
	 */
	public void setNbRDV(int nbRDV) {
		this.nbRDV = nbRDV;
	}
	/**
	 * @return the rdvList
	 */
	public ArrayList<Appointment> getRdvList() {
		return rdvList;
	}
	/**
	 * @param rdvList the rdvList to set
	 */
	public void setRdvList(ArrayList<Appointment> rdvList) {
		this.rdvList = rdvList;
	}
	/**
	 * @return the isMaxTryNbReached
	 */
	public Boolean isIsMaxTryNbReached() {
		return isMaxTryNbReached;
	}
	/**
	 * @param isMaxTryNbReached the isMaxTryNbReached to set
	 */
	public void setIsMaxTryNbReached(Boolean isMaxTryNbReached) {
		this.isMaxTryNbReached = isMaxTryNbReached;
	}
	/**
	 * @return the isCDCAvailable
	 */
	public Boolean isIsCDCAvailable() {
		return isCDCAvailable;
	}
	/**
	 * @param isCDCAvailable the isCDCAvailable to set
	 */
	public void setIsCDCAvailable(Boolean isCDCAvailable) {
		this.isCDCAvailable = isCDCAvailable;
	}
	/**
	 * @return the isEventSent
	 */
	public Boolean isIsEventSent() {
		return isEventSent;
	}
	/**
	 * @param isEventSent the isEventSent to set
	 */
	public void setIsEventSent(Boolean isEventSent) {
		this.isEventSent = isEventSent;
	}
	/**
	 * @return the grounds
	 */
	public ArrayList<GroundType> getGrounds() {
		return grounds;
	}
	/**
	 * @param grounds the grounds to set
	 */
	public void setGrounds(ArrayList<GroundType> grounds) {
		this.grounds = grounds;
	}
	/**
	 * @return the halfDays
	 */
	public ArrayList<HalfDay> getHalfDays() {
		return halfDays;
	}
	/**
	 * @param halfDays the halfDays to set
	 */
	public void setHalfDays(ArrayList<HalfDay> halfDays) {
		this.halfDays = halfDays;
	}
	/**
	 * @return the types
	 */
	public ArrayList<RdvType> getTypes() {
		return types;
	}
	/**
	 * @param types the types to set
	 */
	public void setTypes(ArrayList<RdvType> types) {
		this.types = types;
	}

}
