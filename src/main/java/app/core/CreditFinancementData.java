/*
 * This is a plain Serializable holder for one funding offer. Setters fill it and getters read it
 * back, with no logic, validation or defaults, so every field stays null until it is set. Java
 * serialization of an instance succeeds only if the FormField, Money and FundingTargetAccount
 * objects it holds are serializable too, because ArrayList and String already are.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Details of a credit funding offer: the detail elements, the amount bounds and labels, the
 * beneficiary and target accounts, the payment option and an alert.
 */
public final class CreditFinancementData implements Serializable {
    /**
     * The setter stores the caller's list as it is, without a copy, so later changes to that list
     * show through getElements, and changes made through getElements reach the caller's list.
     */
    private ArrayList<FormField> elements;
    private String amountLabel;
    private String amountInfo;
    /**
     * The minimum and maximum bounds are set independently. Nothing here checks that the minimum
     * is not above the maximum, or that either bound is present.
     */
    private Money amountMin;
    private Money amountMax;
    private String footerTitle;
    private String footerValue;
    /**
     * This is kept as a String rather than a boolean, so any reading of it as a yes or no flag is
     * left to the code that uses it.
     */
    private String checkBeneficiary;
    private String target;
    private String webId;
    private String identifiant_procom;
    private String option_label;
    private String option_mention;
    private String option_code;
    private String label_check;
    private String address;
    private String label_contact;
    /**
     * Like elements, this list is stored by reference, not copied.
     */
    private ArrayList<FundingTargetAccount> targetList;
    /**
     * The alert's content and title are set separately, so either one can be null while the other
     * is set.
     */
    private String alertContent;
    private String alertTitle;

    public ArrayList<FormField> getElements() {
        return elements;
    }

    public void setElements(ArrayList<FormField> elements) {
        this.elements = elements;
    }

    public String getAmountLabel() {
        return amountLabel;
    }

    public void setAmountLabel(String amountLabel) {
        this.amountLabel = amountLabel;
    }

    public String getAmountInfo() {
        return amountInfo;
    }

    public void setAmountInfo(String amountInfo) {
        this.amountInfo = amountInfo;
    }

    public Money getAmountMin() {
        return amountMin;
    }

    /**
     * Passing null clears the lower bound, and the same holds for the upper bound.
     */
    public void setAmountMin(Money amountMin) {
        this.amountMin = amountMin;
    }

    public Money getAmountMax() {
        return amountMax;
    }

    public void setAmountMax(Money amountMax) {
        this.amountMax = amountMax;
    }

    public String getFooterTitle() {
        return footerTitle;
    }

    public void setFooterTitle(String footerTitle) {
        this.footerTitle = footerTitle;
    }

    public String getFooterValue() {
        return footerValue;
    }

    public void setFooterValue(String footerValue) {
        this.footerValue = footerValue;
    }

    public String getCheckBeneficiary() {
        return checkBeneficiary;
    }

    public void setCheckBeneficiary(String checkBeneficiary) {
        this.checkBeneficiary = checkBeneficiary;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public void setIdentifiant_procom(String identifiant_procom) {
        this.identifiant_procom = identifiant_procom;
    }

    public void setOption_label(String option_label) {
        this.option_label = option_label;
    }

    public void setOption_mention(String option_mention) {
        this.option_mention = option_mention;
    }

    public void setOption_code(String option_code) {
        this.option_code = option_code;
    }

    public void setLabel_check(String label_check) {
        this.label_check = label_check;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLabel_contact(String label_contact) {
        this.label_contact = label_contact;
    }

    public void setTargetList(ArrayList<FundingTargetAccount> targetList) {
        this.targetList = targetList;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }
}
