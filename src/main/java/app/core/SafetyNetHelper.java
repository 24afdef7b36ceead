/*
 * Wraps two SafetyNet client calls, device attestation and reCAPTCHA verification, and turns their
 * task listeners into Kotlin callbacks. Each method reads its key from a string resource, starts
 * the call and returns at once, after which onSuccess gets the result string or onFailure gets the
 * failure details. The two failure callbacks differ: attest passes a status code and message only
 * for an ApiException and nulls otherwise, while verifyRecaptcha passes the exception itself plus
 * a text.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SafetyNetHelper {

    /**
     * bytes is the nonce sent with the attestation request.
     */
    public static void attest(byte[] bytes, final Function1<? super String, Unit> onSuccess,
            final Function2<? super Integer, ? super String, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        // The client is created from the application object, so no activity is needed for
        // attestation.
        SafetyNetClient client = SafetyNet.getClient((Context) App.application);
        String apiKey = App.application.getString(2131821611);
        Intrinsics.checkNotNullExpressionValue(apiKey, "EIApplication.getApplication().getString(res)");
        client.attest(bytes, apiKey).addOnSuccessListener(new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
            @Override
            public final void onSuccess(SafetyNetApi.AttestationResponse it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // The JWS result string is handed on as is; it is not parsed or checked here.
                String jwsResult = it.getJwsResult();
                Intrinsics.checkNotNullExpressionValue(jwsResult, "it.jwsResult");
                onSuccess.invoke(jwsResult);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Example: an ApiException with status code 12 gives onFailure(12, its message);
                // any other exception gives onFailure(null, null), dropping its details.
                onFailure.invoke(it instanceof ApiException ? Integer.valueOf(((ApiException) it).getStatusCode()) : null,
                        it instanceof ApiException ? it.getMessage() : null);
            }
        });
    }

    /**
     * Constant tag for this helper; it shares no state with the calls.
     */
    public static String getTag() {
        return "SAFETYNET";
    }

    /**
     * The success callback receives the reCAPTCHA token string, the failure callback the exception
     * and a text describing it.
     */
    public static void verifyRecaptcha(final Function1<? super String, Unit> onSuccess,
            final Function2<? super Exception, ? super String, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        SafetyNetClient client = SafetyNet.getClient(FragmentNavigator.getRegistryEntry());
        String siteKey = App.application.getString(2131821924);
        Intrinsics.checkNotNullExpressionValue(siteKey, "EIApplication.getApplication().getString(res)");
        client.verifyWithRecaptcha(siteKey).addOnSuccessListener(new OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>() {
            @Override
            public final void onSuccess(SafetyNetApi.RecaptchaTokenResponse tokenResponse) {
                Intrinsics.checkNotNullExpressionValue(tokenResponse, "tokenResponse");
                // The token is handed on unchanged.
                String tokenResult = tokenResponse.getTokenResult();
                Intrinsics.checkNotNullExpressionValue(tokenResult, "tokenResponse.tokenResult");
                onSuccess.invoke(tokenResult);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception e) {
                Intrinsics.checkNotNullParameter(e, "e");
                // Example: an ApiException with status 12 gives the text "Error code: 12"; any
                // other exception gives its own message, which may be null.
                onFailure.invoke(e, e instanceof ApiException ? "Error code: " + ((ApiException) e).getStatusCode() : e.getMessage());
            }
        });
    }

    /**
     * Constant stream id for this helper.
     */
    public static String getStreamId() {
        return "SAFETYNET_STREAM_ID";
    }
}
