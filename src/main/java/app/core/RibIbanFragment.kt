package app.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import com.creatis_prod.bad.R

@ScreenLabel(labelRes = 2131821496)
class RibIbanFragment : DetailBaseFragment() {

    /**
     * Read lazily from the arguments; the keys must match those written in createArguments.
     */
    private val webId: String? by lazy { arguments?.getString("WEB_ID_EXTRA") }
    private val accountName: String? by lazy { arguments?.getString("ACCOUNT_NAME_EXTRA") }
    private val accountOwner: String? by lazy { arguments?.getString("ACCOUNT_OWNER_EXTRA") }

    /**
     * Built with the fragment; the error dialog's retry action runs loadRib again.
     */
    private val ribCallback: RibIbanCallback = RibIbanCallback(
        ErrorDialogController(this) { loadRib() },
        LayoutFragmentLauncher(this, R.layout.re_fragment_ribiban_shimmer),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title is set only when an account name was passed.
        activity?.title = accountName?.let { LiteralsWrapper.toResources(it) }

        loadRib()
    }

    private fun loadRib() {
        // Without a web id no request is made and no rows are added.
        val webId = webId ?: return

        FlatMapGeneric.flatMapApi(
            fetchSource = RibIbanRepository().getRibIbanDetail(webId),
            handler = ribCallback,
            maxLoginAttempts = 4
        )
    }

    private fun buildDetailRows(pt: RibDetail) {
        insertElement(RibIbanItem(pt.rib), null)

        insertElement(
            DetailCell(
                getStringSafely(2131823441),
                pt.ribIbanContainer?.rawValue,
                dualVerifier = true
            ), null
        )

        insertElement(
            DoubleDetailRow(
                getStringSafely(2131823436),
                getStringSafely(2131823442),
                pt.bic,
                pt.rib.currency
            ), null
        )

        // The owner text is split on "\n": the first line is the main value and the remaining
        // lines the secondary one, so "A\nB" shows "A" first.
        insertElement(
            DetailCell(
                getStringSafely(2131823456),
                pt.detailedOwner?.split("\n")?.firstOrNull()?.let { LiteralsWrapper.toResources(it) },
                pt.detailedOwner?.remainingLines()
                    ?.let { LiteralsWrapper.toResources(it) },

                ), null
        )

        // The domiciliation is split the same way as the owner.
        insertElement(
            DetailCell(
                getStringSafely(2131823440),
                pt.accountDomiciliation?.split("\n")?.firstOrNull()?.let { LiteralsWrapper.toResources(it) },
                pt.accountDomiciliation?.remainingLines()
                    ?.let { LiteralsWrapper.toResources(it) }
            ), null
        )

        addButton(
            ButtonListItem(
                getStringSafely(2131821970)
            ) {

                // The system service is fetched through the activity, so nothing is copied while
                // the fragment is detached.
                val clipboard = activity?.getSystemService("clipboard") as ClipboardManager?
                if (clipboard != null) {
                    val clip = ClipData.newPlainText(getStringSafely(2131822891), buildCopyText(pt))
                    clipboard.setPrimaryClip(clip)
                }
                Toast.makeText(
                    context,
                    getStringSafely(2131823434),
                    Toast.LENGTH_LONG,
                ).show()
            }
        )

        addButton(ButtonListItem(getStringSafely(2131821983)) {
            activity?.let {
                it.showBottomSheet(ShareBottomSheet(), object : ActionListBase() {
                    override fun onSelect(index: Int) {
                        // Runs for every selection, including indexes that have no action below.
                        AnalyticsTracker.trackEventFromResources(
                            2131821317,
                            2131821320,
                            2131821321,
                            2131821319,
                            2131821322,
                            2131821517,
                        )

                        // Index 1 sends the details by SMS and index 2 opens the mail screen; any
                        // other index only records the event.
                        when (index) {
                            1 -> {
                                val activity = activity
                                val messageText = buildCopyText(pt)
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    // With no number after "sms:" the messaging app asks for the
                                    // recipient; the text goes in "sms_body".
                                    data = Uri.parse("sms:")
                                    putExtra("sms_body", messageText)
                                }
                                IntentLauncher.safeStartActivity(activity, intent)
                            }

                            2 -> {
                                // The mail screen opens only when a web id exists, and receives it
                                // under the same key.
                                webId?.let { id ->
                                    startActivity(
                                        SingleFragmentActivity.createIntent(
                                            requireContext(),
                                            RibMailScreen::class.java,
                                            args = bundleOf("WEB_ID_EXTRA" to id)
                                        )
                                    )
                                }
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * Builds one value per line in a fixed order: account name, owner, then labelled RIB, IBAN and
     * BIC.
     */
    private fun buildCopyText(pt: RibDetail): String {
        return listOf(
            accountName,
            accountOwner,
            getStringSafely(2131823446),
            pt.rib,
            getStringSafely(2131823441),
            pt.ribIbanContainer?.rawValue,
            getStringSafely(2131823436),
            pt.bic,
        ).joinToString("\n")
    }

    /**
     * newInstance goes through createArguments so the argument keys stay the same as the lazy
     * reads.
     */
    companion object Factory {
        fun newInstance(webId: String, accountName: String, accountOwner: String): RibIbanFragment {
            val args = createArguments(webId, accountName, accountOwner)
            return BaseFragment.Companion.instantiate(RibIbanFragment::class.java, args)
        }

        fun createArguments(webId: String, accountName: String, accountOwner: String): Bundle {
            return Bundle().apply {
                putString("WEB_ID_EXTRA", webId)
                putString("ACCOUNT_NAME_EXTRA", accountName)
                putString("ACCOUNT_OWNER_EXTRA", accountOwner)
            }
        }
    }

    private inner class RibIbanCallback(
        host: ResultHandler,
        loading: LoadingHandler,
    ) : StreamHandler(host, loading, 4) {
        /**
         * The response is cast without a check, so a response of another type throws here.
         */
        override fun onEntry(streamEntry: Entity5, result: ReactiveStreamSuccess) {
            buildDetailRows((result.response as RibIbanDetailResponse).objects)
        }
    }
}
