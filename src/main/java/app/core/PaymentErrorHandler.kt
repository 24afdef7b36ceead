/*
 * Starts onboarding when the return code is 2000. For every error, including 2000, it then
 * finishes the host activity.
 */
package app.core

import android.content.Intent

class PaymentErrorHandler(private val fragment: PaymentResultFragment) : (ReactiveStreamError) -> Unit {
    override fun invoke(error: ReactiveStreamError) {
        if (error.returnCode == 2000) {
            fragment.startActivity(Intent(fragment.context, StartupOnboardingActivity::class.java))
        }
        fragment.activity?.finish()
    }
}
