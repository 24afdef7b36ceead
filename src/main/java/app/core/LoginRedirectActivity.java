/*
 * Handles login deep links by obtaining a precheck AuthResponse, either from the launching intent
 * or by subscribing to a precheck stream with the deep-link parameters. It then chooses between a
 * web fallback, an opt-in screen, a consent screen and the post-authentication destination.
 * PreCheckResponseCallback and the static helpers feed results back into the activity, and request
 * codes 91 (consent) and 92 (opt-in) resume the flow in onActivityResult. preCheckResponse and the
 * lazily read deep-link parameters are the state every step reads, and onNewIntent resets both.
 * Redirects to the calling client are built as URIs with query parameters and opened with
 * ACTION_VIEW; a redirect that cannot be built is reported as an error.
 */
package app.core;

import android.content.Context;
import com.ei.webservice.exceptions.ServiceException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.e_i.bad.controls.activities.StartActivity;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

/**
 * The Activity class receiving the applications deep links.
 */
@Validatable
public final class LoginRedirectActivity extends StartActivity {
    /**
     * Lazily holds the HashMap from the DEEP_LINK_PARAMETERS extra, or null when it is absent;
     * every read after the first returns the same map until onNewIntent replaces the Lazy.
     */
    private Lazy deepLinkParameters;
    /**
     * The precheck result that drives every later step. It is set from the intent extra or by
     * PreCheckResponseCallback through setPreCheckResponse, and reset to null when a new intent
     * carries none.
     */
    private AuthResponse preCheckResponse;

    public LoginRedirectActivity() {
        final Function0 provider = new DeepLinkParamsProvider();
        Intrinsics.checkNotNullParameter(provider, "initializer");
        deepLinkParameters = LazyKt.lazy(provider);
    }

    /**
     * Static bridges that let PreCheckResponseCallback reach the private openWebFallback method
     * and the private preCheckResponse field.
     */
    public static final void continueToWebFallback(final LoginRedirectActivity host, final AuthResponse data) {
        host.openWebFallback(data);
    }

    public static final void setPreCheckResponse(final LoginRedirectActivity host, final AuthResponse data) {
        host.preCheckResponse = data;
    }

    @Override
    public final boolean isBackNavigationAllowed() {
        return false;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A response passed in by the launcher lets startFlow skip the precheck stream; an extra
        // of any other type is treated as absent.
        final Serializable responseData = getIntent().getSerializableExtra("EXTRA_PRE_CHECK_RESPONSE");
        preCheckResponse = responseData instanceof AuthResponse
                ? ((AuthResponse)responseData)
                : null;
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The Lazy is replaced rather than reused, so the parameters are read again on the next
        // access instead of returning the map cached earlier.
        deepLinkParameters = LazyKt.lazy(new DeepLinkParamsProvider());
        final Serializable responseData = intent != null ? intent.getSerializableExtra("EXTRA_PRE_CHECK_RESPONSE") : null;
        preCheckResponse = responseData instanceof AuthResponse
                ? ((AuthResponse)responseData)
                : null;
    }

    @Override
    public final void startFlow() {
        final AuthResponse precheck = preCheckResponse;
        // Without a response, a loading dialog is shown and the precheck stream is subscribed with
        // the deep-link parameters, which may be null; the answer arrives in
        // PreCheckResponseCallback.onResult. With a response, routing happens at once.
        if (precheck == null) {
            showLoadingDialog();

            final HashMap<String, Object> params = (HashMap<String, Object>) deepLinkParameters.getValue();
            new PrecheckCache();
            HotStreamCache.subscribe(PrecheckCache.createPrecheckStream(params), new PreCheckResponseCallback(this));
        } else {
            routeAfterPreCheck(precheck);
        }
    }

    public static final class ContextHolder {
        public Context context;

        public ContextHolder(final Context context) {
            this.context = context;
        }

        private ContextHolder() {
        }
    }

    //region Default application fallback

    private final void openWebFallback(final AuthResponse data) {
        // Records an analytics event, opens the response's web fallback URL with the deep-link
        // parameters, then finishes. finish only schedules closing, so the activity started in
        // openUrl still launches.
        Analytics.trackEventWithDefaults(2131821369, 2131821368, 2131821370, 0, 2131821571, 2131821532, 8);
        openUrl(data.getWebFallbackUrl(), (HashMap<String, Object>)this.deepLinkParameters.getValue());
        finish();
    }

    private final void openUrl(final String uri, final HashMap<String, Object> params) {
        final Intent intent;
        // Without deep-link parameters, the URL opens in the in-app DetailFragmentActivity with
        // JavaScript enabled. With them, it becomes an external ACTION_VIEW redirect built by
        // buildRedirectUri.
        if (params == null) {
            intent = new Intent(this, DetailFragmentActivity.class);
            intent.putExtra("url", uri);
            intent.putExtra("javascript_enabled", true);
        } else {
            final Uri builtUri = buildRedirectUri(uri, this.preCheckResponse, params);
            if (builtUri != null) {
                intent = new Intent(Intent.ACTION_VIEW, builtUri);
            } else {
                intent = null;
            }
        }
        // Only the redirect branch can leave intent null, which happens when neither uri nor the
        // precheck redirect URI is usable; that case is reported through Analytics and nothing
        // opens.
        if (intent != null) {
            startActivity(intent);
        } else {
            String _res = App.application.getString(2131822403);
            Intrinsics.checkNotNullExpressionValue(_res, "EIApplication.getApplication().getString(res)");
            Analytics.reportError(_res, ReportLevel.ERROR);
        }
    }

    //endregion

    //region Activity result

    @Override
    @SuppressWarnings("unchecked")
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 91 answers the consent screen started in routeAfterPreCheck, and 92 answers the
        // opt-in screen started in showOptInOrContinue; other codes go to the superclass.
        switch (requestCode) {
            case 91:
                switch (resultCode) {
                    // Consent given: continue to the post-authentication destination, or do
                    // nothing if no response is stored.
                    case RESULT_OK:
                        final AuthResponse preCheck = preCheckResponse;
                        if (preCheck != null) {
                            launchPostAuthentication(preCheck);
                        }
                        break;
                    // Result code 42 leads to the web fallback URL as an external redirect, but
                    // only when deep-link parameters exist; without them the screen just closes.
                    case 42:
                        Analytics.trackEventWithDefaults(2131821369, 2131821368, 2131821371, 0, 0, 0, 56);
                        finish();
                        final HashMap<String, Object> params = (HashMap<String, Object>) deepLinkParameters.getValue();
                        if (params != null)
                            openUrl(preCheckResponse != null ?
                                    preCheckResponse.getWebFallbackUrl() : null, params);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case 92:
                // An accepted opt-in resumes normal routing. Any other result closes the screen
                // and, when deep-link parameters exist, sends the client an OAuth2 error redirect.
                if (resultCode == RESULT_OK) {
                    final AuthResponse preCheck = preCheckResponse;
                    if (preCheck != null)
                        routeAfterPreCheck(preCheck);
                } else {
                    finish();
                    final HashMap<String, Object> params = (HashMap<String, Object>) deepLinkParameters.getValue();
                    if (params != null) {
                        final String redirectUri = preCheckResponse != null ?
                                preCheckResponse.getRedirectUri() : null;
                        final String errorCode = App.application.getString(2131822944);
                        Intrinsics.checkNotNullExpressionValue(errorCode, "EIApplication.getApplication().getString(res)");
                        final String errorDescription = App.application.getString(2131822942);
                        Intrinsics.checkNotNullExpressionValue(errorDescription, "EIApplication.getApplication().getString(res)");
                        final OAuth2Error error = new OAuth2Error(errorCode, errorDescription);
                        // The error code and description come from string resources. The error URI
                        // is null, so buildErrorUri appends an empty value, and the target is the
                        // precheck redirect URI.
                        final Uri builtUri = buildErrorUri(redirectUri, null, preCheckResponse, error, params);
                        final Intent errorAction = (builtUri != null) ?
                                new Intent(Intent.ACTION_VIEW, builtUri) :
                                null;
                        if (errorAction != null) {
                            startActivity(errorAction);
                        } else {
                            String _res2 = App.application.getString(2131822403);
                            Intrinsics.checkNotNullExpressionValue(_res2, "EIApplication.getApplication().getString(res)");
                            Analytics.reportError(_res2, ReportLevel.ERROR);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //endregion

    //region Continue behaviour after precheck

    private final void routeAfterPreCheck(final AuthResponse data) {
        // Having no valid unique ids in the key store, or no post-authentication application in
        // the response, skips the native flow in favour of the web fallback.
        if (((Collection) SecretKeyManager.KeyStoreHelper.getValidUniqueIds()).isEmpty() ||
                data.getPostAuthenticationApplication() == null) {
            openWebFallback(data); return;
        }

        // An open session is reused only when the response allows it, the stored expiry has not
        // passed, and, if reinforced login is required, the cached authenticated user has it.
        // Otherwise the flow goes on to the consent screen.
        if (data.getCanUseOpenSession()) {
            // Example: an expiry equal to the current millisecond still counts as valid because of
            // the >= comparison.
            final boolean sessionValid = AppSettings.getSessionExpiry() >= System.currentTimeMillis();
            if (sessionValid) {
                final boolean reinforcedValid; {
                    if (!data.isReinforcedLoginRequired()) {
                        reinforcedValid = true;
                    } else {
                        final UserAccount user = (UserAccount) (new LoginRepositoryHelper()).getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
                        reinforcedValid = user != null && user.hasReinforcedLogin();
                    }
                }

                if (reinforcedValid) {
                    launchPostAuthentication(data); return;
                }
            }
        }

        // A session that is still open is closed before asking for consent.
        if (AppSettings.getSessionExpiry() >= System.currentTimeMillis()) {
            final AppSettings settings = AppSettings.getInstance();
            if (settings != null) { settings.clear(); }
        }

        // Tracking parameters for the consent screen, copied into a map sized for three entries.
        final Pair[] pairs = {new Pair<>("space", "Technique"), new Pair<>("subspace", "Consentement Agregateurs"),
                new Pair<>("screen_name", "Authentification Consentement")};
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        final HashMap trackingParameters = new HashMap<>(MapsKt.mapCapacity(3));
        MapsKt.putAll(trackingParameters, pairs);
        // The consent screen receives the response, the tracking parameters and the deep-link
        // parameters; its result returns in onActivityResult under request 91.
        final Intent shouldShowConsentAction =
          LogoScreenActivity.Companion.createIntent(LogoScreenActivity.Companion, this, null, data, trackingParameters,
                  (HashMap<String, Object>) this.deepLinkParameters.getValue(), 2);
        startActivityForResult(shouldShowConsentAction, 91);
    }

    private final void launchPostAuthentication(final AuthResponse data) {
        // When the session is to be invalidated, SpidContentActivity is registered through
        // FeatureFlags in place of opening the home screen first.
        if (data.getShouldInvalidateSessionAfterRedirect()) {
            FeatureFlags.TabBarCompanion.setStartActivity(SpidContentActivity.class);
        } else {
            startActivity(HomeActivity.Companion.createIntent(this, false));
        }

        final AuthResponse.PostAuthenticationApplication postAuths = data.getPostAuthenticationApplication();
        // An http or https post-authentication URL makes the SPID link ABSOLUTE; anything else,
        // including null, makes it NATIVE, because URLUtil.isNetworkUrl returns false for null.
        final boolean absolutePostAuth = URLUtil.isNetworkUrl(postAuths != null ? postAuths.getUrl() : null);
        final String postAuthUrls = data.getPostAuthenticationApplication() != null ?
                data.getPostAuthenticationApplication().getUrl() : null;
        final SpidLink defaultHostDeepLink = new SpidLink(postAuthUrls, SpidLink.LinkType.NATIVE, null, null, null, null, null, 124, null);

        // The post-authentication URL is first matched as a native link. A known destination other
        // than SPID opens its own screen, while SPID or no match falls through to SpidActivity.
        final DeepLinkDestination destination = DeepLinkDestination.Companion.findDestination(defaultHostDeepLink);
        if (destination != null && destination != DeepLinkDestination.SPID) {
            final Intent intent = DeepLinkDestination.Companion.createIntent(this, destination);
            startActivity(intent);
        } else {
            final boolean shouldInvalidate = data.getShouldInvalidateSessionAfterRedirect();
            final AuthResponse preCheckResponse = this.preCheckResponse;
            // The SPID link takes its URL and parameters from the stored preCheckResponse field,
            // not from data.
            final AuthResponse.PostAuthenticationApplication preCheckPostAuth = preCheckResponse != null ?
                    preCheckResponse.getPostAuthenticationApplication() : null;
            final String urls = preCheckPostAuth != null ? preCheckPostAuth.getUrl() : null;
            final HashMap<String, Object> parameters = preCheckPostAuth != null ? preCheckPostAuth.getParameters() : null;
            final Intent spidIntent = SpidActivity.Companion.createIntent(this,
              new SpidLink(urls, absolutePostAuth
                ? SpidLink.LinkType.ABSOLUTE
                : SpidLink.LinkType.NATIVE, null, parameters, null, null, null, 116, null), null, null, null,
              shouldInvalidate, 28);
            // Clearing the task before SpidActivity starts leaves no earlier screen below it when
            // the session is invalidated.
            if (shouldInvalidate)
                spidIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(spidIntent);
        }

        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        finishAffinity();
        finish();
    }

    //endregion

    //region Utilities

    @SuppressWarnings("unchecked")
    public static final void showErrorDialog(final LoginRedirectActivity host, final AuthResponse data) {
        // The error is shown only when deep-link parameters exist; otherwise this method does
        // nothing.
        final HashMap<String, Object> params = (HashMap<String, Object>) host.deepLinkParameters.getValue();
        if (params != null) {
            // With a null override, the error redirect goes to the response's own redirect URI; if
            // that is missing or empty, buildErrorUri returns null.
            final String redirectUri = null;
            final OAuth2Error error = new OAuth2Error(data.getError(), data.getErrorDescription(), data.getErrorUri());
            final Uri builtUri = buildErrorUri(redirectUri, null, data, error, params);
            // A redirect was built, so the dialog shows the server message and its submit action
            // opens the redirect and finishes the host.
            if (builtUri != null) {
                final String responseMessage = data.getMessage();
                final Function0 onSubmit = new UriLaunchAction(builtUri, host, data);
                final MessageDialog dialog = DialogHelper.createMessageDialog(
                        null, responseMessage, null, onSubmit);
                DialogHelper.show(host, dialog);
            } else {
                LoginRedirectActivity hostCopy = host;
                FragmentActivity activity = hostCopy;
                String message = data.getErrorDescription();
                final CharSequence errorDescription = message;
                // An empty description is treated like null, so the generic error string resource
                // is shown; the submit action is FinishAction.CloseHost on the host.
                if (errorDescription == null || errorDescription.length() == 0) {
                    message = null;
                }
                if (message == null) {
                    message = App.application.getString(2131822057);
                    Intrinsics.checkNotNullExpressionValue(message, "EIApplication.getApplication().getString(res)");
                }
                final Function0 onSubmit = new FinishAction.CloseHost(hostCopy);
                final MessageDialog dialog = DialogHelper.createMessageDialog(
                        null, message, null, onSubmit);
                DialogHelper.show(activity, dialog);
            }
        }
    }

    public static final void showOptInOrContinue(final LoginRedirectActivity host, final AuthResponse data) {
        // Shows the opt-in screen when the response asks for it; otherwise routes directly through
        // routeAfterPreCheck.
        if (data.getShowOptInScreen()) {
            final Context context = host;
            // Passes on the logo's current Y position, else its initial one, else -1, under
            // EXTRA_PREVIOUS_LOGO_Y_POS for the opt-in screen.
            Float logoY = (Float) host.logoYPosition.getValue();
            if (logoY == null) {
                logoY = (Float) host.initialLogoYPosition.getValue();
            }
            final float logoYValue = logoY != null ? logoY.floatValue() : -1.0F;
            final String consentTitle = data.getConsentTitle();
            final String consentText = data.getConsentText();
            final String primaryLabel = App.application.getString(2131822049);
            Intrinsics.checkNotNullExpressionValue(primaryLabel, "EIApplication.getApplication().getString(res)");
            final String secondaryLabel = App.application.getString(2131822028);
            Intrinsics.checkNotNullExpressionValue(secondaryLabel, "EIApplication.getApplication().getString(res)");
            final AuthResponse.Client client = data.getClient();
            final Bundle arguments = OptInFragment.OptInArgs.create(consentTitle, consentText, null,
                    primaryLabel, secondaryLabel, 0, 0, client != null ? client.getLogoBase64() : null, false, 1892);
            final Float previousLogoY = logoYValue;
            if (previousLogoY != null) {
                arguments.putFloat("EXTRA_PREVIOUS_LOGO_Y_POS", previousLogoY.floatValue());
            }
            // The result returns under request 92; overridePendingTransition(0, 0) removes the
            // transition animation.
            host.startActivityForResult(SingleFragmentActivity6.Companion.createIntent(context, HiddenAppBarActivity.class, null, null, arguments), 92);
            host.overridePendingTransition(0, 0);
        }
        else {
            host.routeAfterPreCheck(data);
        }
    }

    //endregion

    private final class DeepLinkParamsProvider extends Lambda<HashMap<String, Object>> implements Function0<HashMap<String, Object>> {

        DeepLinkParamsProvider() {
            super(0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public final HashMap<String, Object> invoke() {
            // Reads getIntent() at the first getValue, not at construction. A missing intent or an
            // extra of another type yields null, which callers treat as having no deep-link
            // parameters.
            final Intent intent = getIntent();
            final Serializable value = intent != null ? intent.getSerializableExtra("DEEP_LINK_PARAMETERS") : null;
            return value instanceof HashMap ? (HashMap<String, Object>)value : null;
        }
    }

    /**
     * Uses uri when it is non-empty, else the response's redirect URI, and returns null when
     * neither exists. It then appends every deep-link parameter except the one whose key equals a
     * string resource value, followed by a flag set to "true" and _media=AN. Example: an empty uri
     * with a response redirect URI present uses the latter; with both missing, openUrl receives
     * null and reports an error.
     */
    private static Uri buildRedirectUri(final String uri, final AuthResponse data, final HashMap<String, Object> parameters) {
        Uri uri2 = null;

        String redirectUri = uri;
        if (redirectUri == null || redirectUri.length() == 0) {
            redirectUri = null;
        }
        if (redirectUri == null) {
            redirectUri = data != null ? data.getRedirectUri() : null;
        }

        if (redirectUri != null) {
            final Uri.Builder builder = Uri.parse(redirectUri).buildUpon();
            if (parameters != null) {
                Iterator<Map.Entry<String, Object>> iterator;
                iterator = parameters.entrySet().iterator();
                while(iterator.hasNext()) {
                    final Map.Entry<String, Object> parameter = iterator.next();
                    String cond = App.application.getString(2131822931);
                    Intrinsics.checkNotNullExpressionValue(cond, "EIApplication.getApplication().getString(res)");
                    if (!Intrinsics.areEqual(parameter.getKey(), cond)) {
                        // Each appended value must be non-null, since toString is called on it.
                        builder.appendQueryParameter(parameter.getKey(), parameter.getValue().toString());
                    }
                }
            }

            String flagKey = App.application.getString(2131822946);
            Intrinsics.checkNotNullExpressionValue(flagKey, "EIApplication.getApplication().getString(res)");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
            String flagValue = "true".toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(flagValue, "(this as java.lang.String).toLowerCase(locale)");
            builder.appendQueryParameter(flagKey, flagValue);
            builder.appendQueryParameter("_media", "AN");
            uri2 = builder.build();
        }

        return uri2;
    }

    /**
     * Chooses the target the same way as buildRedirectUri: a non-empty override, else the
     * response's redirect URI, else a null result. It then appends four query parameters: a state
     * value from the deep-link parameters, the OAuth2 error code, a description and the error URI.
     * The same string resource names both the state key in the URI and the key looked up in
     * parameters.
     */
    static Uri buildErrorUri(final String redirectOverride, final ServiceException serviceException, final AuthResponse data, final OAuth2Error oAuth2Error, final HashMap<String, Object> parameters) {
        Intrinsics.checkNotNullParameter(oAuth2Error, "oAuth2Error");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        Uri builtUri = null;
        String redirectUri = redirectOverride;
        if (redirectUri == null || redirectUri.length() == 0) {
            redirectUri = null;
        }

        if (redirectUri == null) {
            redirectUri = data != null ? data.getRedirectUri() : null;
        }

        if (redirectUri != null) {
            Uri.Builder builder = Uri.parse(redirectUri).buildUpon();
            String errorStateKeyName = App.application.getString(2131822949);
            Intrinsics.checkNotNullExpressionValue(errorStateKeyName, "EIApplication.getApplication().getString(res)");
            String errorParam = App.application.getString(2131822949);
            Intrinsics.checkNotNullExpressionValue(errorParam, "EIApplication.getApplication().getString(res)");
            // String.valueOf turns a missing state entry into the text "null" rather than failing.
            builder.appendQueryParameter(errorStateKeyName, String.valueOf(parameters.get(errorParam)));
            String errorFieldKeyName = App.application.getString(2131822943);
            Intrinsics.checkNotNullExpressionValue(errorFieldKeyName, "EIApplication.getApplication().getString(res)");
            builder.appendQueryParameter(errorFieldKeyName, oAuth2Error.error);
            String keyName = App.application.getString(2131822941);
            Intrinsics.checkNotNullExpressionValue(keyName, "EIApplication.getApplication().getString(res)");
            // A service error replaces the description of the OAuth2 error.
            final String errorDescription = serviceException != null
                    ? serviceException.resultMessage
                    : oAuth2Error.errorDescription;
            builder.appendQueryParameter(keyName, errorDescription);
            String errorUriKeyName = App.application.getString(2131822945);
            Intrinsics.checkNotNullExpressionValue(errorUriKeyName, "EIApplication.getApplication().getString(res)");
            String errorUri = oAuth2Error.errorUri;
            // A missing error URI is sent as an empty parameter rather than omitted.
            builder.appendQueryParameter(errorUriKeyName, errorUri != null ? errorUri : "");
            builtUri = builder.build();
        }

        return builtUri;
    }

    /**
     * Delegates with a null redirect override, so the target is always the response's redirect
     * URI.
     */
    public static Uri buildErrorUriWithDefaults(String redirectOverride, ServiceException serviceException, AuthResponse data, OAuth2Error oAuth2Error, HashMap parameters, int mask) {
        return buildErrorUri(null, serviceException, data, oAuth2Error, parameters);
    }

    //endregion


}
