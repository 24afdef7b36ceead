/*
 * Builds the splash screen stream by combining the security breach check, a 300 ms delayed
 * success, the certificate pins stream when requested, and the app version check. Only when the
 * latest result of every source is a ReactiveStreamSuccess does it emit a SplashScreenInfosHolder;
 * until then it emits the first error, or LoadingResult if there is none. On success it also logs
 * a certificate pinning event and attaches the current pins to ACRA crash report data.
 */
package app.core

import com.squareup.phrase.Phrase
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import org.acra.ACRA

class SplashScreenRepository: CacheUtils() {

    companion object {
        @JvmStatic
        fun isPinningEnabled(): Boolean {
            // Returns false unconditionally.
            return false
        }

        /**
         * Get [EntryObservable] of the splash screen stream.
         * Combines the security breach check, a short delay, the certificate pins if [mustGetPins] and [AuthService].
         */
        fun createSplashScreenStream(mustGetPins: Boolean): EntryObservable {

            // A single success emitted after 300 ms, so the combined success can never arrive
            // sooner than that.
            val timeOutObservable =
                Observable.just<BaseResult>(ReactiveStreamSuccess()).delay(300L, TimeUnit.MILLISECONDS)
            val myObservablesSources =
                    arrayOf(
                    SecurityStreams.securityBreachDetection().observable,
                    timeOutObservable
                    ).toMutableList()

            if (mustGetPins) {
                // The pins source is only added here, so the holder's pinning flag is read only
                // when mustGetPins is true and otherwise stays null.
                myObservablesSources += CertificatePinning().getPinsStream().observable
            }

            val emptyObservable = LoginRepositoryHelper.checkAppVersionStream().observable
            myObservablesSources += emptyObservable

            // The mapped list is not used: the sources are combined as they are
            myObservablesSources.map { it.subscribeOn(Schedulers.io()) }

            val splashscreenStreamId = EntityId("SPLASHSCREEN_STREAM_ID")
            // combineLatest waits until every source has emitted once, then reruns this function
            // on each new item from any source.
            val combinedObservable = Observable.combineLatest(myObservablesSources,
                Function<Array<Any>, BaseResult> { streamResults ->
                    if (streamResults.filter { it is ReactiveStreamSuccess }.size == streamResults.size) {
                        // Takes the first success whose response is FormFields; if none matched,
                        // first would throw inside the combiner.
                        val securityBreachResult = (streamResults.first {
                            it is ReactiveStreamSuccess && it.response is FormFields
                        } as ReactiveStreamSuccess).response as FormFields
                        val infosHolder = SplashScreenInfosHolder(securityBreachResult)
                        if (mustGetPins) {
                            infosHolder.mustActivateCertificatePinning = ((streamResults.first {
                                it is ReactiveStreamSuccess && it.response is CertificatePinningResponse
                            } as ReactiveStreamSuccess).response as CertificatePinningResponse)
                                .mustActivateCertificatePinning
                        }
                        // Formats a string resource template, filling its description and pins
                        // placeholders, and logs it with the pinning events.
                        val event = Phrase.from(App.getApplication().getText(2131822340))
                            .put("description", App.getApplication().getString(2131822345))
                            .put("pins", CertificatePinning().pins.toString())
                            .format().toString()
                        FragmentNavigator.log(CertificatePinningEvents.instance.events, event)
                        ACRA.getErrorReporter().putCustomData(App.getApplication().getString(2131823215), CertificatePinning().pins.toString())
                        ReactiveStreamSuccess(infosHolder)
                    } else {
                        // Sources are checked in list order (breach check, delay, pins if present,
                        // version check), so the earliest failing source's error is emitted.
                        val errors = streamResults.filter { it is ReactiveStreamError }
                        if (errors.isNotEmpty()) errors.first() as ReactiveStreamError else LoadingResult()
                    }
                })

            return EntryObservable(splashscreenStreamId, combinedObservable)
        }
    }
}
