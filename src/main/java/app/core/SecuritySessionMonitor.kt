/*
 * Runs a push token registration followed by an enrolment check in the background, started when an
 * activity is created. Registration results pass through RetryTransformer with an
 * ExponentialBackoff and a callback to resetSecurity. SecurityCheckFunction then turns each result
 * into a check stream, and SubscriptionDisposer inspects every result that comes out of it. The
 * companion's subscription is the only shared state: onActivityCreated starts work only while it
 * is null, and both inner classes set it back to null on errors.
 */
package app.core

import android.app.Activity
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Lifecycle callback that, when an activity is created and no check is running yet, registers
 * the push token and runs the security enrolment check in the background.
 *
 * The subscription is kept after a successful check so that it doesn't run again for every new
 * activity; after an error it is cleared so that the next activity starts it again.
 */
class SecuritySessionMonitor : LifecycleCallbacks() {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)

        // A non-null subscription skips everything, even one already disposed after a success, so
        // at most one chain is started per stretch of non-null state.
        if (subscription == null) {
            // When hasRandomPushIssue() returns true nothing starts and subscription stays null,
            // so the next created activity asks again.
            val hasNoPushTokenChanges = !SecurityRepository().hasRandomPushIssue()

            if (hasNoPushTokenChanges) {
                val stream: Observable<BaseResult> = PushTokenRepository()
                    .registerPushToken()
                    .compose(
                        RetryTransformer<BaseResult, BaseResult>(
                            ExponentialBackoff(),
                            { _: Any?, _: Any? ->
                                resetSecurity()
                            })).flatMap(SecurityCheckFunction()).doOnNext(SubscriptionDisposer())

                // The stored Disposable is what the null check above sees; results are acted on
                // only through doOnNext, since subscribe() gets no consumers.
                subscription = stream.subscribeOn(RxSchedulers.getIoScheduler())
                    .subscribe()
            }
        }

    }


    companion object {
        /**
         * Read and written from lifecycle callbacks and from the stream's operators.
         */
        @JvmStatic var subscription: Disposable? = null

        fun resetSecurity() {
        }
    }

    private class SubscriptionDisposer : Consumer<BaseResult> {
        override fun accept(result: BaseResult) {
            // Once the check has succeeded the subscription is no longer needed.
            if (result is ReactiveStreamSuccess) {
                // Any other result, such as LoadingResult, leaves subscription untouched.
                subscription?.dispose()
            } else if (result is ReactiveStreamError) {
                subscription?.dispose()
                subscription = null
            }
        }
    }

    private class SecurityCheckFunction : Function<BaseResult, Observable<BaseResult>> {
        override fun apply(pushTokenFromDevice: BaseResult): Observable<BaseResult> {
            when (pushTokenFromDevice) {
                is ReactiveStreamSuccess -> {
                    // The response is taken as the push token and handed to
                    // ExistingEnrolmentMapper.
                    val token = pushTokenFromDevice.response as String
                    val check = if (!SecurityRepository().hasRandomPushIssue()) {
                        val enrolmentRepository = SecurityRepository()
                        val isNewUser = SecurityUtils.getUniqueId()
                        if (isNewUser != null) {
                            // The server enrolment lookup runs only if the enrolment id is
                            // present, is not "-1", and a key is stored; an id of "-1" yields an
                            // immediate success.
                            if (SecurityUtils.getEnrolmentId(isNewUser) != null && SecurityUtils.getEnrolmentId(
                                    isNewUser
                                ) != "-1" && SecurityUtils.hasStoredKey(isNewUser)
                            ) {
                                enrolmentRepository.existsEnrolment().observable.flatMap(
                                    ExistingEnrolmentMapper(
                                        enrolmentRepository, isNewUser, token
                                    )
                                )
                            } else {
                                Observable.just(ReactiveStreamSuccess())
                            }
                        } else {
                            // Without a unique id the chain ends in an error, so
                            // SubscriptionDisposer clears subscription.
                            Observable.just(ReactiveStreamError())
                        }
                    } else {
                        Observable.just(ReactiveStreamSuccess())
                    }

                    // The second source emits a single success, so each emission of check comes
                    // out once through the combiner: for example, LoadingResult followed by a
                    // success gives LoadingResult followed by a success.
                    return Observable.combineLatest(
                        check,
                        Observable.just(ReactiveStreamSuccess()),
                        SecurityResultCombiner()
                    )
                }
                is ReactiveStreamError -> {
                    subscription?.dispose()
                    subscription = null
                }
            }
            // Errors and any other result type pass on unchanged.
            return Observable.just(pushTokenFromDevice)
        }

        private class SecurityResultCombiner :
            BiFunction<BaseResult, BaseResult, BaseResult> {
            override fun apply(t1: BaseResult, t2: BaseResult): BaseResult {
                if (t1 is ReactiveStreamSuccess && t2 is ReactiveStreamSuccess) {
                    return ReactiveStreamSuccess()
                }
                // For example, an error paired with LoadingResult gives LoadingResult, and an
                // error paired with a success gives an error.
                return if (t1 is LoadingResult || t2 is LoadingResult) {
                    LoadingResult()
                } else ReactiveStreamError()
            }
        }
    }

}
