/*
 * Lists RIB/IBAN entries grouped under map keys, with a header hint shown once data arrives.
 * onCreate subscribes the repository's combined stream to loader through HotStreamCache, and the
 * error dialog's retry does the same again. Each result goes to showIbans, which flattens the map.
 * A single entry is opened directly; otherwise showIbans builds sub-header and account rows.
 * openIban then chooses how to show an entry: a transaction into this fragment's own container, an
 * in-place replace inside a SingleFragmentActivity6, or a new IbanDetailActivity.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.app.AppCompatActivity

@ScreenConfig(titleRes = 2131821495)
class RibListFragment : FloatingActionFragment() {

    /**
     * Retrying resubscribes with the same loader, so results keep flowing through the same
     * handler.
     */
    private val resultHandler = ErrorDialogController(this, {
        reloadIbans(this)
    })
    
    private val loadingHandler = LoadingPresenter(this)
    
    /**
     * Only an empty map counts as empty; a map whose keys all hold empty lists still reaches
     * showIbans.
     */
    private val matcher = EmptyStateController(this, { _: Any?, asset: Any? ->
        ((asset as ReactiveStreamSuccess).response as RibIbanListResponse).ribIbans.isEmpty()
    }, null, null, null, 0x1c)
    
    /**
     * Stays null if the inflater was null or the stub did not inflate to a ViewGroup, so every use
     * null-checks it.
     */
    private var headerHolder: ListHeaderItem? = null
    
    /**
     * Property initializers run in declaration order, so loader must stay below the three
     * controllers it receives.
     */
    private val loader: StreamHandler = object : StreamHandler(resultHandler, loadingHandler, matcher) {
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            val response = result.response as RibIbanListResponse
            showIbans(this@RibListFragment, response.ribIbans)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HotStreamCache.subscribe(RibIbanRepository().ribIbanCombined, loader)
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.createView(inflater, container, savedInstanceState)!!
        if (inflater != null) {
            val stub = root.findViewById<ViewStub>(R.id.lisa_holder_stub)
            val holder = stub!!.inflate() as? ViewGroup
            
            if (holder != null) {
                val headerString = getString(R.string.rib_list_header_hint)
                val headerItem = ListHeaderItem(headerString)
                headerHolder = headerItem
                // The header starts hidden, both as an item and as a view, until showIbans has a
                // non-empty map.
                headerItem.setVisible(false)
                
                val view = headerItem.view
                if (view != null) {
                    view.visibility = View.GONE
                }
                
                val headerView = headerHolder?.inflate(inflater, holder)
                holder.addView(headerView)
            }
        }
        return root
    }

    override fun createHolder(viewType: Int): BindableItemView {
        // -1500 is the view type showIbans gives to group keys; every other type, including -5501,
        // becomes an account row.
        return if (viewType == -1500) {
            SubHeaderItemView(context)
        } else {
            RibIbanAccountView(context)
        }
    }

    override fun bindViewHolder(key: Any?, viewHolder: ItemViewHolder, view: ItemWrapper) {
        // The key must be an AccountDetails, otherwise the cast throws.
        openIban(key as AccountDetails, true, false)
    }

    override fun shouldPrefetch(): Boolean {
        return true
    }

    private fun openIban(detail: AccountDetails, navigate: Boolean, redirect: Boolean) {
        val webId = detail.webid
        val producer = detail.label
        val type = detail.owner
        
        // If any of webid, label or owner is null, nothing opens.
        if (webId != null && producer != null && type != null) {
            if (redirect) {
                val fragmentManager = fragmentManager
                val viewId = view?.id
                if (fragmentManager != null && viewId != null) {
                    val frame = viewId.toInt()
                    try {
                        // The fragment replaces the content of this fragment's own view id; if
                        // commit throws, the same transaction is rebuilt and committed with
                        // commitAllowingStateLoss. Both paths return without falling through.
                        FragmentTransactions.createTransaction(fragmentManager, RibIbanFragment.newInstance(webId, producer, type), false, frame, null, null, null, null, null, 500).commit()
                    } catch (e: Exception) {
                        FragmentTransactions.createTransaction(fragmentManager, RibIbanFragment.newInstance(webId, producer, type), false, frame, null, null, null, null, null, 500).commitAllowingStateLoss()
                    }
                }
                return
            }
            
            // Inside a SingleFragmentActivity6 the detail is pushed in place; in any other host it
            // opens as IbanDetailActivity.
            if (activity is SingleFragmentActivity6) {
                val navType = activity as? AppCompatActivity
                if (navType != null) {
                    FragmentNavigator.replaceFragment(navType, RibIbanFragment.newInstance(webId, producer, type), null, navigate, null, 0, 26)
                }
                return
            }
            
            val increment = IbanDetailActivity.newIntent(context, webId, producer, type)
            startActivity(increment)
        }
    }

    companion object {
        fun showIbans(fragment: RibListFragment, ibanMap: Map<String, List<AccountDetails>>) {
            // Counting entries across all groups decides between opening one entry and listing
            // them. For example, {"A": [x]} opens x, but {"A": [x], "B": [y]} is listed.
            val flattenedList = ArrayList<AccountDetails>()
            for ((_, value) in ibanMap) {
                flattenedList.addAll(value)
            }
            
            // A single IBAN is opened directly instead of being listed
            if (flattenedList.size == 1) {
                val singleList = ArrayList<AccountDetails>()
                for ((_, value) in ibanMap) {
                    singleList.addAll(value)
                }
                val singleItem = singleList.single()
                // With redirect true and navigate false, the single entry takes over this
                // fragment's container instead of the activity.
                fragment.openIban(singleItem, false, true)
                return
            }
            
            // A map with keys but no entries, such as {"A": []}, still shows the header and gets a
            // single sub-header row.
            if (ibanMap.isNotEmpty()) {
                val header = fragment.headerHolder
                if (header != null) {
                    header.setVisible(true)
                    val view = header.view
                    if (view != null) {
                        view.visibility = View.VISIBLE
                    }
                }
            }
            
            val all = ArrayList<ItemWrapper>()
            // Each key adds one -1500 row followed by its entries as -5501 rows. {"A": [x, y],
            // "B": [z]} gives five rows: A, x, y, B, z.
            for ((key, value) in ibanMap) {
                all.add(ItemWrapper(-1500, key, false))
                for (item in value) {
                    all.add(ItemWrapper(-5501, item, true))
                }
            }
            
            fragment.setItems(all, true)
        }

        fun reloadIbans(fragment: RibListFragment) {
            // Uses a new RibIbanRepository but the same loader that onCreate used.
            HotStreamCache.subscribe(RibIbanRepository().ribIbanCombined, fragment.loader)
        }
    }
}
