package app.core;

/**
 * Receives only the return message of a payment response.
 */
public interface PaymentFailureListener extends WebServiceListener {
	
	/**
	 * Called with the return message of the payment response
	 * @param errorMsg The return message
	 */
	public void onFailure(String errorMsg);

}
