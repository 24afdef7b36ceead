/*
 * Runs a SafetyNet attestation over the nonce's bytes and reports it as a stream: first a
 * LoadingResult, then one success and completion. Both attestation callbacks show a message
 * through the repository before they emit, so a failed attestation still ends the stream normally.
 * On success, the message describes how long attestation took, measured with
 * repository.millisSince from just before the call.
 */
package app.core


import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableEmitter
import java.util.concurrent.TimeUnit

class NonceSubscriber(private val repository: SecurityRepository, private val nonce: String?, private val sRepo: SafetyNetHelper) : ObservableOnSubscribe<BaseResult> {
    @Throws(Exception::class) override fun subscribe(e: ObservableEmitter<BaseResult>) {
        e.onNext(LoadingResult())

        // A null nonce throws here, after the LoadingResult has been emitted and before
        // attestation starts.
        val nonceBytes = nonce!!.toByteArray()

        val nonceStartMillis = System.currentTimeMillis()

        SafetyNetHelper.attest(nonceBytes, { attestResponse ->
            val millis = repository.millisSince(nonceStartMillis)

            val template: String
            // Under 20 seconds uses the slow template; 20 seconds or more uses the timed-out one.
            if (millis < TimeUnit.SECONDS.toMillis(20)) {
                template = App.getInstance().getString(R.string.error_nonce_slow)
            } else {
                template = App.getInstance().getString(R.string.error_nonce_timedout)
            }

            var timeRange = "more than 5s"
            // The buckets are half-open except the last. For example, 3500 ms gives "[3s-4s[" and
            // 5000 ms gives "[4s-5s]", while 5001 ms or a negative value keeps "more than 5s".
            if (0 <= millis && 2000 > millis) {
                timeRange = "[0s-2s["
            } else if (2000 <= millis && 3000 > millis) {
                timeRange = "[2s-3s["
            } else if (3000 <= millis && 4000 > millis) {
                timeRange = "[3s-4s["
            } else if (4000 <= millis && 5000 >= millis) {
                timeRange = "[4s-5s]"
            }

            val message = TextTemplate(template)
                    .put("time", timeRange)
                    .format()
                    .toString()

            repository.showErrorMessage(message)

            e.onNext(ReactiveStreamSuccess(attestResponse))
            e.onComplete()
        }) { code, message ->
            val template = App.getInstance().getString(R.string.error_cant_run_security_checks)
            val finalMessage = TextTemplate(template)
                    .put("code", code.toString())
                    .put("message", message ?: "null")
                    .put("nonce", nonce)
                    .format()
                    .toString()
            repository.showErrorMessage(finalMessage)

            // On failure, the message holds the code, the message (or "null") and the nonce. The
            // stream then emits an empty success, not an error.
            e.onNext(ReactiveStreamSuccess())
            e.onComplete()
        }
    }
}
