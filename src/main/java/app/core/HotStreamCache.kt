/*
 * Lets subscribers of the same entity id share one call: subscribeInternal keeps a replaying
 * observable per entry in an LRU cache of 25, and observeStream runs it on the io scheduler and
 * delivers results to a listener on the ui scheduler. Hot streams add a BehaviorSubject of cache
 * states per entry. An INVALIDATED state makes connectStream start a fresh subscription, so a call
 * wrapped by createHotStream reloads every listed entry when it ends. closeStream drops both
 * per-entry maps.
 */
package app.core

import android.util.LruCache
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import org.acra.ACRA

object HotStreamCache {

    /**
     * Holds each entry's running call so that concurrent subscribers join it instead of starting
     * another. An entry leaves on a final result, completion or error, or by LRU eviction past 25.
     */
    @JvmStatic
    var currentCallsCache = LruCache<EntityId, Observable<out BaseResult>>(25)

    /**
     * Per-entry state of connected hot streams. The BehaviorSubject hands its latest state to each
     * new connection, and the map is synchronized because callbacks on other threads read and
     * change it.
     */
    val hotStreamSubjects: MutableMap<EntityId, BehaviorSubject<ReactiveHotStreamResult>> = Collections.synchronizedMap(HashMap())

    /**
     * Per-entry signals passed to ImageUtils.takeUntil with the call's observable; completing and
     * removing one closes that entry's call.
     */
    private val streamsCleaner: MutableMap<EntityId, BehaviorSubject<Unit>> = Collections.synchronizedMap(HashMap())

    @JvmStatic
    fun subscribe(stream: EntryObservable, listener: ResultSink? = null) {
        subscribeInternal(stream, listener, false)
    }

    /**
     * The same subscription in the form with a mask of the arguments left at their default
     * (the callers pass 4); the mask changes nothing.
     */
    @JvmStatic
    fun subscribe(stream: EntryObservable, listener: ResultSink?, defaults: Int) {
        subscribe(stream, listener)
    }

    private fun subscribeInternal(stream: EntryObservable, listener: ResultSink?, isHotStream: Boolean) {
        // Locking on the cache makes the check and the put one step, so two simultaneous
        // subscribers of an entry still share one call.
        synchronized(currentCallsCache) {
            hotStreamSubjects.containsKey(stream.entry)
            var observable: Observable<out BaseResult>

            // Entries with the id NO_ID never reuse or enter the cache, so each of their
            // subscriptions starts its own call.
            if (currentCallsCache.get(stream.entry) != null && stream.entry.id != "NO_ID") {
                observable = currentCallsCache.get(stream.entry)
            } else {
                // Kept here, not read back from the map: the end of an earlier call of this entry,
                // on an io thread, may remove the map's entry in between.
                val cleaner = BehaviorSubject.create<Unit>()
                streamsCleaner[stream.entry] = cleaner

                observable = ImageUtils.takeUntil(
                    stream.observable, cleaner
                ) {
                    stream.entry.id
                    currentCallsCache.remove(stream.entry)
                }
                    .cacheWithInitialCapacity(16)
                    .doOnNext { result ->
                        if (result is ReactiveStreamSuccess || result is ReactiveStreamError) {
                            // A success or error ends the call, so later subscribers start a new
                            // one. The cleaner is kept for hot-stream entries, because closeStream
                            // completes it.
                            currentCallsCache.remove(stream.entry)
                            if (!(hotStreamSubjects.keys.contains(stream.entry))) {
                                streamsCleaner[stream.entry]?.onComplete()
                                streamsCleaner.remove(stream.entry)
                            }
                        }
                    }
                    .doOnComplete { currentCallsCache.remove(stream.entry) }
                    .doOnError {
                        stream.entry.id
                        currentCallsCache.remove(stream.entry)
                    }

                if (stream.entry.id != "NO_ID") {
                    currentCallsCache.put(stream.entry, observable)
                }
            }
            observeStream(stream, observable, listener)
        }
    }

    @JvmStatic
    fun connectStream(stream: EntryObservable, listener: ResultSink?) {
        // The first connection seeds the subject with INVALIDATED, which deliverResult turns into
        // a first fetch.
        if (hotStreamSubjects[stream.entry] == null) {
            hotStreamSubjects[stream.entry] =
                    BehaviorSubject.createDefault(ReactiveHotStreamResult(CacheState.INVALIDATED))
            streamsCleaner[stream.entry] = BehaviorSubject.create()
        }
        hotStreamSubjects[stream.entry]?.let { subject ->
            val current = subject.value
            current?.let { deliverResult(it, stream, listener) }
            // the current value was delivered above, only later updates are observed
            subject
                .observeOn(RxSchedulers.getUiScheduler())
                .subscribeOn(RxSchedulers.getIoScheduler())
                .skip(1)
                .subscribe {
                    deliverResult(it, stream, listener)
                }
        }
    }

    private fun deliverResult(result: ReactiveHotStreamResult, stream: EntryObservable, listener: ResultSink?) {
        // For example, while a createHotStream call runs, listeners see LoadingResult; when it
        // ends, INVALIDATED re-subscribes each listener to fetch fresh data. Other states are
        // passed on unchanged.
        when (result.result) {
            CacheState.INVALIDATION_LOADING -> listener?.deliver(stream.entry, LoadingResult())
            CacheState.INVALIDATED -> subscribeInternal(stream, listener, true)
            else -> listener?.deliver(stream.entry, result)
        }
    }

    fun createHotStream(
        stream: EntryObservable, hotStreamEntries: List<EntityId>
    ): EntryObservable {
        hotStreamSubjects.containsKey(stream.entry)
        with(stream) {
            // Subscribing sends INVALIDATION_LOADING to every listed entry; terminating or
            // disposing sends INVALIDATED, which makes their listeners reload.
            return EntryObservable(
                entry, observable
                    .doOnSubscribe {
                        emitResult(
                            ReactiveHotStreamResult(CacheState.INVALIDATION_LOADING),
                            hotStreamEntries
                        )
                    }
                    .doFinally {
                        emitResult(
                            ReactiveHotStreamResult(CacheState.INVALIDATED), hotStreamEntries
                        )
                    }, false
            )
        }
    }

    fun emitResult(
        reactiveHotStreamResult: ReactiveHotStreamResult,
        hotStreamEntries: List<EntityId>
    ) {
        // Entries with no connected subject are skipped.
        hotStreamEntries.forEach {
            hotStreamSubjects[it]?.onNext(reactiveHotStreamResult)
        }
    }

    @JvmStatic
    fun closeStream(hotStream: EntryObservable) {
        // Completing the subject ends every connectStream subscription on it.
        hotStreamSubjects[hotStream.entry]?.onComplete()
        hotStreamSubjects.remove(hotStream.entry)
        streamsCleaner[hotStream.entry]?.onComplete()
        streamsCleaner.remove(hotStream.entry)
    }

    private fun observeStream(stream: EntryObservable, observable: Observable<out BaseResult>, listener: ResultSink?) {

        var disposable: Disposable? = null
        disposable = observable
            .subscribeOn(RxSchedulers.getIoScheduler())
            .observeOn(RxSchedulers.getUiScheduler())
            .doOnError { }
            .subscribe(
                { t: BaseResult ->
                    if (disposable != null) {
                        if ((disposable as Disposable).isDisposed) {
                            stream.entry.id
                            return@subscribe
                        }
                    }
                    // A listener exception is reported and swallowed, so later results are still
                    // delivered.
                    try {
                        listener?.deliver(stream.entry, t)
                    } catch (e: Exception) {
                        stream.entry.id
                        SilentExceptionReporter.handleSilentException(
                            ACRA.getErrorReporter(),
                            e,
                            ReportLevel.ERROR,
                            "Exception in stream ${stream.entry.id}"
                        )
                    }
                }, { error: Throwable? ->
                    stream.entry.id
                    // On error the cleaner is completed and removed, even for hot-stream entries.
                    streamsCleaner[stream.entry]?.onComplete()
                    streamsCleaner.remove(stream.entry)
                })
        // ResultListener callers receive the disposable; results arriving after disposal are
        // dropped by the check above.
        if (listener is ResultListener) listener.onResult(disposable)
    }
}
