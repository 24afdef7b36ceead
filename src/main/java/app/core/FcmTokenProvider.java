/*
 * Supplies the push registration token and the platform for this device through static methods;
 * the singleton INSTANCE holds no state.
 */
package app.core;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class FcmTokenProvider {

    public static final FcmTokenProvider INSTANCE;

    private FcmTokenProvider() {
    }

    /**
     * Requests a token in the "FCM" scope for a sender id read from a string resource. The
     * Firebase instance-ID call blocks and can throw IOException, which is passed on to the
     * caller.
     */
    public static String getFcmToken() throws IOException {
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        String senderId = App.application.getString(2131822599);
        Intrinsics.checkNotNullExpressionValue(senderId, "EIApplication.getApplication().getString(res)");
        String token = instance.getToken(senderId, "FCM");
        Intrinsics.checkNotNullExpressionValue(token, "FirebaseInstanceId.getIn\u2026saging.INSTANCE_ID_SCOPE)");
        return token;
    }

    public static Platform getPlatform() {
        return Platform.ANDROID;
    }

    static {
        INSTANCE = new FcmTokenProvider();
    }
}
