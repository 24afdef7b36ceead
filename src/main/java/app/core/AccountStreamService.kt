/*
 * Builds RxJava streams of BaseResult for account webservice calls, and caches some of them under
 * named ids through the inherited cachedObservable and cache. The late-payment status merges a
 * cached webservice stream with a constant value through GecMcrfCombiner, and a side-effect
 * consumer then dispatches a deep link. The SEP stream dispatches funding or late-payment deep
 * links when certain function codes are absent. Companion factories wrap per-account requests in
 * EntryObservable, some keyed by an EntityId built from the request parameters, and history
 * results are reshaped into an OperationsPage.
 */
package app.core

import android.text.TextUtils
import app.core.WebserviceRequest.CreditType
import app.core.WebserviceRequest.PaymentMethod
import app.core.WebserviceRequest.ValidationMode
import app.core.WebserviceRequest.WebserviceType
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class AccountStreamService : CacheUtils() {

    /**
     * Shared by subscribers through its own cache id: a LATE_PAYMENT request with no account
     * webid.
     */
    private fun getLatePaymentStream(): Observable<BaseResult> {
        return cachedObservable(
                NamedStreamId("GEC_LATE_PAYMENT_CACHE_ID"),
                WebserviceRequest("WS_GECWEB.html", null, WebserviceType.LATE_PAYMENT, null, null, null, null, null, 0).observe(),
                cache)
    }

    fun getLatePaymentStatus(): Observable<BaseResult> {
        val latePaymentTeasing = getLatePaymentStream()
        // This constant holds a plain Boolean, not a BooleanResponse, so GecMcrfCombiner always
        // reads it as false. Once neither input is loading, the combined value therefore equals
        // the first stream's flag: a success with BooleanResponse objects true gives
        // success(true), and an error gives success(false).
        val latePaymentProbabilities = Observable.just<BaseResult>(ReactiveStreamSuccess(false))
        // LatePaymentEventConsumer runs on every combined emission inside the cached stream, so a
        // success(false) dispatches the LATE_PAYMENT deep link.
        return cachedObservable(
                NamedStreamId("LATE_PAYMENT_CACHE_ID"),
                Observable.combineLatest(latePaymentTeasing, latePaymentProbabilities, GecMcrfCombiner)
                        .doOnNext(LatePaymentEventConsumer), cache)
    }

    fun getSepStream(): Observable<BaseResult> {
        return cachedObservable(NamedStreamId("SEP_CACHE_ID"), SepmWebRequest().observe()
                .doOnNext(FundingEventConsumer), cache)
    }

    /**
     * Non-success results pass through unchanged. A success must hold a KdResponse, or the cast
     * throws. It becomes a flat list where each operation is followed by one Operation per detail.
     * For example, details ("A","10"), ("","5") and ("B",null) yield the operation and then a
     * single Operation labelled A with amount Money.parse("10") and the operation's date.
     */
    private object OperationsMapper : Function<BaseResult, BaseResult> {
        override fun apply(reactiveStreamResponse: BaseResult): BaseResult {
            var output: BaseResult = reactiveStreamResponse
            if (reactiveStreamResponse is ReactiveStreamSuccess) {
                val operationDetails = reactiveStreamResponse.response as KdResponse
                val formFields = ArrayList<Any>()
                for (operation in operationDetails.objects.operations) {
                    formFields.add(operation)
                    // Each detail with both a label and a value becomes its own transaction line
                    val filteredFormFields = ArrayList(operation.details.filterNot {
                        TextUtils.isEmpty(it.libelle) ||
                                TextUtils.isEmpty(it.valeur)
                    })
                    for (formField in filteredFormFields) {
                        val transaction2 = Operation().apply {
                            labels = if (formField.libelle != null)
                                arrayListOf(formField.libelle)
                            else
                                ArrayList()
                            amount = Money.parse(formField.valeur)
                            date = operation.date
                        }
                        formFields.add(transaction2)
                    }
                }
                val operationsPage = OperationsPage(formFields)
                output = ReactiveStreamSuccess(operationsPage)
            }
            return output
        }
    }

    private object LatePaymentEventConsumer : Consumer<BaseResult> {
        override fun accept(baseResult: BaseResult) {
            if (baseResult is ReactiveStreamError ||
                    baseResult is ReactiveStreamSuccess && baseResult.response == false
            ) {
                FeatureFlags.deepLinkDispatcher.dispatch(DeepLinkDestination.LATE_PAYMENT)
            }
        }
    }

    /**
     * Only a success whose response is a SimpleResponse with non-null objects is checked. The two
     * checks are independent, so one emission can dispatch both FUNDING and LATE_PAYMENT, in that
     * order.
     */
    private object FundingEventConsumer : Consumer<BaseResult> {
        override fun accept(baseResult: BaseResult) {
            if (baseResult is ReactiveStreamSuccess) {
                val sepResponse = baseResult.response as? SimpleResponse
                val sep = sepResponse?.objects
                if (sep != null) {
                    if (sep.allFunctionCodes().none { it == "GE0" }) {
                        FeatureFlags.deepLinkDispatcher.dispatch(DeepLinkDestination.FUNDING)
                    }
                    if (sep.allFunctionCodes().none { it == "PEC" }) {
                        FeatureFlags.deepLinkDispatcher.dispatch(DeepLinkDestination.LATE_PAYMENT)
                    }
                }
            }
        }
    }

    /**
     * If either input is not a success, it returns the first ReactiveStreamError in argument
     * order, or LoadingResult when neither is an error. When both succeed, the result is true only
     * if both responses are Boolean true; any non-Boolean response counts as false.
     */
    object LatePaymentEligibilityCombiner : BiFunction<BaseResult, BaseResult, BaseResult> {
        override fun apply(latePaymentResult: BaseResult, hasAccountsEligibleResult: BaseResult): BaseResult {
            return if (latePaymentResult !is ReactiveStreamSuccess || hasAccountsEligibleResult !is ReactiveStreamSuccess) {
                listOf(latePaymentResult, hasAccountsEligibleResult).find { baseResult -> baseResult is ReactiveStreamError }
                        ?: LoadingResult()
            } else {
                ReactiveStreamSuccess(latePaymentResult.response as? Boolean == true && hasAccountsEligibleResult.response as? Boolean == true)
            }
        }
    }

    /**
     * Loading on either side wins. Otherwise errors are not passed on but count as false, and the
     * result is the OR of the two BooleanResponse flags.
     */
    private object GecMcrfCombiner : BiFunction<BaseResult, BaseResult, BaseResult> {
        override fun apply(gecResult: BaseResult, mcrfResult: BaseResult): BaseResult {
            return if (gecResult is LoadingResult || mcrfResult is LoadingResult) {
                LoadingResult()
            } else {
                val gec = gecResult is ReactiveStreamSuccess && (gecResult.response as? BooleanResponse)?.objects == true
                val mcrf = mcrfResult is ReactiveStreamSuccess && (mcrfResult.response as? BooleanResponse)?.objects == true
                ReactiveStreamSuccess(gec || mcrf)
            }
        }
    }

    /**
     * Ignores the emitted value, so CLEAN_CACHE is processed on every emission of the stream it is
     * attached to, errors included.
     */
    private object CacheCleanupConsumer : Consumer<BaseResult> {
        override fun accept(baseResult: BaseResult) {
            CreditNativeFeatureHandler().processFeature(AppEvent.CLEAN_CACHE, null)
        }
    }

    /**
     * Uses the same error-then-loading precedence as LatePaymentEligibilityCombiner. On success
     * the casts to SimpleResponse and AccountsResponse throw for other types, and the filtering
     * itself is delegated to filterAccountsByFunctionCode with the stored code.
     */
    class FunctionCodeFilter(private val functionCode: String) : BiFunction<BaseResult, BaseResult, BaseResult> {
        override fun apply(accountsResult: BaseResult, sepResult: BaseResult): BaseResult {
            if (accountsResult !is ReactiveStreamSuccess || sepResult !is ReactiveStreamSuccess) {
                return listOf(accountsResult, sepResult).find { baseResult -> baseResult is ReactiveStreamError }
                        ?: LoadingResult()
            } else {
                val sepResponse = sepResult.response as SimpleResponse
                val sep = sepResponse.objects
                val accounts = accountsResult.response as AccountsResponse<*>
                return ReactiveStreamSuccess(sep.filterAccountsByFunctionCode(accounts.accounts, functionCode))
            }
        }
    }

    companion object {

        @JvmStatic
        fun getCharacteristicAccounts(account: FundingAccount): Observable<BaseResult> {
            // appCode 7 selects REVOLVING and any other code selects LOAN. This stream is not
            // cached.
            return WebserviceRequest("WS_GECWEB.html", account.webid, WebserviceType.CHARACTERISTIC,
                    if (account.appCode == 7) CreditType.REVOLVING else CreditType.LOAN, null, null, null, null, 0).observe()
        }

        @JvmStatic
        fun getAccountHistory(account: FundingAccount): Observable<BaseResult> {
            val webserviceRequest = WebserviceRequest("WS_GECWEB.html", account.webid, WebserviceType.HISTORIC, if (account.appCode == 7) CreditType.REVOLVING else CreditType.LOAN, null, null, null, null, 0)
            // Uses the same credit-type rule as the characteristic request, with HISTORIC, and
            // each result is reshaped by OperationsMapper.
            return webserviceRequest.observe().map(OperationsMapper)
        }

        @JvmStatic
        fun getAdditionalInfosStream(additionalInfos: String): EntryObservable {
            // A null key here, unlike the funding streams below, which build an EntityId.
            return EntryObservable(null, AdditionalInfosRequest(additionalInfos).applyFilters(), false, 1)
        }

        @JvmStatic
        fun getPaymentDetailsStream(account: FundingAccount?): EntryObservable {
            return EntryObservable(null, UrlResourceRequest(account?.webid).observe(), false, 1)
        }

        @JvmStatic
        fun getCardPaymentForAmount(account: FundingAccount?, amount: Money, payment: CardPayment): EntryObservable {
            // Verification step: a non-null account targets one account through its webid, and a
            // null account targets all. The payment key is sent and CacheCleanupConsumer fires on
            // each emission.
            return EntryObservable(
                null,
                TransferRequest(
                    null,
                    account?.webid,
                    amount.amount,
                    amount.currency,
                    TransferRequest.Companion.getStepVerification(),
                    account?.let {
                        TransferRequest.Companion.getTargetOne()
                    } ?: TransferRequest.Companion.getTargetAll(),
                    payment.key,
                    1
                ).observe()
                    .doOnNext(CacheCleanupConsumer),
                false, 1
            )
        }

        @JvmStatic
        fun getCardPaymentStream(account: FundingAccount?, amount: Double, currency: String): EntryObservable {
            // Initialisation step with no payment key and no cache cleanup. The target choice
            // follows the same null-account rule as getCardPaymentForAmount.
            return EntryObservable(
                null,
                TransferRequest(
                    null,
                    account?.webid,
                    amount,
                    currency,
                    TransferRequest.Companion.getStepInitialisation(),
                    account?.let { TransferRequest.Companion.getTargetOne() } ?: TransferRequest.Companion.getTargetAll(),
                    null,
                    65
                ).observe(),
                false, 1
            )
        }

        @JvmStatic
        fun getFundingProcessStream(
            account: FundingAccount,
            paymentMethod: PaymentMethod,
            amount: Double,
            currency: String?,
            validationMode: ValidationMode
        ): EntryObservable {
            // Every parameter is part of the key, so requests differ only when some value differs.
            // A null currency renders as the text "null", giving for example "FUNDING_STREAM_ID
            // <mode> <webid> <method> 12.5 null".
            val key =
                EntityId(
                    "FUNDING_STREAM_ID ${validationMode} ${account.webid} $paymentMethod $amount $currency"
                )
            return EntryObservable(
                key,
                WebserviceRequest("WS_GECWEB.html", account.webid, WebserviceType.FUNDING_PROCESS, null, paymentMethod, validationMode, amount, currency, 0).observe(),
                false
            )
        }

        @JvmStatic
        fun getFundingDetailsStream(account: FundingAccount): EntryObservable {
            // Keyed by webid alone, so all detail requests for one account share a single key.
            val key =
                EntityId(
                    "FUNDING_DETAILS_STREAM_ID ${account.webid}"
                )
            return EntryObservable(
                key,
                WebserviceRequest("WS_GECWEB.html", account.webid, WebserviceType.FUNDING_DETAILS, null, null, null, null, null, 0).observe(),
                false
            )
        }
    }
}
