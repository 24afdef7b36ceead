/*
 * Builds calls to one endpoint whose operation is named by a WebserviceType. The type supplies the
 * webservice name and the _wsversion sent, and later selects the parser. The public constructor
 * resolves defaults from a bit mask and hands off to the private one. That constructor adds the
 * credit, payment, validation, amount and cheque fields only when present. Three small enums carry
 * the short codes sent in the request, and setType can change those codes at runtime.
 */
package app.core;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebserviceRequest extends AbstractNamedItem {
    /**
     * The companion holder declares no members beyond its two constructors.
     */
    public static final WebserviceCompanion Companion = new WebserviceCompanion((byte) 0);
    /**
     * Set in the private constructor after a non-null check; getResponseType chooses the parser
     * from it.
     */
    private WebserviceType webserviceType;

    public enum CreditType {
        REVOLVING("REV"),
        LOAN("AMO");

        private String type;

        CreditType(String type) {
            this.type = type;
        }

        public final String getType() {
            return this.type;
        }

        /**
         * setType changes the code on the shared enum constant, so every later request using that
         * constant sends the new code.
         */
        public final void setType(String type) {
            Intrinsics.checkNotNullParameter(type, "<set-?>");
            this.type = type;
        }
    }

    public enum PaymentMethod {
        ACCOUNT("A"),
        CHECK("C");

        private String type;

        PaymentMethod(String type) {
            this.type = type;
        }

        public final String getType() {
            return this.type;
        }

        public final void setType(String type) {
            Intrinsics.checkNotNullParameter(type, "<set-?>");
            this.type = type;
        }
    }

    public enum ValidationMode {
        VERIFICATION("V"),
        EXECUTION("E");

        private String type;

        ValidationMode(String type) {
            this.type = type;
        }

        public final String getType() {
            return this.type;
        }

        public final void setType(String type) {
            Intrinsics.checkNotNullParameter(type, "<set-?>");
            this.type = type;
        }
    }

    // Bits of defaultsMask select the default value for each omitted argument.
    public WebserviceRequest(String url, String webId, WebserviceType webserviceType, CreditType creditType, PaymentMethod paymentMethod, ValidationMode validationMode, Double fundingAmount, String chequeOrder, int defaultsMask) {
        // Example: mask 3 (bits 1 and 2) sends "WS_GECWEB.html" as the url and drops webId. Bits 8
        // to 128 null the remaining optional arguments. Bit 4 is never tested, so webserviceType
        // is always taken as passed.
        this((defaultsMask & 1) != 0 ? "WS_GECWEB.html" : url, (defaultsMask & 2) != 0 ? null : webId, webserviceType, (defaultsMask & 8) != 0 ? null : creditType, (defaultsMask & 16) != 0 ? null : paymentMethod, (defaultsMask & 32) != 0 ? null : validationMode, (defaultsMask & 64) != 0 ? null : fundingAmount, (defaultsMask & 128) != 0 ? null : chequeOrder);
    }

    @Override
    public final ResponseParser getResponseParser() {
        // Delegates to getResponseType, so both accessors build the same kind of parser, a new
        // instance on each call.
        return getResponseType();
    }

    private WebserviceRequest(String url, String webId, WebserviceType webserviceType, CreditType creditType, PaymentMethod paymentMethod, ValidationMode validationMode, Double fundingAmount, String chequeOrder) {
        super(url);
        String type;
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(webserviceType, "webserviceType");
        this.webserviceType = webserviceType;
        // The type name and version come from the enum constant, so SYNTHESIS sends version 2 and
        // every other type sends 1.
        addParameter("webservice", this.webserviceType.getType());
        addParameter("_wsversion", Integer.valueOf(this.webserviceType.getVersion()));
        if (webId != null) {
            addParameter("webid", webId);
        }
        // creditType and paymentMethod both write under the key type, while validationMode's code
        // goes under mode_fin.
        if (creditType != null && (type = creditType.getType()) != null) {
            addParameter("type", type);
        }
        if (paymentMethod != null && (type = paymentMethod.getType()) != null) {
            addParameter("type", type);
        }
        if (validationMode != null && (type = validationMode.getType()) != null) {
            addParameter("mode_fin", type);
        }
        if (fundingAmount != null) {
            // The amount is sent as Double text, so 1500 becomes "1500.0".
            addParameter("mnt_fin", String.valueOf(fundingAmount.doubleValue()));
        }
        if (chequeOrder != null) {
            addParameter("ordrecheque", chequeOrder);
        }
    }

    /**
     * Each constant pairs the webservice name sent in the request with its version. All but
     * SYNTHESIS use the mask constructor and end up at version 1.
     */
    public enum WebserviceType {
        SYNTHESIS("Synthese", 2),
        HISTORIC("Historique", 0, 2, null),
        CHARACTERISTIC("Caracteristiques", 0, 2, null),
        FUNDING_DETAILS("DetailsFinancement", 0, 2, null),
        FUNDING_PROCESS("TraitementFinancement", 0, 2, null),
        LATE_PAYMENT("Retard", 0, 2, null),
        ZEROING("Zerotage", 0, 2, null),
        DISCLAIMER("infoslegales", 0, 2, null);

        private String type;
        private final int version;

        WebserviceType(String type, int version) {
            this.type = type;
            this.version = version;
        }

        // Bit 2 of the mask selects the default version 1.
        WebserviceType(String type, int version, int mask, DefaultConstructorMarker marker) {
            this(type, (mask & 2) != 0 ? 1 : version);
        }

        public final String getType() {
            return this.type;
        }

        public final int getVersion() {
            return this.version;
        }

        public final void setType(String type) {
            Intrinsics.checkNotNullParameter(type, "<set-?>");
            this.type = type;
        }
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        // Each of the eight types maps to one parser, and FUNDING_PROCESS uses the generic
        // ResponseSaxHandler. The constructor rejects null and every listed constant has a branch,
        // so the final throw is not reached for these eight.
        WebserviceType webserviceType = this.webserviceType;
        if (webserviceType == WebserviceType.SYNTHESIS) {
            return new AccountsParser();
        }
        if (webserviceType == WebserviceType.HISTORIC) {
            return new LstmvtParser();
        }
        if (webserviceType == WebserviceType.CHARACTERISTIC) {
            return new LoanDetailsParser();
        }
        if (webserviceType == WebserviceType.FUNDING_DETAILS) {
            return new CreditFinancementParser();
        }
        if (webserviceType == WebserviceType.FUNDING_PROCESS) {
            return new ResponseSaxHandler();
        }
        if (webserviceType == WebserviceType.LATE_PAYMENT) {
            return new LateParser();
        }
        if (webserviceType == WebserviceType.ZEROING) {
            return new ZeroingInfoParser();
        }
        if (webserviceType == WebserviceType.DISCLAIMER) {
            return new NoticeParser();
        }
        throw new NoWhenBranchMatchedException();
    }

    public static final class WebserviceCompanion {
        private WebserviceCompanion() {
        }

        public WebserviceCompanion(byte b) {
            this();
        }
    }
}
