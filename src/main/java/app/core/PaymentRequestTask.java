/*
 * Relays payment-service replies to its PaymentRequestCallback. Result 0 means success, any other
 * value is passed on as the error step with its counter, and a web-service error carries the
 * current status.
 */
package app.core;

import com.ei.webservice.exceptions.WebServiceException;

public final class PaymentRequestTask implements SimpleWebRequestCallback, PaymentResultListener {
  final PaymentRequestCallback listener;
  PaymentData.TransactionData requestData = null;
  /**
   * Stays -1 until the processor sets it: 0 after startPayment, 1 once submitCard sends the card.
   */
  int status = -1;

  PaymentRequestTask(PaymentRequestCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onStart2(ServiceRequest req) {}

  @Override
  public void onResult(int value, PaymentData.Counter counter) {
    if (value == 0) {
      listener.onRequestSucceeded();
      return;
    }

    listener.onPaymentError(value, counter);
  }

  @Override
  public void onError(WebServiceException ex, ServiceRequest req) {
    listener.onWebServiceError(status, ex);
  }

  @Override
  public void onFinish(ServiceRequest req) {}

  public interface PaymentRequestCallback {
    void onWebServiceError(int stage, WebServiceException ex);

    void onPaymentError(int value, PaymentData.Counter counter);

    void onRequestSucceeded();

    void onRequestStarted();
  }
}
