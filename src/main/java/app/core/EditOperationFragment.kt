/*
 * Edits one PfmOperation taken from the fragment arguments, through form cells for a detail row, a
 * category picker, a label input and a checking switch. Each edit first changes the operation
 * object in place and then sends it to PfmRepository by subscribing to a HotStreamCache stream.
 * Every send creates a fresh SnackbarHandle whose retry action calls the same method again. The
 * bank-connections stream is matched against the operation to replace the placeholder detail row
 * with an account detail row that opens a date picker. Category changes come back through
 * onActivityResult.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ImageView
import com.creatis_prod.bad.R

class EditOperationFragment : FormFragment() {

    /**
     * Null when the argument is absent. Every later use is wrapped in a null-safe let, so with no
     * operation the form stays empty and no updates are sent.
     */
    private val operationLazy = lazy { arguments?.getSerializable(EXTRA_OPERATION) as PfmOperation? }
    /**
     * A single Matcher instance is reused, so a retry through publishAccountRequest subscribes the
     * same handler again.
     */
    private val accountMatcherLazy = lazy { Matcher() }

    private var detailRow: Cell? = null
    /**
     * Holds dateUser as it was at creation; reloadStreams compares against it to decide whether
     * cached entries for the operation must be evicted.
     */
    private var date: DateValue? = null
    /**
     * Only the latest handle is kept; each update method dismisses the previous bar before
     * replacing it.
     */
    private var snackbar: SnackbarHandle? = null
    private var categoryRow: CategoryItem? = null
    /**
     * Captured at creation and never updated by setCategory, so it stays the "from" category
     * passed in showUpdateSnackbar.
     */
    private var category: PfmCategory? = null
    private var checkingRow: FormSwitchItem? = null

    override fun onResume() {
        super.onResume()

        // Runs on every resume and reports the operation's current category label, so it reflects
        // any category chosen since creation.
        PfmOptInFragment.fromId(operationLazy.value?.category?.categoryRootId).sendAnalytics(R.string.ga_pfm_operation_category, R.string.ga_pfm_value_edit_category, operationLazy.value?.category?.label)
    }

    override fun validate() {

    }

    override fun onInvalidItems(unmatchedRequirements: List<Rule>) {

    }

    override fun onValid() {

    }

    override fun getLayoutResId() = R.layout.re_fragment_form_no_scroll_nor_button_layout

    fun shouldShowValidateButton() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        category = operationLazy.value?.category
        operationLazy.value?.userLabel
        date = operationLazy.value?.dateUser

        operationLazy.value?.let { operation ->
            detailRow = addCell(OperationDetailsShimmer(operation), null)
            categoryRow = addCell(CategoryItem(operation.category) { CategoryPickerActivity.launch(this, operation) }, null)
            (addCell(FormTextInputItem(0, ResourceUtils.getStringSafely(this@EditOperationFragment, R.string.re_pfm_table_operation_label), operation.userLabel, null, null, R.drawable.re_ic_annotation, true, 128, null, false, 3073), null) as FormTextInputItem?)?.let { item ->
                val watcher = object : DebouncedTextWatcher() {
                    // Fires only after typing pauses. The label is written into the operation and
                    // the whole operation is sent again.
                    override fun onDebouncedTextChanged(editable: Editable?) {
                        operation.userLabel = editable.toString()
                        refreshStreams()
                    }
                }
                // The watcher is recorded in the item's list as well as attached to the EditText,
                // if one exists yet.
                item.textWatchers.add(watcher)
                item.editText?.addTextChangedListener(watcher)
            }
            // The switch starts from the operation's current checked state.
            checkingRow = addCell(FormSwitchItem(0, ResourceUtils.getStringSafely(this@EditOperationFragment, R.string.re_pfm_operation_checkings), null, 0, operation.isChecked, 13), null)
            // Hidden in both the item flag and the view, so it stays invisible until the settings
            // stream reports that checking is activated.
            checkingRow?.run {
                visible = false
                view?.visibility = View.GONE
            }
            checkingRow?.valueListeners?.add { checked: Any? ->
                operation.isChecked = checked as Boolean
                showSnackbar()
            }
        }

        publishAccountRequest()

        // The checking switch is only shown when checking is activated in the settings
        HotStreamCache.subscribe(PfmRepository().settingsStream, object : StreamHandler() {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                checkingRow?.let {
                    // A null flag counts as disabled, so the row stays hidden.
                    val checkingActivated = (result.response as PfmSettings).isCheckingActivated == true
                    it.visible = checkingActivated
                    it.view?.visibility = if (checkingActivated) View.VISIBLE else View.GONE
                }
            }
        })
    }

    private fun publishAccountRequest() {
        operationLazy.value?.let {
            // Charge les informations du compte
            val accountBankObs = AccountStreams().bankConnections
            // Results arrive in Matcher.onResult. The handle's retry calls publishAccountRequest
            // again.
            HotStreamCache.subscribe(accountBankObs, accountMatcherLazy.value)
        }
    }

    /**
     * Matcher du compte.
     */
    private inner class Matcher : StreamHandler(SnackbarHandle({ view }, { publishAccountRequest() })) {
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            // Calcul le List<BankAccount>

            (result.response as AccountsResponse<*>).accounts.filterIsInstance<BankAccount>().firstOrNull {
                // Picks the first BankAccount the operation belongs to. If none matches, nothing
                // happens and the shimmer row remains.
                operationLazy.value?.belongsToAccount(it) == true
            }?.let {
                onAccountSelected(it)
            }
        }
    }

    private fun onAccountSelected(account: BankAccount) {
        operationLazy.value?.let {
            detailRow?.let { detailRow ->
                this.detailRow = replaceCell(detailRow, AccountOperationDetailsItem(it, account) { showDatePicker() })
            }
            // An extra navigation cell is added only if the detail type is clickable, has a title
            // resource, and typeDetailIntent returns an intent.
            if (it.detail?.type?.isClickable(it.detail) == true && null != it.detail!!.type?.titleRes) {

                val detailIntent = it.typeDetailIntent(context, account.webid)
                if (null != detailIntent) {
                    addCell(ListCellItem(ResourceUtils.getStringSafely(this@EditOperationFragment, it.detail!!.type!!.titleRes!!)) { startActivity(detailIntent) }, null)
                }
            }
        }
    }

    private fun showDatePicker() {
        operationLazy.value?.let { operation ->
            ResourceUtils.showDialogFragment(this, DatePickerDialogHelper.DialogHelper.newInstance({
                operation.dateUser = it
                // Only the account detail row can show the date; while the shimmer is still shown,
                // just the update is sent.
                if (detailRow is AccountOperationDetailsItem) {
                    (detailRow as AccountOperationDetailsItem).updateDate()
                }
                reloadStreams()
            }, operation.dateUser), null)
        }
    }

    private fun refreshStreams() {
        snackbar?.let {
            it.bar?.dismiss()
        }
        // Dismiss first, then replace, so at most one error bar is live. The retry repeats the
        // whole refresh.
        snackbar = EditOperationHelper.createSnackbar(view) { refreshStreams() }

        operationLazy.value?.let {
            val repository = PfmRepository()
            // Marks the hot streams affected by a label change as REFRESH before the update is
            // subscribed.
            HotStreamCache.emitResult(ReactiveHotStreamResult(CacheState.REFRESH), PfmCacheKey.filterByLabelChanged(HotStreamCache.hotStreamSubjects.keys.toList()))
            HotStreamCache.subscribe(repository.updateOperation(it), EmptyStreamHandler(snackbar as ResultHandler?))
        }
    }

    private fun reloadStreams() {
        snackbar?.let {
            it.bar?.dismiss()
        }
        snackbar = EditOperationHelper.createSnackbar(view) { reloadStreams() }

        operationLazy.value?.let {
            val repository = PfmRepository()
            //Vérifier ici que la date d'operation à changée
            if (date != it.date) {
                // Only when the date differs are the LoginCache entries matched to this operation
                // evicted, so they are not served stale.
                val matches = PfmCacheKey.filterByOperation(LoginCache.cache.lruCache.snapshot().keys.toList(), it)
                matches.forEach { key -> PfmRepository.evictFromCache(key, LoginCache.INSTANCE) }
            }
            // The update is bound as a hot stream to the existing stream keys matched to this
            // operation.
            HotStreamCache.subscribe(HotStreamCache.createHotStream(repository.updateOperation(it), PfmCacheKey.filterByOperation(HotStreamCache.hotStreamSubjects.keys.toList(), it)), EmptyStreamHandler(snackbar as ResultHandler?))

        }
    }

    private fun showSnackbar() {
        snackbar?.let {
            it.bar?.dismiss()
        }

        snackbar = EditOperationHelper.createSnackbar(view) { showSnackbar() }
        EditOperationHelper.showOperationSnackbarForOperation(operationLazy.value, snackbar)
    }

    companion object {

        /**
         * Pfm operation extra
         */
        const val EXTRA_OPERATION = "OPERATION_EXTRA"
    }

    /**
     * Request code 9999 carries the category picker result; 8888 carries the result of the rule
     * screen opened from the snackbar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9999) {
                val category = CategoryPickerActivity.parseCategory(data)
                if (category != null) {

                    setCategory(category)
                    // setCategory only updates the UI and the operation object; this call is what
                    // sends the category change.
                    showUpdateSnackbar()

                    // Exhaustive over the three root categories, so each one gets its own
                    // confirmation message.
                    val label = when (category.rootCategory) {
                        RootCategory.SPENDINGS -> ResourceUtils.getStringSafely(this@EditOperationFragment, R.string.re_pfm_message_category_updated_on_spendings)
                        RootCategory.INCOME -> ResourceUtils.getStringSafely(this@EditOperationFragment, R.string.re_pfm_message_category_updated_on_income)
                        RootCategory.OUT_OF_BUDGET -> ResourceUtils.getStringSafely(this@EditOperationFragment, R.string.re_pfm_message_category_updated_on_out_of_budget)
                    }

                    view?.let {
                        // Shown for 5000 ms. The action opens rule creation prefilled with the
                        // operation's labels joined by spaces, for example ["CB", "SHOP"] gives
                        // "CB SHOP".
                        SnackbarUtil.SnackbarFactory.showSnackbar(it, label, 5000L, App.instance.getString(R.string.re_generic_see)) {
                            val label = operationLazy.value?.labels?.joinToString(" ") ?: ""

                            activity?.let { fact ->
                                startActivityForResult(SingleFragmentActivity6.createIntent(fact, RuleDetailActivity::class.java, null,
                                        Bundle().apply {
                                            putBoolean("EXTRA_FROM_CATEGORY_PICKER", true)
                                        },

                                        Bundle().apply {
                                            putSerializable("EXTRA_PFM_RULE_SCREEN", RuleScreen.EDITION)
                                            putSerializable("EXTRA_PFM_RULE_MODE", RuleMode.CREATE)
                                            putSerializable("EXTRA_PFM_CATEGORY", category)
                                            putString("EXTRA_EXPRESSION", label)
                                        }), 8888)
                            }
                        }
                    }
                }
            } else if (requestCode == 8888) {
                // Applies the category returned by the rule screen. No update is sent here.
                val cat = data?.getSerializableExtra("EXTRA_PFM_CATEGORY") as PfmCategory
                setCategory(cat)
            }
        } else {
            // The superclass sees only results that are not RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Changes the operation, the category row, the activity's icon and its theme. Sending the
     * change to the repository is left to the caller.
     */
    private fun setCategory(category: PfmCategory) {
        operationLazy.value?.category = category
        categoryRow?.setCategory(category)

        activity?.let { activity ->
            activity.findViewById<ImageView>(R.id.icon)?.let {
                FragmentNavigator.bindCategoryIcon(it, category)
            }
            BaseCategoryActivity.Companion.applyCategoryTheme(activity, category)
        }
    }

    private fun showUpdateSnackbar() {
        snackbar?.let { it.bar?.dismiss() }
        snackbar = EditOperationHelper.createSnackbar(view) { showUpdateSnackbar() }
        // Passes the category held at creation as "from" and the operation's current category as
        // "to".
        EditOperationHelper.showOperationSnackbar(category, operationLazy.value?.category, operationLazy.value, snackbar)
    }

    internal object EditOperationHelper {
        fun createSnackbar(view: View?, updateOperation: () -> Unit): SnackbarHandle {
            // The view lambda reads the view when the handle needs it, not when the handle is
            // created; the retry action runs the given updateOperation.
            return SnackbarHandle({ view }, { updateOperation() }, "Erreur lors de la mise à jour de l'opération")
        }

        fun showOperationSnackbarForOperation(operation: PfmOperation?, snackbar: SnackbarHandle?) {
            snackbar?.bar?.dismiss()

            operation?.let {
                val updateOp = PfmRepository()
                // Sends the operation's checked state, with errors reported through the given
                // snackbar.
                HotStreamCache.subscribe(updateOp.updateOperationChecked(it), EmptyStreamHandler(snackbar))
            }
        }

        fun showOperationSnackbar(from: PfmCategory?, to: PfmCategory?, operation: PfmOperation?, snackbar: SnackbarHandle?) {
            snackbar?.bar?.dismiss()

            operation?.let {
                val updateOp = PfmRepository()
                // Sends the category change from one category to the other for the operation.
                HotStreamCache.subscribe(updateOp.updateOperationCategory(from, to, operation),
                        EmptyStreamHandler(snackbar as ResultHandler?))
            }
        }
    }
}
