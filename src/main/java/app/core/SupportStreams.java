/*
 * Builds support-related data streams, each wrapped as an EntryObservable keyed by an EntityId.
 * The FAQ and mail-address streams are cached through CacheUtils with this instance's cache, and
 * the appointment stream is not cached. The advisor-info stream is cached and then combined with a
 * web-callback result through AdvisorWebCallbackCombiner.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;

public final class SupportStreams extends CacheUtils {

    public final EntryObservable faqStream() {
        // The same id string keys both the entry and its cache slot, so the two must stay in step.
        return new EntryObservable(new EntityId("FAQ_STREAM_ID"),
                CacheUtils.cachedObservable(new EntityId("FAQ_STREAM_ID"), new FaqRequest().applyFilters(), this.getCache()),
                false, 4);
    }

    public final EntryObservable mailStream() {
        return new EntryObservable(new EntityId("MAIL_ADDRESS_ID"),
                CacheUtils.cachedObservable(new EntityId("MAIL_ADDRESS_ID"), new MailAddressRequest().applyFilters(), this.getCache()),
                false, 4);
    }

    public static EntryObservable appointmentStream() {
        // Static and uncached: each call builds a new request and observes it directly.
        return new EntryObservable(new EntityId("APPOINTMENT_STREAM_ID"), (new RdvRequest((byte) 0)).observe(), false, 4);
    }

    /**
     * The instance is passed in explicitly so this static method can reach its cache.
     */
    public static EntryObservable advisorInfoStream(SupportStreams streams) {
        EntityId id = new EntityId("ADVISOR_INFO_STREAM_ID");
        EntityId cacheId = new EntityId("ADVISOR_INFO_STREAM_ID");
        Observable<BaseResult> advisorInfo = (new ConsultationRequest((byte) 0)).observe();
        ObservableSource cachedAdvisorInfo = (ObservableSource) CacheUtils.cachedObservable(cacheId, advisorInfo, streams.getCache());
        // The web-callback side is one fixed success emitted once, so it is never loading and any
        // loading state comes from the advisor side.
        Observable webCallback = Observable.just(new ReactiveStreamSuccess(null, null, 3, null));
        Intrinsics.checkNotNullExpressionValue(webCallback, "Observable.just(ReactiveStreamSuccess())");
        // combineLatest pairs each advisor emission with that single web-callback value, so the
        // combined stream emits as soon as advisor info does.
        Observable combined = Observable.combineLatest(cachedAdvisorInfo, (ObservableSource) webCallback, (BiFunction) AdvisorWebCallbackCombiner.INSTANCE);
        return new EntryObservable(id, combined, false, 4);
    }
}
