/*
 * Groups web services that share one error path and user-agent tag, both supplied as static
 * helpers on the nested Scale class. handleError looks at the error's throwable. A certificate
 * pinning failure is logged to analytics and to the pinning event list, then handed with the
 * emitter to CertificatePinning.fetchPinsFromWebservice. Any other error is emitted unchanged.
 * Scale also carries a pair of float scale factors with an "XxY" string form.
 */
package app.core;

import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.creatis_prod.bad.R;

import io.reactivex.ObservableEmitter;
import kotlin.jvm.internal.Intrinsics;

public interface RequestErrorHandler extends WebService {
    final class Scale {
        /**
         * Produces ";MobileServices:" followed by the localized service name; the request base
         * classes append it to their user agent.
         */
        public static String getMobileServicesTag() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(";MobileServices:");
            String string = App.getApplication().getString(R.string.mobile_services_name);
            Intrinsics.checkExpressionValueIsNotNull(string, "EIApplication.getApplication().getString(res)");
            stringBuilder.append(string);
            return stringBuilder.toString();
        }

        /**
         * Reports a certificate pinning failure and fetches the pins again; any other error is emitted as is.
         */
        public static void handleError(WebService webservice, ObservableEmitter<BaseResult> emitter, ReactiveStreamError errorResult) {
            Intrinsics.checkParameterIsNotNull(webservice, "webservice");
            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
            Intrinsics.checkParameterIsNotNull(errorResult, "errorResult");
            Throwable throwable = errorResult.getThrowable();
            // A null throwable never counts as a pinning failure, so it falls through to plain
            // emission.
            if (throwable != null && FragmentNavigator.isPinningError(throwable)) {
                Object result = App.getApplication().getString(R.string.pinning_error_event);
                Intrinsics.checkExpressionValueIsNotNull(result, "EIApplication.getApplication().getString(res)");
                String title = App.getApplication().getString(R.string.PINNING_ERROR_ANALYTICS_TITLE);
                Intrinsics.checkExpressionValueIsNotNull(title, "EIApplication.getApplication().getString(res)");
                AnalyticsLogger.logEvent(title);
                CertificatePinningEvents certificatePinningEvents = CertificatePinningEvents.instance;
                String string = App.getApplication().getString(R.string.pinning_error_event);
                Intrinsics.checkExpressionValueIsNotNull(string, "EIApplication.getApplication().getString(res)");
                Intrinsics.checkParameterIsNotNull(string, "event");
                // Records the pinning event string in the event list held by the
                // CertificatePinningEvents singleton before the refetch starts.
                FragmentNavigator.log(certificatePinningEvents.events, string);
                new CertificatePinning();
                CertificatePinning.fetchPinsFromWebservice(webservice, emitter, errorResult);
                return;
            }
            emitter.onNext(errorResult);
        }

        public Scale() {
            this(1.0f, 1.0f);
        }

        public Scale(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }

        @Override
        public final String toString() {
            // Joins the two factors with "x"; for example, 2.0 and 1.5 give "2.0x1.5".
            final StringBuilder sb = new StringBuilder();
            sb.append(scaleX);
            sb.append("x");
            sb.append(scaleY);
            return sb.toString();
        }

        public float scaleX;
        public float scaleY;
    }
}
