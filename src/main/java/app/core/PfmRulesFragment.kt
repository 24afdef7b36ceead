package app.core

import android.os.Bundle
import android.view.View
import com.creatis_prod.bad.R

@ScreenConfig(layout = 2131821482)
class PfmRulesFragment : FloatingActionFragment() {

    /**
     * Lazy so getString and addRuleListener are first read in onCreate; an eager initializer would
     * run before addRuleListener below is assigned.
     */
    val rulesLazy: Lazy<StreamHandler> = lazy {
        object : StreamHandler(
            ErrorDialogController(this) {
                /**
                 * Retry reuses the same handler; by then rulesLazy is initialized, so reading its
                 * value here does not recurse.
                 */
                HotStreamCache.subscribe(PfmRepository().rulesStream, rulesLazy.value)
            },
            LayoutFragmentLauncher(this, R.layout.re_fragment_list_icon_texts_shimmer),
            EmptyStateController(
                this,
                { _, result ->
                    (result.response as ArrayList<*>).isEmpty()
                },
                actionText = getString(R.string.pfm_add_rules_action),
                actionOnClickListener = addRuleListener
            )

        ) {
            override fun onResponse(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val rules = result.response as ArrayList<*>

                // -5501 is the item type of the rule rows
                val pfmRulesList = rules.mapTo(ArrayList()) {
                    ListItem(-5501, it, true)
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

    override fun createHolder(viewType: Int): BindableItemView<RePfmRule> = PfmRuleCell(context)

    override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ListItem) {
        startActivity(
            RuleDetailActivity.intents.createIntent(context, data as RePfmRule, RuleMode.DETAIL)
        )
    }

    val addRuleListener = object : OnActionClickListener {
        override fun onItemClick(view: View, position: Int) {
            startActivity(RuleDetailActivity.intents.createIntent(context, mode = RuleMode.EDITION, operation = RuleOperation.CREATE))
        }
    }


}
