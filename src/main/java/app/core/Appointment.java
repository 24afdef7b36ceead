/*
 * Carries one appointment as plain get/set properties: each setter stores its value as given and
 * each getter returns it, with no checks or derived values. The date, the start and end times, and
 * the creation date and time are separate DateValue objects, so a caller combines a date with a
 * time itself. Every field starts as null, and cancelable as false, until its setter runs.
 */
package app.core;

import java.io.Serializable;

/**
 * Appointment of the client with an advisor, as LSTRDV lists it: dates and times, advisor, place, object and whether it can still be cancelled.
 */
public class Appointment implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id = null;
    /**
     * The appointment's day; startTime and endTime below are kept apart from it, and all three are
     * needed to place the appointment.
     */
    private DateValue startDate = null;
    private DateValue startTime = null;
    private DateValue endTime = null;
    /**
     * creationDate and creationTime record when the appointment was made, split into day and time
     * like the start fields.
     */
    private DateValue creationDate = null;
    private DateValue creationTime = null;
    private String cdcId = null;
    private String cdcName = null;
    private String placeType = null;
    private String placeName = null;
    private String placeAddress = null;
    private String bank = null;
    private String counter = null;
    private String office = null;
    private String lib = null;
    /**
     * Stays false unless setIsCancelable(true) is called, so an appointment built without that
     * call reads as not cancellable.
     */
    private boolean cancelable = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DateValue getStartDate() {
        return startDate;
    }

    public void setStartDate(DateValue startDate) {
        this.startDate = startDate;
    }

    public DateValue getStartTime() {
        return startTime;
    }

    public void setStartTime(DateValue startTime) {
        this.startTime = startTime;
    }

    public DateValue getEndTime() {
        return endTime;
    }

    public void setEndTime(DateValue endTime) {
        this.endTime = endTime;
    }

    public DateValue getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(DateValue creationDate) {
        this.creationDate = creationDate;
    }

    public DateValue getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DateValue creationTime) {
        this.creationTime = creationTime;
    }

    public String getCdcId() {
        return cdcId;
    }

    public void setCdcId(String cdcId) {
        this.cdcId = cdcId;
    }

    public String getCdcName() {
        return cdcName;
    }

    public void setCdcName(String cdcName) {
        this.cdcName = cdcName;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getLib() {
        return lib;
    }

    public void setLib(String lib) {
        this.lib = lib;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * The setter is named setIsCancelable while the getter is isCancelable; JavaBeans
     * introspection pairs isCancelable with setCancelable, so a tool that binds properties by
     * those names sees cancelable as read-only.
     */
    public void setIsCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

}
