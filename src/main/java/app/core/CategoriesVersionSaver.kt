package app.core

internal object CategoriesVersionSaver : JA<Any?> {
    override fun AUx(input: Any?) {
        val result = input as BaseResult?
        if (result is ReactiveStreamSuccess) {
            // Only successes are stored, and their response is always read as PfmInitResponse.
            val response = result.response
            PrefsStore.getInstance().putString(
                "PFM_INIT_CATEGORIES_VERSION",
                (response as PfmInitResponse).objects.categoryVersion
            )
        }
    }
}
