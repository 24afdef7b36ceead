/*
 * Builds an AccountResponse from a SAX stream. startDocument creates the response and its account
 * list. startElement opens a new account, card or month outstanding object. endElement stores each
 * element's text on the innermost open one, checking outstanding first, then card, then account.
 * Amount texts are kept as strings until the account ends, because only then is its currency
 * known, and are then turned into Money. The return code and message come from code_retour and
 * msg_retour wherever those elements appear.
 */
package app.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for the synchronised accounts list (banque/PFMPRC.html): one BankAccount per "account"
 * element, with its balance, PFM counters and dates, and its deferred debit cards (OrderInfo, with
 * their month outstandings) and the account's card outstanding of the current and previous month.
 */
public final class SynchronizeParser extends XmlResponseParser<AccountResponse> {

    /**
     * Created in startDocument and handed to the summary; each account is appended here when its
     * element closes, in document order.
     */
    private ArrayList<BankAccount> accounts;
    /**
     * Null outside an "account" element; while it is null, card elements are not opened and
     * account-level elements are dropped.
     */
    private BankAccount account;
    /**
     * Amounts come before their currency in an account, so their texts are kept until the
     * account ends.
     */
    private String balance;
    private String availableAmount;
    private String agreedOverdraft;
    private String encAmountM;
    private String encAmountM1;
    /**
     * Amount texts of the account's cards and outstandings, keyed by object identity so that two
     * objects with equal content still keep their own amounts; they are converted once the account
     * ends.
     */
    private IdentityHashMap<OrderInfo, String> cardAmounts;
    private IdentityHashMap<Statement, String> outstandingAmounts;
    /**
     * The deferred debit card being read in the account's "cards", and its month outstanding.
     */
    private OrderInfo card;
    /**
     * Non-null only inside an "outstanding" element of an open card; while set, it takes the month
     * and amount elements before the card can.
     */
    private Statement outstanding;

    @Override
    public void startDocument() throws SAXException {
        // Created before any element is read, so endElement can always set the return code on the
        // response and append accounts to the list.
        this.accounts = new ArrayList<BankAccount>();
        AccountsSummary summary = new AccountsSummary();
        summary.setAccountsList(this.accounts);
        AccountResponse response = new AccountResponse();
        response.setObjects(summary);
        webServiceResponse = response;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        reset();
        if ("account".equals(localName)) {
            this.account = new BankAccount();
            // Clears the amount texts of the previous account, so an element missing here leaves
            // the new account's amount null rather than the last account's value.
            this.balance = null;
            this.availableAmount = null;
            this.agreedOverdraft = null;
            this.encAmountM = null;
            this.encAmountM1 = null;
            this.cardAmounts = new IdentityHashMap<OrderInfo, String>();
            this.outstandingAmounts = new IdentityHashMap<Statement, String>();
        } else if ("card".equals(localName) && this.account != null) {
            this.card = new OrderInfo();
        } else if ("outstanding".equals(localName) && this.card != null) {
            // An outstanding starts only inside an open card; elsewhere the element opens nothing.
            this.outstanding = new Statement();
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // The checks below treat a null text as an element with no content.
        String text = getBuffer2();
        if ("code_retour".equals(localName)) {
            try {
                // Integer.valueOf also throws NumberFormatException for null, so an empty or
                // non-numeric code_retour aborts the parse with a SAXException.
                this.returnCode = Integer.valueOf(text).intValue();
                webServiceResponse.setReturnCode(this.returnCode);
            } catch (NumberFormatException nfe) {
                throw new SAXException("Error while parsing return code " + text);
            }
        } else if ("msg_retour".equals(localName)) {
            this.returnMessage = text;
            webServiceResponse.setReturnMessage(text);
        } else if ("account".equals(localName)) {
            // A closing "account" tag without an open account adds nothing.
            if (this.account == null) {
                return;
            }
            // The currency element may follow the amounts, so every amount is built here; e.g.
            // balance "120.50" with currency "EUR" gives Money.parse("120.50 EUR").
            String currency = this.account.currency;
            this.account.balance = amount(this.balance, currency);
            this.account.setAmount(this.account.balance);
            this.account.availableAmount = amount(this.availableAmount, currency);
            this.account.agreedOverdraft = amount(this.agreedOverdraft, currency);
            this.account.enc_amount_m = amount(this.encAmountM, currency);
            this.account.enc_amount_m_1 = amount(this.encAmountM1, currency);
            // Card and outstanding amounts take the account's currency, because they carry none of
            // their own.
            for (Map.Entry<OrderInfo, String> entry : this.cardAmounts.entrySet()) {
                entry.getKey().setAmount(amount(entry.getValue(), currency));
            }
            for (Map.Entry<Statement, String> entry : this.outstandingAmounts.entrySet()) {
                entry.getKey().setAmount(amount(entry.getValue(), currency));
            }
            this.accounts.add(this.account);
            // Clearing it closes the account; a second closing tag then returns early above.
            this.account = null;
        } else if (this.outstanding != null) {
            // The closing tag is matched before the text is looked at, so an outstanding with no
            // month or amount still joins the card's list.
            if ("outstanding".equals(localName)) {
                this.card.getOutstandings().add(this.outstanding);
                this.outstanding = null;
            } else if ("month".equals(localName) && text != null) {
                this.outstanding.setMonth(DateValue.parse(text));
            } else if ("amount".equals(localName) && text != null) {
                this.outstandingAmounts.put(this.outstanding, text);
            }
        } else if (this.card != null) {
            // As with outstandings, the card joins the account's list even when it holds no text;
            // an "owner" or "amount" inside a card belongs to the card, not to the account.
            if ("card".equals(localName)) {
                this.account.getCardsList().add(this.card);
                this.card = null;
            } else if (text == null) {
                return;
            } else if ("owner".equals(localName)) {
                this.card.setOwner(text);
            } else if ("type".equals(localName)) {
                this.card.setType(text);
            } else if ("cardNumber".equals(localName)) {
                this.card.setCardNumber(text);
            } else if ("contract".equals(localName)) {
                this.card.setContract(text);
            } else if ("ordre".equals(localName)) {
                this.card.setOrdre(text);
            } else if ("referenceKey".equals(localName)) {
                this.card.setReferenceKey(text);
            } else if ("amount".equals(localName)) {
                this.cardAmounts.put(this.card, text);
            }
        } else if (this.account == null || text == null) {
            // Elements outside an account, and empty elements, carry nothing to keep.
            return;
        } else if ("webid".equals(localName)) {
            this.account.webid = text;
        } else if ("name".equals(localName)) {
            this.account.name = text;
        } else if ("refext".equals(localName)) {
            this.account.externalContractRef = text;
        } else if ("refprd".equals(localName)) {
            this.account.internalContractRef = text;
        } else if ("fullName".equals(localName)) {
            this.account.fullName = text;
        } else if ("owner".equals(localName)) {
            this.account.owner = text;
        } else if ("balance".equals(localName)) {
            this.balance = text;
        } else if ("currency".equals(localName)) {
            this.account.currency = text;
        } else if ("ribIban".equals(localName)) {
            this.account.ribIban = new IbanFormat(text);
        } else if ("appCode".equals(localName)) {
            // A non-numeric appCode falls back to FundingAccount.UNDEFINED; the counters below
            // fall back to 0.
            this.account.appCode = integer(text, FundingAccount.UNDEFINED);
        } else if ("categoryName".equals(localName)) {
            this.account.categoryName = text;
        } else if ("categoryCode".equals(localName)) {
            this.account.categoryCode = category(text);
        } else if ("availableAmount".equals(localName)) {
            this.availableAmount = text;
        } else if ("agreedOverdraft".equals(localName)) {
            this.agreedOverdraft = text;
        } else if ("operationsCount".equals(localName)) {
            this.account.setOperationsCount(integer(text, 0));
        } else if ("newOperationCount".equals(localName)) {
            this.account.setNewOperationCount(integer(text, 0));
        } else if ("notCategorizedOperationsCount".equals(localName)) {
            this.account.setNotCategorizedOperationsCount(integer(text, 0));
        } else if ("notPointedOperationsCount".equals(localName)) {
            this.account.setNotPointedOperationsCount(integer(text, 0));
        } else if ("lastUpdateDate".equals(localName)) {
            this.account.setLastUpdateDate(DateValue.parse(text));
        } else if ("firstOperationDate".equals(localName)) {
            this.account.setFirstOperationDate(DateValue.parse(text));
        } else if ("lastOperationDate".equals(localName)) {
            this.account.setLastOperationDate(DateValue.parse(text));
        } else if ("bankName".equals(localName)) {
            this.account.setBankName(text);
        } else if ("hasChecking".equals(localName)) {
            this.account.setHasChecking(bool(text));
        } else if ("hasAggregation".equals(localName)) {
            this.account.setHasAggregation(bool(text));
        } else if ("isSelected".equals(localName)) {
            this.account.setSelected(bool(text));
        } else if ("specificId".equals(localName)) {
            // the loan envelope's id, sent by the accounts overview's row (appCode 14)
            this.account.setSpecificId(text);
        } else if ("enc_amount_m".equals(localName)) {
            this.encAmountM = text;
        } else if ("enc_date_m".equals(localName)) {
            this.account.enc_date_m = DateValue.parse(text);
        } else if ("enc_amount_m_1".equals(localName)) {
            this.encAmountM1 = text;
        } else if ("enc_date_m_1".equals(localName)) {
            this.account.enc_date_m_1 = DateValue.parse(text);
        }
    }

    /**
     * A missing amount stays null; a currency sent apart is appended so the amount carries it.
     */
    private static Money amount(String text, String currency) {
        if (text == null) {
            return null;
        }
        return Money.parse(currency != null ? text + " " + currency : text);
    }

    private static int integer(String text, int defaultValue) {
        try {
            // Surrounding spaces are ignored, so " 12 " gives 12, while "12a" gives the default;
            // callers pass only non-null text.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * "1" and "true" (any case) are true, anything else false.
     */
    private static Boolean bool(String text) {
        // Surrounding spaces are ignored, so " True " is true, while "yes" or "0" is false.
        String value = text.trim();
        return Boolean.valueOf("1".equals(value) || "true".equalsIgnoreCase(value));
    }

    /**
     * The category is sent by name (DEPOT, SAVING...) or by its position; unknown values give
     * null.
     */
    private static FundingAccount.AccountCategory category(String text) {
        String value = text.trim();
        // The text is trimmed, then the constants are tried in declaration order; the first one
        // whose name (in any case) or whose position written in decimal matches the text wins.
        for (FundingAccount.AccountCategory category : FundingAccount.AccountCategory.values()) {
            if (category.name().equalsIgnoreCase(value) || String.valueOf(category.getPosition()).equals(value)) {
                return category;
            }
        }
        return null;
    }
}
