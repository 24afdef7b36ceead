package app.core

import com.creatis_prod.bad.R

import java.util.concurrent.Callable

/**
 * Wraps the unique ID in a successful result, or reports that it is missing.
 */
internal class UniqueIdLookup(private val repository: SecurityRepository, private val uniqueId: String?) :
        Callable<BaseResult> {

    @Throws(Exception::class)
    override fun call(): BaseResult {
        // A null ID shows an error message and yields an error result rather than throwing.
        return if (uniqueId == null) {
            repository.showErrorMessage(App.instance.getString(R.string.security_transaction_no_identifier))
            ReactiveStreamError()
        } else ReactiveStreamSuccess(uniqueId)
    }

}
