/*
 * Screen that lists personal finance rules, with an add-rule action offered both in a floating
 * action bar and in the empty state. onCreate subscribes the lazily built stream handler to the
 * rules stream. On success, each rule is wrapped as a list item and passed to setItems, and the
 * error dialog's retry subscribes the same handler again.
 */
package app.core

import android.os.Bundle
import android.view.View
import com.creatis_prod.bad.R
import app.core.FloatingActionBar.OnActionClickListener

@ScreenConfig(titleRes = 2131821482)
class PfmRulesFragment : FloatingActionFragment() {

    /**
     * Lazy so the handler is built on first access from onCreate. By then the fragment can resolve
     * strings, and addRuleListener, declared further down, has been initialized.
     */
    val rulesLazy: Lazy<StreamHandler> = lazy {
        // The empty-state check casts the success response to ArrayList and shows the add-rule
        // action when it has no elements.
        object : StreamHandler(
            ErrorDialogController(this) {
                subscribeRules()
            },
            LayoutFragmentLauncher(this, R.layout.re_fragment_list_icon_texts_shimmer),
            EmptyStateController(
                this,
                { _, result ->
                    ((result as ReactiveStreamSuccess).response as ArrayList<*>).isEmpty()
                },
                null,
                getString(R.string.pfm_add_rules_action),
                addRuleListener,
                4
            )

        ) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val rules = result.response as ArrayList<*>

                // -5501 is the item type of the rule rows
                val pfmRulesList = rules.mapTo(ArrayList()) {
                    ItemWrapper(-5501, it, true)
                }

                setItemsFor(pfmRulesList)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showFloatingActionBar(
            getString(R.string.pfm_add_rules_action),
            addRuleListener
        )

        HotStreamCache.subscribe(PfmRepository().rulesStream, rulesLazy.value)
    }

    private fun subscribeRules() {
        HotStreamCache.subscribe(PfmRepository().rulesStream, rulesLazy.value)
    }

    private fun setItemsFor(items: ArrayList<ItemWrapper>) = setItems(items)

    /**
     * Every view type gets a PfmRuleCell.
     */
    override fun createHolder(viewType: Int): BindableItemView = PfmRuleCell(requireContext())

    override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        startActivity(
            RuleDetailActivity.RuleIntents.createIntent(requireContext(), data as RePfmRule, RuleScreen.DETAIL, null)
        )
    }

    val addRuleListener = object : OnActionClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Passes no rule, with the edition screen in create mode.
            startActivity(RuleDetailActivity.RuleIntents.createIntent(requireContext(), null, RuleScreen.EDITION, RuleMode.CREATE))
        }
    }


}
