/*
 * Shows security settings only after an enrolment check. refresh subscribes the check first, and
 * EnrolmentSubscriber then either opens the startup onboarding and finishes the activity, or runs
 * the base class refresh. The settings data comes from createRequest, which maps the
 * enrolment-exists response into privacy settings under a fixed stream id.
 */
package app.core

import android.content.Intent
import io.reactivex.Observable

@ScreenTag(page = 2131821433)
class SecurityCheckFragment : SettingsFragment() {
    override val title: String get() {
        return ResourceUtils.getStringSafely(this, 2131822892)
    }

    override fun createRequest(): EntryObservable {
        val privacySettings = PrivacySettings()
        val ctx = context!!
        val authSettingsStream = EntityId("SECURE_SETTINGS_AUTH_STREAM_ID")

        val func = PrivacySettings.EnrolmentResponseMapper(privacySettings, ctx)
        val stream = SecurityRepository().existsEnrolment().getObservable()
            .flatMap(func, false, Int.MAX_VALUE, Observable.bufferSize());
        return EntryObservable(authSettingsStream, stream);
    }

    override fun refresh() {
        HotStreamCache.subscribe(
            SecurityRepository().checkEnrolment(), EnrolmentSubscriber(
                this, ErrorDialogController(this) { refresh() },
                LoadingPresenter(this)
            )
        )
    }

    /**
     * Gives the subscriber access to the base refresh, because refresh here is overridden to run
     * the enrolment check first.
     */
    private fun resubscribe() {
        super.refresh()
    }

    class EnrolmentSubscriber(
        private val owner: SecurityCheckFragment,
        errorHandler: ResultHandler,
        loading: FragmentProvider
    ) : StreamHandler(
        errorHandler,
        loading
    ) {
        override fun onResult(
            streamEntry: EntityId,
            result: ReactiveStreamSuccess
        ) {
            val s = result.response as EnrolmentCheckResult
            if (s.redirectToTutorial) {
                var a = owner.activity
                if (a != null) {
                    val nextIntent = Intent(a, StartupOnboardingActivity::class.java)
                    owner.startActivity(nextIntent);
                    // The current activity is finished, so back does not return to these settings.
                    a.finish()
                }
            } else {
                owner.resubscribe()
            }

        }
    }
}
