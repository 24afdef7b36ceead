/*
 * Shows an account's bank details and lets the user copy or share them. The web id, account name
 * and owner come from arguments written by the Factory. The name becomes the activity title and
 * the web id drives the detail stream subscription, with a shimmer layout while loading. When the
 * detail arrives, the callback adds the detail rows and two buttons in a fixed order. The copy
 * button and both share paths use the same text. The error dialog's retry calls loadRib again.
 */
package app.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import com.creatis_prod.bad.R

@ScreenTag(page = 2131821496)
class RibIbanFragment : DetailBaseFragment() {

    /**
     * All three arguments are nullable; their keys must match those written by createArguments.
     */
    private val webId: String? by lazy { arguments?.getString("WEB_ID_EXTRA") }
    private val accountName: String? by lazy { arguments?.getString("ACCOUNT_NAME_EXTRA") }
    private val accountOwner: String? by lazy { arguments?.getString("ACCOUNT_OWNER_EXTRA") }

    /**
     * Built at construction with this fragment, so one callback serves the first load and every
     * retry.
     */
    private val ribCallback: RibIbanCallback = RibIbanCallback(
        ErrorDialogController(this) { loadRib() },
        LayoutFragmentLauncher(this, R.layout.re_fragment_ribiban_shimmer),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title is null when no account name was passed.
        activity?.title = accountName?.let { it.toLowerCaseButFirstLetter() }

        loadRib()
    }

    /**
     * Also the retry action. Without a web id it returns quietly, so nothing loads and no error
     * dialog appears.
     */
    private fun loadRib() {
        val webId = webId ?: return

        HotStreamCache.subscribe(RibIbanRepository().ribIbanDetail(webId), ribCallback)
    }

    /**
     * Rows appear in call order: rib item, cell with the container's raw value, double row with
     * bic and currency, owner cell, domiciliation cell, then the two buttons.
     */
    private fun buildDetailRows(pt: RibDetail) {
        insertElement(RibIbanItem(pt.rib), null)

        insertElement(
            DetailCell(
                ResourceUtils.getStringSafely(this@RibIbanFragment, 2131823441),
                pt.ribIbanContainer?.rawValue,
                null, true, 4
            ), null
        )

        insertElement(
            DoubleDetailRow(
                ResourceUtils.getStringSafely(this@RibIbanFragment, 2131823436),
                ResourceUtils.getStringSafely(this@RibIbanFragment, 2131823442),
                pt.bic,
                pt.rib.currency
            ), null
        )

        // A multi-line field is split: "A\nB\nC" gives "A" as the main text and "B\nC" as the
        // second text, each passed through toLowerCaseButFirstLetter. A one-line value leaves the
        // second text null, and a null field leaves both null.
        insertElement(
            DetailCell(
                ResourceUtils.getStringSafely(this@RibIbanFragment, 2131823456),
                pt.detailedOwner?.split("\n")?.firstOrNull()?.let { it.toLowerCaseButFirstLetter() },
                pt.detailedOwner?.remainingLines()
                    ?.let { it.toLowerCaseButFirstLetter() },
                false, 0
                ), null
        )

        insertElement(
            DetailCell(
                ResourceUtils.getStringSafely(this@RibIbanFragment, 2131823440),
                pt.accountDomiciliation?.split("\n")?.firstOrNull()?.let { it.toLowerCaseButFirstLetter() },
                pt.accountDomiciliation?.remainingLines()
                    ?.let { it.toLowerCaseButFirstLetter() },
                false, 0
            ), null
        )

        addButton(
            ButtonListItem(
                ResourceUtils.getStringSafely(this@RibIbanFragment, 2131821970)
            ) {

                // "clipboard" is the value of Context.CLIPBOARD_SERVICE; the cast to a nullable
                // type yields null when there is no activity.
                val clipboard = activity?.getSystemService("clipboard") as ClipboardManager?
                if (clipboard != null) {
                    val clip = ClipData.newPlainText(ResourceUtils.getStringSafely(this@RibIbanFragment, 2131822891), buildCopyText(pt))
                    clipboard.setPrimaryClip(clip)
                }
                // The toast is shown whether or not the clip was set.
                Toast.makeText(
                    context,
                    ResourceUtils.getStringSafely(this@RibIbanFragment, 2131823434),
                    Toast.LENGTH_LONG,
                ).show()
            }
        )

        addButton(ButtonListItem(ResourceUtils.getStringSafely(this@RibIbanFragment, 2131821983)) {
            activity?.let {
                FragmentNavigator.showBottomSheet(it, ShareBottomSheet(), object : ActionListBase() {
                    override fun onActionSelected(index: Int) {
                        // Tracked on every selection, before dispatch and including indexes with
                        // no action.
                        Analytics.trackEventFromResources(
                            2131821317,
                            2131821320,
                            2131821321,
                            2131821319,
                            2131821322,
                            2131821517,
                        )

                        // Index 1 opens an SMS composer, 2 opens the mail screen, and any other
                        // index only records the event.
                        when (index) {
                            1 -> {
                                val activity = activity
                                val messageText = buildCopyText(pt)
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    // The "sms:" URI has no recipient, so only the body is
                                    // prefilled through the sms_body extra.
                                    data = Uri.parse("sms:")
                                    putExtra("sms_body", messageText)
                                }
                                IntentLauncher.safeStartActivity(activity, intent)
                            }

                            2 -> {
                                // The mail screen receives only the web id, so it has to load the
                                // details itself.
                                webId?.let { id ->
                                    startActivity(
                                        SingleFragmentActivity6.Companion.`createIntent$default`(
                                            requireContext(),
                                            RibMailScreen::class.java,
                                            null, null,
                                            bundleOf("WEB_ID_EXTRA" to id)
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
     * Joins eight entries with "\n", so each becomes one line. A null entry is written as the text
     * "null" by joinToString, and pt.rib is written through its toString.
     */
    private fun buildCopyText(pt: RibDetail): String {
        return listOf(
            accountName,
            accountOwner,
            ResourceUtils.getStringSafely(this@RibIbanFragment, 2131823446),
            pt.rib,
            ResourceUtils.getStringSafely(this@RibIbanFragment, 2131823441),
            pt.ribIbanContainer?.rawValue,
            ResourceUtils.getStringSafely(this@RibIbanFragment, 2131823436),
            pt.bic,
        ).joinToString("\n")
    }

    companion object Factory {
        fun newInstance(webId: String, accountName: String, accountOwner: String): RibIbanFragment {
            val args = createArguments(webId, accountName, accountOwner)
            // Creates the fragment through Fragment.instantiate with the application context, so
            // the arguments are attached before any lazy field reads them.
            return androidx.fragment.app.Fragment.instantiate(App.instance, RibIbanFragment::class.java.name, args) as RibIbanFragment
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
    ) : StreamHandler(host, loading) {
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            // Expects a RibDetailResponse; any other response type throws a ClassCastException
            // here.
            buildDetailRows((result.response as RibDetailResponse).objects)
        }
    }
}

/**
 * The lines after the first one, joined back with "\n"; null when there is only one line.
 */
private fun String.remainingLines(): String? =
    split("\n").drop(1).takeIf { it.isNotEmpty() }?.joinToString("\n")
