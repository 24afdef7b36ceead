/*
 * Builds the overview stream by combining the accounts stream with the credit-widget feature
 * stream through OverviewCombiner. The result is wrapped in an EntryObservable whose id is a
 * filter named after the given suffix. combineLatest emits nothing until both sources have emitted
 * at least once, then combines again on every new item from either source.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

public final class OverviewStreamFactory extends CacheUtils {
    public static EntryObservable createOverviewStream(String suffix) {
        FeatureGate.isPfmFeatureEnabled(Boolean.FALSE);
        Observable combined = Observable.combineLatest((ObservableSource)AccountStreams.getAccountsStream(new AccountStreams()).getObservable(), (ObservableSource)NativeFeatureLauncher.observeFeature$default(new CreditNativeFeatureHandler(), NotificationKey.CREDIT_WIDGET_ENTRIES), (BiFunction)OverviewCombiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(combined, "Observable.combineLatest\u2026     }\n                })");
        // The id text is "OVERVIEW_STREAM_ID " followed by the suffix, so the suffix "main" gives
        // "OVERVIEW_STREAM_ID main".
        return new EntryObservable((EntityId)(new TransactionFilter(("OVERVIEW_STREAM_ID " + suffix), true, true, false, false, false, false, true, null, null, null, null, null, null, null, 32632)), combined, false, 4);
    }
}
