/*
 * Changes the PIN in two steps. A success carrying ChangePinCodeParameters first calls
 * initNewPinCode. The AsymKeyInfo from that response then goes to changePinCodeRequest together
 * with the unique id and the old and new PIN codes. A non-success at either step is forwarded
 * unchanged and ends the chain there.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

class PinChangeRequester(private val repository: SecurityRepository) : Function<BaseResult, Observable<BaseResult>> {

    @Throws(Exception::class) override fun apply(o: BaseResult): Observable<BaseResult> {
        if (o is ReactiveStreamSuccess) {
            val parameters = o.response as ChangePinCodeParameters

            return repository.initNewPinCode().flatMap { r: BaseResult ->
                if (r is ReactiveStreamSuccess) {
                    val initResponse = r.response as TransactionResponse
                    val initEnvelope = initResponse.objects as AsymKeyInfo
                    return@flatMap repository.changePinCodeRequest(parameters.uniqueId, parameters.oldPinCode, parameters.newPinCode, initEnvelope)
                } else {
                    return@flatMap Observable.just<BaseResult>(r)
                }
            }
        } else {
            return Observable.just(o)
        }
    }

}
