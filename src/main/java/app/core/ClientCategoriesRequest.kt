/*
 * Builds the request for client categories: it starts from "PFMINIT.html" with the categories
 * version, an action and aggregation fixed at "0", sends every action except INIT to a URL taken
 * from resources, and reads the response with ClientCategoriesXmlParser.
 */
package app.core

import java.util.Locale

internal class ClientCategoriesRequest(clientCategoriesVersion: String?, actionType: ActionType) : AbstractNamedItem("PFMINIT.html") {

    init {
        addParameter("clientCategoriesVersion", clientCategoriesVersion)
        addParameter("action", actionType)
        addParameter("aggregation", "0")

        // Only INIT keeps the "PFMINIT.html" target; ENABLE and DISABLE replace it.
        if (actionType != ActionType.INIT)
            url = App.instance.getString(R.string.url_client_categories)
    }

    override fun getResponseType(): XmlResponseParser<out GenericResponse<*>> {
        return ClientCategoriesXmlParser()
    }

    override fun getResponseParser(): ResponseParser<*> {
        return ClientCategoriesXmlParser()
    }

    internal enum class ActionType {
        INIT,
        ENABLE,
        DISABLE;


        /**
         * Gives the lowercased name, so ENABLE becomes "enable"; Locale.ENGLISH keeps the device
         * locale from changing the letters.
         */
        override fun toString(): String {
           return name.toLowerCase(Locale.ENGLISH)
        }


    }

}
