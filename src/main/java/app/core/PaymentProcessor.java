/*
 * Keeps the active payment in a static instance, which callers construct and assign before calling
 * startPayment and then submitCard. Both steps use one PaymentRequestTask whose callback is this
 * processor. The task routes service replies back here, where the state moves and outcomes become
 * numeric codes for the listener.
 */
package app.core;

import android.content.Context;

import com.ei.webservice.exceptions.WebServiceException;

/**
 * Drives one card payment through numeric states: 0 after startPayment, 1 after onRequestStarted,
 * 2 when submitCard accepts the card data, 4 when ready to validate, 5 after a payment error. Each
 * change stores the old state in previousState unless the state is unchanged.
 */
public final class PaymentProcessor implements PaymentRequestTask.PaymentRequestCallback {
  public static PaymentProcessor instance;
  private int state = -1;
  private int previousState = -1;
  private PaymentRequestTask.PaymentRequestCallback requestListener = this;
  private Context context = null;
  private PaymentProcessorListener listener = null;
  private PaymentRequestTask request = null;

  public PaymentProcessor(Context context, PaymentProcessorListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public static void startPayment(String token) {
    if (PaymentTestMode.instance == null) {
      PaymentTestMode.instance = new PaymentTestMode();
    }

    // With no instance, the call only ensures a test-mode object exists. Traced from a new
    // processor: state -1 becomes 0, then onRequestStarted runs synchronously and leaves state 1
    // with previousState 0.
    if (instance == null) {
      return;
    }

    if (instance.state != 0) {
      instance.previousState = instance.state;
    }

    instance.state =
      0;

    PaymentData.TransactionData data = new PaymentData.TransactionData();
    data.token = token;
    data.options = null;

    instance.request =
      new PaymentRequestTask(instance.requestListener);
    instance.request.status = 0;

    instance.request.requestData = data;
    PaymentRequestTask request = instance.request;
    request.requestData = data;
    request.listener.onRequestStarted();
  }

  public void submitCard(String cardNumber, String cryptogram, Integer expiryMonth,
                         Integer expiryYear, boolean failSilently) {
    // Allows a first submit from state 1, or a retry after a payment error raised while in state 2
    // (state 5, previousState 2). Any other state reports code 13.
    if (state != 1 && !(state == 5 && previousState == 2)) {
      listener.onError(13);
      return;
    }

    // All fields empty is accepted; otherwise the card data must be complete
    if ((cardNumber != null || cryptogram != null || expiryMonth != null ||
      expiryYear != null) && (cardNumber == null || cardNumber.trim().length() == 0 ||
      (!failSilently && (cryptogram == null || cryptogram.trim().length() == 0)) ||
      expiryMonth == null ||
      expiryMonth.intValue() <= 0 ||
      expiryMonth.intValue() > 12 ||
      expiryYear == null ||
      expiryYear.intValue() <= 0)) {
      // Code 2 covers, for example, expiry month 0 or 13. With failSilently true, an empty
      // cryptogram is allowed.
      listener.onError(2);
      return;
    }

    if (state != 2) {
      previousState = state;
    }

    state = 2;
    PaymentRequestTask request = this.request;
    // Status 1 marks the card as sent, so a later web-service error reaches the listener as code 6
    // instead of onSuccess.
    request.status = 1;
    if (request.requestData != null) {
      // The payment service answers under the server URL setting.
      String host = SessionManager.getServerUrl() + (PaymentTestMode.instance.flag ? "test/emulationtpe_mobile_v2.cgi"
        : "emulationtpe_mobile_v2.cgi");
      new ValidatePaymentRequest(host,
        request.requestData.token,
        cardNumber,
        expiryMonth,
        expiryYear,
        cryptogram,
        request.requestData.options,
        request)
        .execute();
    } else {
      // With no request data, a counter of -100 is reported as step 3, which onPaymentError maps
      // to code 99.
      PaymentData.Counter counter = new PaymentData.Counter();
      counter.first = -100;
      request.listener.onPaymentError(3,
        counter);
    }
  }

  @Override
  public void onWebServiceError(int step, WebServiceException ex) {
    ex.getOriginalException();
    if (step == 0) {
      listener.onSuccess();
    } else {
      listener.onError(6);
    }
  }

  @Override
  public void onRequestStarted() {
    if (state != 1) {
      previousState = state;
    }

    state = 1;
  }

  @Override
  public void onPaymentError(int step, PaymentData.Counter status) {
    if (state != 5) {
      previousState = state;
    }

    state = 5;
    int errorCode = 8;
    // Step 4 gives 14 and step 3 gives 99. Otherwise the counter decides: -110 or -112 give 8;
    // -200, -201 and -202 give 9, 10 and 11; and -100, -101, -111 or any other value give 6. For
    // these other steps the counter must not be null.
    if (step == 4) {
      errorCode = 14;
    } else if (step == 3) {
      errorCode = 99;
    } else if (status.first != -100 &&
      status.first != -101 &&
      status.first != -111) {
      if (status.first == -110 || status.first == -112) {
        errorCode = 8;
      } else if (status.first == -200) {
        errorCode = 9;
      } else if (status.first == -201) {
        errorCode = 10;
      } else if (status.first == -202) {
        errorCode = 11;
      } else {
        errorCode = 6;
      }
    } else {
      errorCode = 6;
    }

    listener.onError(errorCode);
  }

  @Override
  public void onRequestSucceeded() {
    if (state != 4) {
      previousState = state;
    }

    state = 4;
    listener.onReadyToValidate();
  }

  public interface PaymentProcessorListener {
    void onSuccess();

    void onReadyToValidate();

    void onError(int error);
  }
}
