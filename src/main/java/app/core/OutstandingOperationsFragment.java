/*
 * Shows a card's outstanding operations on top of BaseOperationsFragment. The card and the month
 * come lazily from the host activity's intent extras, and the header shows the card's amount. Each
 * request asks AccountStreams for the card's transactions and passes the pagination key of the
 * last loaded page, so later loads continue from there. The title is the name of the account that
 * the base class supplies through getAccount.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class OutstandingOperationsFragment extends BaseOperationsFragment {
    /**
     * Both lazies call getActivity() on first use and cache the result, so a value first read
     * while the fragment is detached stays null from then on.
     */
    private final Lazy card = LazyKt.lazy(new CardExtra());
    private final Lazy month = LazyKt.lazy(new MonthExtra());

    @Override // app.core.BaseOperationsFragment
    public final String getTitle() {
        String name;
        FundingAccount account = getAccount();
        if (account == null || (name = account.name) == null) {
            return null;
        }
        return TextFormatting.toLowerCaseButFirstLetter(name);
    }

    @Override // app.core.BaseOperationsFragment
    public final String getHeaderTitle() {
        String string = getString(2131822992);
        // The header text is a fixed string resource and never null.
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.outst…_operations_header_title)");
        return string;
    }

    @Override // app.core.BaseOperationsFragment
    public final OperationsHeaderAmount createHeader() {
        Card card = (Card) this.card.getValue();
        if (card != null) {
            Money amount = card.getAmount();
            if (amount != null) {
                return new OperationsHeaderAmount(amount, true, null, 4);
            }
            return null;
        }
        return null;
    }

    @Override // app.core.BaseOperationsFragment
    public final EntryObservable createRequest(boolean hot) {
        AccountStreams accountStreams = new AccountStreams();
        FundingAccount account = getAccount();
        String month = (String) this.month.getValue();
        Card card = (Card) this.card.getValue();
        // response holds the last loaded page; it is null on the first load, so that request
        // carries no pagination key.
        OperationsPage page = this.response;
        return accountStreams.buildCardTransactionsStream(account, month, card, page != null ? page.paginationKey : null, hot);
    }

    /**
     * A missing activity, intent or extra each give null.
     */
    private final class CardExtra extends Lambda<Card> implements Function0<Card> {
        CardExtra() {
            super(0);
        }

        @Override
        public final Card invoke() {
            Activity activity = getActivity();
            Intent intent;
            Serializable serializableExtra;
            if (activity != null && (intent = activity.getIntent()) != null) {
                serializableExtra = intent.getSerializableExtra("EXTRA_ACCOUNT_CARD");
            } else {
                serializableExtra = null;
            }
            return (Card) serializableExtra;
        }
    }

    /**
     * Same lookup as CardExtra, for EXTRA_MONTH, cast to String.
     */
    private final class MonthExtra extends Lambda<String> implements Function0<String> {
        MonthExtra() {
            super(0);
        }

        @Override
        public final String invoke() {
            Activity activity = getActivity();
            Intent intent;
            Serializable serializableExtra;
            if (activity != null && (intent = activity.getIntent()) != null) {
                serializableExtra = intent.getSerializableExtra("EXTRA_MONTH");
            } else {
                serializableExtra = null;
            }
            return (String) serializableExtra;
        }
    }
}
