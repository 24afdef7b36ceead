package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.reactivex.Observer

/**
 * Invisible step opening the push enrolment screen that an SPID answer asks for. The enrolment
 * result chooses the link then followed (already enrolled, enrolled, not enrolled); a cancelled or
 * failed enrolment gives an empty success and nothing is followed.
 */
class SpidEnrollActivity : Activity() {

    companion object {
        private var enrollment: EnrollmentConfig? = null
        private var resultObserver: Observer<BaseResult>? = null
        // Set once the result went to the observer, so that it is given only once.
        private var delivered = false

        @JvmStatic
        fun setEnrollResult(enrollment: EnrollmentConfig) {
            this.enrollment = enrollment
        }

        @JvmStatic
        fun reset() {
            delivered = false
        }

        @JvmStatic
        fun setResultObserver(observer: Observer<BaseResult>) {
            resultObserver = observer
        }

        private fun deliver(result: BaseResult) {
            if (!delivered) {
                delivered = true
                resultObserver?.onNext(result)
                resultObserver?.onComplete()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = enrollment
        if (config == null) {
            deliver(ReactiveStreamSuccess())
            finish()
        } else if (savedInstanceState == null) {
            startActivityForResult(FragmentNavigator.getAppConfig().connection.createIntent(this, config), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val link = when (EnrollmentConfig.EnrollmentResult.fromResultCode(resultCode)) {
            EnrollmentConfig.EnrollmentResult.ALREADY_ENROLLED -> enrollment?.linkAlreadyEnrolled
            EnrollmentConfig.EnrollmentResult.ENROLLED -> enrollment?.linkEnrollOK
            EnrollmentConfig.EnrollmentResult.NOT_ENROLLED -> enrollment?.linkEnrollNotOK
            else -> null
        }
        deliver(ReactiveStreamSuccess(link))
        finish()
    }
}
