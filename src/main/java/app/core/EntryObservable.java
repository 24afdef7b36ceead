/*
 * Pairs a stream entry with the Observable that serves it, and decides when the Observable is read
 * whether subscribers get it directly or a live feed from HotStreamCache. The live feed is used
 * only when auto refresh is on and the entry id is not "NO_ID".
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

public class EntryObservable {
    EntityId entry;
    public Observable<? extends BaseResult> observable;
    private boolean autoRefresh;
    public EntryObservable(
            EntityId entry,
            Observable<? extends BaseResult> observable,
            boolean autoRefresh
    )
    {   Intrinsics.checkNotNullParameter(entry, "entry");
        Intrinsics.checkNotNullParameter(observable, "observable");
        this.entry = entry;
        this.observable = observable;
        this.autoRefresh = autoRefresh;
    }

    // Without auto refresh, like most streams.
    public EntryObservable(EntityId entry, Observable<? extends BaseResult> observable) {
        this(entry, observable, false);
    }

    // bit 0 of defaults selects the "NO_ID" entry, bit 2 turns on auto refresh
    public EntryObservable(EntityId entry, Observable observable, boolean autoRefresh, int defaults) {
        // Example: defaults 5 sets both bits, giving a NO_ID entry with auto refresh on, yet
        // getObservable still returns the plain observable because NO_ID disables the cache path.
        this((defaults & 1) != 0 ? new EntityId("NO_ID") : entry, observable, (defaults & 4) != 0 ? true : autoRefresh);
    }

    /**
     * Each subscription to the created Observable registers a fresh EmitterForwarder with
     * HotStreamCache, so this request's results reach that subscriber through onNext.
     */
    public Observable<? extends BaseResult> getObservable() {
        if (!Intrinsics.areEqual(entry.getId(), "NO_ID") && autoRefresh){
            final EntryObservable request=this;
            Observable created = Observable.create(new ObservableOnSubscribe() {
                @Override
                public final void subscribe(ObservableEmitter it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    HotStreamCache hotStreamCache = HotStreamCache.INSTANCE;
                    hotStreamCache.subscribe(request, (ResultSink) new EmitterForwarder(it));
                }
            });
            Intrinsics.checkNotNullExpressionValue(created, "Observable.create<Reacti\u2026\n            })\n        }");
            return created;
        }
        return observable;
    }

    // The observable kept in step with HotStreamCache, as getObservable gives it.
    public Observable<? extends BaseResult> getSyncedObservable() {
        return getObservable();
    }
}
