/*
 * Holds one account's data as a serializable bean whose fields are mostly public and set one by
 * one. It also declares int application codes, string keys and a category enum with a sort
 * position. Most fields start null, so an unset value differs from zero or false.
 * hasOutstandingOperations reads the two outstanding-amount fields.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Account model that is written with Java serialization, so every non-transient field type it
 * holds (Money, DateValue, IbanFormat, Card and the enum) must also be serializable or writing it
 * fails.
 */
public class FundingAccount implements Serializable {

    /**
     * NONE, UNDEFINED and MONETIC use zero and negative values, so they cannot clash with the
     * positive application codes below.
     */
    public static final int NONE = 0;
    public static final int UNDEFINED = -1;
    public static final int MONETIC = -2;


    public static final String VIEW_CHARAC = "CHARAC";

    /**
     * Month keys for card outstandings: M-1 is the previous month and M the current month.
     */
    public static final String PREVIOUS_MONTH_OUTSTANDING_CARD = "M-1";
    public static final String CURRENT_MONTH_OUTSTANDING_CARD = "M";

    /**
     * The codes are not declared in numeric order (LOAN is 5 but listed after LOAN_ENVELOPE 14).
     * TAB_CHARAC shares the value 1 with ACCOUNT, so one switch cannot use both as case labels.
     */
    public static final int ACCOUNT = 1;
    public static final int ETALIS = 6;
    public static final int REVOLVING = 7;
    public static final int CREDIT = 8;
    public static final int EPARGNE = 9;
    public static final int CREDIT_CARD = 10;
    public static final int SECURITIES_PORTFOLIO = 11;
    public static final int SYNTHESIS = 12;
    public static final int TERM_ACCOUNT = 13;
    public static final int LOAN_ENVELOPE = 14;
    public static final int LOAN = 5;
    public static final int ENCOURS = 15;
    public static final int TAB_CHARAC = 1;

    public static final String PARAM_ENVELOPE_ID = "envelopeId";
    public static final String PARAM_VALUE_LOAN_ENVELOPE_PAGE = "Detail";
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_WEBID = "webid";

    public String defaultView;

    public IbanFormat ribIban = null;
    public String contract = null,
            currency = null,
            accountNumber = null,
            externalContractRef = null,
            internalContractRef = null,
            productRef = null,
            productCode = null;
    /**
     * Boxed Boolean flags have three states: null means the value was never provided, which is
     * different from false.
     */
    public Boolean hasAnnouncedTransactions = null,
            hasPendingTransactions = null;
    public String fullName = null, name = null;
    public Integer operation_etalis = null;
    public Boolean isFavorite = null;
    public boolean manageEpl = false;
    public String owner = null;
    private Money amount = null;

    public Money balance = null;

    /**
     * Starts at UNDEFINED (-1), so an account never given a code is not mistaken for ACCOUNT (1)
     * or NONE (0).
     */
    public int appCode = FundingAccount.UNDEFINED;
    public AccountCategory categoryCode = null;
    public String categoryName = null;
    public String webid = null;
    private String specificId = null;
    public Money transactionsToCome = null;
    public Money agreedOverdraft = null;
    public Money availableAmount = null;
    private String footNoteId = null, footNoteLabel = null;
    public DateValue enc_date_m_1 = null;
    public Money enc_amount_m_1 = null;
    public DateValue enc_date_m = null;
    public Money enc_amount_m = null;

    public boolean hasCharacteristics = false;
    public String accountType = null;

    private ArrayList<Card> cardsList = new ArrayList<Card>();

    public FundingAccount() {
    }

    /**
     * hasCharacteristics is unboxed into a primitive field, so passing null throws
     * NullPointerException here.
     */
    public FundingAccount(final int appCode, final String webid, final String name, final String productRef, final Boolean hasCharacteristics) {
        this.appCode = appCode;
        this.webid = webid;
        this.name = name;
        this.productRef = productRef;
        this.hasCharacteristics = hasCharacteristics;
    }

    /**
     * hasCharacteristics is unboxed here too, while hasAnnouncedTransactions stays boxed and may
     * be null. amount goes into the private field that getAmount reads.
     */
    public FundingAccount(final int appCode, final String webid, final String name, final IbanFormat ribIban, final Money amount, final String productRef, final Boolean hasCharacteristics, final Boolean hasAnnouncedTransactions) {
        this.appCode = appCode;
        this.webid = webid;
        this.name = name;
        this.ribIban = ribIban;
        this.amount = amount;
        this.productRef = productRef;
        this.hasCharacteristics = hasCharacteristics;
        this.hasAnnouncedTransactions = hasAnnouncedTransactions;
    }

    public String getSpecificId() {
        return specificId;
    }

    public void setSpecificId(String specificId) {
        this.specificId = specificId;
    }

    public String getFootNoteId() {
        return footNoteId;
    }

    public void setFootNoteId(String footNoteId) {
        this.footNoteId = footNoteId;
    }

    public String getFootNoteLabel() {
        return footNoteLabel;
    }

    public void setFootNoteLabel(String footNoteLabel) {
        this.footNoteLabel = footNoteLabel;
    }

    public String getOutstandingMonth() {
        return outstandingMonth;
    }

    public void setOutstandingMonth(String outstandingMonth) {
        this.outstandingMonth = outstandingMonth;
    }

    private String outstandingMonth;

    public void setAccountType(final String accountType) {
        this.accountType = accountType;
    }

    /**
     * True when either month's outstanding amount is set, even to zero; the date fields are not
     * checked. For example, enc_amount_m_1 null and enc_amount_m set gives true.
     */
    public boolean hasOutstandingOperations() {
        return (this.enc_amount_m_1 != null) || (this.enc_amount_m != null);
    }

    // The flag is not used; the stored amount is returned as is
    public Money getAmount(final boolean isNullable) {
        return (amount == null) ? null : amount;
    }

    public void setAmount(final Money amount) {
        this.amount = amount;
    }


    /**
     * position ranks each category from 1 (DEPOT) to 9 (OTHER), separately from ordinal(), which
     * starts at 0.
     */
    public enum AccountCategory {
        DEPOT(1), CREDITCARD(2), SAVING(3), STOCK(4), INVESTMENT(5), INSURANCE(6), LOANENVELOPS(7), LOAN(8), OTHER(9);

        private int position;

        AccountCategory(final int pos) {
            position = pos;
        }

        public final int getPosition() {
            return position;
        }
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this account.
     */
    public ArrayList<Card> getCardsList() {
        return cardsList;
    }

    public void setCardsList(ArrayList<Card> cardsList) {
        this.cardsList = cardsList;
    }
}
