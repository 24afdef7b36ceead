/*
 * Shows a summary widget for one account or one card, built from an AccountHolder read from the
 * fragment arguments. Each displayed value is a lazy that is computed on first use and then
 * cached. Each one branches on whether the holder carries a card holder: card widgets show a
 * month-based title, the formatted card number and the card amount, while account widgets show the
 * account name, the account label and the account amount. createView fills the views and adds up
 * to three operation cells. Taps on a cell, or on the content area of a credit account, end in
 * handleClick, which picks a screen to open and logs an analytics event when a holder is present.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AccountContentFragment extends ItemWidgetFragment {

    /**
     * For a card, the card holder's month is formatted with pattern MMMM and put into the
     * AccHeader_DebitExp_subtitle template under the key month. If the holder, card holder, month
     * or format result is null, the template is still built with an empty month. For an account,
     * the name goes through TextFormatting.toLowerCaseButFirstLetter, and a null anywhere along
     * that chain yields the empty string.
     */
    private final Lazy titleText = LazyKt.lazy(new Function0<CharSequence>() {
        @Override
        public final CharSequence invoke() {
            CharSequence title;
            if (AccountContentFragment.this.getHasCardHolder()) {
                String format = "";
                AccountHolder accountHolder = AccountContentFragment.this.getItemHolder();
                if (accountHolder != null) {
                    CardMonthlyAmount cardHolder = accountHolder.getCardHolder();
                    if (cardHolder != null) {
                        DateValue month = cardHolder.getMonth();
                        if (month != null) {
                            String monthName = month.format("MMMM");
                            if (monthName != null) {
                                format = monthName;
                            }
                        }
                    }
                }
                title = new TextTemplate(App.application.getText(R.string.AccHeader_DebitExp_subtitle)).set("month", (CharSequence) format).build();
            } else {
                AccountHolder accountHolder2 = AccountContentFragment.this.getItemHolder();
                if (accountHolder2 != null) {
                    FundingAccount account = accountHolder2.getAccount();
                    if (account != null) {
                        String name = account.name;
                        if (name != null) {
                            String lowerCaseExceptInitials = TextFormatting.toLowerCaseButFirstLetter((CharSequence) name);
                            if (lowerCaseExceptInitials != null) {
                                return lowerCaseExceptInitials;
                            }
                        }
                    }
                }
                title = "";
            }
            return title;
        }
    });
    /**
     * For a card this is the card number passed through TextFormatting.formatAsCreditCard; for an
     * account it is FragmentNavigator.getAccountLabel. Any null along either chain gives the empty
     * string, so the value is never null and createView can call toString on it.
     */
    private final Lazy subtitleText = LazyKt.lazy(new Function0<CharSequence>() {
        @Override
        public final CharSequence invoke() {
            if (AccountContentFragment.this.getHasCardHolder()) {
                AccountHolder accountHolder2 = AccountContentFragment.this.getItemHolder();
                if (accountHolder2 != null) {
                    CardMonthlyAmount cardHolder = accountHolder2.getCardHolder();
                    if (cardHolder != null) {
                        Card card = cardHolder.getCard();
                        if (card != null) {
                            String creditCardNumber = card.getCardNumber();
                            if (creditCardNumber != null) {
                                CharSequence formatAsCreditCard = TextFormatting.formatAsCreditCard((CharSequence) creditCardNumber);
                                if (formatAsCreditCard != null) {
                                    return formatAsCreditCard;
                                }
                            }
                        }
                    }
                }
                return "";
            }
            AccountHolder accountHolder3 = AccountContentFragment.this.getItemHolder();
            if (accountHolder3 != null) {
                FundingAccount account = accountHolder3.getAccount();
                if (account != null) {
                    String accountLabel = FragmentNavigator.getAccountLabel(account);
                    if (accountLabel != null) {
                        return accountLabel;
                    }
                }
            }
            return "";
        }
    });
    /**
     * Unlike the text values this one can be null, when the holder, its card holder or its account
     * is missing; it is handed to setAmount as is.
     */
    private final Lazy amount = LazyKt.lazy(new Function0<Money>() {
        @Override
        public final Money invoke() {
            if (AccountContentFragment.this.getHasCardHolder()) {
                AccountHolder accountHolder = AccountContentFragment.this.getItemHolder();
                if (accountHolder != null) {
                    CardMonthlyAmount cardHolder = accountHolder.getCardHolder();
                    if (cardHolder != null) {
                        return cardHolder.getAmount();
                    }
                }
                return null;
            }
            AccountHolder accountHolder2 = AccountContentFragment.this.getItemHolder();
            if (accountHolder2 != null) {
                FundingAccount account = accountHolder2.getAccount();
                if (account != null) {
                    return account.getAmount(false);
                }
            }
            return null;
        }
    });
    /**
     * Null when the fragment has no arguments or the key is absent. Every other lazy here reads
     * it, so once first read it is fixed for the life of the instance.
     */
    private final Lazy itemHolder = LazyKt.lazy(new Function0<AccountHolder>() {
        @Override
        public final AccountHolder invoke() {
            Bundle arguments = AccountContentFragment.this.getArguments();
            if (arguments != null) {
                return (AccountHolder) arguments.getSerializable("EXTRA_ITEM_HOLDER");
            }
            return null;
        }
    });
    /**
     * Sign mode passed to setAmount together with the amount.
     */
    private final Lazy amountSign = LazyKt.lazy(new Function0<Money.AmountSign>() {
        @Override
        public final Money.AmountSign invoke() {
            if (AccountContentFragment.this.getHasCardHolder()) {
                return Money.AmountSign.ONLY_POSITIVE;
            }
            return Money.AmountSign.ONLY_NEGATIVE;
        }
    });
    /**
     * True only when the holder exists and its card holder is non-null; this switches between the
     * card and account branches in the other lazies and in handleClick.
     */
    private final Lazy hasCardHolder = LazyKt.lazy(new Function0<Boolean>() {
        @Override
        public final Boolean invoke() {
            AccountHolder accountHolder = AccountContentFragment.this.getItemHolder();
            return (accountHolder != null ? accountHolder.getCardHolder() : null) != null;
        }
    });

    /**
     * Static bridge so the separate OperationClickListener class can reach the private
     * handleClick.
     */
    public static final void handleOperationClick(AccountContentFragment fragment, Operation operation) {
        fragment.handleClick(operation);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view first; each child lookup below is null-checked, so a
        // missing title, subtitle or value view is skipped rather than failing.
        View view = super.createView(inflater, container, savedInstanceState);
        BADTextView title = view.findViewById(R.id.title);
        if (title != null) {
            title.setText(getTitleText());
        }
        String subtitleText = getSubtitleText().toString();
        BADTextView subtitle = view.findViewById(R.id.subtitle);
        if (subtitle != null) {
            subtitle.setText(subtitleText);
        }
        BADTextView amount = view.findViewById(R.id.value);
        if (amount != null) {
            amount.setAmount(getAmount(), getAmountSign());
        }
        AccountHolder it = getItemHolder();
        List operations = it != null ? it.getOperations() : null;
        // subList keeps min(3, size) items: five operations give indices 0 to 2, one operation
        // gives index 0 only, and an empty list adds no cells.
        if (operations != null) {
            // Only the first three operations are listed.
            List iterable = operations.subList(0, Math.min(3, operations.size()));
            if (iterable != null) {
                int i = 0;
                for (Object element : iterable) {
                    if (i < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    Operation operation = (Operation) element;
                    View.OnClickListener onClickListener = new OperationClickListener(operation, this);
                    // Each cell gets its own listener bound to its operation. The flag is true for
                    // the first two cells only, so three operations yield true, true, false.
                    addCell((Cell) new OperationItem(operation, i < 2, onClickListener), null);
                    i++;
                }
            }
        }
        AccountHolder accountHolder = getItemHolder();
        if (accountHolder != null) {
            FundingAccount account = accountHolder.getAccount();
            // Only credit accounts make the whole content area tappable; it passes no operation,
            // so handleClick takes its card or account branch.
            if (account != null && FragmentNavigator.isCreditAccount(account)) {
                View content = view.findViewById(R.id.content);
                if (content != null) {
                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            AccountContentFragment.this.handleClick(null);
                        }
                    });
                }
            }
        }
        return view;
    }

    /**
     * Does nothing without a holder. A null or non-clickable operation opens the outstanding
     * operations screen for the card, using the account and the card holder's current or previous
     * month, or the account tabs screen for account widgets; a card holder with no card opens
     * nothing. A clickable operation opens its own detail intent, built with the account webid,
     * and only while the fragment has an activity. Whenever there is a holder, an analytics event
     * follows.
     */
    private final void handleClick(Operation operation) {
        AccountHolder holder = getItemHolder();
        if (holder != null) {
            if (operation == null || !operation.isClickable()) {
                if (getHasCardHolder()) {
                    CardMonthlyAmount cardHolder = holder.getCardHolder();
                    if (cardHolder != null) {
                        Card card = cardHolder.getCard();
                        if (card != null) {
                            startActivity(OutstandingOperationsActivity.OutstandingOperationsCompanion.createIntent(getContext(), holder.getAccount(), holder.getCardHolder().getCurrentOrPreviousMonth(), card));
                        }
                    }
                } else {
                    AccountTabsActivity.openAccount(getContext(), holder.getAccount(), null);
                }
            } else {
                Context activity = getActivity();
                if (activity != null) {
                    Context context = getContext();
                    String webid = holder.getAccount().webid;
                    // Throws if the account has no webid, before any activity is started.
                    Intrinsics.checkExpressionValueIsNotNull(webid, "it.account.webid");
                    activity.startActivity(operation.detailIntent(context, webid));
                }
            }
            String category = App.application.getString(R.string.ALL_Operation_Detail);
            Intrinsics.checkExpressionValueIsNotNull(category, "EIApplication.getApplication().getString(res)");
            String action = App.application.getString(R.string.STAT_Operations);
            Intrinsics.checkExpressionValueIsNotNull(action, "EIApplication.getApplication().getString(res)");
            String label = App.application.getString(R.string.STAT_Expand);
            Intrinsics.checkExpressionValueIsNotNull(label, "EIApplication.getApplication().getString(res)");
            // Category, action and label come from string resources; the category string is also
            // passed again as each of the last three arguments.
            Analytics.trackEvent(category, action, label, category, category, category);
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.re_element_widget_account_content;
    }

    /**
     * Each accessor unwraps a lazy; the first call computes and caches the value, so the
     * card-or-account decision is made once per instance.
     */
    private final boolean getHasCardHolder() {
        return ((Boolean) this.hasCardHolder.getValue()).booleanValue();
    }

    private final CharSequence getTitleText() {
        return (CharSequence) this.titleText.getValue();
    }

    private final CharSequence getSubtitleText() {
        return (CharSequence) this.subtitleText.getValue();
    }

    private final Money getAmount() {
        return (Money) this.amount.getValue();
    }

    private final AccountHolder getItemHolder() {
        return (AccountHolder) this.itemHolder.getValue();
    }

    private final Money.AmountSign getAmountSign() {
        return (Money.AmountSign) this.amountSign.getValue();
    }

    /**
     * Pairs a float array with an int array; the constructor stores both references as given.
     */
    public static final class ArrayPair {
        public float[] floats;
        public int[] ints;

        private ArrayPair() {}

        public ArrayPair(float[] floats, int[] ints) {
            this.floats = floats;
            this.ints = ints;
        }
    }
}
