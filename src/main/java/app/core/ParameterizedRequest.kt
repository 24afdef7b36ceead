/*
 * Builds a request from a parameter map: the "url" entry names the target, and responses are
 * parsed as in-app transactions.
 */
package app.core

/**
 * The "url" entry must be present and be a String, or the cast throws.
 */
class ParameterizedRequest(requestParameters: HashMap<String, Any>) :
    AbstractNamedItem(requestParameters["url"] as String) {

    override fun getResponseParser(): ResponseParser<*> = InAppTransactionParser()

    override fun getResponseType(): XmlResponseParser<out GenericResponse<*>> =
        InAppTransactionParser()

    init {
        for ((key, value) in requestParameters.entries) {
            // Every entry, including "url", is also added as a request parameter.
            addParameter(key, value)
        }
    }
}
