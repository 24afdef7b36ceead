/*
 * Builds the identification request in three forms: a token login (sent with "_wsversion" 5), a
 * password login (sent with "_wsversion" 2), and a session request that reuses an IdSes cookie and
 * is sent as GET. Each login form adds the shared user and device fields through addUserInfo, the
 * OAuth fields through addOAuthParams and, where it asks for one, a timestamped identification
 * code through addAuthCode. Demo credentials move the request under "demonstration/". The response
 * is parsed with UserDataHandler, and acceptsSource passes the parsed user data to the listener.
 */
package app.core

import android.webkit.CookieManager
import java.util.Locale
import org.xml.sax.InputSource

open class IdeRequest : PlainRequest {

    /*
        Login with a transaction token and data (web service version 5)
     */
    constructor(url: String,
                userName: String,
                loginPwd: String?,
                appVersion: String,
                transactionToken: String,
                transactionData: String,
                contextRandPos: String?,
                authMode: AuthMode,
                pwdDate: String?,
                uniqueId: String,
                loginOrigin: String?,
                loginScaMode: String?,
                authorizeParams: Map<String, Any>?) : this(url, userName, loginPwd, appVersion, transactionToken, transactionData, contextRandPos, authMode, pwdDate, uniqueId, loginOrigin, loginScaMode, authorizeParams, null)

    /**
     * The transaction token stands in for the password when the "AN2" identification code is
     * computed, and uniqueId is sent as given.
     */
    private constructor(url: String,
                        userName: String,
                        loginPwd: String?,
                        appVersion: String,
                        transactionToken: String,
                        transactionData: String,
                        contextRandPos: String?,
                        authMode: AuthMode,
                        pwdDate: String?,
                        uniqueId: String,
                        loginOrigin: String?,
                        loginScaMode: String?,
                        authorizeParams: Map<String, Any>?,
                        listener: UserProfileListener?) : super(url, listener) {

        // isSubst stays false on the login paths, so getMethod defers to the parent class.
        isSubst = false
        ideListener = listener
        isDemo = isDemoCredentials(userName, loginPwd)

        addUserInfo(userName, appVersion)
        // The same timestamp string goes into the code computation and into the "timestamp"
        // parameter, so both always carry one value.
        addAuthCode(userName, "AN2", transactionToken, System.currentTimeMillis().toString())
        addParameter("_wsversion", "5")
        addParameter("worldId", App.instance.getString(R.string.world_data))
        addParameter("transactionToken", transactionToken)
        addParameter("transactionData", transactionData)
        addParameter("random", contextRandPos)
        addParameter("validationCounter", "0")
        addParameter("authMode", authMode)
        addParameter("passwordChangedDate", pwdDate)
        addParameter("userId", uniqueId)

        // Origin and SCA mode are added only when present; the other optional values are passed on
        // even when null.
        if (loginOrigin != null) addParameter("origin", loginOrigin)
        if (loginScaMode != null) addParameter("login_sca_mode", loginScaMode)

        addOAuthParams(authorizeParams)
    }

    /*
        Login with password, captcha response and client state
     */
    constructor(url: String,
                userName: String,
                loginPwd: String?,
                appVersion: String,
                recaptchaResponse: String?,
                authClientState: String?,
                loginOrigin: String?,
                loginScaMode: String?,
                authorizeParams: Map<String, Any>?) : this(url, userName, loginPwd, appVersion, recaptchaResponse, authClientState, true, loginOrigin, loginScaMode, authorizeParams, null)

    /*
        Login with password (web service version 2)
     */
    constructor(url: String,
                userName: String,
                loginPwd: String?,
                appVersion: String,
                recaptchaResponse: String?,
                authClientState: String?,
                addAn1: Boolean,
                loginOrigin: String?,
                loginScaMode: String?,
                authorizeParams: Map<String, Any>?,
                ideListener: UserProfileListener?) : super(url, ideListener) {

        // Same setup as the token path, but the userId is derived from userName by
        // SecretKeyManager and not passed in.
        isSubst = false
        this.ideListener = ideListener
        isDemo = isDemoCredentials(userName, loginPwd)

        addUserInfo(userName, appVersion)
        addParameter("_wsversion", "2")
        addParameter("userId", SecretKeyManager.getUniqueIdForId(userName))

        // Without a password, neither "_cm_pwd" nor the "AN1" code is sent; with one, the code is
        // added only when addAn1 is true, which the shorter public constructor always passes.
        if (loginPwd != null) {
            addParameter("_cm_pwd", loginPwd)
            if (addAn1) addAuthCode(userName, "AN1", loginPwd, System.currentTimeMillis().toString())
        }

        // Locale.ENGLISH keeps the uppercase result the same on every device, whatever its
        // language.
        val cible = App.instance.getString(R.string.IDE2_cible).toUpperCase(Locale.ENGLISH)
        addParameter("_cible", cible)
        if (recaptchaResponse != null) addParameter("g-recaptcha-response", recaptchaResponse)
        if (authClientState != null) addParameter("auth_client_state", authClientState)
        if (loginOrigin != null) addParameter("origin", loginOrigin)
        if (loginScaMode != null) addParameter("login_sca_mode", loginScaMode)

        addOAuthParams(authorizeParams)
    }

    /**
     * True only for the cookie-based session request.
     */
    private val isSubst:Boolean
    /**
     * Set only by the eleven-argument password constructor; the other public constructors pass
     * null, so they have no listener to notify.
     */
    private val ideListener: UserProfileListener?
    var isDemo:Boolean

    /*
        Session request reusing an existing IdSes cookie
     */
    constructor(cookie: String):this("IDE2.html",cookie, null)
    /**
     * The session form adds no login parameters; it only prepares the cookie that the request
     * relies on.
     */
    private constructor(url: String, cookieValue: String, ideListener: UserProfileListener?):super(url,null){
        this.ideListener = ideListener
        isSubst = true
        isDemo= false
        // All whitespace is removed from the value, so "ab c\n" becomes "IdSes=abc;".
        var newCookie:String = "IdSes="+ Regex("\\s+").replace(cookieValue, "")+";"
        // All stored cookies are dropped first, so the new IdSes value is the only cookie set
        // afterwards.
        CookieManager.getInstance().removeAllCookie()
        CookieManager.getInstance().setCookie(buildUrl()?.host().toString(), newCookie)
     }

    override fun getRequestPath(): String {
        // With demo credentials, a base path "p/" becomes "p/demonstration/".
        return if (isDemo) super.getRequestPath() + "demonstration/" else super.getRequestPath()
    }

    override fun getMethod(): HttpMethod {
        return if (isSubst) HttpMethod.GET else super.getMethod()
    }

    /**
     * Returns false without notifying anyone when the XML cannot be parsed; on success the user
     * data is posted through publishHandler, not delivered on the calling thread.
     */
    override fun acceptsSource(source: InputSource): Boolean {
        val parser = UserDataHandler()

        return if (ObjectList.parseXml(parser, source, this)) {
            publishHandler.post { ideListener?.onResponse(parser.userData) }
            true
        } else
            false
    }

    override fun isCodeAccepted(code: Int): Boolean {
        return super.isCodeAccepted(code)
    }

    override fun getResponseType(): XmlResponseParser<out GenericResponse<*>> {
        return UserDataHandler()
    }

    override fun getResponseParser(): ResponseParser<*>? {
        return UserDataHandler()
    }

    private fun addUserInfo(userName: String, appVersion: String) {
        addParameter("_cm_user", userName)
        addParameter("applicationCode", SecretKeyManager.buildMessage())
        addParameter("platform", FcmTokenProvider.getPlatform())
        addParameter("deviceId", SecurityUtils.getImmutableDeviceId())
        addParameter("_appversion", appVersion)
    }

    /**
     * "cv" tells which code version was used, and "code" is computed from the user name, the
     * secret, the "AN" prefix, the timestamp and that version.
     */
    private fun addAuthCode(username: String, identificationCodeAlgoVersion: String,password:String,timestamp:String) {

        addParameter("cv", identificationCodeAlgoVersion)
        addParameter("code", SecretKeyManager.computeIdentificationCode(username, password, "AN", timestamp, identificationCodeAlgoVersion))
        addParameter("timestamp",timestamp)
    }

    /**
     * A null map adds nothing.
     */
    private fun addOAuthParams(authorizeParams: Map<String, Any>?) {
        if (authorizeParams != null) {
            for (entry in authorizeParams.entries) {
                // Each key gets the "oauth_" prefix, so a key "scope" is sent as "oauth_scope".
                addParameter("oauth_" + entry.key, entry.value)
                val value = App.instance.getString(R.string.special_oauth_param)
                if (entry.key == value) {

                }
            }
        }
    }

    companion object {

        /**
         * Both values must match their resource strings, ignoring case; a null password never
         * matches.
         */
        private fun isDemoCredentials(userId: String?, loginPwd: String?): Boolean {
            return userId.equals(App.instance.getString(R.string.login_demo), ignoreCase = true) &&
                    loginPwd.equals(App.instance.getString(R.string.pwd_demo), ignoreCase = true)
        }
    }
}
