/*
 * Lets the user pick a category in two steps, first a root-level category and then one of its
 * depth-2 children, returning the choice to the hosting activity. Categories arrive through
 * HotStreamCache into the loader, whose result is stored and turned into list rows by buildItems.
 * Choosing a row on the first step replaces this fragment with a new instance carrying the
 * selection in its arguments, and choosing on the second step sets an OK result and finishes the
 * activity. Every step reads the same origin operation and category, from the arguments or else
 * the activity intent.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R

class PfmCategoryPickerFragment : FloatingActionFragment() {

    /**
     * Fragment arguments win over the activity intent, so a second-step instance reuses what the
     * first step put in its Bundle.
     */
    private val originOperation: PfmOperation? by lazy {
        (arguments?.getSerializable(ORIGIN_PFM_OPERATION_EXTRA) ?: activity?.intent?.getSerializableExtra(ORIGIN_PFM_OPERATION_EXTRA)) as PfmOperation?
    }

    private val category: PfmCategory? by lazy {
        // The origin operation's category takes precedence over a category passed on its own.
        originOperation?.category ?: arguments?.getSerializable(ORIGIN_PFM_CATEGORY_EXTRA) as PfmCategory?
    }

    private val selectedCategory: PfmCategory? by lazy {
        arguments?.getSerializable(SELECTED_PFM_CATEGORY_EXTRA) as PfmCategory?
    }

    // True on the first step (root categories), false when listing the children of a selected category
    private val hasNoSelection by lazy {
        selectedCategory == null
    }

    private var categories: ArrayList<PfmCategory>? = null
        private set(value) {
            field = value
        }

    /**
     * Error retries resubscribe through requestCategories, and the shimmer layout is passed to the
     * launcher while data loads.
     */
    private val loader by lazy {
        object : StreamHandler(
            ErrorDialogController(this@PfmCategoryPickerFragment) { requestCategories(this@PfmCategoryPickerFragment) },
            LayoutFragmentLauncher(this@PfmCategoryPickerFragment, R.layout.re_fragment_pfm_category_list_shimmer)
        ) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val response = result.response as PfmCategoriesResponse
                // The list is kept in categories before rows are built from it.
                categories = response.objects
                buildItems(this@PfmCategoryPickerFragment, categories)
            }
        }
    }

    override fun shouldPrefetch() = true

    override fun getDefaultMode() = PrefetchMode.ALWAYS

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.createView(inflater, parent, savedInstanceState).also {
            // The selected category colors the second step, and the current category colors the
            // first; the brand color fills in when neither is set.
            val toBeUsed = selectedCategory ?: category

            (activity as CategoryPickerActivity).let {
                it.toolbar?.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, IntArray(
                    2).apply {
                        this[0] = toBeUsed?.startColor ?: ContextCompat.getColor(it, R.color.cpb)
                        this[1] = toBeUsed?.endColor ?: ContextCompat.getColor(it, R.color.cpb)
                    }
                ).apply {
                    val radius = it.resources.getDimension(R.dimen.pl)
                    // Only the two top corners are rounded, since the first four values are the
                    // top-left and top-right radius pairs and the bottom corners stay square.
                    cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                }
            }

            // The first step picks its message by whether a current category exists, and the
            // second step passes the selected category to the activity.
            if (hasNoSelection) {
                (activity as CategoryPickerActivity).transitionTo(true, if (category == null) R.string.new_expense_message else R.string.new_income_message)
            } else (activity as CategoryPickerActivity).transitionTo(false, category = selectedCategory)

            category?.categoryRootId.let {
                PfmOptInFragment.fromId(it).sendAnalytics(
                    if (hasNoSelection) R.string.et_step1_analytic_ga else R.string.et_step2_analytic_ga,
                    if (hasNoSelection) R.string.et_step1_analytic_ns else R.string.et_step2_analytic_ns
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subscribing in onCreate starts the load before the view exists, in line with the
        // always-prefetch mode.
        HotStreamCache.subscribe(PfmRepository().categories, loader)
    }

    /**
     * Title rows use a subheader view, and every other type, main or forbidden, becomes a category
     * cell.
     */
    override fun createHolder(type: Int): BindableItemView = when (type) {
        TYPE_TITLE -> SubHeaderItemView(requireContext())
        else -> PfmCategoryCell(requireContext(), type, hasNoSelection)
    }

    override fun bindViewHolder(`object`: Any?, holder: ItemViewHolder, item: ItemWrapper) {
        // On the first step the chosen category opens a second-step instance, and on the second
        // step it becomes the activity result.
        if (hasNoSelection) {
            (activity as? AppCompatActivity)?.let {
                FragmentNavigator.replaceFragment(
                    it,
                    Fragment.instantiate(App.instance, PfmCategoryPickerFragment::class.java.name, Bundle().apply {
                        // The origin operation and category are forwarded so the new instance
                        // keeps the same filtering and forbidden markers.
                        putSerializable(ORIGIN_PFM_OPERATION_EXTRA, originOperation)
                        putSerializable(ORIGIN_PFM_CATEGORY_EXTRA, category)
                        putSerializable(SELECTED_PFM_CATEGORY_EXTRA, `object` as PfmCategory)
                    }),
                    null, true,
                    PagedListFragment.FragmentAnimation(R.anim.pfm_slide_in_right, R.anim.pfm_slide_out_left, R.anim.pfm_slide_in_left, R.anim.pfm_slide_out_right), 0, 18
                )
            }
        } else {
            val resultIntent = Intent().apply {
                putExtra(SELECTED_PFM_CATEGORY_EXTRA, `object` as PfmCategory)
            }
            activity?.setResult(Activity.RESULT_OK, resultIntent)

            activity?.finish()
        }
    }

    companion object {

        const val ORIGIN_PFM_OPERATION_EXTRA = "ORIGIN_PFM_OPERATION_EXTRA"
        const val ORIGIN_PFM_CATEGORY_EXTRA = "ORIGIN_PFM_CATEGORY_EXTRA"
        const val SELECTED_PFM_CATEGORY_EXTRA = "SELECTED_PFM_CATEGORY_EXTRA"

        private const val TYPE_TITLE = -1500
        private const val TYPE_MAIN = -5501
        private const val TYPE_FORBIDDEN = -5502

        private fun requestCategories(fragment: PfmCategoryPickerFragment) {
            HotStreamCache.subscribe(PfmRepository().categories, fragment.loader)
        }

        private fun buildItems(fragment: PfmCategoryPickerFragment, items: ArrayList<PfmCategory>?) {
            ArrayList<ItemWrapper>().apply {
                // Categories flagged as still to categorize are dropped, and the rest are grouped
                // by root category.
                items?.filterNot { it.isCategoryToCategorize }?.groupBy { it.rootCategory }?.also {
                    for (group in it) {
                        (if (fragment.hasNoSelection) {
                            // A root group shows on the first step only when it is out of budget,
                            // when there is no origin operation, or when its sign matches the
                            // amount: a negative amount shows the out-of-budget and spendings
                            // groups but not income.
                            if (group.key == RootCategory.OUT_OF_BUDGET || fragment.originOperation == null ||
                                (fragment.originOperation?.amount?.isPositive == true && group.key == RootCategory.INCOME) ||
                                (fragment.originOperation?.amount?.isNegative == true && group.key == RootCategory.SPENDINGS)) {
                                this.add(ItemWrapper(TYPE_TITLE, Pair(group.key.title, null), false).apply { clickable = false })
                                // Only depth-1 categories follow the group's title row.
                                group.value.filter { it.depth == 1 }
                            } else mutableListOf()
                        } else group.value.filter { it.depth == 2 && it.parentId == fragment.selectedCategory?.id }).forEach {
                            // The current category's parent on the first step, or the current
                            // category itself on the second, is typed as forbidden.
                            this.add(ItemWrapper(when {
                                    (fragment.hasNoSelection && it.depth == 1 && fragment.category?.parentId == it.id) ||
                                        (!fragment.hasNoSelection && it.depth == 2 && (fragment.category?.id == it.id)) -> TYPE_FORBIDDEN
                                    else -> TYPE_MAIN
                                }, it, true))
                        }

                        // setItems runs once per group with the rows gathered so far, so the last
                        // call holds all of them; with null or fully filtered input it is never
                        // called.
                        fragment.setItems(this, true)
                    }
                }
            }
        }

    }

}
