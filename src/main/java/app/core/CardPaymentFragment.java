/*
 * Builds the card-payment form from the host intent's extras and runs one payment through
 * PaymentProcessor. On submit the number is Luhn-checked unless in test mode, a new processor
 * replaces the static instance and starts the payment, and the card data is sent under a loading
 * dialog. The processor's callbacks dismiss that dialog, then either report an error or post the
 * finalize request.
 */
package app.core;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import com.ei.webservice.exceptions.WebServiceException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardPaymentFragment extends
    EmptyIntentHandler implements PaymentProcessor.PaymentProcessorListener, PaymentFailureListener {
  private boolean isTest;
  private EditTextHolder cardNumberField;
  private SpinnerHolder expiryField;
  private EditTextHolder cryptogramField;
  private PaymentData paymentInfo;
  private Money amount;
  private BaseDialog loadingDialog;
  private String finalizeUrl;
  private String webId;

  @Override
  public final boolean shouldAdjustResize() {
    return false;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle bundle = getEiActivity().getIntent().getExtras();
    if (bundle != null) {
      webId = bundle.getString("webId");
      paymentInfo = (PaymentData) bundle.getSerializable("payment");
      amount = (Money) bundle.getSerializable("amount");
      finalizeUrl = bundle.getString("finalizePaymentUrl");
      isTest = bundle.getBoolean("isTest");
    }

    // The amount extra must be present, since it is formatted here with no null check. Each label
    // falls back to the application resources when the fragment has no activity.
    registerTextValue(
      addTextValue(R.layout.common_form_text_value,
        (getActivity() != null ? getActivity().getResources() : App.instance.getResources())
          .getString(R.string.payment_paymentpage_ask_for_login_and_pass2Pay),
        amount.format(Money.SIGNED_AMOUNT_FORMATTER)));

    cardNumberField =
      addPlainInputField(R.layout.common_form_text_input_two_lines,
        (getActivity() != null ? getActivity().getResources() : App.instance.getResources())
          .getString(R.string.payement_cardInfo_numberCard), null);

    // Caps typing at 23 characters, the same upper bound the validator enforces.
    InputFilter filter = new InputFilter.LengthFilter(23);
    cardNumberField.getEditText().setFilters(new InputFilter[]{filter});

    cardNumberField.getEditText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_ic_credit_card_placeholder, 0, 0, 0);
    cardNumberField.getEditText().setCompoundDrawablePadding(10);
    cardNumberField.getEditText().addTextChangedListener(new CardTypeIconWatcher(cardNumberField.getEditText()));

    cardNumberField.getEditText().addTextChangedListener(new PaymentData.CardNumberFormatter(cardNumberField.getEditText()));

    // The validator reads the text as shown, spaces included: 16 to 23 characters, up to 19 digits.
    cardNumberField.validators.add(new LengthRangeValidator(16, 23));

    List<String> expiryOptions = buildExpiryOptions();

    expiryField =
      addSpinnerWithList(R.layout.common_form_text_spinner,
        (getActivity() != null ? getActivity().getResources() : App.instance.getResources())
          .getString(R.string.payement_cardInfo_expiryDate), expiryOptions,
        new NoOpSelectionListener());

    cryptogramField =
      addPlainInputField(R.layout.card_payment_form_text_cryptogram,
        (getActivity() != null ? getActivity().getResources() : App.instance.getResources())
          .getString(R.string.payement_cardInfo_cryptogram), null);

    filter = new InputFilter.LengthFilter(3);
    cryptogramField.getEditText().setFilters(new InputFilter[]{filter});

    cryptogramField.validators.add(new LengthRangeValidator(3, 3));

    LabelHolder secureWebText =
      registerTextView(addTextView(R.layout.common_form_text, getString(R.string.payment_regulation_mention1)));
    secureWebText.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_ic_padlock, 0, 0, 0);
    secureWebText.label.setCompoundDrawablePadding(5);

    Resources res = getActivity() != null ? getActivity().getResources() : App.instance.getResources();
    addButtons(R.layout.common_form_buttons_holder,
      R.layout.common_form_button,
      R.id.button_BT,
      res.getString(R.string.payment_invoice_PayBtn),
      res.getString(R.string.pfm_budget_cancel),
      null);
  }

  @Override
  public final void onSubmit() {
    // Test mode skips the Luhn check. A failing number stops here, before any processor is
    // created.
    if (!isTest && !PaymentData.LuhnClickListener.isLuhnValid(cardNumberField.getStringValue())) {
      String message = (getActivity() != null ? getActivity().getResources() : App.instance.getResources()).getString(R.string.payment_cardInfo_invalidCreditCardError);
      stateMachine.showMessageDialog(message);
      return;
    }

    // A fresh object clears any earlier test flag. startPayment keeps this object because it is
    // non-null, and submitCard reads the flag to pick the test endpoint.
    PaymentTestMode.instance = new PaymentTestMode();
    if (isTest) {
      PaymentTestMode.instance.flag = true;
    }

    HostActivity activity = getEiActivity();
    PaymentProcessor.instance = new PaymentProcessor(activity, this);
    // startPayment synchronously moves the new processor to state 1, which is the state submitCard
    // requires below.
    PaymentProcessor.startPayment(paymentInfo.getToken());

    Calendar cal = Calendar.getInstance();

    SpinnerHolder holder = expiryField;
    DateValue date = parseExpiry((String) holder.spinner.getSelectedItem());

    // If the spinner value cannot be parsed, nothing is sent and no loading dialog is shown,
    // though the payment was already started above.
    if (date != null) {
      cal.setTime(date.getDate());

      // Calendar months count from zero, so May parses to month 4 and is sent as 5 below. The date
      // parser expands the two-digit year to a full year.
      int cardExpMonth = cal.get(Calendar.MONTH);
      int cardExpYear = cal.get(Calendar.YEAR);

      String dialogMessage = getString(R.string.common_label_loading);
      // The loading dialog comes from the hosting activity
      Fragment hostFragment = stateMachine.fragment;
      BaseDialog dialog = (hostFragment != null ? (HostActivity) hostFragment.getActivity()
        : (HostActivity) stateMachine.activity).getNavigationModel();
      dialog.message = dialogMessage;
      stateMachine.showOrQueueDialog(dialog);
      // Each processor callback dismisses this dialog with no null check.
      loadingDialog = dialog;
      // Spaces in the displayed number are removed before the number is sent.
      String cardNumber = cardNumberField.getStringValue().replaceAll(" ", "");
      String cardCryptogram = cryptogramField.getStringValue();

      PaymentProcessor instance = PaymentProcessor.instance;
      if (instance != null) {
        instance.submitCard(cardNumber, cardCryptogram, cardExpMonth + 1, cardExpYear, false);
      }
    }
  }

  @Override
  public final void onValidate(ArrayList<ResourceUtils> invalidFields) {
    // Only the first invalid field gets a message, and only the card number and cryptogram have
    // one.
    if (!invalidFields.isEmpty()) {
      ResourceUtils invalidField = invalidFields.get(0);
      if (invalidField.callback == cardNumberField) {
        String message = (getActivity() != null ? getActivity().getResources() : App.instance.getResources()).getString(R.string.payment_cardInfo_wrongCardNumber);
        stateMachine.showMessageDialog(message);
      } else if (invalidField.callback == cryptogramField) {
        String message = (getActivity() != null ? getActivity().getResources() : App.instance.getResources()).getString(R.string.payment_cardInfo_wrongCriptogramNumber);
        stateMachine.showMessageDialog(message);
      }
    }
  }

  @Override
  public final void onButtonAction(DialogAction eventId) {
    // Every button action, whatever its id, starts the host activity's login intent.
    startActivity(getEiActivity().getLoginIntent());
  }

  @Override
  public final void onSuccess() {
    // PaymentProcessor calls this only when a web-service error arrives while the request status
    // is still 0.
    loadingDialog.dismiss();
  }

  @Override
  public final void onReadyToValidate() {
    // Reached when the processor enters state 4. Posts the finalize request with the web id, the
    // amount, the fixed codes V and U and the payment key.
    new PaymentRequest(finalizeUrl, webId, amount.getAmount(), amount.getCurrency(), "V", "U",
      paymentInfo.getKey(), this).execute();
  }

  @Override
  public final void onError(int code) {
    // Every code, from 2 and 13 in submitCard to the mapped payment codes, shows the same message,
    // and only while the fragment is attached.
    loadingDialog.dismiss();
    if (isAdded()) {
      String message = (getActivity() != null ? getActivity().getResources() : App.instance.getResources()).getString(R.string.payment_cardInfo_invalideError);
      stateMachine.showMessageDialog(message);
    }
  }

  @Override
  public final void onFailure(String message) {
    loadingDialog.dismiss();

    if (isAdded()) {
      // Closing the message sets RESULT_OK on the host activity and finishes it.
      stateMachine.showMessageDialog(message).dismissListener = new DismissListener() {
        @Override
        public final void onDismiss(BaseDialog dialog) {
          ((HostActivity) activityHelper.fragment.getActivity()).setResult(Activity.RESULT_OK);
          ((HostActivity) activityHelper.fragment.getActivity()).finish();
        }
      };
    }
  }

  @Override
  public final void onError(WebServiceException ex, ServiceRequest req) {
    loadingDialog.dismiss();
  }

  /**
   * The first year runs from the current month to December, the next four years cover all months,
   * and the last year stops at the starting month. With March current, that gives 61 entries, from
   * 03 of this year to 03 five years later.
   */
  private static List<String> buildExpiryOptions() {
    List<String> options = new ArrayList<>();
    SimpleDateFormat format = new SimpleDateFormat("MM/yy");
    Calendar cal = Calendar.getInstance();
    int startMonth = cal.get(Calendar.MONTH);
    int startYear = cal.get(Calendar.YEAR);

    int lim = startYear + 5;
    // Clearing drops today's day and time, so setting a short month such as February cannot roll
    // over into the next month from a day like the 31st.
    cal.clear();

    for (int year = startYear, month = startMonth; year <= lim; year++) {
      if (year > startYear) {
        month = Calendar.JANUARY;
      }

      while (month <= startMonth || (year < lim && month <= Calendar.DECEMBER)) {
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        String date = format.format(cal.getTime());
        options.add(date);
        month++;
      }
    }

    return options;
  }

  private static DateValue parseExpiry(String input) {
    // Parses to the first day of the month, and returns null when the text does not match MM/yy.
    SimpleDateFormat format = new SimpleDateFormat("MM/yy");

    try {
      return new DateValue(format.parse(input));
    } catch (ParseException e) {
      return null;
    }
  }
}
