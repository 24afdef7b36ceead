package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R

/**
 * Screen of one PFM rule, in three steps: DETAIL shows the rule with its edit and delete actions,
 * EDITION lets the user type the words of the operations' label and pick the category, and
 * CONFIRMATION lists the operations the rule will categorize before it is saved.
 */
class PfmRuleFragment : DetailBaseFragment() {

    private val screen: RuleScreen by lazy {
        arguments?.getSerializable(EXTRA_PFM_RULE_SCREEN) as? RuleScreen ?: RuleScreen.DETAIL
    }

    private val action: RuleMode by lazy {
        // Without a mode, a rule that already has an id is edited and any other is created.
        arguments?.getSerializable(EXTRA_PFM_RULE_MODE) as? RuleMode
            ?: if (rule?.id != null) RuleMode.EDIT else RuleMode.CREATE
    }

    /**
     * Handles the outcome of a save or a deletion, with error and loading dialogs on this screen.
     */
    private val resultHandler: Lazy<ResultHandler.RuleSaved> = lazy(ResultHandlerFactory(this))

    private var rule: RePfmRule? = null
    private var category: PfmCategory? = null
    private var ruleLabel: String? = null

    /**
     * True when the rule form was opened from the category picker of an operation: the saved
     * category then goes back to it instead of opening the rules list.
     */
    private var returnCategory: Boolean? = null
    private var validateButton: ButtonEnabler? = null
    private var categoryRow: CategoryItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rule = arguments?.getSerializable(EXTRA_PFM_RULE) as? RePfmRule
        category = arguments?.getSerializable(EXTRA_PFM_CATEGORY) as? PfmCategory ?: rule?.category
        ruleLabel = arguments?.getString(EXTRA_EXPRESSION) ?: rule?.expression
        returnCategory = activity?.intent?.getBooleanExtra(EXTRA_FROM_CATEGORY_PICKER, false)

        when (screen) {
            RuleScreen.DETAIL -> buildDetail()
            RuleScreen.EDITION -> buildEdition()
            RuleScreen.CONFIRMATION -> buildConfirmation()
        }
    }

    private fun buildDetail() {
        insertElement(
            FormTextInputItem(0, getString(R.string.pfm_rule_label_title), null, null, ruleLabel, null, false, null, null, true, 1677)
        )
        insertElement(CategoryItem(getString(R.string.pfm_rule_category_title), category, R.drawable.re_ic_edit, true, View.OnClickListener { }))
        addButton(ButtonEnabler(R.layout.re_element_formitem_button_validate, getString(R.string.pfm_rule_edit_action)) {
            LaunchEditorAction(this).launchEditor()
        })
        addButton(ButtonEnabler(R.layout.re_element_formitem_button_cancel, getString(R.string.pfm_rule_delete_action)) {
            ConfirmDialogAction(this).showConfirmDialog()
        })
    }

    private fun buildEdition() {
        val labelItem = insertElement(
            FormTextInputItem(0, getString(R.string.pfm_rule_label_title), getString(R.string.pfm_rule_label_hint), null, ruleLabel, null, false, null, null, false, 1673)
        )
        labelItem.addTextWatcher(InputWatcher(this))
        categoryRow = insertElement(CategoryItem(getString(R.string.pfm_rule_category_title), category, R.drawable.re_ic_edit, false, CategoryPickerClickListener(this)))
        validateButton = addButton(ButtonEnabler(R.layout.re_element_formitem_button_validate, getString(R.string.pfm_rule_next_action)) {
            showConfirmation()
        })
        updateButtonState(this)
    }

    private fun buildConfirmation() {
        insertElement(RuleFormHolder())
        validateButton = addButton(ButtonEnabler(R.layout.re_element_formitem_button_validate, getString(R.string.pfm_rule_validate_action)) {
            saveRule()
        })
        updateButtonState(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The operations the rule applies to are shown below the confirmation text.
        if (screen == RuleScreen.CONFIRMATION && savedInstanceState == null) {
            val impact = Fragment.instantiate(
                requireContext(),
                PfmRuleImpactFragment::class.java.name,
                bundleOf(
                    "EXTRA_SHOW_IMPACT" to true,
                    EXTRA_EXPRESSION to ruleLabel,
                    EXTRA_PFM_CATEGORY to category
                )
            )
            childFragmentManager.beginTransaction().replace(R.id.pfm_rule_form_container, impact).commit()
        }
    }

    /**
     * Opens the confirmation step with the rule as typed: the same rule id, the new words and
     * category.
     */
    private fun showConfirmation() {
        val selectedCategory = category ?: return
        val editedRule = RePfmRule(rule?.id, ruleLabel ?: "", selectedCategory.id, selectedCategory, rule?.totalTransactionsLinked ?: 0)
        val host = activity ?: return
        FragmentNavigator.replaceFragment(host, newInstance(RuleScreen.CONFIRMATION, action, editedRule), null, true, null, 0, 26)
    }

    /**
     * Creates or updates the rule; the result handler then hands the category back or reopens the
     * rules list.
     */
    private fun saveRule() {
        val currentRule = rule ?: return
        val ruleId = currentRule.id
        val saveAction: (UserApiClient) -> Unit = if (action == RuleMode.EDIT && ruleId != null) {
            SaveRuleByIdAction(ruleId, currentRule)
        } else {
            SaveRuleAction(currentRule)
        }
        val repository = PfmRepository()
        val request = repository.pfmApiConfiguration().flatMap(ApiConfigLoader(saveAction))
        HotStreamCache.subscribe(repository.updateRule(request), resultHandler.value)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9999 is the request code of the category picker.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK && data != null) {
            category = CategoryPickerActivity.parseCategory(data)
            categoryRow?.setCategory(category)
            updateButtonState(this)
        }
    }

    companion object {
        const val EXTRA_PFM_RULE = "EXTRA_PFM_RULE"
        const val EXTRA_PFM_RULE_SCREEN = "EXTRA_PFM_RULE_SCREEN"
        const val EXTRA_PFM_RULE_MODE = "EXTRA_PFM_RULE_MODE"
        const val EXTRA_PFM_CATEGORY = "EXTRA_PFM_CATEGORY"
        const val EXTRA_EXPRESSION = "EXTRA_EXPRESSION"
        const val EXTRA_FROM_CATEGORY_PICKER = "EXTRA_FROM_CATEGORY_PICKER"

        @JvmStatic
        fun newInstance(screen: RuleScreen, mode: RuleMode?, rule: RePfmRule?): PfmRuleFragment {
            val fragment = PfmRuleFragment()
            fragment.arguments = bundleOf(
                EXTRA_PFM_RULE_SCREEN to screen,
                EXTRA_PFM_RULE_MODE to mode,
                EXTRA_PFM_RULE to rule
            )
            return fragment
        }

        @JvmStatic
        fun getRule(fragment: PfmRuleFragment): RePfmRule? = fragment.rule

        @JvmStatic
        fun getCategory(fragment: PfmRuleFragment): PfmCategory? = fragment.category

        @JvmStatic
        fun getMode(fragment: PfmRuleFragment): RuleScreen = fragment.screen

        @JvmStatic
        fun getRuleLabel(fragment: PfmRuleFragment): String? = fragment.ruleLabel

        @JvmStatic
        fun setRuleLabel(fragment: PfmRuleFragment, label: String?) {
            fragment.ruleLabel = label
        }

        @JvmStatic
        fun getValidateButton(fragment: PfmRuleFragment): ButtonEnabler? = fragment.validateButton

        @JvmStatic
        fun getReturnCategory(fragment: PfmRuleFragment): Boolean? = fragment.returnCategory

        @JvmStatic
        fun getResultHandler(fragment: PfmRuleFragment): ResultHandler.RuleSaved = fragment.resultHandler.value

        @JvmStatic
        fun updateButtonState(fragment: PfmRuleFragment) {
            UpdateButtonStateAction(fragment).updateButtonState()
        }
    }
}
