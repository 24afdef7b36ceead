/*
 * Loads the cards for the account and month passed in the host activity's intent. It either jumps
 * straight to the single card's operations or lists the cards under a header row. loadCards
 * subscribes cardsStream to a stream built from that account and month; it runs from onCreate and
 * again as the error dialog's retry. cardsStream's onResult then chooses between openCardDetail
 * and populateCards.
 */
package app.core

import android.os.Bundle
import com.creatis_prod.bad.R
import java.util.ArrayList

class AccountCardsFragment : FloatingActionFragment() {

    private val account: FundingAccount? by lazy {
        activity?.intent?.getSerializableExtra(AccountActivity2.EXTRA_ACCOUNT) as FundingAccount?
    }

    private val month: String? by lazy {
        activity?.intent?.getSerializableExtra(AccountActivity2.EXTRA_MONTH) as String?
    }

    /**
     * Built lazily so its controllers capture this fragment. The empty-state predicate is true
     * when the response holds no cards.
     */
    private val cardsStream by lazy {
        object : StreamHandler(
            ErrorDialogController(this@AccountCardsFragment) { loadCards() },
            LoadingPresenter(this@AccountCardsFragment),
            EmptyStateController(
                this@AccountCardsFragment,
                { _: Any?, result: Any? -> ((result as ReactiveStreamSuccess).response as CardsResponse).cards.isEmpty() },
                null, null, null, 0x1c
            )
        ) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val cardsResponse = result.response as CardsResponse
                // Exactly one card skips the list: its operations screen opens and the host
                // activity finishes, removing it from the back stack. Zero or several cards go to
                // populateCards.
                when (cardsResponse.cards.size) {
                    1 -> {
                        openCardDetail(cardsResponse.cards[0])
                        activity?.finish()
                    }
                    else -> {
                        populateCards(cardsResponse.cards)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadCards()
    }

    private fun loadCards() {
        val streamFactory = AccountStreams()
        HotStreamCache.subscribe(
            streamFactory.getAccountCardsStream(
                account,
                month
            ),
            cardsStream
        )
    }

    // -5600 is the account header row, any other type is a card row
    override fun createHolder(type: Int): BindableItemView =
        if (type == -5600) AccountHeaderCard(context)
        else AccountCardView(context)

    override fun bindViewHolder(model: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        openCardDetail(model as Card)
    }

    private fun populateCards(cards: ArrayList<Card>) {
        val data = ArrayList<ItemWrapper>()

        // A month of exactly "M" picks enc_date_m. Any other value, including a null month, picks
        // enc_date_m_1.
        val date = if (month == AccountActivity2.MONTH_M_VALUE) account?.enc_date_m
        else account?.enc_date_m_1
        // Header row
        data.add(
            ItemWrapper(
                -5600,
                date,
                false
            )
        )

        // One card row per card
        cards.mapTo(data) { ItemWrapper(-5501, it, true) }
        // The list is one header followed by one row per card, so 3 cards give 4 items.
        setItems(data, true)
    }

    private fun openCardDetail(card: Card) {
        startActivity(
            OutstandingOperationsActivity.OutstandingOperationsCompanion.createIntent(
                context,
                account,
                month,
                card
            )
        )
        activity?.overridePendingTransition(R.anim.fadein_out, R.anim.outgoing)
    }
}
