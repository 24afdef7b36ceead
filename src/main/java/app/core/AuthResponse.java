package app.core;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Answer of the OAuth2 pre-check made when another application asks to authenticate the user
 * through a deep link: the client and the consent to show, where to go after authentication, and
 * where to redirect on error or when the app cannot serve the request. Its JSON keys are the
 * field names.
 */
public final class AuthResponse extends BaseResponse implements Serializable {
    private String error;
    private String errorDescription;
    private String errorUri;
    private String redirectUri;
    private String webFallbackUrl;
    private PostAuthenticationApplication postAuthenticationApplication;
    private boolean canUseOpenSession;
    private boolean reinforcedLoginRequired;
    private boolean readOnlyAuthenticationMode;
    private boolean shouldInvalidateSessionAfterRedirect;
    private boolean showOptInScreen;
    private String consentTitle;
    private String consentText;
    private Client client;
    private String identificationOrigin;
    private String loginScaMode;

    /**
     * Origin of the identification, sent with the login of this request.
     */
    public final String getIdentificationOrigin() {
        return identificationOrigin;
    }

    /**
     * Strong customer authentication mode asked for the login of this request.
     */
    public final String getLoginScaMode() {
        return loginScaMode;
    }

    public final String getError() {
        return error;
    }

    public final String getErrorDescription() {
        return errorDescription;
    }

    public final String getErrorUri() {
        return errorUri;
    }

    public final String getRedirectUri() {
        return redirectUri;
    }

    public final String getWebFallbackUrl() {
        return webFallbackUrl;
    }

    public final PostAuthenticationApplication getPostAuthenticationApplication() {
        return postAuthenticationApplication;
    }

    public final boolean getCanUseOpenSession() {
        return canUseOpenSession;
    }

    public final boolean isReinforcedLoginRequired() {
        return reinforcedLoginRequired;
    }

    public final boolean isReadOnlyAuthenticationMode() {
        return readOnlyAuthenticationMode;
    }

    public final boolean getShouldInvalidateSessionAfterRedirect() {
        return shouldInvalidateSessionAfterRedirect;
    }

    public final boolean getShowOptInScreen() {
        return showOptInScreen;
    }

    public final String getConsentTitle() {
        return consentTitle;
    }

    public final String getConsentText() {
        return consentText;
    }

    public final Client getClient() {
        return client;
    }

    /**
     * The screen of the app to open once authenticated, with its parameters.
     */
    public static final class PostAuthenticationApplication implements Serializable {
        private String url;
        private HashMap<String, Object> parameters;

        public final String getUrl() {
            return url;
        }

        public final HashMap<String, Object> getParameters() {
            return parameters;
        }
    }

    /**
     * The application asking for the authentication; its logo is shown on the consent screen.
     */
    public static final class Client implements Serializable {
        private String logoBase64;

        public final String getLogoBase64() {
            return logoBase64;
        }
    }
}
