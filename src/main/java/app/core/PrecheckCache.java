/*
 * Builds the precheck stream: a ParamsPostRequest made from the given parameters, with its filters
 * applied, wrapped with the fixed cache key PRECHECK_STREAM_ID in an EntryObservable.
 */
package app.core;

import java.util.Map;
import io.reactivex.Observable;

public final class PrecheckCache extends CacheUtils {

    public static EntryObservable createPrecheckStream(Map<String, ? extends Object> params) {
        EntryObservable entryObservable;
        EntityId cacheEntry;
        Observable<BaseResult> observable;
        cacheEntry = new EntityId("PRECHECK_STREAM_ID");
        observable = new ParamsPostRequest(params).applyFilters();
        entryObservable = new EntryObservable(cacheEntry, observable, false, 4);
        return entryObservable;
    }
}
