/*
 * Maps native deep link URLs to app destinations and turns them into Android Intents. Each enum
 * entry holds a URL prefix. isDeepLink tests a link against every prefix. findDestination and
 * buildIntent lower-case the URL of a NATIVE link and walk an ordered chain of prefix checks,
 * where the first match wins. navigate asks buildIntent for an Intent and starts it; when none
 * comes back, it handles the legacy enrolment, exit and contact prefixes in place. The remaining
 * helpers build Intents for messaging, quick access, coordinate updates, catalog pages and
 * reflective class launches, mostly through SpidActivity or a feature handler's buildErrorIntent.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.lang.reflect.Type
import java.util.Locale

/**
 * Native deep link destinations, each one identified by the scheme prefix of its URL.
 */
enum class DeepLinkDestination(var scheme: String, val isFeatureAvailable:Boolean = true) {
    HOME("home"),
    /**
     * findDestination maps this prefix to HOME, while buildIntent passes REFRESHPRC_HOME to
     * NativeFeatureHandler.
     */
    REFRESHPRC_HOME("refreshprc_home"),
    /**
     * buildIntent has no branch for this prefix, so it returns null and navigate hands the link to
     * LegacyEnrolmentFeatureHandler instead.
     */
    LYF_PAY_OLD_ENROLMENT("fivory://", false),
    LYFPAY("lyfpay://",false),
    LYFPAY_PAYLIB("paylib://", false),
    LYFPAY_TUTORIAL("lyf_tutorial://", false),
    /**
     * Several entries share the prefix "unavailable". buildIntent has no branch for it, so
     * createIntent returns null for these entries, while isDeepLink accepts any URL starting with
     * "unavailable".
     */
    LYFPAY_OAUTH("unavailable", false),

    INTENT("intent://"),
    /**
     * No Intent is built for this prefix; navigate checks the hosting activity against
     * NavigationStacks instead.
     */
    EXIT("exit"),
    TPE("tpe://" ,true),
    SECURE_INAPP("secure_inapp"),
    ACM("acm://", false),
    /**
     * Only navigate handles this prefix, by showing a message sheet built from the URL query.
     */
    CONTACT("contact://"),
    APP_WEBSITE("app_website://"),
    APPWEBSITE("appwebsite://"),

    CARDS("cards://"),
    FUNDING("funding://",true),
    LOCATOR("locator://",false),
    PHONE_NUMBERS("phone_numbers://"),
    E_ACCIDENT_REPORT("econstat://"),
    SUPPORT("support://"),
    RIB("unavailable",true),
    DOCUMENTS("documents://",true),
    DOCUMENTS_AND_RIB("docs://",true),
    HUB_TRANSFER("hubtransfer://",false),
    BROKERAGE("brokerage://",false),
    ACTIVITY("activity://"),
    MORE("more://"),
    BANK_TELLER("bankteller://",true),
    NEW_MESSAGE("newmsgs://"),

    MESSAGING("msgs://"),
    BROWSER_IN_APP("browser_in_app://"),
    WEBCALLBACK("webcallback://"),
    SPID("spid://"),
    ETALIS("etalis://"),
    CHAT("chat://"),
    PROFILE("profile://"),
    INFOS_SECURITY("infos_securite://"),
    ACCOUNT("account://"),
    SECURITY_MENU("security_menu://"),
    SECURITY_ENROLMENT("security_enrolment://"),
    SECURITY_TRANSACTION_TO_CONFIRM("security_transaction_to_confirm://"),
    REVOLVING_CREDIT("revolving://"),
    LOAN_DETAILS("loan_details://"),
    CREDIT_DETAILS("credit_details://",true),
    CREDIT_LOGIN_ERROR("credit_login_error://",true),
    LATE_PAYMENT("late_payment://",true),
    /**
     * This entry has no prefix branch of its own; the browser_in_app branch of buildIntent passes
     * it to CreditNativeFeatureHandler.
     */
    CREDIT_REFRESH_BROWSER_IN_APP("credit_refresh_browser_in_app://",true),
    PFM_FILTERED_OPERATIONS("pfm_filtered_operations://"),
    BRANCH_DETAIL("unavailable", false),
    BROKERAGE_PORTFOLIO("unavailable", false),
    PUSH_PREFERENCES("push_preferences://"),

    /**
     * For the IRCC entries, isFeatureAvailable is computed by FeatureGate once, when the enum
     * class is initialised, and keeps that value afterwards. showMessageSheet queries the gate
     * again on each call.
     */
    IRCC("ircc://", FeatureGate.isIrccEnabled(true)),
    /**
     * showMessageSheet passes this entry to AdvisorFeatureFallback; it is never matched from a
     * URL.
     */
    IRCC_BOTTOM_SHEET("unavailable", FeatureGate.isIrccEnabled(true)),
    IRCC_CONSULT_TERMS("unavailable", FeatureGate.isIrccEnabled(true)),
    IRCC_TEST_SHUNT_SVI("unavailable", FeatureGate.isIrccEnabled(true)),
    FINGERPRINT_SUCCESS("touchid_success"),
    SECURED_CONTACT_INFORMATION_UPDATE_SUCCESS("secured_contact_information_update_success"),
    MISSING_SECURED_CONTACT_INFORMATION("missing_secured_contact_information"),
    TEST_SHUNT_SVI("test_shunt_svi://"),
    PAYCONIQ("payconiq://"),
    OFFERS("offers://"),
    MANAGE_CONTACTS("manage_contacts://"),
    PRIVACY("privacy://"),
    /**
     * buildIntent returns SpidActivity's Intent for this prefix directly, without going through
     * the intent variable.
     */
    OTHER_APPLICATION("other_application://");

    /**
     * Deep link routing: builds the `Intent` matching a native [SpidLink] and launches it,
     * or handles the few destinations that open no activity (legacy enrolment, exit, contact).
     */
    companion object {
        /**
         * Returns whether the URL of [link] starts with the scheme of any known destination.
         */
        @JvmStatic
        fun isDeepLink(link: SpidLink): Boolean {
                  link.url?.let { url ->
            return enumValues<DeepLinkDestination>().any {
                url.toLowerCase(Locale.ENGLISH).startsWith(it.scheme, false)
            }
        }
                  return false
    }

        /**
         * Starts the Intent from buildIntent when there is one. A null Intent comes for non-NATIVE
         * links, for unknown prefixes and for branches that build nothing; it falls through to
         * three in-place cases, and any other link is ignored. Nothing happens when the fragment
         * has no context.
         */
        @JvmStatic
        fun navigate(link: SpidLink, fragment: Fragment) {
            fragment.context?.let { context ->
                buildIntent(context, link)?.let {
                    context.startActivity(it)
                } ?: run<Unit> {
                    // This check runs on the URL as given, without lower-casing, so the prefix
                    // must appear in lower case.
                    if (link.url?.startsWith(LYF_PAY_OLD_ENROLMENT.scheme, false) == true) {
                        // The whole link goes to the handler in the bundle under SPID_LINK_EXTRA.
                        LegacyEnrolmentFeatureHandler().launchFeature(LYF_PAY_OLD_ENROLMENT, Bundle().apply { putSerializable("SPID_LINK_EXTRA", link) })

                    } else if (link.url?.toLowerCase(Locale.ENGLISH)?.startsWith(EXIT.scheme, false) == true) {
                        (fragment.activity as? AppCompatActivity)?.apply {
                            // An activity whose class is among SpidLoadingBase's subclasses is
                            // checked against the first stack id, read under a lock on
                            // NavigationStacks. getAllStackIds() must not be empty here, because
                            // first() throws on an empty list.
                            if (SpidLoadingBase.getSubclasses().contains<Class<*>>(javaClass)) {
                                synchronized(NavigationStacks) {
                                    NavigationStacks.closeActivityIfMismatch(this, NavigationStacks.getAllStackIds().first())
                                }
                            } else {
                                // Every other activity is checked against an empty stack id,
                                // without the lock.
                                NavigationStacks.closeActivityIfMismatch(this, "")
                            }
                        }
                    } else if (link.url?.startsWith(CONTACT.scheme, false) == true) {
                        showMessageSheet(fragment, link)
                    }
                }
            }

        }

        /**
         * Creates the Intent navigating to [badNativeFunction].
         * No Intent is built for the [EXIT] destination.
         */
        @JvmStatic
        fun createIntent(context: Context, badNativeFunction: DeepLinkDestination) = buildIntent(context, SpidLink(badNativeFunction.scheme, SpidLink.LinkType.NATIVE))

        /**
         * Returns the URL of a native [SpidLink] in lower case, to avoid any discrepancy in URLs' case,
         * or null for any other link.
         */
         fun getNormalizedUrl(at: SpidLink?): String?{
            var normalizedUrl: String? = null
            if(at?.type == SpidLink.LinkType.NATIVE) {
                at.url?.let {
                    normalizedUrl = it.toLowerCase(Locale.getDefault())
                }
            }

            return normalizedUrl
        }

         fun findDestination(at: SpidLink): DeepLinkDestination? {
            var destination: DeepLinkDestination? = null

            getNormalizedUrl(at)?.let {
                when {
                    it.startsWith(HOME.scheme, false) -> destination =
                        HOME
                    it.startsWith(REFRESHPRC_HOME.scheme, false) -> destination =
                            HOME
                    it.startsWith(ACCOUNT.scheme, false) -> destination =
                        ACCOUNT
                    it.startsWith(ACTIVITY.scheme, false) -> destination =
                        ACTIVITY
                    it.startsWith(BROKERAGE.scheme, false) -> destination =
                        BROKERAGE
                    it.startsWith(LOCATOR.scheme, false) -> destination =
                        LOCATOR
                    it.startsWith(DOCUMENTS.scheme, false) -> destination =
                        DOCUMENTS
                    it.startsWith(DOCUMENTS_AND_RIB.scheme, false) -> destination =
                        DOCUMENTS_AND_RIB
                    it.startsWith(HUB_TRANSFER.scheme, false) -> destination =
                        HUB_TRANSFER
                    it.startsWith(PHONE_NUMBERS.scheme, false) -> destination =
                        PHONE_NUMBERS
                    it.startsWith(SUPPORT.scheme, false) -> destination =
                        SUPPORT
                    it.startsWith(BANK_TELLER.scheme, false) -> destination =
                        BANK_TELLER
                    it.startsWith(MORE.scheme, false) -> destination =
                        MORE
                    it.startsWith(FUNDING.scheme, false) -> destination =
                        FUNDING
                    it.startsWith(CARDS.scheme, false) -> destination =
                        CARDS
                    it.startsWith(NEW_MESSAGE.scheme, false) -> destination =
                        NEW_MESSAGE
                    it.startsWith(MESSAGING.scheme, false) -> destination =
                        MESSAGING
                    it.startsWith(WEBCALLBACK.scheme, false) -> destination =
                        WEBCALLBACK
                    it.startsWith(BROWSER_IN_APP.scheme, false) -> destination =
                        BROWSER_IN_APP
                    it.startsWith(SPID.scheme, false) -> destination =
                        SPID
                    it.startsWith(ETALIS.scheme, false) -> destination =
                        ETALIS
                    it.startsWith(CHAT.scheme, false) -> destination =
                        CHAT
                    it.startsWith(LYFPAY.scheme, false) -> destination =
                        LYFPAY
                    // The paylib destination is returned only when NFC is available. Otherwise
                    // this branch still takes the match, so the result is null and later prefixes
                    // are not tried.
                    it.startsWith(LYFPAY_PAYLIB.scheme, false) -> if (NfcSupportChecker.isNfcAvailable()) {return LYFPAY_PAYLIB}
                    it.startsWith(LYFPAY_TUTORIAL.scheme, false) -> destination =
                        LYFPAY_TUTORIAL
                    it.startsWith(INTENT.scheme, false)->destination = INTENT
                    it.startsWith(PROFILE.scheme, false)->destination = PROFILE
                    it.startsWith(ACM.scheme, false)->destination = ACM
                    it.startsWith(TPE.scheme, false)-> destination =
                        TPE
                    it.startsWith(APP_WEBSITE.scheme, false)-> destination =
                        APP_WEBSITE
                    it.startsWith(APPWEBSITE.scheme, false)-> destination =
                        APPWEBSITE
                    it.startsWith(INFOS_SECURITY.scheme, false)-> destination =
                        INFOS_SECURITY
                    it.startsWith(SECURE_INAPP.scheme, false)-> destination =
                        SECURE_INAPP
                    it.startsWith(SECURITY_MENU.scheme, false)-> destination =
                        SECURITY_MENU
                    it.startsWith(SECURITY_ENROLMENT.scheme, false)-> destination =
                        SECURITY_ENROLMENT
                    it.startsWith(SECURITY_TRANSACTION_TO_CONFIRM.scheme, false) -> destination =
                        SECURITY_TRANSACTION_TO_CONFIRM
                    it.startsWith(E_ACCIDENT_REPORT.scheme, false) -> destination =
                        E_ACCIDENT_REPORT
                    it.startsWith(LATE_PAYMENT.scheme, false) -> destination =
                        LATE_PAYMENT
                    it.startsWith(PFM_FILTERED_OPERATIONS.scheme, false) -> destination =
                        PFM_FILTERED_OPERATIONS
                    it.startsWith(REVOLVING_CREDIT.scheme,false) ->{
                        destination= REVOLVING_CREDIT
                    }
                    it.startsWith(LOAN_DETAILS.scheme,false) ->{
                        destination=LOAN_DETAILS
                    }
                    it.startsWith(PAYCONIQ.scheme,false) ->{
                        destination=PAYCONIQ
                    }
                    it.startsWith(OFFERS.scheme,false) ->{
                        destination=OFFERS
                    }
                    it.startsWith(MANAGE_CONTACTS.scheme,false) ->{
                        destination=MANAGE_CONTACTS
                    }
                    it.startsWith(PRIVACY.scheme,false) ->{
                        destination=PRIVACY
                    }
                }
            }

            return destination
        }
        /**
         * Lower-cases the URL of a NATIVE link and takes the first branch whose prefix it starts
         * with. Each branch stores its Intent in intent, which is returned at the end, and a few
         * branches return early. Non-NATIVE links, unmatched URLs and branches that build nothing
         * give null. title is used by the browser_in_app branch and forwarded by the appwebsite
         * branch.
         */
        fun buildIntent(context: Context, link: SpidLink, title: String? = null): Intent? {
            return getNormalizedUrl(link)?.let normalizedUrl@{
                // uri is built from the lower-cased URL and is only put into the brokerage and acm
                // bundles.
                val uri = Uri.parse(it)
                var intent: Intent? = null

                when {
                    // HOME and ACTIVITY both open HomeActivity and differ only in the boolean
                    // passed to its createIntent.
                    it.startsWith(HOME.scheme, false) -> intent =
                        HomeActivity.Companion.createIntent(context, true)
                    it.startsWith(REFRESHPRC_HOME.scheme, false) -> intent =
                            NativeFeatureHandler().buildErrorIntent(REFRESHPRC_HOME)
                    it.startsWith(ACCOUNT.scheme, false) -> intent =
                            NativeFeatureHandler().buildErrorIntent(ACCOUNT)
                    it.startsWith(ACTIVITY.scheme, false) -> intent =
                        HomeActivity.Companion.createIntent(context, false)
                    it.startsWith(BROKERAGE.scheme, false) -> intent =
                            BrokerageFeatureHandler().buildErrorIntent(bundle = Bundle().apply {
                                putSerializable("SPID_LINK_EXTRA", link)
                                putParcelable("URI_EXTRA", uri)
                            })
                    it.startsWith(LOCATOR.scheme, false) -> intent =
                            LocatorFeatureHandler().buildErrorIntent(LOCATOR)
                    it.startsWith(DOCUMENTS.scheme, false) -> intent =
                            HomeIntentProvider().buildErrorIntent(DOCUMENTS)
                    it.startsWith(DOCUMENTS_AND_RIB.scheme, false) -> intent =
                            HomeIntentProvider().buildErrorIntent()
                    it.startsWith(HUB_TRANSFER.scheme, false) -> intent =
                            HubTransferIntentProvider().buildErrorIntent()
                    // Phone numbers and support open SpidActivity on a RELATIVE link whose path
                    // comes from a string resource.
                    it.startsWith(PHONE_NUMBERS.scheme, false) -> intent =
                            SpidActivity.createIntent(context, SpidLink(App.instance.getString(R.string.spid_link_phone_numbers), SpidLink.LinkType.RELATIVE))
                    it.startsWith(SUPPORT.scheme, false) -> intent =
                            SpidActivity.createIntent(context, SpidLink(App.instance.getString(R.string.spid_link_support), SpidLink.LinkType.RELATIVE))
                    it.startsWith(BANK_TELLER.scheme, false) -> intent =
                            AdvisorFeatureRouter().buildErrorIntent(BANK_TELLER)
                    it.startsWith(MORE.scheme, false) -> intent =
                            Intent(context, PfmMenuActivity::class.java)
                    it.startsWith(FUNDING.scheme, false) -> intent =
                            CreditNativeFeatureHandler().buildErrorIntent(DeepLinkDestination.FUNDING)
                    it.startsWith(CARDS.scheme, false) -> {
                        // Gives null when FeatureFlags has no catalog entry "CREDIT_CARDS";
                        // otherwise the page gets the parameters from buildAppStatusParams.
                        intent = createPageIntent(context, "CREDIT_CARDS", buildAppStatusParams())
                    }

                    // Parses the original URL again so the subject and message keep their case; a
                    // missing parameter becomes a null extra.
                    it.startsWith(NEW_MESSAGE.scheme, false) ->
                            intent = Uri.parse(link.url).let { originalUri -> createMessageIntent(originalUri.getQueryParameter("subject"), originalUri.getQueryParameter("message")) }
                    it.startsWith(MESSAGING.scheme, false) ->
                            intent = MessagingFeatureHandler().buildErrorIntent(MESSAGING)
                    // The same reparse keeps the case of message and origin before they go to
                    // HelpActivity.
                    it.startsWith(WEBCALLBACK.scheme, false) ->
                            intent = Uri.parse(link.url).let { originalUri -> HelpActivity.Companion.createIntent(context, originalUri.getQueryParameter("message"), originalUri.getQueryParameter("origin")) }
                    it.startsWith(BROWSER_IN_APP.scheme, false) ->{
                        // The link's url parameter is appended to the session's server URL. That
                        // URL and title go to CreditNativeFeatureHandler under
                        // CREDIT_REFRESH_BROWSER_IN_APP.
                        val url= SessionManager.getServerUrl() + link.parameters?.get("url") as? String
                        intent = CreditNativeFeatureHandler().buildErrorIntent(CREDIT_REFRESH_BROWSER_IN_APP,Bundle().apply {
                            putString("URL_EXTRA", url)
                            putString("TITLE_EXTRA",title)
                        })
                    }
                    it.startsWith(SPID.scheme, false) ->{
                        val spidDeepLink = SpidLink(link.url?.substring(SPID.scheme.length), SpidLink.LinkType.ABSOLUTE)
                        intent = SpidActivity.createIntent(context,spidDeepLink)
                    }
                    it.startsWith(ETALIS.scheme, false) ->{
                        intent = NativeFeatureHandler().buildErrorIntent(ETALIS, Bundle().apply { putSerializable("SPID_LINK_EXTRA", link)})
                    }
                    it.startsWith(CHAT.scheme, false) -> intent =
                            ChatFeatureHandler().buildErrorIntent()

                    // For this prefix and the next two, intent stays null, so navigate falls
                    // through. Its fallback has no case for these prefixes, so nothing opens.
                    it.startsWith(LYFPAY.scheme,false)->{
                        // LyfPay links open no screen
                    }
                    it.startsWith(LYFPAY_PAYLIB.scheme,false)->{
                        // paylib links open no screen, whatever the enabled paylib feature
                        when {
                            FeatureFlags.isFeature("PAYLIB") && NfcSupportChecker.isNfcAvailable() -> {}
                            FeatureFlags.isFeature("PAYLIB_VAD") -> {}
                        }
                    }
                    it.startsWith(LYFPAY_TUTORIAL.scheme,false)->{
                        // the LyfPay tutorial opens no screen
                    }
                    it.startsWith(INTENT.scheme, false)->{
                        // Parses the original URL, not the lower-cased one, because package and
                        // class names are case-sensitive.
                        intent=buildIntentFromUri(Uri.parse(link.url))
                    }
                    it.startsWith(PROFILE.scheme,false)->{
                        intent = Intent(context,ProfileActivity::class.java)
                    }
                    it.startsWith(ACM.scheme, false) -> intent =
                            DefaultIntentProvider().buildErrorIntent(ACM, Bundle().apply {
                                putSerializable("SPID_LINK_EXTRA", link)
                                putParcelable("URI_EXTRA",uri)
                            })
                    it.startsWith(TPE.scheme, false) -> intent =
                            CreditNativeFeatureHandler().buildErrorIntent(TPE, Bundle().apply { putSerializable("SPID_LINK_EXTRA", link) })
                    it.startsWith(APPWEBSITE.scheme, false)-> {
                        // rebuilds the link as an APP_WEBSITE one, taking its parameters from the query of the original URL
                        val params = HashMap<String, Any>()
                        Uri.parse(link.url)?.let { uriWithCase ->
                            for (name in uriWithCase.queryParameterNames) {
                                // redirectUrl is renamed to linkUrl so the app_website branch
                                // finds it; all other names are kept.
                                val key = if (name == "redirectUrl") "linkUrl" else name
                                if (key == "redirectParams") {
                                    // the value is itself a query string
                                    val parsedQueryParams = Uri.parse("?" + uriWithCase.getQueryParameter(name))
                                    // The decoded value is parsed as a query of its own and stored
                                    // as a map of name to first value.
                                    params[key] = parsedQueryParams.queryParameterNames.map { param -> param to parsedQueryParams.getQueryParameter(param) }.toMap()
                                    continue
                                }
                                params[key] = uriWithCase.getQueryParameter(name) as Any
                            }
                        }
                        intent = buildIntent(context, SpidLink(APP_WEBSITE.scheme, SpidLink.LinkType.NATIVE, parameters = params), title)
                    }
                    it.startsWith(APP_WEBSITE.scheme, false) ->{
                        // When redirectParams is present, it becomes a String-keyed map. A Map is
                        // copied with every key and value turned into its string form, and
                        // anything else is parsed as JSON by Gson. map is null when the parameter
                        // is absent.
                        val map=link.parameters?.get("redirectParams")?.let { redirectParams ->
                            if(redirectParams is Map<*,*>){
                                HashMap<String, Any?>().apply {
                                    for ((k, v) in redirectParams) put("$k", "$v")
                                }
                            }else {
                                GsonParser.getGson().fromJson<HashMap<String, Any?>>(redirectParams.toString(), HashMap::class.java as Type)
                            }
                        }

                        // A linkID key, matched ignoring case, takes priority: when its value is
                        // non-null, the web view Intent for that id is returned at once.
                        link.parameters?.let { parameters ->
                            parameters.keys.firstOrNull { key -> key.equals("linkID",true) }?.let { key ->
                                intent = link.parameters?.get(key)?.let{ value ->
                                    WebViewActivity.IntentFactory.createIntentWithDefaults(context,null,"$value",map,null,true,18)
                                }
                                if(intent!=null) {
                                    return@normalizedUrl intent
                                }
                            }
                        }
                        // Otherwise a linkUrl key, matched ignoring case, opens its value as a
                        // URL. With neither key, or with a null value, intent ends up null.
                        link.parameters?.let { parameters ->
                            intent = parameters.keys.firstOrNull { key -> key.equals("linkUrl",true) }?.let { key ->
                                link.parameters?.get(key)?.let{ value ->
                                    WebViewActivity.IntentFactory.createUrlIntentWithDefaults(context,"$value", map, null, true, 8)
                                }
                            }

                        }

                    }
                    it.startsWith(INFOS_SECURITY.scheme, false)->{
                        intent = SingleFragmentActivity5.IntentFactory.createIntent(context, SettingsSection2.SECURITY.fragmentClass)
                    }
                    it.startsWith(SECURE_INAPP.scheme, false)->{
                        // Merges the link's parameters with the ones in its URL query; see
                        // extractParameters.
                        val requestParameters = extractParameters(link)
                        // setFlags replaces any flags FragmentHostActivity put on the Intent,
                        // leaving FLAG_ACTIVITY_NEW_TASK alone.
                        intent = FragmentHostActivity.createIntent(context, WebTransactionScreen::class.java, null, null, Bundle().apply {
                            putSerializable("EXTRA_REQUEST_PARAMETERS", requestParameters)
                        }).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    it.startsWith(SECURITY_MENU.scheme, false)->{
                        intent = Intent(context, SecureAuthActivity::class.java)
                    }
                    it.startsWith(SECURITY_ENROLMENT.scheme, false)->{
                        intent = Intent(context, StartupOnboardingActivity::class.java)
                    }
                    it.startsWith(SECURITY_TRANSACTION_TO_CONFIRM.scheme, false)->{
                        // transactionDetails is null when the parameter is missing or has another
                        // type.
                        val transactionDetails = (link.parameters?.get("EXTRA_TRANSACTION") as? TransactionDetails)
                        val token = SecurityUtils.getUniqueId()
                        // setFlags leaves FLAG_ACTIVITY_CLEAR_TOP as the only flag on the Intent.
                        intent = TransactionActivity.newInstance(context, transactionDetails, token, showInAppTransaction = false).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    it.startsWith(E_ACCIDENT_REPORT.scheme,false) -> intent =
                            DefaultIntentProvider().buildErrorIntent(E_ACCIDENT_REPORT, Bundle().apply { putSerializable("SPID_LINK_EXTRA",link) })
                    it.startsWith(LATE_PAYMENT.scheme,false) -> intent =
                            CreditNativeFeatureHandler().buildErrorIntent(LATE_PAYMENT)
                    it.startsWith(PFM_FILTERED_OPERATIONS.scheme,false) -> {
                        intent=NativeFeatureHandler().buildErrorIntent(PFM_FILTERED_OPERATIONS,Bundle().apply { putSerializable("SPID_LINK_EXTRA",link) })
                    }
                    it.startsWith(REVOLVING_CREDIT.scheme,false)->{
                        intent=NativeFeatureHandler().buildErrorIntent(REVOLVING_CREDIT,Bundle().apply { putSerializable("SPID_LINK_EXTRA",link) })
                    }
                    it.startsWith(LOAN_DETAILS.scheme,false)->{
                        intent=NativeFeatureHandler().buildErrorIntent(LOAN_DETAILS,Bundle().apply { putSerializable("SPID_LINK_EXTRA",link) })
                    }
                    // This branch is taken whatever the value of IRCC's isFeatureAvailable.
                    it.startsWith(IRCC.scheme,false)->{
                        intent=AdvisorFeatureFallback().buildErrorIntent(IRCC)
                    }
                    it.startsWith(PUSH_PREFERENCES.scheme,false)->{
                        intent= SingleFragmentActivity5.IntentFactory.createIntent(context, SettingsSection2.NOTIFICATION.fragmentClass)
                    }
                    it.startsWith(FINGERPRINT_SUCCESS.scheme,false)->{
                        intent=ReConfirmActivity.createIntent(context, title = App.instance.getString(R.string.touchID_enroled_title), subtitle = App.instance.getString(R.string.touchID_enroled_desc1), validateText = App.instance.getString(R.string.back_amcm_login))
                    }
                    it.startsWith(SECURED_CONTACT_INFORMATION_UPDATE_SUCCESS.scheme,false)->{
                        // Both security_enrolment and this prefix open StartupOnboardingActivity.
                        intent = Intent(context, StartupOnboardingActivity::class.java)
                    }
                    it.startsWith(MISSING_SECURED_CONTACT_INFORMATION.scheme,false)->{
                        intent = ScreenActivity.Companion.createIntent(context, ScreenArgs.SECURED_CONTACT_INFORMATION)
                    }
                    it.startsWith(TEST_SHUNT_SVI.scheme,false)-> {
                        intent=AdvisorFeatureFallback().buildErrorIntent(IRCC_TEST_SHUNT_SVI, Bundle().apply { putString("EXTRA_PHONE_NUMBER",link.url?.substring(TEST_SHUNT_SVI.scheme.length)) })
                    }
                    it.startsWith(PAYCONIQ.scheme,false)-> {
                        val packageName="mobi.inthepocket.bcmc.bancontact"
                        // getPackageInfo throws NameNotFoundException when the package isn't
                        // installed, and the catch then returns a view Intent on that package's
                        // store page. When the package is installed, getLaunchIntentForPackage can
                        // still return null if it has no launcher activity.
                        intent = try {
                            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                            context.packageManager.getLaunchIntentForPackage(packageName)
                        } catch (e: PackageManager.NameNotFoundException) {
                            val appPlaylink = "http://play.google.com/store/apps/details?id=$packageName"
                            Intent(Intent.ACTION_VIEW, Uri.parse(appPlaylink))
                        }
                    }
                    it.startsWith(OFFERS.scheme,false)-> intent =
                            OffersFeatureHandler().buildErrorIntent()
                    it.startsWith(MANAGE_CONTACTS.scheme,false)->{
                        intent= ManageContactsFeatureHandler().buildErrorIntent(bundle = Bundle().apply { putSerializable("SPID_LINK_EXTRA", link) })
                    }
                    it.startsWith(DeepLinkDestination.PRIVACY.scheme,false)->{
                        intent= FragmentHostActivity.createIntent(context,SingleFragmentActivity6::class.java, PrivacySettingsFragment::class.java, null, null)
                    }
                    it.startsWith(OTHER_APPLICATION.scheme,false)-> return@normalizedUrl SpidActivity.buildIntent(context,App.instance.getString(R.string.spid_link_components_other_application))
                }
                // Null when no branch matched or the branch taken built nothing.
                intent
            }

        }

        fun createMessageIntent(subject: String?, message: String?) = MessagingFeatureHandler().buildErrorIntent(NEW_MESSAGE,bundle = Bundle().apply {
            putString("MAIL_SUBJECT_EXTRA", subject)
            putString("MAIL_MESSAGE_EXTRA", message)
        })
        @JvmStatic
        fun createMessagingIntent():Intent?{
            return MessagingFeatureHandler().buildErrorIntent(MESSAGING)
        }

        /**
         * Creates an Intent with default values for title, subject and message.
         * @param context The context
         * @return The new intent, or null
         */
        @JvmStatic
        fun createDefaultIntent(context: Context): Intent? = createIntentWithExtras(context, null, null, null)

        /**
         * Creates an Intent to display the quick access page with specified values for
         * title, subject and message.
         * @param context The context
         * @param title optional: the default title
         * @param subject optional: the default subject
         * @param message optional: the default message
         * @return The new intent, or null
         */
        @JvmStatic
        fun createIntentWithExtras(context: Context,
                                   title: String?,
                                   subject: String?,
                                   message: String?): Intent? {
            // Only non-null arguments become entries, so title="T" with the rest null gives
            // {EXTRA_TITLE=T}. The title passed to SpidActivity comes from the dummy_title
            // resource, not from title.
            val extras = HashMap<String,Any?>()
            if (title != null) {
                extras["EXTRA_TITLE"] = title
            }
            if (subject != null) {
                extras["EXTRA_SUBJECT"] = subject
            }
            if (message != null) {
                extras["EXTRA_MESSAGE"] = message
            }
            return SpidActivity.buildIntent(context,
                                            App.instance.getString(R.string.spid_link_quick_access),
                                            extras,
                                            App.instance.getString(R.string.dummy_title))
        }


        /**
         * Opens the coordinates update page through a GET RELATIVE link that carries option's
         * action and origin; a null origin is sent as an empty string.
         */
        @JvmStatic
        fun createActionIntent(context: Context, option: CoordinatesUpdateAction): Intent? {
            return SpidActivity.Companion.createIntent(context, SpidLink(App.instance.getString(R.string.spid_link_coordinates_update), SpidLink.LinkType.RELATIVE, ServiceRequest.HttpMethod.GET, parameters = hashMapOf(Pair("action",option.action),
                            Pair("origin",option.origin.orEmpty()))), null, null, null, true, 28)

        }

        /**
         * Builds a view Intent targeting the class named by the URI: the host is the package and
         * the path, without its leading `/`, the class name. Query parameters become string extras.
         */
        private fun buildIntentFromUri(uri: Uri?) :Intent?{
            if (uri == null) return null
            val clazz = if (uri.host != null) uri.host?.toString() else ""
            if (TextUtils.isEmpty(clazz)) return null
            // replaceFirst drops only the first "/", which is the leading one of a non-empty path.
            val path = if (uri.path != null) uri.path?.toString()?.replaceFirst("/".toRegex(),"") else ""
            if (TextUtils.isEmpty(path)) return null
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClassName(clazz!!, path!!)
            val activityInfo = App.instance.packageManager.resolveActivity(intent, 0)?.activityInfo
            // A resolved activity that isn't exported gives null; when nothing resolves, the
            // Intent is still returned.
            if (activityInfo != null && !activityInfo.exported) return null
            // Every query value is added as a String extra, and a repeated name keeps only its
            // first value.
            for (name in uri.queryParameterNames) intent.putExtra(name, uri.getQueryParameter(name))
            return intent
        }

        /**
         * Creates an Intent to display an SPID catalog item screen
         * @param context Context to use
         * @param catalogId ID of the catalog item
         * @param params Params to call the item (may be null)
         * @return The built intent, or null
         */
        private fun createPageIntent(context: Context,
                                    catalogId: String?,
                                    params:HashMap<String,Any?>): Intent? {
            // A missing catalog entry gives null; otherwise SpidActivity opens the pages link with
            // params and the entry's title.
            val catalogItem = FeatureFlags.findEntry(catalogId)
            return catalogItem?.let {
                SpidActivity.buildIntent(context,
                                                App.instance.getString(R.string.spid_link_pages),
                        params,
                        catalogItem.title)
            }
        }

        /**
         * Parameters telling whether LyfPay is installed and whether the paylib tutorial is to be shown.
         */
        public fun buildAppStatusParams(): HashMap<String, Any?> {
            // lyf_installed reports whether the package named by the package_name_lyfpay resource
            // is installed.
            val packageName=App.instance.getString(R.string.package_name_lyfpay)
            return hashMapOf(
                "lyf_installed" to PackageChecker.isPackageInstalled(packageName),
                "show_paylib_tuto" to when {
                    FeatureFlags.isFeature("PAYLIB") && NfcSupportChecker.isNfcAvailable() -> false
                    FeatureFlags.isFeature("PAYLIB_VAD") -> false
                    else -> false
                })
        }
        private fun extractParameters(link: SpidLink): HashMap<String, Any?> {
            // When the link has parameters, they must be a HashMap, since the cast throws
            // otherwise. That same map is filled and returned, so query values overwrite
            // same-named link parameters in place.
            val params:HashMap<String,Any?> = link.parameters as HashMap<String, Any?>? ?: HashMap()
            val url = link.url
            var tempUri = Uri.parse(url)
            url?.let {
                it.apply {
                    // "scheme://a=b" has no query separator: read it as "scheme://?a=b"
                    if (it.contains("://",false)) {
                        val urlQueryIndex = it.indexOf("://", 0, false)
                        val splitUrl = it.substring(urlQueryIndex)
                        if (splitUrl.length > 3 && !it.contains("://?",false)){
                            tempUri  = Uri.parse(it.replace("://", "://?",false))
                        }
                    }
                }
            }
            val queryParams = tempUri.queryParameterNames
            for (param in queryParams){
                // A parameter given without a value is stored as an empty string.
                params[param] = tempUri.getQueryParameter(param) ?: ""
            }
            return params
        }

        /**
         * Query values are read from the original URL, so they keep their case. If the IRCC gate
         * is on when called, an activity built by AdvisorFeatureFallback for IRCC_BOTTOM_SHEET is
         * started. Otherwise a QuickAccessBottomSheet gets the same four values as arguments, and
         * a missing parameter is stored as null.
         */
        private fun showMessageSheet(fragment: Fragment, link: SpidLink){
            val uriMsg = Uri.parse(link.url)
            val title = uriMsg.getQueryParameter("title")
            val subject = uriMsg.getQueryParameter("subject")
            val message = uriMsg.getQueryParameter("message")
            val origin = uriMsg.getQueryParameter("origin")

            if (FeatureGate.isIrccEnabled(true)) {
                fragment.startActivity(
                        AdvisorFeatureFallback().buildErrorIntent(IRCC_BOTTOM_SHEET, bundle = Bundle().apply {
                            putString("EXTRA_TITLE", title)
                            putString("EXTRA_SUBJECT", subject)
                            putString("EXTRA_MESSAGE", message)
                            putString("EXTRA_ORIGIN", origin)
                        })
                )
            } else {
                // Nothing is shown when the fragment has no activity.
                fragment.activity?.let{activity ->
                    val sheet = QuickAccessBottomSheet()
                    sheet.arguments = Bundle().apply {
                                putCharSequence("EXTRA_TITLE", title)
                                putCharSequence("EXTRA_SUBJECT", subject)
                                putCharSequence("EXTRA_MESSAGE", message)
                                putCharSequence("EXTRA_ORIGIN",origin)
                            }
                    FragmentNavigator.showBottomSheet(activity, sheet, null)
                }
            }
        }
    }

}
