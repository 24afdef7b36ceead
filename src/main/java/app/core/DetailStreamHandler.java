/*
 * Builds the payment form from the loaded payment detail. onResult stores the Amounts on the
 * fragment, then appends cells in order: an account row if an account is present, and a header
 * with the balance and expected amount. A negative expected amount then disables the pay button;
 * otherwise an editable amount field with validators, an initial value and a text watcher is
 * added. PaymentFragment.sendAmountUpdate and ConfirmStreamHandler later read the stored detail
 * for its currency.
 */
package app.core;

import android.text.TextWatcher;
import android.widget.EditText;

import java.util.AbstractCollection;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class DetailStreamHandler extends StreamHandler {
    private DetailStreamProvider owner;

    DetailStreamHandler(DetailStreamProvider provider, ResultHandler resultHandler, LoadingHandler loadingHandler, EmptyStateMatcher matcher) {
        super(resultHandler, loadingHandler, matcher);
        this.owner = provider;
    }

    @Override // app.core.StreamHandler
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
        Intrinsics.checkParameterIsNotNull(result, "result");
        Object response = result.getResponse();
        CountResponse countResponse = response instanceof CountResponse ? (CountResponse) response : null;
        if (countResponse != null) {
            Object objects = countResponse.objects;
            if (objects == null) {
                // A null objects field throws before anything is stored or drawn.
                Intrinsics.throwUninitializedPropertyAccessException("objects");
            }
            Amounts paymentDetail = (Amounts) objects;
            if (paymentDetail != null) {
                // Stored first, so later amount submissions can take the currency from the amount
                // due.
                PaymentFragment.setPaymentDetail(owner.paymentFragment, paymentDetail);
                PaymentFragment fragment = owner.paymentFragment;
                Intrinsics.checkParameterIsNotNull(paymentDetail, "paymentDetail");
                // The account comes from the fragment arguments; when there is none, the account
                // row is skipped.
                FundingAccount value = (FundingAccount) fragment.accountLazy.getValue();
                if (value != null) {
                    String accountLabel = FragmentNavigator.getAccountLabel(value);
                    if (accountLabel == null) {
                        // A null label falls back to an empty string, so the row still shows the
                        // account name.
                        accountLabel = "";
                    }

                    Cell accountCell = new ListCellItem(accountLabel, value.name);
                    DetailElementFragment.appendElement(fragment, accountCell);
                }
                Cell header = new CharacteristicHeader(null, 3);
                header.addChildren(new CharacteristicCell(fragment.getString(R.string.label_current_balance), paymentDetail.getAmountDue().format(Money.CLASSIC_AMOUNT_FORMATTER)));
                header.addChildren(new CharacteristicCell(fragment.getString(R.string.label_expected_amount), paymentDetail.getAmountExpected().format(Money.CLASSIC_AMOUNT_FORMATTER)));
                // Only the first element returned by createButtons is kept and used as the payment
                // button.
                ButtonEnabler buttonElement = fragment.createButtons(fragment.getString(R.string.payment_button), null).getFirst();
                Money amountExpected = paymentDetail.getAmountExpected();
                // When the expected amount is negative, for example -20, only the header with the
                // signed amount is shown, the button is disabled, and no amount field is created.
                if (amountExpected != null && amountExpected.isNegative()) {
                    header.addChildren(new CharacteristicCell(fragment.getString(R.string.label_amount_entry), paymentDetail.getAmountExpected().format(Money.SIGNED_AMOUNT_FORMATTER)));
                    DetailElementFragment.appendElement(fragment, header);
                    if (buttonElement != null) {
                        buttonElement.setEnabled(false);
                    }
                } else {
                    DetailElementFragment.appendElement(fragment, header);
                    Cell section = new FormSpacerItem(true, 0, 5);
                    String string = fragment.getString(R.string.label_amount_entry);
                    FundingAccount account = (FundingAccount) fragment.accountLazy.getValue();
                    String currency = account != null ? account.currency : null;
                    // The suffix shown on the field comes from the account's currency when the
                    // account has one.
                    String currencySymbol = currency != null ? CurrencyFormatter.INSTANCE.appendEuroSymbol(currency) : null;
                    // amountForm is replaced on every result that reaches this branch, so
                    // PaymentFragment always reads the newest field.
                    fragment.amountForm = new FormTextInputItem(0, string, null, null, currencySymbol, null, false, null, FormScreenState.InputType.DECIMAL, false, 3037);

                    AbstractCollection validators = fragment.amountForm.validators;
                    if (validators != null) {
                        // The validators check, in order: the field is not empty, the value is at
                        // least 0.01, the value is at most the amount due, and a DecimalValidator
                        // built from the due currency. For example, with 150 due, 0 is below the
                        // lower bound and 200 is above the upper bound.
                        validators.addAll(Arrays.asList(new Rule[]{new NotEmptyRule(fragment.getString(R.string.entry_required)), new NumericRangeRule(Double.valueOf(0.01d), null, fragment.getString(R.string.payment_amount_to_low), 2), new NumericRangeRule(null, Double.valueOf(paymentDetail.getAmountDue().getAmount()), fragment.getString(R.string.payment_amount_to_high), 1), new DecimalValidator(paymentDetail.getAmountDue().getCurrency(), fragment.getString(R.string.invalid_amount))}));
                    }
                    RibSource amountField = fragment.amountForm;
                    if (amountField != null) {
                        // Pre-filled with the expected amount in its editable format.
                        amountField.setValue(paymentDetail.getAmountExpected().format(Money.EDITABLE_AMOUNT_FORMATTER));
                    }
                    FormTextInputItem amountItem = fragment.amountForm;
                    if (amountItem != null) {
                        TextWatcher watcher = new AmountTextWatcher(fragment);
                        Intrinsics.checkParameterIsNotNull(watcher, "textWatcher");
                        // The watcher is kept in the item's list and, if the EditText already
                        // exists, also attached to it directly.
                        amountItem.textWatchers.add(watcher);
                        EditText editText = (EditText) amountItem.viewProvider.getValue(FormScreenState.delegates[0]);
                        if (editText != null) {
                            editText.addTextChangedListener(watcher);
                        }
                    }
                    FormTextInputItem formItem = fragment.amountForm;
                    if (formItem != null) {
                        // The amount field goes into the spacer section, which is appended last.
                        section.addChildren(formItem);
                    }
                    DetailElementFragment.appendElement(fragment, section);
                }
            }
        }
    }
}
