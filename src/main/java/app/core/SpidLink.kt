/*
 * Models a link whose url and type are settled lazily. The first read of either property runs
 * checkUrl. That check can turn a non-network url into an absolute one by matching it against the
 * web service's allowed hosts. getFullUrl and asBrowserUrl build usable addresses from the result.
 * properties and spidDescription give a debug view, and checkSpidValidity reports url, type,
 * method, confirmation and analytics problems into a DebugResult.
 */
package app.core

import android.webkit.URLUtil
import java.io.Serializable
import java.util.Locale

/**
 * The object which holds a link to a resource.
 */
class SpidLink @JvmOverloads constructor(
    url: String?,
    type: LinkType?,
    method: ServiceRequest.HttpMethod? = null,
    parameters: HashMap<String, Any>? = null,
    analytics: ArrayList<SpidAnalytic>? = null,
    confirmation: Confirmation? = null,
    prerequisites: Prerequisites? = null
): Serializable, SpidDescriptor {
    var additionalParameters: List<RequestParameter>? = null

    /**
     * The constructor in the form the Java callers write it: the set bits of defaults leave an
     * argument at its default (4 method, 8 parameters, 16 analytics, 32 confirmation, 64
     * prerequisites); marker is unused.
     */
    constructor(url: String?, type: LinkType?, method: ServiceRequest.HttpMethod?, parameters: HashMap<String, Any>?,
                analytics: ArrayList<SpidAnalytic>?, confirmation: Confirmation?, prerequisites: Prerequisites?,
                defaults: Int, marker: Any?) : this(url, type, if (defaults and 4 != 0) null else method,
            if (defaults and 8 != 0) null else parameters, if (defaults and 16 != 0) null else analytics,
            if (defaults and 32 != 0) null else confirmation, if (defaults and 64 != 0) null else prerequisites)

    /**
     * Type of Url:
     * Absolute: a full network url, can be replaced under certain conditions
     * Relative: "something"
     * Native: a native scheme such as "tel://"
     */
    private var urlHasBeenChecked = false
    enum class LinkType { ABSOLUTE, RELATIVE, NATIVE }
    var type: LinkType? = type
        get() {
            // The flag is set before checkUrl runs because the call reads url, and that getter
            // would otherwise start the check again. Either getter triggers the check only once.
            if (!urlHasBeenChecked) {
                urlHasBeenChecked = true
                checkUrl(url, field)
            }
            return field
        }
    var url: String? = url
        get() {
            if (!urlHasBeenChecked) {
                urlHasBeenChecked = true
                checkUrl(field, type)
            }
            return field
        }
    var method: ServiceRequest.HttpMethod? = method
    var parameters: HashMap<String, Any>? = parameters
    var analytics: ArrayList<SpidAnalytic>? = analytics
    var confirmation = confirmation
    var streamType: SpidLoadType? = null
    var prerequisites: Prerequisites? = prerequisites

    var isDynamic: Boolean?
        get() {
        // Null when parameters is null. Otherwise true only if "dynamic_loading" exists and its
        // value's string parses as true, ignoring case.
        return parameters?.any { p -> p.key == "dynamic_loading" && p.value.toString().toBoolean() }
    }

        set(b) {
        // Assigning null leaves parameters untouched. A Boolean value creates the map if needed.
        if (b != null) {
            if (parameters == null) {
                parameters = HashMap()
            }
            parameters?.put("dynamic_loading", b)
        }
    }

    /**
     * Runs only for a non-network url typed ABSOLUTE or RELATIVE, and first marks it RELATIVE.
     * Each non-blank allowed host is scored by how many of its trailing path segments equal the
     * url's leading segments. The best-scoring host plus the rest of the url becomes the absolute
     * url.
     */
    private fun checkUrl(s: String?, x: LinkType?) {
        if (!URLUtil.isNetworkUrl(s) && (x == LinkType.ABSOLUTE || x == LinkType.RELATIVE)) {
            type = LinkType.RELATIVE
            val bases = FragmentNavigator.getWebService().allowedHosts.filter { !it.isBlank() }.map {
                val splitted = it.split("/").filter { s -> s.isNotEmpty() }
                val splittedTarget = s?.split("/")?.filter { f -> f.isNotEmpty() }
                var overlap = 0
                var relativePart = ""
                splittedTarget?.let { sp ->
                    for (j in sp.size - 1 downTo 1) {
                        if (overlap == 0 && j < splitted.size && splitted.subList(
                                splitted.size - j, splitted.size
                            ) == sp.subList(0, j)
                        ) {
                            overlap = j
                            relativePart = sp.subList(j, sp.size).joinToString("/")
                        }
                    }
                }
                return@map Pair(it + relativePart, overlap)
            }.filter { it.second > 0 }.sortedWith(OverlapComparator())
            // With no matching host, type stays RELATIVE and url is unchanged.
            bases.firstOrNull()?.let {
                type = LinkType.ABSOLUTE
                url = it.first
            }
        }
    }

    fun getFullUrl(): String? {
        // A relative url is prefixed with the first allowed host. Other types return url as it is.
        return if (LinkType.RELATIVE == type) FragmentNavigator.getWebService().allowedHosts[0] + url else url
    }

    fun asBrowserUrl(browserNativeScheme: String): String? {
        // The prefix is removed by length alone. If nothing follows it, the "url" entry in
        // parameters is used instead.
        val relativeUrl = this.url?.substring(browserNativeScheme.length)
        val parameterUrl: String? = if ((relativeUrl.isNullOrEmpty())) this.parameters?.get("url") as? String else relativeUrl
        return when (URLUtil.isNetworkUrl(parameterUrl)) {
            true -> parameterUrl
            else -> "${SessionManager.getServerUrl()}$parameterUrl".replace(Regex("(?<!:)//"), "/")
        }
    }

    // Orders base url candidates by overlap, largest first
    private class OverlapComparator : Comparator<Pair<String, Int>> {
        /**
         * The arguments are compared in reverse, which gives a descending order.
         */
        override fun compare(o1: Pair<String, Int>, o2: Pair<String, Int>): Int = o2.second.compareTo(o1.second)
    }

    override fun toString(): String {
        // Reading url here triggers the lazy url check.
        return "${this.url}; Type: $type${if (method == null) "" else "; Method: $method"}"
    }

    enum class NativeScheme(val scheme: String) {
        DIAL_PHONE("tel://"),
        BROWSER("browser://"),
        DISCONNECT("disconnect"),
        MAIL_TO("mailto://"),
        SELECT("select"),
        CALENDAR("calendar://"),
        VIEW_CALENDAR("view_calendar://"),
        COPY("copy://"),
        REDIRECT_TO_ID("redirect_to_id://"),
        MAIN_ACTION_SHOW_AS_MENU("showActionsMenu"),
    }

    override val spidDescription: String
        get() = "Item: link; Url: ${toString()}"

    /**
     * method.toString() yields "null" when no method is set.
     */
    override val properties: HashMap<String, String?>
        get() = hashMapOf(
        "url" to (this.url ?: ""),
        "type" to type.toString(),
        "method" to method.toString(),
        "parameters" to (parameters?.takeIf { it.isNotEmpty() }?.entries?.joinToString(separator = "\n") { "${it.key} : ${it.value}" } ?: "no parameters"),
        "analytics" to "${analytics?.size} analytics",
        "confirmation" to if (confirmation != null) "required" else "not required",
        "prerequisites" to (prerequisites?.toString() ?: "none"),
    )

    fun checkSpidValidity(result: DebugResult, position: String): Boolean {
        var areFields = true
        // This url read also runs the lazy check, so validation sees the url after any rewrite.
        if (url == null) {
            result.errors.add(DebugInfo("Missing link url", this, position))
            areFields = false
        } else if (url.isNullOrBlank()) {
            result.errors.add(DebugInfo("Empty link url", this, position))
            areFields = false
        }
        when (type) {
            null -> {
                result.errors.add(DebugInfo("Missing or unknown link type", this, position))
                areFields = false
            }
            LinkType.ABSOLUTE -> result.warnings.add(
                DebugInfo(
                    "Using ABSOLUTE link type may ignore SIT/UAT/PROD environment",
                    this, position
                )
            )
            // A NATIVE url passes if it starts with any NativeScheme prefix, compared in
            // lowercase, or if the navigator reports it can handle the link.
            LinkType.NATIVE -> if ((url != null) &&
                (NativeScheme.values().all { !url!!.lowercase(Locale.ENGLISH).startsWith(it.scheme.lowercase(Locale.ENGLISH)) } && !FragmentNavigator.getNavigator().canHandle(this))) {
                result.errors.add(
                    DebugInfo(
                        "Unsupported native link url",
                        this, position
                    )
                )
                areFields = false
            }
            else -> {}
        }
        // Only native links may omit the HTTP method.
        if (method == null && type != LinkType.NATIVE) {
            result.errors.add(DebugInfo("Missing or unknown HTTP method", this, position))
            areFields = false
        }
        // All three results are computed before all() is applied. This means the confirmation and
        // every analytic are still checked and reported even after a field error.
        return arrayOf(
            areFields,
            confirmation?.checkSpidValidity(result, "$position/confirmation") ?: true,
            analytics?.mapIndexed { i, it ->
                it.checkSpidValidity(result, "$position/analytics[$i]")
            }?.all { it } ?: true,
        ).all { it }
    }
}
