/*
 * Holds the streams and stored flags behind the rating survey. It provides a logoff-dialog stream
 * that succeeds at once and a session-info stream that joins the PFM maintenance state with the
 * rating feature flag. It also reads and writes a preference recording whether the survey was
 * taken. The last session info lives in a static field that SessionInfoSaver updates from the
 * session-info stream, and it starts out as in maintenance with no review feature.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class RatingSurveyFlows extends CacheUtils {
    public static EntryObservable createLogoffDialogStream() {
        // The id is fixed, so every call produces an entry for the same stream id.
        EntityId streamId = new EntityId("LOGOFF_DIALOG_STREAM_ID");
        // Emits a single success with no payload and then completes.
        Observable stream = Observable.just(new ReactiveStreamSuccess());
        Intrinsics.checkExpressionValueIsNotNull(stream, "when {\n            isEli\u2026treamSuccess())\n        }");
        return new EntryObservable(streamId, stream, false, 4);
    }

    /**
     * Overwrites the shared value, and the latest call wins.
     */
    public static final void setLastSessionInfo(SurveyPreferences.SessionInfo sessionInfo) {
        lastSessionInfo = sessionInfo;
    }

    public static Observable<BaseResult> observeSessionInfo() {
        // The feature flag is read once per call and captured by the mapping function. Later flag
        // changes do not affect a stream that is already built.
        final boolean hasReviewFeature = FeatureFlags.FeatureChecker.isEnabled("RATING_ANDROID");
        Observable observable;
        // With the PFM feature on, maintenance state comes from the native feature stream.
        // Otherwise a single success carrying false is used instead.
        if (FeatureGate.isPfmFeatureEnabled(true)) {
            observable = new NativeFeatureHandler().observeFeature(NotificationKey.PFM_IS_IN_MAINTENANCE, null);
        } else {
            observable = Observable.just(new ReactiveStreamSuccess(Boolean.FALSE, null));
            Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(ReactiveStreamSuccess(false))");
        }

        // A missing or non-boolean maintenance flag counts as "in maintenance"
        observable = (Observable)(new ObservableMap(observable, (Function)(new Function() {
            @Override
            public final Object apply(Object value) {
                BaseResult result = (BaseResult)value;
                // Loading and error results are also mapped to a success, with isPfmInMaintenance
                // set to true. Subscribers therefore never see a loading or error item from this
                // stream.
                boolean isSuccess = result instanceof ReactiveStreamSuccess;
                boolean isPfmInMaintenance = true;
                if (isSuccess) {
                    Object response = ((ReactiveStreamSuccess)result).getResponse();
                    Boolean inMaintenance = (Boolean)(!(response instanceof Boolean) ? null : response);
                    if (inMaintenance != null) {
                        isPfmInMaintenance = inMaintenance;
                    }
                }

                // Example: a success carrying false, with the rating flag on, gives
                // SessionInfo(false, true).
                return new ReactiveStreamSuccess(new SurveyPreferences.SessionInfo(isPfmInMaintenance, hasReviewFeature), null);
            }
        })));
        Intrinsics.checkExpressionValueIsNotNull(observable, "pfmMaintenanceObservable\u2026ReviewFeature))\n        }");
        return observable;
    }

    /**
     * Shared holder instance. Its shown members are static, so it carries no state of its own.
     */
    public static final SurveyPreferences Companion = new SurveyPreferences((byte) 0);
    /**
     * Value in effect before any session info is saved: in maintenance, and no review feature.
     */
    private static SurveyPreferences.SessionInfo lastSessionInfo = new SurveyPreferences.SessionInfo(true, false);

    public static final class SurveyPreferences {
        private SurveyPreferences() {
        }

        public SurveyPreferences(byte marker) {
            this();
        }

        /**
         * When the key was never written, this returns false, so the survey counts as not taken.
         */
        public static boolean hasTakenSurvey() {
            PrefsStore.Companion prefsCompanion = PrefsStore.Companion;
            Boolean defaultValue = Boolean.FALSE;
            Intrinsics.checkParameterIsNotNull("HAS_TAKEN_SURVEY", "key");
            return PrefsStore.getStore().getBoolean("HAS_TAKEN_SURVEY", defaultValue);
        }

        /**
         * Records that the survey was taken, the flag hasTakenSurvey reads.
         */
        public static void markSurveyTaken() {
            PrefsStore.getStore().putValue("HAS_TAKEN_SURVEY", Boolean.TRUE);
        }

        public static boolean setCheckedDoNotAsk(boolean checked) {
            PrefsStore.Companion prefsCompanion = PrefsStore.Companion;
            Boolean defaultValue = checked;
            Intrinsics.checkParameterIsNotNull("HAS_CHECKED_DO_NOT_ASK", "key");
            return PrefsStore.getStore().getBoolean("HAS_CHECKED_DO_NOT_ASK", defaultValue);
        }

        /**
         * Value pair of maintenance state and review flag, and equality requires both fields to
         * match.
         */
        public static final class SessionInfo {
            @Override
            public final boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof RatingSurveyFlows.SurveyPreferences.SessionInfo) {
                        RatingSurveyFlows.SurveyPreferences.SessionInfo info = (RatingSurveyFlows.SurveyPreferences.SessionInfo)other;
                        if (this.isPfmInMaintenance == info.isPfmInMaintenance && this.hasReviewFeature == info.hasReviewFeature) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public final int hashCode() {
                // The hash is 31 times the maintenance bit plus the review bit, so the four states
                // hash to 0, 1, 31 and 32.
                int maintenanceHash = this.isPfmInMaintenance ? 1 : 0;
                int reviewHash = this.hasReviewFeature ? 1 : 0;
                return maintenanceHash * 31 + reviewHash;
            }

            @Override
            public final String toString() {
                StringBuilder builder = new StringBuilder("SessionInfo(isPfmInMaintenance=");
                builder.append(this.isPfmInMaintenance);
                builder.append(", hasReviewFeature=");
                builder.append(this.hasReviewFeature);
                builder.append(")");
                return builder.toString();
            }

            public SessionInfo(boolean isPfmInMaintenance, boolean hasReviewFeature) {
                this.isPfmInMaintenance = isPfmInMaintenance;
                this.hasReviewFeature = hasReviewFeature;
            }

            final boolean hasReviewFeature;
            final boolean isPfmInMaintenance;
        }
    }
}
