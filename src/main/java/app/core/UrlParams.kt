package app.core

import android.net.Uri

/**
 * Reads the parameters carried by a URL or by a link id ("id?key=value&..."), to send them again
 * when the page is opened in a web view or a custom tab.
 */
class UrlParams {

    companion object {

        /**
         * The query parameters of the url, the last value winning for a repeated key; null when
         * the url has none. Both browser modes read the same parameters.
         */
        fun parseParameters(url: String, mode: BrowserMode): HashMap<String, String>? {
            val uri = Uri.parse(url)
            if (uri.isOpaque) return null
            val names = uri.queryParameterNames
            if (names.isEmpty()) return null
            val parameters = HashMap<String, String>()
            names.forEach { name -> uri.getQueryParameters(name).lastOrNull()?.let { parameters[name] = it } }
            return parameters
        }

        /**
         * The parameters written after '?' in a link id; null when there are none.
         */
        fun parseUrlParameters(linkId: String, mode: BrowserMode): HashMap<String, String>? {
            val query = linkId.substringAfter('?', "")
            if (query.isEmpty()) return null
            return parseParameters("link:///?$query", mode)
        }
    }
}
