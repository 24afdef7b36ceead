/*
 * Keeps certificate pins (hostname to SPKI hash) in the preference cache and refreshes them from a
 * server over an RxJava stream. A stream first picks a random public key index not marked
 * compromised, plus a random short id, then sends a PinCertificateRequest. The response's
 * signature is checked against that key and id: a good signature stores the bank, additional, PFM
 * and APIC pins, and a bad one clears them. A refusal code 1001 marks the key compromised and
 * retries with another key, while running out of keys or getting code 1002 reports a failure and
 * clears the pins. Each pin change is logged and sent to analytics, and RecentCache's LRU cache is
 * evicted after each store.
 */
package app.core

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import io.reactivex.ObservableSource
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import io.reactivex.functions.Function
import app.core.Attrs.PinConfig
import app.core.LicenseValidator.PUBLIC_KEYS
import app.core.LicenseValidator.checkSignature
import app.core.LicenseValidator.extractHost
import app.core.LicenseValidator.randomShortId
import app.core.PinningConfig.PinFactory
import app.core.RemoteRequest.defaultTag
import app.core.Analytics.sendErrorReport
import app.core.ReportLevel.ERROR

/**
 * Holds no fields of its own: every value lives under a CERTIFICATE_PINNING_* key in the
 * preference cache, so a fresh instance, such as the one the companion creates, sees the same
 * state.
 */
internal class CertificatePinning : CacheUtils() {
    private fun createPinsStream(forceUpdate: Boolean): EntryObservable {
        val streamEntry = EntityId("CERTIFICATE_PINNING_STREAM_ID")
        // fromCallable runs the key choice on subscription, so each subscriber, including a 1001
        // retry, picks anew; an error result skips the request because PinsFetchMapper passes
        // non-success results through unchanged.
        val observable = Observable.fromCallable {
            val keyPairNumber = pickNonCompromisedKeyIndex()
            val alea = randomShortId()
            // No usable key: pins are cleared and a 1002 error is emitted, the same code the
            // response mapper treats as a pinning failure.
            if (keyPairNumber == -1) {
                onPinningFailed()
                ReactiveStreamError(null, 1002, "Echec lors de la connexion avec le serveur. Veuillez r\u00e9essayer ult\u00e9rieurement.")
            } else
                ReactiveStreamSuccess(response = CertificatePinningParameters(certPinKeyPairNumber = keyPairNumber, certPinAlea = alea))
        }.flatMap(PinsFetchMapper(forceUpdate))
        return EntryObservable(streamEntry, observable)
    }

    val pfmRootUrl: String?
        get() = CACHE_CENTER.getPrefCache().readFromPrefs(key = "CERTIFICATE_PINNING_PFM_ROOT_URL", type = TypeToken.get(String::class.java))

    /**
     * The URL is saved first, and a pin for it is built only if a PFM SPKI is already stored; if
     * the SPKI arrives later, setPins calls this again with the saved URL.
     */
    fun setPfmRootUrl(url: String) {
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_PFM_ROOT_URL", value = url)
        val hostnameSpki = CACHE_CENTER.getPrefCache().readFromPrefs(key = "CERTIFICATE_PINNING_PFM_HOSTNAME_SPKI", type = TypeToken.get(String::class.java))
        if (hostnameSpki != null) PinFactory.createPin(url, hostnameSpki)?.let { pin -> this.updatePin(pin) }
    }

    fun resetPins() {
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_PFM_HOSTNAME_SPKI", value = null)
        val newValues = HashMap<String, String>()
        // Every stored pin is reported as changed to "null" before the empty map is written, e.g.
        // {a: X} logs a: X -> null and leaves {}.
        this.savePins(newPins = newValues, pinsWithOverridenValues = this.pins.mapValues { Pair(it.value, "null") })
        RecentCache.cache.lruCache.evictAll()
    }

    // Stores the pin; a change of an existing pin (or a new hostname) is reported.
    private fun updatePin(pinToAdd: PinConfig) {
        val oldPins: HashMap<String, String> = this.pins
        // Looks up the current pin for the hostname by scanning the entries; with no match
        // oldValue stays null.
        val oldValue: PinConfig? = oldPins.toList().toMutableList().find { (hostname) -> hostname == pinToAdd.hostname }?.let { (first, second) -> PinConfig(first, second) }
        var pinsWithOverridenValues: HashMap<String, Pair<String?, String?>>? = null
        (if (oldValue == null) PinConfig(pinToAdd.hostname, null) else {
            if (oldValue.sha256Pin == pinToAdd.sha256Pin) null else oldValue
        })?.let { config -> pinsWithOverridenValues = hashMapOf(Pair(config.hostname ?: "null", Pair(config.sha256Pin ?: "null", pinToAdd.sha256Pin ?: "null"))) }
        val it = pinToAdd.hostname
        val action = { hostname: String, spki: String -> oldPins[hostname] = spki }
        // The pin is written only when both hostname and hash are non-null; otherwise the map is
        // saved unchanged, though a report may still be logged.
        if (it != null) {
            val value = pinToAdd.sha256Pin
            if (value != null) action(/* hostname = */it, /* spki = */value)
        }
        this.savePins(newPins = oldPins, pinsWithOverridenValues = pinsWithOverridenValues)
        RecentCache.cache.lruCache.evictAll()
    }

    /**
     * Logs each entry of pinsWithOverridenValues (hostname, old, new) to the navigator's event
     * list and to analytics, then writes newPins as the whole stored map, replacing it rather than
     * merging.
     */
    private fun savePins(newPins: HashMap<String, String>?, pinsWithOverridenValues: Map<String, Pair<String?, String?>>?) {
        pinsWithOverridenValues?.forEach {
            val seq = TextTemplate(App.getApplication().getText(R.string.cert_pinning_notification_pins_changed)).put("hostname", it.key).put("oldValue", it.value.first ?: "null").put("newValue", it.value.second ?: "null").build().toString()
            FragmentNavigator.log(CertificatePinningEvents.instance.events, getString(R.string.cert_pinning_notification_pins_changed_mask) + ' ' + seq)
            AnalyticsLogger.logEventWithLabel(getString(R.string.event_cert_pinning_pins_changed), seq)
        }
        CACHE_CENTER.getPrefCache().writeToPrefs("CERTIFICATE_PINNING_PINS", newPins)
    }

    fun setPfmHostnameSpki(value: String) {
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_PFM_HOSTNAME_SPKI", value = value)
    }

    fun hasPfmHostnameSpki(): Boolean = (CACHE_CENTER.getPrefCache().readFromPrefs(key = "CERTIFICATE_PINNING_PFM_HOSTNAME_SPKI", type = TypeToken.get(String::class.java)) != null)


    /**
     * Clears the three flags telling whether the bank, PFM and APIC pins came from the server;
     * setPins sets each one after storing its value.
     */
    fun resetPinsFromWsFlags() {
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_BANK_HOSTNAME_PINS_GOT_FROM_WS", value = false)
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_PFM_HOSTNAME_SPKI_GOT_FROM_WS", value = false)
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_APIC_HOSTNAME_SPKI_GOT_FROM_WS", value = false)
    }

    fun setBankPinsFromWs() {
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_BANK_HOSTNAME_PINS_GOT_FROM_WS", value = true)
    }

    /**
     * Reads as false when the flag was never written.
     */
    fun isBankPinsFromWs(): Boolean = CACHE_CENTER.getPrefCache().readFromPrefs(key = "CERTIFICATE_PINNING_BANK_HOSTNAME_PINS_GOT_FROM_WS", type = TypeToken.get(Boolean::class.java), defaultValue = false) ?: false

    fun setPfmPinsFromWs() {
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_PFM_HOSTNAME_SPKI_GOT_FROM_WS", value = true)
    }

    fun isPfmPinsFromWs(): Boolean = CACHE_CENTER.getPrefCache().readFromPrefs(key = "CERTIFICATE_PINNING_PFM_HOSTNAME_SPKI_GOT_FROM_WS", type = TypeToken.get(Boolean::class.java), defaultValue = false) ?: false

    fun setApicPinsFromWs() {
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_APIC_HOSTNAME_SPKI_GOT_FROM_WS", value = true)
    }

    fun isApicPinsFromWs(): Boolean = CACHE_CENTER.getPrefCache().readFromPrefs(key = "CERTIFICATE_PINNING_APIC_HOSTNAME_SPKI_GOT_FROM_WS", type = TypeToken.get(Boolean::class.java), defaultValue = false) ?: false

    // One slot per public key; a slot holding the key itself marks that key as compromised.
    private val compromisedKeys: ArrayList<String?>
        get() {
            // A missing list, or one shorter than PUBLIC_KEYS, is padded with null slots so
            // lookups by key position stay in range; a longer list is left as is.
            var certPinCompromisedPks: ArrayList<String?>? = CACHE_CENTER.getPrefCache().readFromPrefs(key = "CERTIFICATE_PINNING_COMPROMISED_PKS", type = TypeToken.getParameterized(ArrayList::class.java, String::class.java) as TypeToken<ArrayList<String?>>)
            if (certPinCompromisedPks == null) certPinCompromisedPks = ArrayList<String?>().apply {
                PUBLIC_KEYS.forEach { _ -> this.add(null) }
            }
            while (certPinCompromisedPks.size < PUBLIC_KEYS.size) certPinCompromisedPks.add(null)

            return certPinCompromisedPks
        }

    // Returns the index of a randomly chosen non-compromised public key, or -1 if there is none.
    private fun pickNonCompromisedKeyIndex(): Int {
        val compromisedKeys: ArrayList<String?> = this.compromisedKeys
        val goodKeys = ArrayList<String>()
        PUBLIC_KEYS.forEachIndexed { idx, key ->
            val compromisedKey: String? = compromisedKeys.get(idx)
            // A slot that is filled but no longer equals its key is cleared, and that key counts
            // as good. A null or empty slot also counts as good; only a slot equal to its key
            // excludes it.
            if (TextUtils.isEmpty(compromisedKey).not()) {
                if (key != compromisedKey) {
                    compromisedKeys[idx] = null
                    goodKeys.add(key)
                }
            } else goodKeys.add(key)
        }
        // The list is written back so cleared slots persist even when -1 is returned.
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_COMPROMISED_PKS", value = compromisedKeys)

        if (goodKeys.isEmpty()) return -1

        // The random pick is mapped back to the key's position in PUBLIC_KEYS, which the request
        // and checkSignature use as the key pair number.
        return PUBLIC_KEYS.indexOf(goodKeys[LicenseValidator.nextRandomInt(goodKeys.size - 1)])
    }

    /**
     * Marks the key at index as compromised by copying the key into its slot;
     * pickNonCompromisedKeyIndex then skips it.
     */
    private fun restoreCompromisedKey(index: Int) {
        val compromisedKeys: ArrayList<String?> = this.compromisedKeys
        compromisedKeys[index] = PUBLIC_KEYS.get(index)
        CACHE_CENTER.getPrefCache().writeToPrefs(key = "CERTIFICATE_PINNING_COMPROMISED_PKS", value = compromisedKeys)
    }

    /**
     * Reports a warning-level event, then clears all pins and the stored PFM SPKI.
     */
    private fun onPinningFailed() {
        Analytics.reportResourceError(R.string.event_cert_pinning_crypt_error, ReportLevel.WARNING)
        this.resetPins()
    }

    /**
     * True when the host extracted from defaultTag() has a stored pin.
     */
    val isCurrentHostPinned: Boolean
        get() = this.pins.get(extractHost(defaultTag())) != null

    /**
     * Falls back to an empty map when nothing is stored; updatePin edits the returned map and
     * saves it back.
     */
    val pins: HashMap<String, String>
        get() = CACHE_CENTER.getPrefCache().readFromPrefs(key = "CERTIFICATE_PINNING_PINS", type = TypeToken.getParameterized(HashMap::class.java, String::class.java, String::class.java) as TypeToken<HashMap<String, String>>) ?: HashMap()

    /**
     * Turns the key index and random id into a PinCertificateRequest, whose result goes on to
     * PinsResponseMapper with the same parameters so the signature can be checked.
     */
    inner class PinsFetchMapper(private val forceUpdate: Boolean) : Function<BaseResult, ObservableSource<out BaseResult>> {
        override fun apply(t: BaseResult): ObservableSource<out BaseResult> {
            return if (t is ReactiveStreamSuccess) {
                val requestParams = t.response as CertificatePinningParameters
                PinCertificateRequest(requestParams.certPinKeyPairNumber, requestParams.certPinAlea, forceUpdate).applyFilters().flatMap(PinsResponseMapper(requestParams))
            } else Observable.just(t)

        }

        inner class PinsResponseMapper(private val parameters: CertificatePinningParameters) : Function<BaseResult, ObservableSource<out BaseResult>> {
            override fun apply(t: BaseResult): ObservableSource<out BaseResult> {
                fun setPins(response: CertificateResponse, signIsGood: Boolean?) {
                    // A null check result leaves the stored pins untouched, unlike false, which
                    // clears them.
                    if (signIsGood == null) return
                    if (signIsGood) {
                        response.bankHostnameSpki?.let { bankSpki -> defaultTag()?.let { host -> PinFactory.createPin(host, bankSpki) } }?.let { pin ->
                            updatePin(pin)
                            setBankPinsFromWs()
                        }
                        response.additionalPins?.forEach { pin -> updatePin(pin) }
                        // The SPKI is stored before setPfmRootUrl runs, because that method reads
                        // it back to build the PFM pin; with no saved root URL only the SPKI and
                        // the flag are kept.
                        response.pfmHostnameSpki?.let { pfmSpki ->
                            setPfmHostnameSpki(pfmSpki)
                            val pfmUrl = CACHE_CENTER.getPrefCache().readFromPrefs(key = "CERTIFICATE_PINNING_PFM_ROOT_URL", type = TypeToken.get(String::class.java))
                            if (pfmUrl != null) setPfmRootUrl(pfmUrl)
                            setPfmPinsFromWs()
                        }
                        // The APIC pin is keyed to the hostname from the apic_hostname string
                        // resource, not to the request host.
                        response.apicHostnameSpki?.let { apicSpki -> PinFactory.createPin(getString(R.string.apic_hostname), apicSpki) }?.let { pin ->
                            updatePin(pin)
                            setApicPinsFromWs()
                        }
                    } else resetPins()

                }

                return if (t is ReactiveStreamSuccess) {
                    val response = t.response as CertificateResponse
                    val signIsGood = checkSignature(response, parameters.certPinKeyPairNumber, parameters.certPinAlea)
                    setPins(response, signIsGood)
                    // The result is emitted whatever the signature outcome, carrying signIsGood.
                    Observable.just(ReactiveStreamSuccess(response = CertificatePinningResponse(signIsGood)))
                } else if (t is ReactiveStreamError) {
                    when (t.returnCode) {
                        // The key pair was refused: mark it as compromised and retry with another one.
                        1001 -> {
                            restoreCompromisedKey(index = parameters.certPinKeyPairNumber)
                            // The retry always uses forceUpdate false. If every request answers
                            // 1001, each retry marks one more key, so with 2 keys: try one key,
                            // try the other, then the pick gets -1 and the stream ends with a 1002
                            // error.
                            createPinsStream(false).observable
                        }

                        1002 -> {
                            // Here the failure comes from the request itself: pins are cleared and
                            // the error is passed on.
                            onPinningFailed()
                            Observable.just(t)
                        }

                        else -> Observable.just(t)
                    }
                } else Observable.just(t)

            }
        }
    }

    /**
     * Fetches the pins from the server (not forced), checks their signature and stores them.
     */
    fun getPinsStream(): EntryObservable = createPinsStream(false)

    companion object {
        // Uses the application context, so it works inside the companion without an instance.
        private fun getString(id: Int): String = App.getApplication().getString(id)

        @JvmStatic
        fun fetchPinsFromWebservice(webservice: WebService, emitter: ObservableEmitter<BaseResult>, errorResult: ReactiveStreamError) {
            // A failing pinning request just forwards errorResult, so a failure there cannot start
            // another pinning fetch.
            if (webservice is PinCertificateRequest) {
                emitter.onNext(errorResult)
            } else {
                // Otherwise a forced fetch is subscribed through HotStreamCache. Every delivered
                // result except LoadingResult forwards errorResult to the caller's emitter, and an
                // error result is also logged, reported and recorded as an analytics event.
                HotStreamCache.subscribe(CertificatePinning().createPinsStream(true), object : ResultSink {
                    override fun deliver(streamEntry: EntityId, result: BaseResult) {
                        if (result is LoadingResult == false) emitter.onNext(errorResult)

                        if (result is ReactiveStreamSuccess == false && result is ReactiveStreamError) {
                            FragmentNavigator.log(CertificatePinningEvents.instance.events, getString(R.string.cert_error))
                            sendErrorReport(getString(R.string.error_cert), ERROR, result.throwable)
                            AnalyticsLogger.logEventWithLabel(getString(R.string.event_cert_error), getString(R.string.error_get_cert_webservice))
                        }
                    }
                })
            }
        }
    }
}
