/*
 * Builds a composite card-payment form from three child inputs: a card number field, a spinner of
 * expiry months and a CVV field, each inflated into its own holder in the parent layout. The
 * composite holds no value of its own, and callers read the entries through the public item
 * fields. At the end of createView, the children's validators are copied into this item's
 * validators, so validating the composite runs the child rules. The card number field also shows a
 * brand icon and groups its digits with spaces as the user types.
 */
package app.core

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.core.App.application
import com.creatis_prod.bad.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * A composite form element that includes the various inputs provided in the
 * credit card form
 */
class CreditCardFormItem : RibSource<View, Any>(R.layout.re_form_item_credit_card, null, null, null, 0, 0, 0, 0, 254) {
    /**
     * All three are assigned in createView and stay null until it runs.
     */
    var cardNumberItem: FormTextInputItem? = null
    var expiryDateItem: SpinnerFormItem<String>? = null
    var cvvItem: FormTextInputItem? = null

    /**
     * The composite's whole view serves as its input, and setting a value on it does nothing.
     */
    override fun getInput(): View? = view

    override fun setInputValue(value: Any?) {
        // nothing to do here
    }

    /**
     * Always null, because the entered data lives in the child items.
     */
    override fun readInputValue(): Any? {
        return null
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)

        val numberItem = FormTextInputItem(
            0, App.instance.getString(R.string.AB_PaymentSEPAFormCardNumberTxt), null,
            R.drawable.re_ic_card, null, null, false,
            CardRanges.getCardNumberRange().endInclusive,
            FormScreenState.InputType.NUMERIC, false, 2469
        )
        cardNumberItem = numberItem
        numberItem.let {
            // Watchers and validators are added inside this listener, which receives the cell and
            // its view, so editTextOrNull is read when the listener runs rather than now.
            it.listeners.add { _: Cell, _: View ->
                it.addTextWatcher(GroupingSpaceWatcher())
                it.addTextWatcher(cardNumberWatcher(it.editTextOrNull))
                it.addTextWatcher(RevalidatingWatcher(it))
                it.validators.add(
                    LengthValidator(
                        CardRanges.cardNumberRange.start,
                        CardRanges.cardNumberRange.endInclusive,
                        TextTemplate(application.getText(R.string.AB_Payment_ErrorCardNumberLength))
                            .setPlaceholder("minDigits", CardRanges.cardNumberRange.start)
                            .setPlaceholder("maxDigits", CardRanges.cardNumberRange.endInclusive)
                            .render()
                            .toString()
                    )
                )
                // Passes when isLuhnValid accepts the string or isTestEnvironment returns true;
                // the cast assumes the value is a String.
                it.validators.add(
                    PredicateRule(
                        { value: Any? ->
                            PaymentData.LuhnClickListener.isLuhnValid(value as String) || ThreeDsUrls.ThreeDsConfig.isTestEnvironment()
                        },
                        App.instance.getString(R.string.AB_Payment_ErrorInvalidCardNumber)
                    )
                )
            }
        }
        view.findViewById<ViewGroup>(R.id.card_number_holder)?.addView(numberItem.inflate(inflater, container))

        val expiryItem = SpinnerFormItem<String>(
            R.layout.re_form_item_spinner,
            ListPickerAdapter(buildExpiryOptions()),
            null,
            App.instance.getString(R.string.AB_PaymentSEPAFormCardExpiryDateTxt),
            4
        )
        expiryDateItem = expiryItem
        expiryItem.apply {
            // Index 1 of the expiry list is the month after the current one, and index 0 is the
            // current month.
            spinner?.setSelection(1)
        }
        view.findViewById<ViewGroup>(R.id.expiry_date_holder)?.addView(expiryItem.inflate(inflater, container))

        val securityItem = FormTextInputItem(
            0, App.instance.getString(R.string.AB_PaymentSEPAFormCardCVVTxt), null,
            null, null, null, false,
            CardRanges.getCvvRange().endInclusive,
            FormScreenState.InputType.CVV, false, 2477
        )
        cvvItem = securityItem
        securityItem.let {
            // The rule fails for a non-string or null value, because the resulting null length is
            // never inside the CVV range.
            TextTemplate(application.getText(R.string.AB_Payment_ErrorCVCLength))
                .setPlaceholder("minDigits", CardRanges.cvvRange.start)
                .setPlaceholder("maxDigits", CardRanges.cvvRange.endInclusive)
                .render()
                .toString().let { message ->
                    it.validators.add(
                        PredicateRule(
                            { value: Any? ->
                                (value as? String)?.length in CardRanges.getCvvRange()
                            },
                            message
                        )
                    )
                }
            it.addTextWatcher(RevalidatingWatcher(it))
        }
        view.findViewById<ViewGroup>(R.id.cryptogram_holder)?.addView(securityItem.inflate(inflater, container))

        // Only rules present at this point are copied; the card-number rules come from its
        // listener, so they are included only if that listener has already run during the inflate
        // above.
        arrayOf(cardNumberItem, expiryDateItem, cvvItem).forEach { item ->
            item?.validators?.forEach {
                this.validators.add(it)
            }
        }
        return view
    }

    companion object {
        /**
         * Builds the "MM/yy" expiry options, from the current month up to the
         * same month ten years later, formatted according to the Locale.
         */
        private fun buildExpiryOptions(): List<String> {
            val list = mutableListOf<String>()
            val calendar = Calendar.getInstance()
            val start = calendar.get(Calendar.MONTH)
            val year = calendar.get(Calendar.YEAR)
            val end = year + 10
            // Clearing resets the day and time fields, so setting a month cannot roll over, as day
            // 31 would when the month is set to February.
            calendar.clear()
            var monthRangeStart = start
            // Example: if the current month is March (index 2), the first year covers months 2 to
            // 11, the nine middle years all 12 months and the last year months 0 to 2, giving 10 +
            // 108 + 3 = 121 options; every start month gives 121.
            for (i in year..end) {
                if (i > year) {
                    monthRangeStart = 0
                }
                for (j in monthRangeStart..(if (i < end) 11 else start)) {
                    calendar.set(Calendar.MONTH, j)
                    calendar.set(Calendar.YEAR, i)
                    val format = SimpleDateFormat("MM/yy", App.getLocale())
                    list.add(format.format(calendar.time))
                }
            }
            return list
        }

        /**
         * A listener on the card number field that displays a card brand icon
         * to the left, based on some common card number prefixes
         */
        private fun cardNumberWatcher(iconTarget: EditText?) =
            object : TextWatcher {
                override fun onTextChanged(
                    cardNumber: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Visa and Mastercard get their own icons; any other or unknown type shows the
                    // generic card icon, drawn at the left of the field.
                    val iconRes = when (CardType.fromNumber(cardNumber.toString())) {
                        CardType.VISA -> R.drawable.common_ic_visa
                        CardType.MASTERCARD -> R.drawable.common_ic_mastercard
                        else -> R.drawable.re_ic_card
                    }
                    iconTarget?.setCompoundDrawablesWithIntrinsicBounds(
                        iconRes,
                        0,
                        0,
                        0
                    )
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                }
            }
    }

    /**
     * A watcher that clears the input value of the item after each text change
     */
    private class RevalidatingWatcher(val item: FormTextInputItem) : TextWatchers.TextWatcherAdapter() {
        /**
         * Only the error is reset, and the typed text stays as entered.
         */
        override fun afterTextChanged(s: Editable?) {
            // Clears the shown error after every edit (setting the input value here re-entered this watcher).
            item.setError(null)
        }
    }
}
