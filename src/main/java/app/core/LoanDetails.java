package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Details of a loan (DETPRE): amounts, dates, rate, status and the list of installments.
 * rateType: 1 variable, 2 fixed, 3 indexed; status: 5 active, 4 closed.
 */
public final class LoanDetails implements Serializable {
    public String loanLabel;
    public IbanFormat loanIban;
    public Money amount;
    public DateValue initialDate;
    public IbanFormat withdrawalRib;
    public RateFormatters actualRate;
    public int rateType;
    public int paymentsLeft;
    public DateValue nextPaymentDate;
    public Money nextPaymentAmount;
    public int status;
    public Money retav;
    public Money capincAmount;
    public Money caprstAmount;
    public Money remainingAmount;
    public ArrayList<Installment> echeances = new ArrayList<>();

    /**
     * One installment of the loan, shown as a transaction row labelled with its label.
     */
    public class Installment extends Operation implements Serializable {
        public String label;

        @Override
        public ArrayList<String> getLabels() {
            ArrayList<String> labels = new ArrayList<>();
            labels.add(label);
            return labels;
        }
    }
}
