/*
 * Mapping step that stores a SessionInfo found in a success result into RatingSurveyFlows. It then
 * replaces the item with an empty success.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;

public final class SessionInfoSaver<T, R> implements Function<T, R> {
    @Override
    public final Object apply(Object value) {
        BaseResult result = (BaseResult)value;
        Intrinsics.checkParameterIsNotNull(result, "it");
        // Non-success results, and successes without a SessionInfo, leave the stored value
        // unchanged.
        if (result instanceof ReactiveStreamSuccess) {
            Object response = ((ReactiveStreamSuccess)result).getResponse();
            RatingSurveyFlows.SurveyPreferences.SessionInfo sessionInfo = (RatingSurveyFlows.SurveyPreferences.SessionInfo)(!(response instanceof RatingSurveyFlows.SurveyPreferences.SessionInfo) ? null : response);
            if (sessionInfo != null) {
                RatingSurveyFlows.setLastSessionInfo(sessionInfo);
            }
        }

        // Every input, including loading and error results, comes out as a success with no
        // payload.
        return new ReactiveStreamSuccess(null, null, 3, null);
    }

    public static final SessionInfoSaver INSTANCE = new SessionInfoSaver();

    SessionInfoSaver() {
    }
}
