/*
 * Lets the user pick contacts, up to an optional limit, from a loaded list that leaves out the
 * contacts passed in as already selected, then hands the selection back to the activity. onCreate
 * subscribes to the contacts stream with the callback built by ReadContactsRequestFactory. Its
 * onResult filters the list through removeSelected and builds the rows with populateRows. Taps
 * reach bindViewHolder, which toggles selection, may ask which phone number to use, and then
 * refreshes the limit row and button through updateCounter. selectedContacts holds both the
 * preselected input and the result that returnSelection puts into the result intent before
 * finishing the activity.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.creatis_prod.bad.R
import java.io.Serializable

class ContactSelectionFragment : FloatingActionFragment() {

    /**
     * Never null: the elvis falls back to an empty list when there are no arguments or no such
     * extra.
     */
    private val selectedContacts: ArrayList<Contact>? by lazy {
      @Suppress("UNCHECKED_CAST")
      (arguments?.getSerializable("EXTRA_ALREADY_SELECTED_CONTACT_LIST") as ArrayList<Contact>?) ?: ArrayList<Contact>()
    }

    /**
     * Null only when there is no arguments bundle; a bundle without the key yields 0 from getInt.
     */
    private val maxSelectable: Int? by lazy {
      arguments?.getInt("EXTRA_MAXIMUM_CONTACTS_SELECTABLE")
    }

    /**
     * Loaded contacts minus the preselected ones, replaced on every stream result.
     */
    private var contacts = ArrayList<Contact>()
    /**
     * The adapter's rows; updateLimitRow edits the limit row's data in place instead of rebuilding
     * the list.
     */
    private var rows = arrayListOf<ItemWrapper>()
    private var confirmButton: Button? = null

    override fun getLayoutRes(): Int = R.layout.re_fragment_selection_recycler_layout

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Loading starts before the view exists; the lazy readContactsRequest is created on this
      // first call.
      requestContacts()
    }

    override fun createView(
      inflater: LayoutInflater?,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
      return super.createView(inflater, container, savedInstanceState)?.also {
        // If the layout has no such button, confirmButton stays null and updateConfirmButton does
        // nothing.
        confirmButton = it.findViewById<Button>(com.creatis_prod.bad.R.id.lisa_button)?.apply {
          text = getString(R.string.contactselectionfragment_button_title)
          setOnClickListener { returnSelection() }
        }
        selectedContacts?.let { selected ->
          selected.count { it.isSelected }
        }
        updateConfirmButton()
      }
    }

    override fun createHolder(viewType: Int): BindableItemView {
      return when (viewType) {
        // limit info row
        -5600 -> HeaderListItemView(context)
        // section header row
        -1500 -> SubHeaderItemView(context)
        else -> ContactSelectCell(context)
      }
    }

    /**
     * Acts as the row tap handler. Deselecting removes the stored entry found by isSameContact,
     * not by equality, because the stored entry may be a copy carrying a different selectedNumber.
     */
    override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
      val contact = data as Contact

      if (contact.isSelected) {
        contact.isSelected = false
        selectedContacts?.remove(selectedContacts?.firstOrNull { ContactUtils.ContactMatcher.isSameContact(it, contact) })
      } else {
        // Example: with maxSelectable 3 and three contacts selected, a tap on an unselected row
        // only shows the dialog, and the return skips updateCounter.
        if (selectedContacts?.size == maxSelectable) {
          ResourceUtils.showDialogFragment(
            this,
            DialogHelper.createMessageDialog(null, getString(R.string.selectedcontacts_dialog_prompt_max_meet), getString(R.string.common_action_ok), null),
            null)
          return
        }

        // For several numbers, the pick dialog receives the formatted numbers. A chosen number is
        // accepted only if it parses and is a valid mobile number, and a copy holding that number
        // is stored while the row's own contact is flagged selected.
        if (contact.phoneNumbers.size > 1) {
          val phoneNumberStrings = contact.phoneNumbers.map {
            ItemWrapper(-5501, it.format(PhoneNumber.LOCAL_FORMATTER_ONLY_NUMBER), false).apply { enabled = true }
          } as ArrayList<ItemWrapper>
        ResourceUtils.showDialogFragment(this,
            ListDialog.create(
            contact.name,
                getString(R.string.select_contact_dialog_prompt_phone_number), phoneNumberStrings, ListPickListener(requireContext()) { dialogObject, value ->
                val selectedNumber = PhoneNumber.parse(value as String)
                if (selectedNumber != null && selectedNumber.isValid() && selectedNumber.isMobile()) {
                  contact.isSelected = true
                  selectedContacts?.add(contact.copy(selectedNumber = selectedNumber))
                  updateCounter()
                } else {
                  // If parsing failed the raw picked text is shown, otherwise the number in
                  // international format.
                  val errorMessage = if(selectedNumber == null) value else selectedNumber.format(PhoneNumber.INTERNATIONAL_FORMATTER)
                  ResourceUtils.showDialogFragment(
                    this,
                    DialogHelper.createMessageDialog(null,
                      TextTemplate(App.instance.getText(R.string.select_contact_dialog_error_phone_number))
                        .putText("phoneNumber", errorMessage).toString(),
                      getString(R.string.common_action_ok), null
                    ),
                    null
                  )
                }
              }
            ),
            null
          )
        } else if (contact.selectedNumber.isMobile() && contact.selectedNumber.isValid()) {
          // The single-number path stores the contact object itself, not a copy.
          contact.isSelected = true
          selectedContacts?.add(contact)
        } else {
          // Any contact whose selected number is not a valid mobile number is rejected with an
          // error naming that number.
          ResourceUtils.showDialogFragment(
            this,
            DialogHelper.createMessageDialog(null,
              TextTemplate(App.instance.getText(R.string.select_contact_dialog_error_phone_number))
                .putText("phoneNumber", contact.selectedNumber.format(PhoneNumber.INTERNATIONAL_FORMATTER))
                .format().toString(),
              getString(R.string.common_action_ok), null
            ),
            null
          )
        }
      }

      // Runs after every branch except the limit-reached return; in the multi-number path it runs
      // before the user picks, and the dialog callback refreshes again afterwards.
      updateCounter()
    }

    private fun requestContacts() {
      activity?.let {
      // Results and errors for this read go to the shared readContactsRequest callback.
      HotStreamCache.subscribe(
          ContactStreams.readContacts(it), readContactsRequest
        )
      }
    }

    /**
     * Built once, so retries through ReloadOnEvent reuse the same callback and controllers.
     */
    private val readContactsRequest by lazy { ReadContactsRequestFactory(this).invoke() }

    private fun updateCounter() {
      val contactListLimitSize = maxSelectable
      val selectedList = selectedContacts
      // Example: limit 5 with 2 selected gives 3; with no arguments the limit is null and the
      // limit row is left alone.
      val remaining = if (contactListLimitSize != null && selectedList != null) RemainingSlotsCalculator(contactListLimitSize, selectedList) else null

      remaining?.let { updateLimitRow(it) }
      getAdapter().notifyDataSetChanged()
      updateConfirmButton()
    }

    private fun buildLimitMessage(remaining: Int): String =
      when {
        // Example: remaining 3 uses the plural template with 3 filled in, 1 uses the singular
        // text, and 0 or below shows the limit-reached text.
        remaining > 1 -> TextTemplate(getString(R.string.selectedcontacts_limit_remaining_plural)).putNumber("maxNumberContact", remaining).toString()
        remaining == 1 -> getString(R.string.selectedcontacts_limit_remaining_singular)
        else -> getString(R.string.selectedcontacts_dialog_prompt_max_meet)
      }

    private fun updateLimitRow(remaining: Int) {
      // Does nothing when populateRows added no limit row; the adapter refresh in updateCounter
      // makes the new text visible.
      val existingRow = rows.firstOrNull { it.viewType == -5600 }
      existingRow?.let { it.data = buildLimitMessage(remaining) }
    }

    private fun updateConfirmButton() {
      confirmButton?.isEnabled = contacts.any { it.isSelected }
    }

    class ReadContactsRequestFactory constructor(val owner: ContactSelectionFragment) {
      /**
       * The error controller reloads through ReloadOnEvent, the loading handler shows the shimmer
       * layout, and the empty-state controller uses ContactsEmptyCheck and EmptyMessageProvider.
       * These nested classes reach the fragment through owner.owner.
       */
      operator fun invoke(): ReadContactsCallback {
        return ReadContactsCallback(
          this,
          ErrorDialogController(owner, ReloadOnEvent(this)),
          LayoutFragmentLauncher(owner, R.layout.re_fragment_list_icon_texts_shimmer),
          EmptyStateController(owner, ContactsEmptyCheck(this), EmptyMessageProvider(this), null, null, 0x18)
        )
      }
    }

    class ReadContactsCallback(
      private val owner: ReadContactsRequestFactory,
      host: ResultHandler, provider: LoadingHandler, matcher: EmptyStateMatcher
    ) : StreamHandler(host, provider, matcher) {
      override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
        // The filtered list is kept in contacts before the rows are rebuilt from it.
        owner.owner.contacts = owner.owner.removeSelected((result.response as PaymentData.ContactSelection).contactList)
        owner.owner.populateRows(owner.owner.contacts)
      }
    }

    class ReloadOnEvent(private val owner: ReadContactsRequestFactory)
      : (ReactiveStreamError) -> Unit {
      /**
       * Any stream error simply issues the contacts request again.
       */
      override fun invoke(p1: ReactiveStreamError) = owner.owner.requestContacts()
    }

    class ContactsEmptyCheck(private val owner: ReadContactsRequestFactory)
      : (EntityId, ReactiveStreamSuccess) -> Boolean {
      /**
       * The result counts as empty when every loaded contact was already selected, using the same
       * filter as onResult.
       */
      override fun invoke(
        p1: EntityId,
        p2: ReactiveStreamSuccess
      ): Boolean = owner.owner.removeSelected((p2.response as PaymentData.ContactSelection).contactList).isEmpty()
    }

    class EmptyMessageProvider(private val owner: ReadContactsRequestFactory)
      : (ReactiveStreamSuccess) -> String {
      override fun invoke(p1: ReactiveStreamSuccess) =
        owner.owner.getString(R.string.contactselectionviewmodel_contacts_not_found)
    }

    class RemainingSlotsCalculator constructor() {
      companion object {
        /**
         * Can go negative, e.g. limit 0 with 2 selected gives -2, which buildLimitMessage treats
         * as the limit being reached.
         */
        operator fun invoke(limit: Int, selected: ArrayList<Contact>): Int {
          return limit - selected.size
        }
      }
    }

  class RemainingSlotsUpdater constructor() {
    companion object {
      operator fun invoke(limit: Int, selected: ArrayList<Contact>): Int {
        return limit - selected.size
      }
    }
  }

  // Drops from the loaded list every contact that was already selected before.
  private fun removeSelected(mobileContacts: ArrayList<Contact>): ArrayList<Contact> {
    // Edits the given list in place and returns it; each selected contact removes at most one
    // matching entry.
    selectedContacts?.forEach { contact ->
      mobileContacts.remove(mobileContacts.firstOrNull { ContactUtils.ContactMatcher.isSameContact(contact, it) })
    }
    return mobileContacts
  }

  private fun populateRows(mobileContacts: ArrayList<Contact>) {
    // Rows are rebuilt in order: the limit row (only when a limit is known), the section header,
    // then one row per contact, with the first two rows disabled.
    rows.clear()
    val contactListLimitSize = maxSelectable
    val selectedList = selectedContacts
    val remaining = if (contactListLimitSize != null && selectedList != null) RemainingSlotsUpdater(contactListLimitSize, selectedList) else null
    remaining?.let { infoValue ->
      rows.add(ItemWrapper(-5600, buildLimitMessage(infoValue), false).apply { enabled = false })
    }
    rows.add(ItemWrapper(-1500, getString(R.string.contactslistfragment_header_section_phone_number), false).apply { enabled = false })
    rows.addAll(mobileContacts.map { ItemWrapper(-5501, it, !it.isSelected) })
    setItems(rows, true)
  }

  private fun returnSelection() {
    Analytics.trackEventFromResources(R.string.contact_selection_screen_category, R.string.contact_selection_screen_action_confirm, 2131821363, R.string.generic_tickmark_button_description, R.string.contactselectionview_button_done_accessibility, 2131821525)
    val activity = requireActivity()
    val returnIntent = Intent()
    // The returned list includes the contacts that were preselected as well as those picked here.
    returnIntent.putExtra("EXTRA_SELECTED_CONTACT_LIST", selectedContacts as Serializable)
    activity.setResult(Activity.RESULT_OK, returnIntent)
    requireActivity().finish()
  }
}
