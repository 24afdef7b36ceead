/*
 * Registers the device's push token with the server and keeps push preferences in step with it.
 * Each flow first gets a token from PushTokenRepository and then sends a request on the IO
 * scheduler; non-success results pass through untouched. Cached preference streams use keys
 * starting with PUSH_PREFERENCES_ID, and the subscription paths drop those entries before
 * subscribing. On success the token is stored per user under PUSH_TOKEN_NOMO.
 */
package app.core

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PushRegistrationRepository : CacheUtils() {

    companion object {
        fun setNomoEnrolled(login: String?) {
            login?.run {
                UserPreferences.putForUser("NOMO_ENROLLED", true, login)
            }
        }

        /**
         * A null login counts as enrolled, while a login with no stored value counts as not
         * enrolled.
         */
        fun isNomoEnrolled(login: String?): Boolean {
            return login?.run {
                UserPreferences.getForUser("NOMO_ENROLLED", TypeToken.get(Boolean::class.javaObjectType), null, login)
                        ?: false
            }
                    ?: true
        }

        @JvmStatic
        fun combinedPushStream(repository: PushRegistrationRepository): EntryObservable {
            // Both ids come from the default argument, so each is "PUSH_PREFERENCES_ID null" and
            // the cache key equals the EntryObservable key.
            val combinedPushStreamFunctionId = repository.pushPreferencesStreamId()
            val tokenSubscribeStreamId = repository.pushPreferencesStreamId()
            return EntryObservable(combinedPushStreamFunctionId,
                    CacheUtils.cachedObservable(tokenSubscribeStreamId, PushTokenRepository().registerPushToken().flatMap(Function<BaseResult, Observable<BaseResult>>
                    {
                        if (it is ReactiveStreamSuccess) {
                            // The token response is cast to String and registered on the IO
                            // scheduler.
                            return@Function PushRegistrationRequest(it.response as String, null).applyFilters().subscribeOn(RxSchedulers.getIoScheduler())
                        }
                        return@Function Observable.just(it)
                    }, false, Int.MAX_VALUE, Observable.bufferSize()), repository.cache))
        }
    }

    fun pushRegistrationStream(pushInformation: EnrollmentConfig, acceptPush: Boolean): EntryObservable {
        return EntryObservable(
                EntityId("PUSH_REGISTRATION_ID"),
                createPushSubscription(pushInformation.functionCode, acceptPush))
    }

    private fun createPushSubscription(functionCode: String, acceptPush: Boolean): Observable<BaseResult> {
        return PushTokenRepository().registerPushToken().flatMap(Function<BaseResult, Observable<BaseResult>> { fp ->
            if (fp is ReactiveStreamSuccess && functionCode.isNotEmpty()) {
                val token = fp.response as String
                // Removed first so that a cached preference stream is fetched again after the
                // change.
                removeCachedByKeyStart(this@PushRegistrationRepository, "PUSH_PREFERENCES_ID")
                return@Function SubscriptionRequest.ofCategory(token, functionCode, acceptPush).applyFilters().subscribeOn(RxSchedulers.getIoScheduler()).doOnNext { result ->
                    if (result is ReactiveStreamSuccess) {
                        // The token is saved only once the subscription succeeds, under the
                        // current session's user id.
                        UserPreferences.putForUser("PUSH_TOKEN_NOMO", token, SessionManager.getSessionInfo()?.uniqueId)
                    }
                }
            }
            Observable.just(fp)
        }, false, Int.MAX_VALUE, Observable.bufferSize())
    }

    object PushResultZipper : BiFunction<BaseResult, BaseResult, BaseResult> {
        override fun apply(pushResult: BaseResult, preferencesResult: BaseResult): BaseResult {
            // Success needs both inputs to succeed; otherwise a push error wins over a preferences
            // error, and with no error the result is loading.
            return if (pushResult is ReactiveStreamSuccess && preferencesResult is ReactiveStreamSuccess) {
                ReactiveStreamSuccess(Pair(pushResult.response as String,
                        preferencesResult.response as EnrollmentResponse))
            } else when {
                pushResult is ReactiveStreamError -> pushResult
                preferencesResult is ReactiveStreamError -> preferencesResult
                else -> LoadingResult()
            }
        }
    }

    object AuthCacheClearer : Consumer<BaseResult> {
        override fun accept(t: BaseResult?) {
            // Only a success marks the current session user as enrolled, and without a session the
            // call does nothing.
            if (t is ReactiveStreamSuccess)
                PushRegistrationRepository.setNomoEnrolled(SessionManager.getSessionInfo()?.uniqueId)
        }
    }

    /**
     * With no argument the key is "PUSH_PREFERENCES_ID null", because Kotlin writes the null into
     * the template.
     */
    private fun pushPreferencesStreamId(functionCode: String? = null): EntityId =
            EntityId("PUSH_PREFERENCES_ID $functionCode")

    /**
     * Expects the zipped success from PushResultZipper, a pair of token and EnrollmentResponse.
     */
    inner class PushPreferenceHandler(private val preferenceItem: PreferenceEntry, private val acceptPush: Boolean) : Function<BaseResult, Observable<BaseResult>> {
        override fun apply(fp: BaseResult): Observable<BaseResult> {
            return if (fp is ReactiveStreamSuccess) {
                removeCachedByKeyStart(this@PushRegistrationRepository, "PUSH_PREFERENCES_ID")
                val result: Pair<String, EnrollmentResponse> = fp.response as Pair<String, EnrollmentResponse>
                // This stays null when the response has no preferences, and then both lists sent
                // below are null.
                val preferencesForPush: Pair<List<PreferenceEntry>, List<PreferenceEntry>>? = result.second.preferences?.run {
                    val allPreferences = ArrayList<PreferenceEntry>()
                    forEach { category: PreferenceSection ->
                        allPreferences.addAll(category.preferenceItems)
                    }
                    // Entries are changed in place, so the matching entry inside the
                    // EnrollmentResponse gets the new values too; the list is then split into
                    // enabled and disabled entries.
                    allPreferences.map {
                        if (it.functionCode == preferenceItem.functionCode) {
                            it.isEnabled = acceptPush
                            it.hasSeenTuto = true
                        }
                        it
                    }.let { updatedPreferences ->
                        updatedPreferences.partition { it.isEnabled }
                    }
                }
                // Sends the enabled codes first and the disabled ones second, then caches the
                // result under the default key that was just cleared above.
                SubscriptionRequest.ofFunctionCodes(result.first, preferencesForPush?.first, preferencesForPush?.second)
                        .applyFilters()
                        .subscribeOn(RxSchedulers.getIoScheduler())
                        .map {
                            if (it is ReactiveStreamSuccess) {
                                UserPreferences.putForUser("PUSH_TOKEN_NOMO", result.first, SessionManager.getSessionInfo()?.uniqueId)
                                // The success is replaced by the enrollment response, which
                                // already holds the updated entries.
                                return@map ReactiveStreamSuccess(result.second)
                            }
                            return@map it
                        }
                        .let { CacheUtils.observeWithCache(this@PushRegistrationRepository, pushPreferencesStreamId(), it) as Observable<BaseResult> }
            } else Observable.just(fp)
        }

    }
}
