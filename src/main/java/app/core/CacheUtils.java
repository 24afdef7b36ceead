/*
 * Layers reactive responses over up to three sources: a copy persisted in user preferences with a
 * saved expiry date, an in-memory LRU cache reached through getCache(), and the supplied network
 * observable. cachedObservable puts the memory cache in front of the network with switchIfEmpty,
 * and observePersistent puts the unexpired persisted copy in front of that whole chain. Successful
 * responses are written to memory, and in the persistent chain also to preferences by CacheWriter,
 * which calls saveWithExpiry. The remaining static helpers read, list and remove memory entries,
 * with prefix matching on the entity id.
 */
package app.core;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableSwitchIfEmpty;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;

/**
 * Caches observable responses in memory and, for persistent entries, in the user settings.
 */
public abstract class CacheUtils {
    /**
     * Delegates to loadPersistentDate; PersistentFetch treats a null result, as saveWithExpiry
     * does, as no saved date.
     */
    public static final DateValue getPersistentDate(EntityId cacheEntry) {
        return loadPersistentDate(cacheEntry);
    }

    /**
     * Every helper that takes a CacheUtils reaches the memory cache through this method, so a
     * subclass can override it to redirect them; by default they all share SessionCache.INSTANCE.
     */
    public CacheAccess getCache() {
        return (CacheAccess) SessionCache.INSTANCE;
    }

    /**
     * Convenience overload that takes the cache from the given CacheUtils.
     */
    public static Observable observeWithCache(CacheUtils cacheUtils, EntityId cacheEntry, Observable observable) {
        return cachedObservable(cacheEntry, observable, cacheUtils.getCache());
    }

    /**
     * Emits the value held in the in-memory cache if there is one, otherwise the network
     * observable, whose responses are stored in the in-memory cache.
     */
    public static Observable<BaseResult> cachedObservable(final EntityId cacheEntry, Observable<? extends BaseResult> observable, final CacheAccess cache) {
        Intrinsics.checkNotNullParameter(cacheEntry, "cacheEntry");
        Intrinsics.checkNotNullParameter(observable, "observable");
        Intrinsics.checkNotNullParameter(cache, "cache");

        // Runs on each network emission and stores only a success whose response is non-null,
        // keyed by the EntityId object itself, so error results and empty successes are never
        // cached.
        Consumer memoryWriter;
        memoryWriter = (Consumer) new Consumer() {
            @Override
            public final void accept(Object value) {
                BaseResult result = (BaseResult) value;
                Object response;
                if (result != null && result instanceof ReactiveStreamSuccess) {
                    ReactiveStreamSuccess success = (ReactiveStreamSuccess) result;
                    if (success.getResponse() != null) {
                        cacheEntry.getId();
                        success.getResponse();
                        response = success.getResponse();
                        if (response != null) {
                            cache.getCache().lruCache.put(cacheEntry, response);
                        }
                    }
                }
            }

        };
        Consumer emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        // doOnNext only observes, so subscribers still receive every network result unchanged.
        Observable networkObservable = observable.doOnNext(memoryWriter);

        Observable observableFromCache;
        // Observable.create defers the lookup to subscription time, so each subscriber checks the
        // cache afresh instead of seeing its state when this method ran.
        observableFromCache = Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter e) {
                Intrinsics.checkNotNullParameter(e, "e");
                if (cache.getCache().lruCache.get(cacheEntry) != null) {
                    cacheEntry.getId();
                    cache.getCache().lruCache.get(cacheEntry);
                    Object cachedValue = cache.getCache().lruCache.get(cacheEntry);
                    // A hit emits exactly one success wrapping the cached object.
                    e.onNext(new ReactiveStreamSuccess(cachedValue, null, 2, null));

                }
                // Completing with no item on a miss is what makes switchIfEmpty subscribe to the
                // network source; after a hit the network is not contacted.
                e.onComplete();
            }

        });
        Intrinsics.checkNotNullExpressionValue(observableFromCache, "Observable.create<Reacti\u2026plete()\n                }");

        ObservableSource networkSource = (ObservableSource) networkObservable;
        if (networkSource == null) {
            throw new NullPointerException("other is null");
        }
        // Equivalent to observableFromCache.switchIfEmpty(networkObservable): the cache source is
        // subscribed first and the network source only if it completes empty. For example, a
        // second subscription after a successful fetch gets the cached value and makes no request.
        ObservableSwitchIfEmpty switchObservable = new ObservableSwitchIfEmpty<>(observableFromCache, networkSource);
        Intrinsics.checkNotNullExpressionValue(switchObservable, "observableFromCache.swit\u2026ty(observableFromNetwork)");
        return switchObservable;

    }

    /**
     * Emits the persisted value while its saved expiry date lies in the future, otherwise the
     * network observable, whose responses are persisted and cached in memory.
     */
    public static Observable observePersistent(CacheUtils cacheUtils, EntityId cacheEntry, Observable observable, Class responseClass) {
        CacheAccess cache = cacheUtils.getCache();
        Intrinsics.checkNotNullParameter(cacheEntry, "cacheEntry");
        Intrinsics.checkNotNullParameter(observable, "observable");
        Intrinsics.checkNotNullParameter(responseClass, "responseClass");
        Intrinsics.checkNotNullParameter(cache, "cache");
        // Inner chain: memory cache first, then network, with network successes written to memory.
        Observable<BaseResult> observableFromNetwork = cachedObservable(cacheEntry, observable, cache);
        // Persists each success and renews its expiry through saveWithExpiry.
        Consumer persistentWriter = (Consumer) new CacheWriter<>(cacheUtils, cacheEntry, 30, 6);
        Consumer emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        // The writer sits on the whole memory-or-network chain, so a value served from memory is
        // also written to preferences and its expiry renewed, not only fresh network responses.
        Observable<BaseResult> observableFromNetworkWithCache = observableFromNetwork.doOnNext(persistentWriter);
        // PersistentFetch completes empty when the date is missing or past or the stored value is
        // null, which sends subscribers down to the memory and network chain.
        Observable observableFromPersistent = Observable.create(new PersistentFetch(cacheUtils, cacheEntry, responseClass));
        Intrinsics.checkNotNullExpressionValue(observableFromPersistent, "Observable.create<Reacti\u2026plete()\n                }");
        ObservableSource networkSource = (ObservableSource) observableFromNetworkWithCache;
        if (networkSource == null) {
            throw new NullPointerException("other is null");
        }
        // Order of sources on each subscription: unexpired persisted value, then memory cache,
        // then network.
        ObservableSwitchIfEmpty switchObservable = new ObservableSwitchIfEmpty<>(observableFromPersistent, networkSource);
        Intrinsics.checkNotNullExpressionValue(switchObservable, "observableFromPersistent\u2026ableFromNetworkWithCache)");
        return switchObservable;
    }

    /**
     * Reads the expiry date saved for the entry for the current session user; with no session, the
     * user id argument is null.
     */
    private static DateValue loadPersistentDate(EntityId cacheEntry) {
        UserPreferences.Companion companion = UserPreferences.Companion;

        // No separator is added: entity id "ABC" gives the key "PERSISTENT_CACHE_DATE_KEYABC".
        String key = new StringBuilder().append("PERSISTENT_CACHE_DATE_KEY").append(cacheEntry.getId()).toString();
        TypeToken token = TypeToken.get(DateValue.class);
        Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(Date::class.java)");
        UserProfile sessionInfo = SessionManager.getSessionInfo();

        return (DateValue) companion.getForUser(
                key,
                token,
                null,
                sessionInfo != null ? sessionInfo.getId() : null
        );
    }

    /**
     * Returns the value held in the in-memory cache for the key, or null.
     */
    public static Object getCached(EntityId key, CacheAccess cache) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(cache, "cache");
        return cache.getCache().lruCache.get(key) != null ? cache.getCache().lruCache.get(key) :  null;
    }

    /**
     * Returns the values of memory entries whose id starts with keyStart, in the snapshot's order;
     * an empty prefix matches every entry.
     */
    public static List listCachedByKeyStart(CacheUtils cacheUtils, String keyStart) {
        CacheAccess cache = cacheUtils.getCache();
        Intrinsics.checkNotNullParameter(keyStart, "keyStart");
        Intrinsics.checkNotNullParameter(cache, "cache");
        Map<EntityId, Object> matching = snapshotByKeyStart(keyStart, cache);
        // Presized to the match count; the list is a new object, so callers can change it without
        // touching the cache.
        Collection values = (Collection) new ArrayList<>(matching.size());
        for (Map.Entry entry : matching.entrySet()) {
            values.add(entry.getValue());
        }
        return (List) values;
    }

    /**
     * Same removal as removeFromCache, with the cache taken from the given CacheUtils.
     */
    public static void removeCached(CacheUtils cacheUtils, EntityId key) {
        CacheAccess cache = cacheUtils.getCache();
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(cache, "cache");
        cache.getCache().lruCache.remove(key);
    }


    /**
     * Removes the key from the in-memory cache.
     *
     * @param key   the key to remove
     * @param cache the cache to remove it from
     */
    public static void removeFromCache(EntityId key, CacheAccess cache) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(cache, "cache");
        cache.getCache().lruCache.remove(key);
    }

    /**
     * Removes every memory entry whose id starts with keyStart; an empty prefix clears every entry
     * present in the snapshot.
     */
    public static void removeCachedByKeyStart(CacheUtils cacheUtils, String keyStart) {
        CacheAccess cache = cacheUtils.getCache();
        Intrinsics.checkNotNullParameter(keyStart, "keyStart");
        Intrinsics.checkNotNullParameter(cache, "cache");
        // Iterates over the separate filtered map that snapshotByKeyStart builds, so removing
        // entries from the cache inside the loop does not disturb the iteration.
        for (Map.Entry<EntityId, Object> entry : snapshotByKeyStart(keyStart, cache).entrySet()) {
            EntityId key = entry.getKey();
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(cache, "cache");
            cache.getCache().lruCache.remove(key);
        }
    }

    /**
     * Copies the matching entries into a new LinkedHashMap, keeping the snapshot's order.
     */
    private static Map<EntityId, Object> snapshotByKeyStart(String keyStart, CacheAccess cache) {
        Map<EntityId, Object> snapshot = cache.getCache().lruCache.snapshot();
        Intrinsics.checkNotNullExpressionValue(snapshot, "cache.snapshot()");
        Map filtered = (Map) new LinkedHashMap<>();
        for (Map.Entry entry : snapshot.entrySet()) {
            // The false argument makes the prefix test case-sensitive: keyStart "acc" does not
            // match the id "ACC_1".
            if (StringsKt.startsWith(((EntityId) entry.getKey()).getId(), keyStart, false)) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        return filtered;
    }

    /**
     * Stores now plus cacheTerm units of the Calendar field given by unit as the entry's expiry
     * date.
     */
    public static final void saveWithExpiry(CacheUtils cacheUtils, EntityId cacheEntry, int cacheTerm, int unit) {
        Calendar cal = Calendar.getInstance();
        // (int)(Math.random() * cacheTerm) lies in 0..cacheTerm-1, so the first expiry falls
        // between 1 and cacheTerm units ahead. With term 30 and a random value of 0.5, the
        // calendar goes back 15 and then forward 30, ending 15 units ahead. Later saves find a
        // date and give the full term.
        if (loadPersistentDate(cacheEntry) == null) {
            // the first expiry is moved back by a random part of the term
            cal.add(unit, -(int) (Math.random() * cacheTerm));
        }
        cal.add(unit, cacheTerm);
        UserPreferences.Companion companion = UserPreferences.Companion;
        // Same key format as loadPersistentDate, so the date written here is the one read back.
        String key = new StringBuilder().append("PERSISTENT_CACHE_DATE_KEY").append(cacheEntry.getId()).toString();
        Intrinsics.checkNotNullExpressionValue(cal, "cal");
        companion.putForCurrentUser(key, new DateValue(cal.getTime()));
    }
}
