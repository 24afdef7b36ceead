/*
 * A plain serializable holder: each field is private, starts null, and is read and written only
 * through its getter and setter pair, which store and return the reference as given, with no copy,
 * check or default. Several values come with a separate String label field set on its own, so an
 * amount may be present without its label, or the reverse.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Characteristics of a credit account: the raw elements sent by the server ("carac") and the
 * amounts, dates and labels that AccountElementParser reads out of them. Everything stays null until
 * it is set.
 */
public class Characteristics implements Serializable {
    /**
     * Fixed at 1 so that serialized instances still match this class; changing it makes Java
     * serialization reject instances written before, with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Declared as ArrayList rather than List, so setElements accepts only an ArrayList, while
     * footNotes takes any List.
     */
    private ArrayList<FormField> elements;
    private List<String> footNotes;
    /**
     * A Boolean wrapper with three states: null when never set, TRUE or FALSE.
     */
    private Boolean hasLatePayment;
    /**
     * Amounts are Money and dates DateValue, kept by reference as passed to their setters.
     */
    private Money availableAmount;
    private Money borrowedAmount;
    /**
     * Each ...Label String sits beside the value it names and is set separately; nothing ties the
     * two together.
     */
    private String borrowedAmountLabel;
    /**
     * Kept as a String, unlike the Money fields, with its own label in automaticWithdrawLabel.
     */
    private String automaticWithdraw;
    private String automaticWithdrawLabel;
    private Money dueAmount;
    private String dueAmountLabel;
    /**
     * Unlike dueAmount, this amount has no label field of its own.
     */
    private Money dueAmountForPeriod;
    /**
     * A date with its own label, dueForLabel, unlike instalmentDate, zeroingDate and purchaseDate.
     */
    private DateValue dueFor;
    private String dueForLabel;
    private Money expectedAmount;
    private String expectedAmountLabel;
    private Money instalmentAmount;
    private String instalmentAmountLabel;
    private DateValue instalmentDate;
    private Money initialPlanAmount;
    private String initialPlanAmountLabel;
    private Boolean insured;
    private Money lateAmount;
    private String lateAmountLabel;
    /**
     * Free text with no paired amount, like noteDescription below.
     */
    private String lateDescription;
    private String noteDescription;
    private String anticipedRefund;
    /**
     * Its accessors are getNTimesAmount and setNTimesAmount; java.beans.Introspector names that
     * property NTimesAmount, since the first two letters after get are upper case.
     */
    private Money nTimesAmount;
    private Money withdrawalAmount;
    private String withdrawalAmountLabel;
    private DateValue zeroingDate;
    /**
     * purchaseAmount and purchaseDate have no label, while creditUsedAmount has
     * creditUsedAmountLabel.
     */
    private Money purchaseAmount;
    private DateValue purchaseDate;
    private Money creditUsedAmount;
    private String creditUsedAmountLabel;

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this object's
     * list; null until setElements runs.
     */
    public ArrayList<FormField> getElements() {
        return this.elements;
    }

    public void setElements(ArrayList<FormField> elements) {
        this.elements = elements;
    }

    /**
     * Same as getElements: the list given to setFootNotes comes back as is, or null.
     */
    public List<String> getFootNotes() {
        return this.footNotes;
    }

    public void setFootNotes(List<String> footNotes) {
        this.footNotes = footNotes;
    }

    /**
     * Null until set; unboxing it straight into a boolean, as in an if condition, throws
     * NullPointerException, so callers must check for null first.
     */
    public Boolean getHasLatePayment() {
        return this.hasLatePayment;
    }

    public void setHasLatePayment(Boolean hasLatePayment) {
        this.hasLatePayment = hasLatePayment;
    }

    public Money getAvailableAmount() {
        return this.availableAmount;
    }

    public void setAvailableAmount(Money availableAmount) {
        this.availableAmount = availableAmount;
    }

    public Money getBorrowedAmount() {
        return this.borrowedAmount;
    }

    public void setBorrowedAmount(Money borrowedAmount) {
        this.borrowedAmount = borrowedAmount;
    }

    public String getBorrowedAmountLabel() {
        return this.borrowedAmountLabel;
    }

    public void setBorrowedAmountLabel(String borrowedAmountLabel) {
        this.borrowedAmountLabel = borrowedAmountLabel;
    }

    public String getAutomaticWithdraw() {
        return this.automaticWithdraw;
    }

    public void setAutomaticWithdraw(String automaticWithdraw) {
        this.automaticWithdraw = automaticWithdraw;
    }

    public String getAutomaticWithdrawLabel() {
        return this.automaticWithdrawLabel;
    }

    public void setAutomaticWithdrawLabel(String automaticWithdrawLabel) {
        this.automaticWithdrawLabel = automaticWithdrawLabel;
    }

    public Money getDueAmount() {
        return this.dueAmount;
    }

    public void setDueAmount(Money dueAmount) {
        this.dueAmount = dueAmount;
    }

    public String getDueAmountLabel() {
        return this.dueAmountLabel;
    }

    public void setDueAmountLabel(String dueAmountLabel) {
        this.dueAmountLabel = dueAmountLabel;
    }

    public Money getDueAmountForPeriod() {
        return this.dueAmountForPeriod;
    }

    public void setDueAmountForPeriod(Money dueAmountForPeriod) {
        this.dueAmountForPeriod = dueAmountForPeriod;
    }

    public DateValue getDueFor() {
        return this.dueFor;
    }

    public void setDueFor(DateValue dueFor) {
        this.dueFor = dueFor;
    }

    public String getDueForLabel() {
        return this.dueForLabel;
    }

    public void setDueForLabel(String dueForLabel) {
        this.dueForLabel = dueForLabel;
    }

    public Money getExpectedAmount() {
        return this.expectedAmount;
    }

    public void setExpectedAmount(Money expectedAmount) {
        this.expectedAmount = expectedAmount;
    }

    public String getExpectedAmountLabel() {
        return this.expectedAmountLabel;
    }

    public void setExpectedAmountLabel(String expectedAmountLabel) {
        this.expectedAmountLabel = expectedAmountLabel;
    }

    public Money getInstalmentAmount() {
        return this.instalmentAmount;
    }

    public void setInstalmentAmount(Money instalmentAmount) {
        this.instalmentAmount = instalmentAmount;
    }

    public String getInstalmentAmountLabel() {
        return this.instalmentAmountLabel;
    }

    public void setInstalmentAmountLabel(String instalmentAmountLabel) {
        this.instalmentAmountLabel = instalmentAmountLabel;
    }

    public DateValue getInstalmentDate() {
        return this.instalmentDate;
    }

    public void setInstalmentDate(DateValue instalmentDate) {
        this.instalmentDate = instalmentDate;
    }

    public Money getInitialPlanAmount() {
        return this.initialPlanAmount;
    }

    public void setInitialPlanAmount(Money initialPlanAmount) {
        this.initialPlanAmount = initialPlanAmount;
    }

    public String getInitialPlanAmountLabel() {
        return this.initialPlanAmountLabel;
    }

    public void setInitialPlanAmountLabel(String initialPlanAmountLabel) {
        this.initialPlanAmountLabel = initialPlanAmountLabel;
    }

    /**
     * Same three states and null rule as getHasLatePayment.
     */
    public Boolean getInsured() {
        return this.insured;
    }

    public void setInsured(Boolean insured) {
        this.insured = insured;
    }

    public Money getLateAmount() {
        return this.lateAmount;
    }

    public void setLateAmount(Money lateAmount) {
        this.lateAmount = lateAmount;
    }

    public String getLateAmountLabel() {
        return this.lateAmountLabel;
    }

    public void setLateAmountLabel(String lateAmountLabel) {
        this.lateAmountLabel = lateAmountLabel;
    }

    public String getLateDescription() {
        return this.lateDescription;
    }

    public void setLateDescription(String lateDescription) {
        this.lateDescription = lateDescription;
    }

    public String getNoteDescription() {
        return this.noteDescription;
    }

    public void setNoteDescription(String noteDescription) {
        this.noteDescription = noteDescription;
    }

    public String getAnticipedRefund() {
        return this.anticipedRefund;
    }

    public void setAnticipedRefund(String anticipedRefund) {
        this.anticipedRefund = anticipedRefund;
    }

    /**
     * Returns the field nTimesAmount despite the capital N in the accessor name.
     */
    public Money getNTimesAmount() {
        return this.nTimesAmount;
    }

    public void setNTimesAmount(Money nTimesAmount) {
        this.nTimesAmount = nTimesAmount;
    }

    public Money getWithdrawalAmount() {
        return this.withdrawalAmount;
    }

    public void setWithdrawalAmount(Money withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getWithdrawalAmountLabel() {
        return this.withdrawalAmountLabel;
    }

    public void setWithdrawalAmountLabel(String withdrawalAmountLabel) {
        this.withdrawalAmountLabel = withdrawalAmountLabel;
    }

    /**
     * Null until setZeroingDate runs; no default date is filled in.
     */
    public DateValue getZeroingDate() {
        return this.zeroingDate;
    }

    public void setZeroingDate(DateValue zeroingDate) {
        this.zeroingDate = zeroingDate;
    }

    public Money getPurchaseAmount() {
        return this.purchaseAmount;
    }

    public void setPurchaseAmount(Money purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public DateValue getPurchaseDate() {
        return this.purchaseDate;
    }

    public void setPurchaseDate(DateValue purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public Money getCreditUsedAmount() {
        return this.creditUsedAmount;
    }

    public void setCreditUsedAmount(Money creditUsedAmount) {
        this.creditUsedAmount = creditUsedAmount;
    }

    /**
     * Returns the label even when creditUsedAmount is null, since the two are set separately.
     */
    public String getCreditUsedAmountLabel() {
        return this.creditUsedAmountLabel;
    }

    public void setCreditUsedAmountLabel(String creditUsedAmountLabel) {
        this.creditUsedAmountLabel = creditUsedAmountLabel;
    }
}
