/*
 * A form screen where the user picks a folder type, a folder, a sub-folder, criterion values and a
 * date range, then opens DocumentListFragment with those choices. onCreate reads the arguments and
 * calls loadFolders, which fetches the folder list and then its criteria as one combined stream
 * through HotStreamCache. The result updates folderData and currentFolder and passes the criteria
 * half to the handler from createCriteriaHandler, which replaces criteria and rebuilds the whole
 * form with populateForm. Changing the type reloads folders and criteria; changing the folder or
 * sub-folder fetches only criteria through reloadFolders. Spinner callbacks write picks straight
 * into the SearchCriterion objects in criteria, and onValid adds the dates and passes the list on.
 */
package app.core

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R

class FolderCriteriaFragment : FormFragment() {
    private var folderData: FoldersList? = null

    private var typeElement: SpinnerFormItem<DocumentFolder>? = null

    private var startDatePicker: DatePickerField? = null
    private var endDatePicker: DatePickerField? = null

    private var folderType: InitialList.FolderType = InitialList.FolderType.DOC
    /**
     * The type that last loaded successfully; the load error handler puts folderType back to this
     * value.
     */
    private var previousFolderType: InitialList.FolderType = InitialList.FolderType.DOC

    private var currentFolder: ParentFolder? = null
    private var currentSubFolder: SubFolder? = null
    /**
     * Replaced whole by each criteria response; spinner callbacks change its items in place, and
     * onValid may append date criteria.
     */
    private var criteria: ArrayList<SearchCriterion> = ArrayList()

    /**
     * Read from the arguments once, on first access; null when there are no arguments or no such
     * key.
     */
    private val currentUser by lazy { arguments?.getSerializable("EXTRA_CURRENT_USER") as Folder? }
    private val contextId by lazy { arguments?.getString("EXTRA_CURRENT_CONTEXT_ID") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to DOC when the argument is absent.
        folderType = arguments?.getSerializable("EXTRA_CURRENT_FOLDER_TYPE") as InitialList.FolderType?
                ?: InitialList.FolderType.DOC

        // Its reference is passed to loadFolders below as the folder to preselect.
        currentFolder = arguments?.getSerializable("EXTRA_CURRENT_FOLDER") as ParentFolder?
        currentSubFolder = arguments?.getSerializable("EXTRA_CURRENT_SUB_FOLDER") as SubFolder?

        loadFolders(currentFolder?.reference)
    }

    override fun onResume() {
        super.onResume()

        // Puts back each criterion spinner's stored selection: find a criterion with no label or a
        // label equal to the spinner title whose values include the spinner's current value, then
        // select the stored value's index. With values [A, B, C] and stored value B,
        // setSelection(1) runs; a spinner with no match is left alone.
        for (spinner in elements.filter {
            val field = it as? SpinnerField<*>
            field?.value2 is CriterionValue }) {
            val spinnerField = spinner as SpinnerField<CriterionValue>
            val criterion = criteria.firstOrNull {
                (it.label == null || it.label == spinnerField.title) && it.valuesList.contains(spinnerField.value2)
            } ?: continue
            val value = criterion.valuesList.firstOrNull {
                it.value == criterion.value
            } ?: continue
            spinnerField.spinner?.setSelection(criterion.valuesList.indexOf(value))
        }
    }

    override fun onValid() {
        // A folder whose reference is "EMPTY_FOLDER" counts as no selection, so a dialog is shown
        // and nothing is submitted.
        if (currentFolder == null || "EMPTY_FOLDER" == currentFolder?.reference) {
            ResourceUtils.showDialogFragment(this, MessageDialog.create(null, getString(R.string._folder_not_selected), getString(R.string.validate), R.layout.lisa_dialog_info), null)
            return
        }

        // Makes sure one datDeb and one datFin criterion exist, so a picked date always has a
        // criterion to be written into.
        if (criteria
                .none { it.criterionType == SearchCriterion.CriterionType.datDeb }
        ) {
            criteria.add(SearchCriterion().apply {
                criterionType = SearchCriterion.CriterionType.datDeb
            })
        }
        if (criteria
                .none { it.criterionType == SearchCriterion.CriterionType.datFin }
        ) {
            criteria.add(SearchCriterion().apply {
                criterionType = SearchCriterion.CriterionType.datFin
            })
        }

        (startDatePicker?.value2 as DateValue?)?.let { date ->
            criteria.firstOrNull {
                // Only the first datDeb criterion gets the date; with no date picked, its value is
                // left as it was.
                it.criterionType == SearchCriterion.CriterionType.datDeb
            }?.let {
                it.value = date.format(DateValue.SHORT_WS_DATE_FORMATTER)
            }
        }
        (endDatePicker?.value2 as DateValue?)?.let { date ->
            criteria.firstOrNull {
                it.criterionType == SearchCriterion.CriterionType.datFin
            }?.let {
                it.value = date.format(DateValue.SHORT_WS_DATE_FORMATTER)
            }
        }

        // Uses the same keys onCreate reads, so the list screen gets the same user, context, type
        // and folders, plus the criteria.
        val extras = Bundle().apply {
            putSerializable("EXTRA_CURRENT_USER", currentUser)
            putString("EXTRA_CURRENT_CONTEXT_ID", contextId)
            putSerializable("EXTRA_CURRENT_FOLDER_TYPE", folderType)
            putSerializable("EXTRA_CURRENT_FOLDER", currentFolder)
            putSerializable("EXTRA_CURRENT_SUB_FOLDER", currentSubFolder)
            putSerializable("EXTRA_CURRENT_SEARCH_CRITERIA", criteria)
        }

        (activity as? AppCompatActivity)?.let { FragmentNavigator.replaceFragment(it, Fragment.instantiate(App.instance,
                DocumentListFragment::class.java.name, extras
        ), null, true, null, 0, 26) }
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    override fun dismiss() {
        activity?.finish()
    }

    /**
     * Failed validation rules are ignored here.
     */
    override fun onInvalidItems(unmatchedRequirements: List<Rule>) {
        // no-op
    }

    /**
     * A full loading view while the form has no elements yet (first load); a loading dialog over
     * the form after that.
     */
    private fun createDataSource(): FragmentProvider =
            if (elements.isNullOrEmpty()) LoadingPresenter(this) else DialogLoadingPresenter(this)

    private fun loadFolders(preselectedReference: String?) {
        val folderRequests = FolderRequests()
        val userNumber = currentUser?.number ?: ""

        // Cache key built from user number, type and context id; user "42", type DOC and context
        // "c1" give "FOLDERS_AND_CRITERIA_ID42DOCc1", and a null context id is written as "null".
        val streamEntry = EntityId("FOLDERS_AND_CRITERIA_ID$userNumber$folderType$contextId")
        // flatMap runs the criteria loader only after the folder list result arrives, passing on
        // the preselected reference.
        val observable = FolderListRequest(folderType.name, userNumber, contextId).observe()
                .flatMap { foldersResult ->
                    FolderRequests.FolderCriteriaLoader(folderRequests, preselectedReference, folderType, userNumber, contextId).apply(foldersResult)
                }
        val fullRequest = EntryObservable(streamEntry, observable)

        // On failure the type is rolled back and the type spinner is set back to match.
        val errorHandler = ErrorDialogPresenter(this) {
            folderType = previousFolderType
            typeElement?.setValue(DocumentFolder(requireContext(), folderType))
        }

        HotStreamCache.subscribe(fullRequest, object : StreamHandler(errorHandler, createDataSource()) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                // The load succeeded, so this type becomes the rollback target.
                previousFolderType = folderType

                // The combined response pairs the folders result with the criteria result
                val response = ((result.response as? Pair<*, *>)?.first as ReactiveStreamSuccess?)?.response as? OptionListResponse
                // Takes the folders from the first half of the pair; if the response has another
                // shape, folderData becomes null.
                folderData = response?.objects

                // When the list is null or lacks the current folder, none yields null or true, so
                // the first folder (or null) is chosen.
                if (folderData?.foldersList?.none { it.reference == currentFolder?.reference } != false) {
                    currentFolder = folderData?.foldersList?.firstOrNull()
                }
                createCriteriaHandler().onResult(streamEntry,
                        (result.response as? Pair<*, *>)?.second as ReactiveStreamSuccess? ?: ReactiveStreamSuccess(null))
            }
        })
    }

    /**
     * Used by both loadFolders and reloadFolders; each result replaces criteria and rebuilds the
     * form.
     */
    private fun createCriteriaHandler(): StreamHandler {
        return object : StreamHandler(ErrorDialogPresenter(this), createDataSource()) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                criteria = (result.response as CriteriaResponse).objects
                populateForm()
            }
        }
    }

    /**
     * Fetches only criteria for the current type, folder and user, using an empty reference when
     * no folder is chosen.
     */
    fun reloadFolders() {
        val criteriaFetch = FolderRequests.createCriteriaFetch(
                folderType,
                currentFolder?.reference.orEmpty(),
                currentUser?.number ?: "",
                contextId
        )

        HotStreamCache.subscribe(criteriaFetch, createCriteriaHandler())
    }

    /**
     * Clears and re-inserts every element; the order of insertion is the order on screen.
     */
    fun populateForm() {
        clearElements()
        val currentUserLabel = currentUser?.label

        val icon = if (startsWithHonorific(currentUser?.label))
            R.drawable.re_ic_myadvisor_male
        else
            R.drawable.re_ic_myadvisor_female

        insertElement(RichHeader(
                null, currentUserLabel,
                icon, 1), null)

        // REC is left out of the type choices; picking a different type reloads with no
        // preselected folder.
        insertElement(SpinnerField(
                getString(R.string._select_type_of_folder),
                DocumentListFragment.
                        defaultFolders(currentUser).
                        filter { it.type != InitialList.FolderType.REC },
                {
                    if (folderType != it.type) {
                        previousFolderType = folderType
                        folderType = it.type
                        loadFolders(null)
                    }
                },
                DocumentFolder(requireContext(), folderType)
        ), null).also { typeElement = it }

        insertElement(SpinnerField(
                getString(R.string._select_folder),
                (folderData?.foldersList?.filterNotNull() ?: arrayListOf()),
                {
                    // Reloads only when the reference changes; with no current folder, any pick
                    // counts as a change.
                    if (currentFolder?.reference?.equals(it.reference) != true) {
                        currentFolder = it
                        reloadFolders()
                    }
                },
                currentFolder
        ), null)

        val subFolderField = insertElement(SpinnerField(
                getString(R.string._select_sub_folder),
                (currentFolder?.subFoldersList?.filterNotNull() ?: arrayListOf()),
                {
                    if (currentSubFolder?.reference?.equals(it.reference) != true) {
                        currentSubFolder = it
                        reloadFolders()
                    }
                },
                currentSubFolder
        ), null) as SpinnerFormItem<SubFolder>?

        val subFolderVisible = currentFolder?.subFoldersList?.isNotEmpty() == true
        // Hidden in both the form model and the view when the current folder has no sub-folders.
        subFolderField?.visible = subFolderVisible
        subFolderField?.view?.visibility =
                if (subFolderVisible)  View.VISIBLE else View.GONE

        var startDate: SearchCriterion? = null
        var endDate: SearchCriterion? = null

        criteria.forEach {
            when (it.criterionType) {
                // These four types become spinners whose callback writes the pick back into the
                // criterion, so onValid sends the user's choices; the initial selection is the
                // value matching the stored one, or null.
                SearchCriterion.CriterionType.rub,
                SearchCriterion.CriterionType.crit1,
                SearchCriterion.CriterionType.crit2,
                SearchCriterion.CriterionType.crit3 ->
                    insertElement(SpinnerField(
                            it.label.orEmpty(),
                            it.valuesList,
                            { value -> it.value = value.value },
                            it.valuesList.firstOrNull { value -> value.value == it.value }
                    ), null)
                SearchCriterion.CriterionType.datDeb -> startDate = it
                SearchCriterion.CriterionType.datFin -> endDate = it
                else -> Unit
            }
        }

        // Local placeholders only feed the pickers' initial values; they are not added to
        // criteria, which onValid handles itself.
        if (startDate == null)
            startDate = SearchCriterion().apply {
                criterionType = SearchCriterion.CriterionType.datDeb
            }
        if (endDate == null)
            endDate = SearchCriterion().apply {
                criterionType = SearchCriterion.CriterionType.datFin
            }

        // Kept in fields so onValid can read the chosen dates.
        startDatePicker = insertElement(DatePickerField(
                parentFragmentManager,
                getString(R.string._start_date),
                DateValue.parse(startDate?.value)), null)

        endDatePicker = insertElement(DatePickerField(
                parentFragmentManager,
                getString(R.string._end_date),
                DateValue.parse(endDate?.value)), null)

        createButtons(getString(R.string._confirm), getString(R.string._cancel))
    }
}
