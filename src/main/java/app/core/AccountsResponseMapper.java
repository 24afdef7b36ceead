/*
 * Turns a stream result carrying a PfmResponse into a success whose payload is a list of
 * AccountHolder entries, one per preferred object. apply passes non-success results through
 * untouched and hands the preferredObjects list to mapAccounts. For each object, mapAccounts
 * builds a funding account chosen by its AccountKind, a transaction list from mapTransactions and,
 * for deferred cards only, a monthly card amount. A missing webid, title, holder or number becomes
 * an empty string, a missing numeric code becomes -1 and the missing booleans become false.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class AccountsResponseMapper implements io.reactivex.functions.Function<BaseResult, BaseResult> {
    /**
     * Replaces a success result with a new success wrapping the mapped accounts, with null as the
     * second constructor argument; errors and other result types are returned as they came. A
     * success whose response is not a PfmResponse, or that has no preferredObjects, still becomes
     * a success carrying an empty list.
     */
    @Override
    public final BaseResult apply(BaseResult value) {
        BaseResult result = value;
        // A null input fails here with an exception instead of passing through.
        Intrinsics.checkNotNullParameter(result, "result");
        if (result instanceof ReactiveStreamSuccess) {
            Object response = ((ReactiveStreamSuccess) result).getResponse();
            PfmResponse pfmResponse = response instanceof PfmResponse ? (PfmResponse) response : null;
            ArrayList list = pfmResponse != null ? pfmResponse.preferredObjects : null;
            result = (BaseResult) new ReactiveStreamSuccess(mapAccounts(list), null);
        }
        return result;
    }

    /**
     * Maps each preferred object, in list order, to one AccountHolder. A null list gives an empty
     * ArrayList rather than null, so callers always receive a list. The result is a fresh
     * ArrayList copied from the mapped collection.
     */
    private static ArrayList<AccountHolder> mapAccounts(ArrayList<PreferredObject> list) {
        List mapped = null;
        if (list != null) {
            Iterable<PreferredObject> iterable = list;
            Intrinsics.checkNotNullParameter(iterable, "$this$collectionSizeOrDefault");
            // Presizes the output to the input size; the fallback of 10 applies only to an
            // iterable that is not a Collection, and an ArrayList always is one.
            int capacity = iterable instanceof Collection ? ((Collection) iterable).size() : 10;
            Collection collection = new ArrayList<>(capacity);
            for (PreferredObject item : iterable) {
                AccountKind type = item.getType();
                FundingAccount fundingAccount;
                // An object with no type still yields a holder, built around a default
                // FundingAccount that takes none of the object's fields.
                if (type == null) {
                    fundingAccount = new FundingAccount();
                } else {
                    // These defaults serve both branches: -1 when appcpt is missing, and false for
                    // the boolean that each BankItem constructor takes last.
                    int appCode = -1;
                    boolean flag = false;
                    switch (type) {
                        case ACCOUNT: {
                            Number appcpt = item.getAppcpt();
                            if (appcpt != null) {
                                // appcpt may be any Number; intValue truncates a fractional value,
                                // so 7.9 becomes 7.
                                appCode = appcpt.intValue();
                            }
                            String webid = item.getWebid();
                            if (webid == null) {
                                webid = "";
                            }
                            String title = item.getTitle();
                            if (title == null) {
                                title = "";
                            }
                            IbanFormat iban = item.getIban();
                            Money balance = item.getBalance();
                            String productRef = item.getProductRef();
                            Boolean characteristics = item.getCharacteristics();
                            boolean hasCharacteristics = characteristics != null ? characteristics.booleanValue() : false;
                            Boolean hasAnnouncedTransactions = item.getHasAnnouncedTransactions();
                            if (hasAnnouncedTransactions != null) {
                                flag = hasAnnouncedTransactions;
                            }
                            // Example: an ACCOUNT with appcpt 3, a null title and a null
                            // hasAnnouncedTransactions becomes BankItem(3, webid, "", iban,
                            // balance, productRef, characteristics or false, false).
                            fundingAccount = (FundingAccount) new BankItem(appCode, webid, title, iban, balance, productRef, hasCharacteristics, flag);
                            break;
                        }
                        case DEFERREDCARD: {
                            Number appcpt = item.getAppcpt();
                            if (appcpt != null) {
                                appCode = appcpt.intValue();
                            }
                            String webid = item.getWebid();
                            if (webid == null) {
                                webid = "";
                            }
                            String title = item.getTitle();
                            if (title == null) {
                                title = "";
                            }
                            String productRef = item.getProductRef();
                            Boolean characteristics = item.getCharacteristics();
                            if (characteristics != null) {
                                flag = characteristics;
                            }
                            // The card form of BankItem carries no IBAN or balance, and its last
                            // flag comes from characteristics rather than from
                            // hasAnnouncedTransactions.
                            fundingAccount = (FundingAccount) new BankItem(appCode, webid, title, productRef, flag);
                            break;
                        }
                        // Any AccountKind other than these two throws
                        // NoWhenBranchMatchedException, which propagates out of apply and aborts
                        // the whole mapping.
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                // Transactions are mapped for every object, whatever its type; the list is null
                // when the object has none.
                ArrayList transactions = mapTransactions(item);
                CardMonthlyAmount cardMonthlyAmount;
                // The type is read again here. Only deferred cards get a CardMonthlyAmount, so
                // accounts and untyped objects carry null.
                if (item.getType() == AccountKind.DEFERREDCARD) {
                    Outstandings outstandings = item.getOutstandings();
                    Statement outstanding;
                    String period;
                    // Each outstanding lookup walks from outstandings to outstanding and stops at
                    // the first null, so a card without a statement gets an empty period and a
                    // null amount.
                    if (outstandings != null && (outstanding = outstandings.getOutstanding()) != null) {
                        period = outstanding.getPeriod();
                    } else {
                        period = null;
                    }
                    if (period == null) {
                        period = "";
                    }
                    Outstandings outstandings2 = item.getOutstandings();
                    Statement outstanding2;
                    DateValue month;
                    if (outstandings2 == null || (outstanding2 = outstandings2.getOutstanding()) == null
                            || (month = outstanding2.getMonth()) == null) {
                        // A missing month falls back to a new DateValue.
                        month = new DateValue();
                    }
                    Outstandings outstandings3 = item.getOutstandings();
                    Statement outstanding3;
                    Money amount;
                    if (outstandings3 != null && (outstanding3 = outstandings3.getOutstanding()) != null) {
                        amount = outstanding3.getAmount();
                    } else {
                        amount = null;
                    }
                    String holder = item.getHolder();
                    if (holder == null) {
                        holder = "";
                    }
                    String title = item.getTitle();
                    if (title == null) {
                        title = "";
                    }
                    String number = item.getNumber();
                    if (number == null) {
                        number = "";
                    }
                    Integer order = item.getOrder();
                    Outstandings outstandings4 = item.getOutstandings();
                    Statement outstandingObj = outstandings4 != null ? outstandings4.getOutstanding() : null;
                    // The same amount object goes to both the card record and the monthly amount.
                    // The card also keeps the whole outstanding statement, which may be null.
                    Card card = (Card) new CardRecord(holder, title, amount, number, order, outstandingObj);
                    cardMonthlyAmount = new CardMonthlyAmount(card, month, period, amount);
                } else {
                    cardMonthlyAmount = null;
                }
                collection.add(new AccountHolder(fundingAccount, transactions, cardMonthlyAmount));
            }
            mapped = (List) collection;
        }
        ArrayList result;
        if (mapped != null) {
            result = new ArrayList(mapped);
        } else {
            result = new ArrayList();
        }
        return result;
    }

    /**
     * Converts each Transaction, in order, to an OperationDraft of label, amount and date. Unlike
     * mapAccounts, a missing transaction list yields null rather than an empty list, and that null
     * reaches AccountHolder unchanged.
     */
    private static ArrayList<? extends OperationDraft> mapTransactions(PreferredObject item) {
        ArrayList<Transaction> transactions = item.getTransactions();
        ArrayList list;
        if (transactions != null) {
            Iterable<Transaction> iterable = transactions;
            Intrinsics.checkNotNullParameter(iterable, "$this$collectionSizeOrDefault");
            int capacity = iterable instanceof Collection ? ((Collection) iterable).size() : 10;
            Collection collection = new ArrayList<>(capacity);
            for (Transaction transaction : iterable) {
                String label = transaction.getLabel();
                Money amount = transaction.getAmount();
                DateValue date = transaction.getDate();
                collection.add(new OperationDraft(label, amount, date));
            }
            list = new ArrayList(collection);
        } else {
            list = null;
        }
        return list;
    }
}
