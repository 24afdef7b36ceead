/*
 * Builds an edit form for the participant passed in the fragment arguments, showing name and
 * phone-number inputs under one header with dismiss and save buttons. Saving runs the validator,
 * which parses the number, shows a dialog when the number is unusable, and otherwise replaces the
 * participant with an edited copy. After a successful save or a confirmed removal, the activity
 * gets RESULT_OK with an intent whose action says which happened, and then finishes.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.creatis_prod.bad.R

class ParticipantFormFragment : FormFragment()
{
    private var participant: Contact? = null
    private var nameItem: FormTextInputItem? = null
    private var numberItem: FormTextInputItem? = null
    /**
     * Read once, on first access. It yields null when the argument is absent or is not an
     * EditContactForm, and then both inputs have no hint.
     */
    private val hints: Lazy<EditContactForm?> = lazy {
        arguments?.getSerializable("EXTRA_FORM_PARAMETERS") as? EditContactForm
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val header = ContactHeaderItem()
        // Without a participant argument, both items stay null and the header is inserted with no
        // children.
        participant = arguments?.getSerializable("EXTRA_PARTICIPANT_DATA") as Contact?

        participant?.also { p ->
            nameItem =
                FormTextInputItem(
                    0, hints.value?.contactNameHint, null, null,
                    p.name, null, false, null,
                    FormScreenState.InputType.DEFAULT, false, 1
                )

            numberItem =
                FormTextInputItem(
                    0, hints.value?.contactNumberHint, null, null,
                    p.selectedNumber.format(PhoneNumber.INTERNATIONAL_FORMATTER), null, false, null,
                    FormScreenState.InputType.PHONE, false,
                    1
                )
        }

        // Both items are assigned together inside the block above, so this checks only whether a
        // participant was supplied.
        if(nameItem != null && numberItem != null)
            header.addChildren(nameItem!!, numberItem!!)

        insertElement(header, null)

        createButtons(
            getString(R.string.buttonTitle_dismiss),
            getString(R.string.buttonTitle_save)
        )
    }

    override fun onValid()
    {
        // Returns early when either input value is null or when the validator yields false. For
        // example, with the name "Ann" and an empty number, the validator returns false, takeIf
        // gives null, and the form stays open.
        if(true.takeIf { validator(nameItem?.value as String? ?: return, numberItem?.value as String? ?: return) } ?: return)
        {
            ErrorNotifier.notifyError(R.string.validatedMsg)

            val intent = Intent()
            intent.action = "EXTRA_MODIFIED_PARTICIPANT"
            // This sends the copy the validator just stored, so the validator must run before this
            // line.
            intent.putExtra("EXTRA_MODIFIED_PARTICIPANT", this.participant)

            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    // Updates the participant only when the entered number is a valid mobile number
    private val validator: (name: String, number: String) -> Boolean = { name, number ->
        var isValid = false
        val phoneNumber = PhoneNumber.parse(numberItem?.value as String?)
        if(phoneNumber == null)
            DialogHelper.createMessageDialog(null, getString(R.string.wrongNumberFormat), getString(R.string.common_action_ok), null)
                .also { ResourceUtils.showDialogFragment(this, it!!, null) }
        else if(name.isNotEmpty() && number.isNotEmpty())
        {
            // A number can parse yet fail here, for example a fixed-line number. The dialog then
            // shows that number in international format. If the name or number is empty, the
            // result is false and no dialog appears.
            if(phoneNumber.isValid && phoneNumber.isMobile)
            {
                // Only the name and number change. If the participant is null, it stays null.
                participant = participant?.copy(name = name, selectedNumber = phoneNumber)
                isValid = true
            }
            else
                DialogHelper.createMessageDialog(null, TextTemplate(requireActivity().application.getText(R.string.notMobileNumber)).format("phoneNumber", phoneNumber.format(
                    PhoneNumber.INTERNATIONAL_FORMATTER)).toString(), getString(R.string.common_action_ok), null)
                    .also { ResourceUtils.showDialogFragment(this, it!!, null) }
        }
        isValid
    }

    /**
     * Unmatched rules are ignored, so no feedback is shown for them.
     */
    override fun onInvalidItems(unmatchedRequirements: List<Rule>) {}

    override fun dismiss()
    {
        // The removal result is sent only from the confirm callback. Cancelling leaves the form
        // open.
        DialogHelper.createConfirmDialog(getString(R.string.commun_message_attention), getString(R.string.contact_removance_confirmation), getString(R.string.common_action_ok), getString(R.string.common_action_cancel), {
            ErrorNotifier.notifyError(R.string.rejectedMsg)

            val intent = Intent()
            intent.action = "EXTRA_REMOVED_PARTICIPANT"
            intent.putExtra("EXTRA_REMOVED_PARTICIPANT", this.participant)

            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }).also { ResourceUtils.showDialogFragment(this, it!!, null) }
    }

    override fun getLayoutResId() = R.layout.re_fragment_form_layout

    override fun getCancelButtonId() = R.layout.re_element_formitem_button_alert
}
