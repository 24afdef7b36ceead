/*
 * Shows the characteristics of one funding account's card as a list of label and value cells. When
 * the view is inflated, the fragment subscribes its stream handler to the card stream for the
 * account taken from the activity intent. Each success turns the card summary into entries and
 * inserts them as a single header section. The error dialog's retry runs that same subscription
 * again.
 */
package app.core

import app.core.CardAttribute.CardAttributeType
import com.creatis_prod.bad.R

class CardCharacteristicsFragment: DetailBaseFragment()
{
    /**
     * Null when there is no host activity or the intent lacks the extra, and in that case null is
     * what getIcardStream receives.
     */
    private val account by lazy { activity?.intent?.getSerializableExtra("EXTRA_ACCOUNT") as FundingAccount? }

    // Loads the card summary, showing a shimmer while waiting and reloading on retry
    private val stream by lazy {
        object: StreamHandler(
            ErrorDialogController(this@CardCharacteristicsFragment) { showAccountCharacteristics() },
            LayoutFragmentLauncher(this@CardCharacteristicsFragment,
                R.layout.re_fragment_account_characteristics_shimmer))
        {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess)
            {
                // Both casts throw if the stream delivers another response or object type, so this
                // stream must always yield a card summary.
                val response = result.response as MResponse
                val cardSummary = response.objects as CardSummary

                showCharacteristics(cardSummary)
            }
        }
    }

    override fun onViewInflated()
    {
        super.onViewInflated()

        showAccountCharacteristics()
    }

    private fun showAccountCharacteristics(): Unit =
        HotStreamCache.subscribe(AccountStreams().getIcardStream(account),stream)

    private fun showCharacteristics(cardSummary: CardSummary)
    {
        val entries = ArrayList<AccountCharacteristicsEntry>()

        // Balance, limit and available balance each add a row only when present, always in this
        // order and ahead of the summary items.
        cardSummary.balance?.let { entries.add(AccountCharacteristicsEntry(
            ResourceUtils.getStringSafely(this@CardCharacteristicsFragment, R.string.re_operations_characteristics_card_balance_label),
            it.format(Money.SIGNED_AMOUNT_FORMATTER)))
        }

        cardSummary.limit?.let { entries.add(AccountCharacteristicsEntry(
            ResourceUtils.getStringSafely(this@CardCharacteristicsFragment, R.string.re_operations_characteristics_card_limit_label),
            it.format(Money.SIGNED_AMOUNT_FORMATTER)))
        }

        cardSummary.availableBalance?.let { entries.add(AccountCharacteristicsEntry(
            ResourceUtils.getStringSafely(this@CardCharacteristicsFragment, R.string.re_operations_characteristics_card_available_balance_label),
            it.format(Money.SIGNED_AMOUNT_FORMATTER)))
        }

        cardSummary.summary.orEmpty().forEach { item ->
            val value = when(item.type) {
                // Date attributes arrive as yyyyMMdd text and are reformatted as a numeric day,
                // month and year; a null value stays null and is not parsed.
                CardAttributeType.DATE -> item.value?.let { rawDate ->
                    DateValue.parse(rawDate,"yyyyMMdd").format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER)
                }
                else -> item.value
            }
            entries.add(AccountCharacteristicsEntry(item.label, value))
        }

        addSections(AccountCharacteristicsDetail(
            sections = listOf(AccountCharacteristicsSection(entries = entries))))
    }

    private fun addSections(detail: AccountCharacteristicsDetail)
    {
        detail.sections.forEach { section ->

            val header = CharacteristicHeader().also { sectionHeader ->
                section.entries.forEach { sectionHeader.addChildren(CharacteristicCell(it.key,
                    it.typedValue ?: it.value as Any? ?: "")) }
            }

            insertElement(header, null)
        }

        // Foot notes, when present, come after every section as action cells.
        detail.footNotes?.forEach { footNote ->
            insertElement(ActionCell(footNote), null)
        }
    }
}
