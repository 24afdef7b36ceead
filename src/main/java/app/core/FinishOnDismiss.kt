/*
 * Finishes the host activity for any stream error it is given, and does nothing while the fragment
 * is detached.
 */
package app.core

class FinishOnDismiss(private val fragment: FraudReportFragment) : (ReactiveStreamError) -> Unit {

    override fun invoke(p1: ReactiveStreamError) {
        fragment.activity?.finish()
    }
}
