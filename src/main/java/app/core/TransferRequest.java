/*
 * Builds a transfer request carrying the web id, amount, currency, mode, target, key and version
 * 1, parsed by PaymentParser. The public constructor takes a mask that can swap in the URL
 * resource and suppress the key before delegating. Companion exposes the mode and target codes
 * through static getters.
 */
package app.core;

/**
 * Transfer request.
 * mode: I (initialisation) or V (verification); target: T (all) or U (one).
 */
public final class TransferRequest extends AbstractNamedItem {

	@Override
	public ResponseParser getResponseParser() {
		return new PaymentParser();
	}

	private TransferRequest(String url, String webId, Double amount, String currency, String mode, String target, String key) {
		super(url);
		this.addParameter("webid", webId);
		this.addParameter("montant", amount);
		this.addParameter("devise", currency);
		this.addParameter("mode", mode);
		this.addParameter("cible", target);
		this.addParameter("key", key);
		this.addParameter("_wsversion", "1");
	}

	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return new PaymentParser();
	}

	// Bit 1 of the mask selects the default URL, bit 0x40 drops the key.
	public TransferRequest(String url, String webId, Double amount, String currency, String mode, String target, String key, int mask) {
        // Example: mask 65 sets both bits, so the resource URL is used and the key is null. Mask 0
        // keeps the given url and key. Mask 64 keeps the url but drops the key.
        this((mask & 1) != 0 ? App.instance.getString(R.string.url_virement) : url,
                webId, amount, currency, mode, target,
                (mask & 64) != 0 ? null : key);
    }

	/**
	 * Holds static getters for the private step and target codes; a single instance is published
	 * as the Companion field.
	 */
	public static final class Companion {

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public static String getStepInitialisation() {
            return TransferRequest.STEP_INITIALISATION;
        }

        public static String getStepVerification() {
            return TransferRequest.STEP_VERIFICATION;
        }

        public static String getTargetAll() {
            return TransferRequest.TARGET_ALL;
        }

        public static String getTargetOne() {
            return TransferRequest.TARGET_ONE;
        }
    }

    private static String STEP_INITIALISATION = "I";
    private static String STEP_VERIFICATION = "V";
    private static String TARGET_ALL = "T";
    private static String TARGET_ONE = "U";
    public static final TransferRequest.Companion Companion = new TransferRequest.Companion((byte) 0);
}
