/*
 * Resolves the start and end URLs for 3DS card checks from string resources once, when the class
 * loads. A separate pair is chosen when the environment resource reads "TEST". ThreeDsConfig gives
 * static access to those URLs and to the environment check. PaymentCallback turns
 * payment-processor callbacks into items on a result emitter. App.instance must be set before this
 * class is first touched, because the static initializer reads resources through it.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Emitter;

public final class ThreeDsUrls extends CacheUtils {
    public static final ThreeDsUrls.ThreeDsConfig Companion = new ThreeDsUrls.ThreeDsConfig((byte) 0);

    public static final String getUrl3DSStart() {
        return url3DSStart;
    }

    public static final String getUrl3DSEnd() {
        return url3DSEnd;
    }

    private static final String url3DSStart;
    private static final String url3DSEnd;

    static {
        int startRes;
        // The environment is checked separately for each URL, and both checks read the same
        // resource.
        if (ThreeDsUrls.ThreeDsConfig.isTestEnvironment()) {
            startRes = 2131823907;
        } else {
            startRes = 2131823906;
        }

        // getString throws if the id is missing from the app resources, and the failure then
        // surfaces as a class initialization error.
        String startUrl = App.instance.getString(startRes);
        Intrinsics.checkExpressionValueIsNotNull(startUrl, "EIApplication.getApplication().getString(res)");
        url3DSStart = startUrl;
        int endRes;
        if (ThreeDsUrls.ThreeDsConfig.isTestEnvironment()) {
            endRes = 2131823905;
        } else {
            endRes = 2131823904;
        }

        String endUrl = App.instance.getString(endRes);
        Intrinsics.checkExpressionValueIsNotNull(endUrl, "EIApplication.getApplication().getString(res)");
        url3DSEnd = endUrl;
    }

    public static final class ThreeDsConfig {
        private ThreeDsConfig() {
        }

        public ThreeDsConfig(byte marker) {
            this();
        }

        public static String getEndUrl() {
            return ThreeDsUrls.getUrl3DSEnd();
        }

        public static String getStartUrl() {
            return ThreeDsUrls.getUrl3DSStart();
        }

        /**
         * Read on every call and compared exactly, so only "TEST" selects test mode and "test"
         * does not.
         */
        public static boolean isTestEnvironment() {
            String environment = App.instance.getString(2131822323);
            Intrinsics.checkExpressionValueIsNotNull(environment, "EIApplication.getApplication().getString(res)");
            return Intrinsics.areEqual((Object)environment, (Object)"TEST");
        }
    }

    /**
     * Bridges processor outcomes to an emitter. Each callback emits one item and then completes,
     * so once a callback has completed the emitter, later callbacks no longer reach subscribers.
     */
    static final class PaymentCallback implements PaymentProcessor.PaymentProcessorListener {
        private final Emitter<BaseResult> emitter;

        public PaymentCallback(Emitter<BaseResult> emitter) {
            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
            this.emitter = emitter;
        }

        @Override
        public final void onError(int errorCode) {
            Emitter<BaseResult> emitter = this.emitter;
            String message = App.instance.getString(2131822999);
            Intrinsics.checkExpressionValueIsNotNull(message, "EIApplication.getApplication().getString(res)");
            emitter.onNext(new ReactiveStreamError(null, errorCode, message, 1, null));
            this.emitter.onComplete();
        }

        @Override
        public final void onSuccess() {
            Emitter<BaseResult> emitter = this.emitter;
            String message = App.instance.getString(2131822999);
            Intrinsics.checkExpressionValueIsNotNull(message, "EIApplication.getApplication().getString(res)");
            emitter.onNext(new ReactiveStreamError(null, 0, message, 3, null));
            this.emitter.onComplete();
        }

        @Override
        public final void onReadyToValidate() {
            this.emitter.onNext(new ReactiveStreamSuccess(null, null, 3, null));
            this.emitter.onComplete();
        }
    }
}
