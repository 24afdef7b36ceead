/*
 * Fetches an account's characteristics and renders them as header sections, footnotes and an
 * optional retraction button. The account comes from the host intent. loadAccountDetails
 * subscribes characteristicsStream, whose onResult hands the payload to buildSections. Loading
 * starts in onCreate for untabbed hosts and from setUserVisibleHint otherwise. sectionsLoaded is
 * set only at the end of buildSections and stops later visibility changes from reloading.
 */
package app.core

import android.os.Bundle
import com.creatis_prod.bad.R
import com.ei.controls.activities.ReTabsFragmentActivity

class AccountCharacteristicsFragment : DetailBaseFragment() {
    override fun getLayoutResId(): Int = R.layout.re_fragment_account_characteristics

    /**
     * Stays false until a payload has been fully rendered, so a failed or unfinished load is
     * retried the next time the fragment becomes visible.
     */
    private var sectionsLoaded: Boolean = false

    private val account: FundingAccount? by lazy {
        activity?.intent?.getSerializableExtra(AccountActivity2.EXTRA_ACCOUNT) as FundingAccount?
    }

    private val characteristicsStream by lazy {
        object : StreamHandler(
            ErrorDialogController(this@AccountCharacteristicsFragment) { account.loadAccountDetails() },
            LayoutFragmentLauncher(
                this@AccountCharacteristicsFragment,
                R.layout.re_fragment_account_characteristics_shimmer
            )
        ) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val payload =
                    (result.response as OperationResponse).objects as AccountCharacteristicsDetail
                payload.buildSections()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity !is ReTabsFragmentActivity) { // If it is tabbed, the loading triggering in USerVisibleHint
            with(AccountDetailActivity2) { account.loadAccountDetails() }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && !sectionsLoaded) {
            with(AccountDetailActivity2) { account.loadAccountDetails() }
        }
    }

    /**
     * A null account is ignored and no stream is subscribed.
     */
    private fun FundingAccount?.loadAccountDetails() {
        this?.let { account ->
            HotStreamCache.subscribe(
                CharacteristicsStreams().loadCharacteristics(account),
                characteristicsStream
            )
        }
    }

    /**
     * Each section becomes one CharacteristicHeader with one child per entry, chosen by entry
     * type. Plain entries show typedValue, else value, else an empty string; for example, a null
     * typedValue with value "12" shows "12".
     */
    private fun AccountCharacteristicsDetail.buildSections() {
        sections.forEach {
            val header = CharacteristicHeader(it.displayedName(), 2)
            it.entries.forEach { c ->
                when (c.type) {
                    ItemType.SUBTITLE -> header.addChildren(CharacteristicSubtitle(c.key))
                    ItemType.SUBTITLE_HEADER -> header.addChildren(
                        SubtitleHeaderCell(
                            c.key,
                            c.value
                        )
                    )
                    else -> header.addChildren(CharacteristicCell(c.key, c.typedValue ?: c.value ?: ""))
                }
            }
            insertElement(header, null)
        }

        footNotes?.forEach { insertElement(ActionCell(it), null) }

        // The button is added only when retractionButton, its title and the fragment's account are
        // all non-null. Its click opens the retraction detail for that account.
        retractionButton.attachRetraction(
            retractionButton?.title, this@AccountCharacteristicsFragment.account
        ) { retraction, buttonTitle, account ->
            this@AccountCharacteristicsFragment.addButton(
                ButtonListItem(buttonTitle) {
                    retraction.startDetail(context, account)
                }
            )
        }

        sectionsLoaded = true
    }

}

/**
 * Runs block with the receiver and both values when none of them is null.
 */
private inline fun <A, B, C> A?.attachRetraction(b: B?, c: C?, block: (A, B, C) -> Unit) {
    if (this != null && b != null && c != null) block(this, b, c)
}
