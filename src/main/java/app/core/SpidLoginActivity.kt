package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.reactivex.Observer

/**
 * Invisible step opening the login screen before an SPID link that needs an open session. The
 * link waits on the result observer: an empty success once logged in (the link is then followed),
 * [EmptyPayload] when the login screen is left without logging in.
 */
class SpidLoginActivity : Activity() {

    companion object {
        private var link: SpidLink? = null
        private var resultObserver: Observer<BaseResult>? = null
        // Set once the result went to the observer, so that it is given only once.
        private var delivered = false

        @JvmStatic
        fun setLink(link: SpidLink) {
            this.link = link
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
        if (savedInstanceState == null) {
            startActivityForResult(FragmentNavigator.getAppConfig().sessions.createIntent(this, link, null), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        deliver(if (resultCode == RESULT_OK) ReactiveStreamSuccess() else ReactiveStreamSuccess(EmptyPayload))
        finish()
    }
}
