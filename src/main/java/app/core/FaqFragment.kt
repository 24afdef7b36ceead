/*
 * Loads FAQ questions from a hot stream subscribed in onCreate, turns them into a header row
 * followed by one row per question, and opens a bound question's link in a custom tab. The
 * CustomTabsHelper is created lazily, bound to the activity in onResume and unbound in onPause. On
 * error, the retry callback re-subscribes the same lazily built stream handler.
 */
package app.core

import android.net.Uri
import android.os.Bundle

import com.creatis_prod.bad.R

/**
 * FaqFragment displays FAQ list.
 */
class FaqFragment : PagedListFragment() {

    /**
     * Lazy, so the helper is created only after the fragment has a context.
     */
    private val presenterLazy: Lazy<CustomTabsHelper> = lazy { CustomTabsHelper(context) }
    private val faqStreamLazy: Lazy<StreamHandler> =
        lazy {
            object : StreamHandler(
                    TitledErrorFragmentHandler(this, getString(R.string.re_fragment_advisor_faq_mostFaq)) { refreshFaq(this) },
                    LayoutFragmentLauncher(this, R.layout.re_fragment_advisor_faq_shimmer),
                    null
            ) {
                override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                    val faqResponse = result.response as FaqResponse
                    populateQuestions(this@FaqFragment, faqResponse.questions)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HotStreamCache.subscribe(SupportStreams().faqStream(), faqStreamLazy.value)
    }

    override fun onResume() {
        super.onResume()
        activity?.let { presenterLazy.value.bindService(it) }
    }

    override fun onPause() {
        super.onPause()
        activity?.let { presenterLazy.value.unbindService(it) }
    }

    override fun createHolder(viewType: Int): BindableItemView {
        return when (viewType) {
            // -5502: section header, anything else: question cell
            -5502 -> SubHeaderItemView(context)
            else -> AdvisorQuestionCell(context)
        }
    }

    override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        val question = data as Question
        var questionLink = question.link
        val questionLinkUri = Uri.parse(questionLink)
        if (questionLinkUri.scheme.isNullOrEmpty()) {
            // Should be relative URL, we prepend it with base domain
            questionLink = SessionManager.getServerUrl() + questionLink
        }
        // If the fragment has no activity, nothing is launched.
        activity?.let {
            val customTabsPresenter = presenterLazy.value
            CustomTabsHelper.launchCustomTab(customTabsPresenter, it, questionLink, null, null, question.title, Attrs.WebViewLauncher(), false, null, null)
        }
    }

    companion object {

        private fun refreshFaq(fragment: FaqFragment) {
            HotStreamCache.subscribe(SupportStreams().faqStream(), fragment.faqStreamLazy.value)
        }

        private fun populateQuestions(fragment: FaqFragment, questions: ArrayList<Question>) {
            val items = ArrayList<ItemWrapper>()
            fragment.recyclerView?.addItemDecoration(
                SpacingItemDecoration(fragment.context!!.getResources().getDimensionPixelOffset(R.dimen.re_activity_horizontal_margin)))
            // For three questions this yields four rows: a header (-5502, passed false) and three
            // question rows (-5501, passed true). Question rows fall into createHolder's else
            // branch.
            items.add(ItemWrapper(-5502, fragment.getString(R.string.re_fragment_advisor_faq_mostFaq), false))
            for (question in questions) {
                items.add(ItemWrapper(-5501, question, true))
            }
            fragment.setItems(items, true)
        }
    }
}
