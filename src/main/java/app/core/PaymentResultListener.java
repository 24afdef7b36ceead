package app.core;

/**
 * Receives the outcome of a payment validation: error number and payment details.
 */
public interface PaymentResultListener extends WebServiceListener {
	
	/**
	 * The callback for when the payment is done
	 * @param error The error num
	 * @param paymentData The data that cames with the payment result
	 */
	public void onResult(int error, PaymentData.Counter paymentData);

}
