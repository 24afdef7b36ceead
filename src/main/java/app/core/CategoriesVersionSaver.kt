/*
 * When an init response succeeds, stores its category version in the current user's preferences
 * under PFM_INIT_CATEGORIES_VERSION; any other result is ignored.
 */
package app.core

import io.reactivex.functions.Consumer

internal object CategoriesVersionSaver : Consumer<Any?> {
    override fun accept(input: Any?) {
        val result = input as BaseResult?
        if (result is ReactiveStreamSuccess) {
            val response = result.response
            UserPreferences.putForCurrentUser(
                PFM_INIT_CATEGORIES_VERSION,
                (response as PfmInitResponse).objects.categoryVersion
            )
        }
    }
}
