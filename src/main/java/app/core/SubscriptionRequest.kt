/*
 * Builds the push-subscription request for this app's world, with categories sent as one
 * ';'-joined parameter. A "_N" suffix on a category marks it as disabled or removed. Create
 * instances through the two factories, because the constructor is private.
 */
package app.core

import com.creatis_prod.bad.R

internal class SubscriptionRequest private constructor(
    token: String,
    categories: Array<String>?,
    mode: ChangeType
) : SecureRequest(App.instance.getString(R.string.push_url)) {
    companion object {
        /**
         * In ADD mode a single category is sent. For example, "news" with enable false is sent as
         * "news_N".
         */
        fun ofCategory(pushIdKey: String, category: String, enable: Boolean): SubscriptionRequest {
            return SubscriptionRequest(
                pushIdKey,
                arrayOf("$category${if (enable) "" else "_N"}"),
                ChangeType.ADD
            )
        }

        /**
         * Sends one UPDATE containing both lists. Null lists count as empty.
         */
        fun ofFunctionCodes(
            pushIdKey: String,
            categoriesToAdd: List<PreferenceEntry>?,
            categoriesToRemove: List<PreferenceEntry>?
        ): SubscriptionRequest {
            // also unsubscribe categoriesToRemove
            val allCategories = categoriesToAdd?.map { it.functionCode }?.toMutableList()
                ?: mutableListOf()
            // For example, add [A] and remove [B] gives [A, B_N], which is sent as "A;B_N".
            categoriesToRemove?.forEach { allCategories.add("${it.functionCode}_N") }
            return SubscriptionRequest(pushIdKey, allCategories.toTypedArray(), ChangeType.UPDATE)
        }
    }

    init {
        addParameter("worldId", App.instance.getString(R.string.current_world_id))
        addParameter("token", token)
        addParameter("mode", mode)
        addParameter("categories", categories?.joinToString(";"))
    }

    /**
     * Parameters are not sent as a JSON body. The response is parsed into a BaseResponse.
     */
    override fun isJsonBody() = false

    override fun getResponseParser(): ResponseParser<*> = TypedJsonResponseParser(BaseResponse::class.java)
}
