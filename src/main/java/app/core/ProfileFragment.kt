/*
 * Shows the user's profile as a list: a header with the cached authenticated user, then each
 * section's title followed by its clickable entries. The profile stream is subscribed in onCreate
 * and again from the error dialog's retry. ProfileSubscriber hands each result to buildItems,
 * which replaces the whole list. A tapped entry runs its analytics callback, then opens its intent
 * or its fragment class. A fragment class opens in a new activity when the task is stacked, and
 * otherwise replaces the current fragment.
 */
package app.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class ProfileFragment : FloatingActionFragment() {

    /**
     * Created with the fragment and shared by the first subscription and every retry.
     */
    private val profileStream: ProfileSubscriber = ProfileSubscriber(
        this,
        ErrorDialogController(this) { reloadProfile() },
        LoadingPresenter(this)
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HotStreamCache.subscribe(
            ProfileStreamFactory().profileStream(),
            profileStream
        )
    }

    override fun onResume() {
        super.onResume()
        activity?.title = ResourceUtils.getStringSafely(this, 2131823328)
        // the profile is reachable from the tab bar, so no up navigation is shown
        val profileFeatureFlag = FeatureFlags.TabBarCompanion.tabs.any {
            it.link?.let {
                (it.url != null) && it.url!!.startsWith(DeepLinkDestination.PROFILE.scheme)
            }
                ?: false
        }

        if (profileFeatureFlag) {

            val actionBarContext = activity as? AppCompatActivity?
            var actionBar = actionBarContext?.supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    /**
     * View types match those set in buildItems: -1500 for section titles, -5600 for the user
     * header, and anything else, such as -5501 entries, for plain rows.
     */
    override fun createHolder(viewType: Int): BindableItemView {
        return when (viewType) {
            -1500 -> SubHeaderItemView(this.context)
            -5600 -> RichHeaderView(this.context)
            else -> TitleIconRowView(this.context)
        }
    }

    override fun bindViewHolder(data: Any?, holder: ItemViewHolder, item: ItemWrapper) {

        if (data is TitleIconItem) {
            data.analytics?.invoke()
            val navigationIntent = data.intent
            // An explicit intent wins over a fragment class; an item with neither does nothing
            // beyond the analytics call.
            if (navigationIntent != null) {
                context!!.startActivity(navigationIntent)
            } else if (data.fragmentClass != null) {
                val isStacked =
                    ActivityNavigationHelper.Companion.isTaskStacked(requireActivity())
                if (isStacked) {
                    val intent = SingleFragmentActivity6.Companion.createIntent(
                        context, StackedFragmentActivity::class.java,
                        data.fragmentClass, null, null
                    )
                    this.startActivity(intent)
                } else {
                    var activity = activity as? AppCompatActivity
                    if (activity != null) {
                        FragmentNavigator.replaceFragment(
                            activity,
                            Fragment.instantiate(
                                App.instance,
                                data.fragmentClass!!.name,
                                Bundle()
                            ),
                            null, true, null, 0, 26
                        )
                    }
                }
            }
        }

    }

    private fun reloadProfile() {
        HotStreamCache.subscribe(
            ProfileStreamFactory().profileStream(),
            profileStream
        )
    }

    class ProfileSubscriber(
        private val owner: ProfileFragment,
        errorHandler: ResultHandler, loading: FragmentProvider
    ) : StreamHandler(
        errorHandler,
        loading
    ) {
        override fun onResult(
            streamEntry: EntityId,
            result: ReactiveStreamSuccess
        ) {
            val sections: List<ProfileSection> = result.response as List<ProfileSection>
            owner.buildItems(sections)
        }
    }

    private fun buildItems(sections: List<ProfileSection>) {
        val items = arrayListOf<ItemWrapper>()
        // The user comes from the login cache and may be null; the header row takes it as it is.
        val user = LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?
        items.add(ItemWrapper(-5600, user, false).apply { clickable = false })
        sections.forEach {
            items.add(ItemWrapper(-1500, it.title, false).apply { clickable = false })
            it.entries.forEach {
                // Each section contributes one title row followed by its entries, so a section
                // with no entries shows only its title.
                items.add(ItemWrapper(-5501, it, true))
            }
        }

        setItems(items, true)
    }
}
