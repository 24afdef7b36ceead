package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R
import io.reactivex.Observable

@ScreenConfig(titleRes = 2131821438)
class CardPaymentFormFragment : FormFragment() {

    private var formElements: CreditCardFormItem? = null
    /**
     * Each argument is read lazily on first access; a missing bundle or a value of another type
     * gives null instead of throwing, because of the safe cast.
     */
    private val account = lazy { arguments?.getSerializable(EXTRA_ACCOUNT) as? FundingAccount }
    private val amount = lazy { arguments?.getSerializable(EXTRA_AMOUNT) as? Money }
    private val payment = lazy { arguments?.getSerializable(EXTRA_PAYMENT) as? CardPayment }
    private val paymentDetail = lazy { arguments?.getSerializable(EXTRA_PAYMENT_DETAIL) as? Amounts }
    /**
     * Bundle.getBoolean gives false when the key is absent, so this is null only when the fragment
     * has no arguments at all; it picks both the stream and the callback in submitPayment.
     */
    private val isSubscribing = lazy { arguments?.getBoolean(EXTRA_IS_SUBSCRIBING) }
    private val additionalInfos = lazy { arguments?.getString(EXTRA_ADDITIONAL_INFOS) }
    /**
     * Both factories are invoked once, and lazy keeps the result, so every submission, including a
     * retry after authentication, reuses the same callback instance.
     */
    private val webStreamFactory = lazy { WebStreamFactory(this)() }
    private val cardStreamFactory = lazy { CardStreamFactory(this)() }


    /**
     * Adds cells in this sequence: the account row (only when an account was passed), the signed
     * amount, the card input inside a spacer, the security notice and the confirm button.
     */
    override fun onViewInflated() {
        account.value?.let {
            insertElement(ListCellItem(it.toLabel() ?: "", it.name), null)
        }
        insertElement(CharacteristicCell(getString(R.string.paymentdetail_text), amount.value?.format(Money.SIGNED_AMOUNT_FORMATTER)), null)
        // The item is kept in formElements before being wrapped, so submitPayment later reads the
        // card number, expiry and CVV from the same instance shown on screen.
        formElements = CreditCardFormItem().also {
            insertElement(FormSpacerItem(true, 0, 5).apply { addChildren(it) }, null)
        }
        // context!! throws if the fragment is no longer attached.
        insertElement(ListCellItem(getString(R.string.paie_info_secu), ContextCompat.getDrawable(context!!, R.drawable.re_ic_password)), null)
        createButtons(getString(R.string.common_confirm), null)
    }

    /**
     * The analytics label joins the paid and expected amounts with a slash, both in web-service
     * format; a missing value is rendered as the text "null" by the string template.
     */
    override fun onValid() {
        val category = getString(2131821253)
        val action = getString(R.string.analytics_event_action_confirm)
        val label = "${amount.value?.format(Money.WEBSERVICE_AMOUNT_FORMATTER)}" +
                "/${paymentDetail.value?.amountExpected?.format(Money.WEBSERVICE_AMOUNT_FORMATTER)}"
        val screenName = getString(2131821439)
        val categoryConfirm = getString(R.string.analytics_space_credit)
        val actionConfirm = getString(2131821562)
        Analytics.trackEvent(category, action, label, screenName, categoryConfirm, actionConfirm)

        submitPayment()
    }

    /**
     * Runs from onValid and again from onActivityResult after a successful authentication.
     */
    private fun submitPayment() {
        activity?.let { KeyboardUtils.hideKeyboard(getView(), it) }

        // When subscribing, the stream comes from the additional-infos string, or is null without
        // it; otherwise both amount and payment are needed, while the account may be null.
        val paymentStream = if (isSubscribing.value == true) {
            additionalInfos.value?.let { infos -> AccountStreamService.getAdditionalInfosStream(infos).observable }
        } else {
            val currentAmount = amount.value
            val currentPayment = payment.value
            if (currentAmount != null && currentPayment != null) {
                AccountStreamService.getCardPaymentForAmount(account.value, currentAmount, currentPayment).observable
            } else {
                null
            }
        }

        // This mirrors the stream choice above: only true selects the card callback, so false or
        // null uses the web callback.
        val callback = when (isSubscribing.value) {
            true -> cardStreamFactory.value
            else -> webStreamFactory.value
        }

        // The four values go to safeLet together with the lambda, which receives them as non-null
        // types; each "as String?" cast throws if a form value is not a String.
        FragmentNavigator.safeLet<String, String, String, Observable<out BaseResult>, Unit>(payment.value?.token, formElements?.cardNumberItem?.value2 as String?,
                formElements?.expiryDateItem?.value2 as String?, paymentStream) { token: String, number: String,
                                                                                 expirationDate: String,
                                                                                 paymentStream: Observable<out BaseResult> ->

            val cvv = (formElements?.cvvItem?.value2 as String?)?.takeIf { !it.isBlank() }
            // A blank CVV is sent as null rather than as an empty string.
            val source = CardPaymentSource<BaseResult>(context!!, token, expirationDate, number, cvv, false)
            // Once the card is checked, accepted or not, the payment stream gives the outcome: a
            // refused card gets the server's answer.
            val sourceStream = Observable.create(source)
                    .flatMap({ it: BaseResult -> if (it is LoadingResult) Observable.just(it) else paymentStream as Observable<BaseResult> }, false, Int.MAX_VALUE, Observable.bufferSize())
            // Both keys embed the payment token, so each token has its own hot stream and cache
            // entry, and a resubmission with the same token reuses them.
            val keyValidateStream = EntityId("VALIDATE_STREAM_KEY $token")
            val keyValidateCache = EntityId("VALIDATE_CACHE_KEY $token")
            val input = CacheUtils.observeWithCache(ThreeDsUrls(), keyValidateCache, sourceStream)
            // The callback subscribes to the cached stream under keyValidateStream; its results,
            // including errors, reach PaymentResultHandler.deliver.
            @Suppress("UNCHECKED_CAST")
            HotStreamCache.subscribe(EntryObservable(keyValidateStream, input as Observable<out BaseResult>), callback)
        }
    }

    /**
     * Failed rules are grouped per item, and only text inputs show an error; an item failing two
     * rules displays only the first rule's message.
     */
    override fun onInvalidItems(unmatchedRequirements: List<Rule>) {
        unmatchedRequirements.groupBy { it.item }
                .filterKeys { it is FormTextInputItem }
                .forEach {
                    (it.key as FormTextInputItem).setError(it.value.firstOrNull()?.errorMessage)
                }
    }

    /**
     * Handles the return from the 3-D Secure web view opened by PaymentResultHandler.deliver:
     * success resubmits the whole flow, anything else shows an error whose dismissal leaves the
     * form.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_AUTHENTICATION) {
            if (resultCode == Activity.RESULT_OK) {
                submitPayment()
            } else {
                DialogHelper.show(this, DialogHelper.createMessageDialog(null, getString(R.string.result_error_with_noncode),
                        null, { activity?.onBackPressed() }))
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun dismiss() {
        activity?.onBackPressed()
    }

    /**
     * Invoked as a function to build the callback for the plain payment flow, with an error dialog
     * that steps back, a loading presenter and an empty-state controller.
     */
    class WebStreamFactory(private val fragment: CardPaymentFormFragment) : () -> WebStreamFactory.WebStreamCallback {

        /**
         * Returns true when the response holds no CardPayment, which is the case handed to
         * EmptyStateController.
         */
        object WebStreamResultMatcher : (EntityId, ReactiveStreamSuccess) -> Boolean {
            /**
             * True when the response is not an ItemResponse or its objects list is null.
             */
            override fun invoke(streamEntry: EntityId, result: ReactiveStreamSuccess): Boolean {
                val response = (result.response as? ItemResponse)?.objects
                return response == null
            }
        }

        /**
         * On success it dismisses the loading indicator, opens the confirmation screen whose next
         * step is the home deep link, and finishes the current activity so Back does not return to
         * the form.
         */
        class WebStreamCallback(fragment: CardPaymentFormFragment, multiRendererHandler: ResultHandler,
                                trafficController: LoadingHandler, streamResultMatcher: EmptyStateMatcher)
            : PaymentResultHandler(fragment, multiRendererHandler, trafficController, streamResultMatcher) {

            /**
             * Stateless and serializable; records the confirmation screen event for the credit
             * space when invoked.
             */
            object ConfirmationMessages : () -> Unit, java.io.Serializable {
                override fun invoke() {
                    Analytics.buildScreenEventFromResources(2131821439,
                            2131821562, R.string.analytics_space_credit)
                }
            }

            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                LoadingPresenter.dismissLoading(LoadingPresenter(fragment))
                val title = fragment.getString(R.string.commun_message_confirmation)
                // The message is null when the response is not an ItemResponse.
                val message = (result.response as? ItemResponse)?.returnMessage

                val defaultIntent = SpidActivity.createIntent(fragment.requireContext(), SpidLink(
                        DeepLinkDestination.REFRESHPRC_HOME.scheme,
                        SpidLink.LinkType.NATIVE))
                fragment.startActivity(ReConfirmActivity.createIntent(fragment.requireContext(), "", title, message,
                        nextIntent = defaultIntent, analytics = ConfirmationMessages))
                fragment.activity?.finish()
            }
        }

        /**
         * Handed to ErrorDialogPresenter; when called, it steps back out of the form.
         */
        class WebErrorCallback(private val fragment: CardPaymentFormFragment) : (ReactiveStreamError) -> Unit {
            override fun invoke(error: ReactiveStreamError) {
                fragment.activity?.onBackPressed()
            }
        }

        override fun invoke(): WebStreamCallback {
            val multiRendererHandler = ErrorDialogPresenter(fragment, WebErrorCallback(fragment))
            val trafficController = LoadingPresenter(fragment)
            return WebStreamCallback(fragment, multiRendererHandler, trafficController, EmptyStateController(fragment, WebStreamResultMatcher, null, null, null, 28))
        }
    }

    /**
     * Builds the callback for the subscription flow, wired like WebStreamFactory but matching
     * AdditionalInfosResult.
     */
    class CardStreamFactory(private val fragment: CardPaymentFormFragment) : () -> CardStreamFactory.CardStreamCallback {
        object StreamResultMatcher : (EntityId, ReactiveStreamSuccess) -> Boolean {
            /**
             * True whenever the response is not an AdditionalInfosResult.
             */
            override fun invoke(streamEntry: EntityId, result: ReactiveStreamSuccess): Boolean {
                val spidItem = result.response as? AdditionalInfosResult
                return spidItem == null
            }
        }

        class CardStreamCallback(fragment: CardPaymentFormFragment, multiRendererHandler: ResultHandler,
                                 trafficController: LoadingHandler, streamResultMatcher: EmptyStateMatcher)
            : PaymentResultHandler(fragment, multiRendererHandler, trafficController, streamResultMatcher) {
            /**
             * A non-empty urlToGo opens SpidActivity on a relative link and finishes this
             * activity; a missing or empty url shows a generic error dialog and leaves the form
             * open.
             */
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val spidItem = result.response as? AdditionalInfosResult

                if (spidItem?.urlToGo.orEmpty().isNotEmpty()) {
                    val additionalInfos = HashMap<String, Any>()
                    // additionalInfos is attached under the key "additionalInfos" only when the
                    // result carries it.
                    spidItem?.additionalInfos?.let { additionalInfos["additionalInfos"] = it }
                    // The link path is urlToGo with its wsmobile prefix removed, e.g.
                    // "wsmobile/pay/start" becomes "pay/start".
                    val spidLink = SpidLink(if (spidItem != null)
                        spidItem?.urlToGo?.let { stripWsMobilePrefix(it) } else null, SpidLink.LinkType.RELATIVE, null, additionalInfos)
                    fragment.startActivity(SpidActivity.Companion.createIntent(fragment.requireContext(),
                            spidLink,
                            spidItem?.title, null, null, null, 56))
                    fragment.activity?.finish()
                } else {
                    val message = App.instance.getString(R.string.error_generic)
                    DialogHelper.show(fragment, DialogHelper.createMessageDialog(null, message, null, null))
                }
            }
        }

        class CardErrorCallback(private val fragment: CardPaymentFormFragment) : (ReactiveStreamError) -> Unit {
            override fun invoke(error: ReactiveStreamError) {
                fragment.activity?.onBackPressed()
            }
        }

        override fun invoke(): CardStreamCallback {
            val multiRendererHandler = ErrorDialogPresenter(fragment, CardErrorCallback(fragment))
            val trafficController = LoadingPresenter(fragment)
            return CardStreamCallback(fragment, multiRendererHandler, trafficController, EmptyStateController(fragment, StreamResultMatcher, null, null, null, 28))
        }
    }

    /**
     * Shared base of both callbacks: it intercepts the card-validation error before
     * StreamHandler's normal handling.
     */
    abstract class PaymentResultHandler(val fragment: CardPaymentFormFragment, multiRendererHandler: ResultHandler,
                                        trafficController: LoadingHandler, streamResultMatcher: EmptyStateMatcher)
        : StreamHandler(multiRendererHandler, trafficController, streamResultMatcher) {

        override fun deliver(streamEntry: EntityId, result: BaseResult) {
            val reactiveStreamError = result as? ReactiveStreamError
            // A result that is not a ReactiveStreamError casts to null, whose code never equals
            // CARD_MUST_BE_VALIDATED, so it falls through to super.
            if (reactiveStreamError?.returnCode == CARD_MUST_BE_VALIDATED) {
                val context = fragment.context
                // Without a payment the token is empty, and the URL still carries an empty jeton
                // parameter.
                val paymentToken = fragment.payment.value?.token.orEmpty()
                // encodedPath keeps the configured start URL unescaped; the query then becomes
                // "?version=1&jeton=<token>".
                val uri = Uri.Builder().encodedPath(ThreeDsUrls.ThreeDsConfig.getStartUrl())
                        .appendQueryParameter("version", "1")
                        .appendQueryParameter("jeton", paymentToken).toString()
                val bundle = WebViewFragment.Factory.createArguments(uri, true, false, 0)
                val intent = SingleFragmentActivity6.Companion.createIntent(fragment.requireContext(), ResourceMenuEntry::class.java, null, null, bundle)
                // The outcome returns to onActivityResult under REQUEST_AUTHENTICATION.
                fragment.startActivityForResult(intent, REQUEST_AUTHENTICATION)
            } else {
                super.deliver(streamEntry, result)
            }
        }
    }

    /**
     * The EXTRA_ keys name the arguments that the lazy fields read.
     */
    companion object {
        const val EXTRA_ACCOUNT = "EXTRA_ACCOUNT"
        const val EXTRA_PAYMENT = "EXTRA_PAYMENT"
        const val EXTRA_PAYMENT_DETAIL = "EXTRA_PAYMENT_DETAIL"
        const val EXTRA_AMOUNT = "EXTRA_AMOUNT"
        const val EXTRA_IS_SUBSCRIBING = "EXTRA_IS_SUBSCRIBING"
        const val EXTRA_ADDITIONAL_INFOS = "EXTRA_ADDITIONAL_INFOS"

        /**
         * Matched only in onActivityResult, which passes any other code to super.
         */
        private const val REQUEST_AUTHENTICATION = 4242
        private const val CARD_MUST_BE_VALIDATED = 14

        // Drops the "wsmobile" prefix together with its separator
        @JvmStatic
        fun stripWsMobilePrefix(url: String) = if (url.startsWith("wsmobile", true) && url.length > 8) url.substring(9) else url
    }
}
