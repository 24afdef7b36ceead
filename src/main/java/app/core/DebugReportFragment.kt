/*
 * Builds and sends a debug report form. onViewReady adds, in order, a header of debug string
 * resources, an image row for the file passed in the arguments, a logs row, and email and message
 * fields; the email field is prefilled from the preferences. The layout's button validates the
 * items and calls either onSubmit or onValidate. onSubmit saves the email, sets a ReportSender2
 * listener, then runs a SendReportTask with both fields, reportFile and logFile, so onViewReady
 * must have run first.
 */
package app.core

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.util.Pair
import com.creatis_prod.bad.R
import com.ei.preferences.NullPreferencesException
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Timer

open class DebugReportFragment : FormBuilderFragment() {
    /**
     * Passed to the image placeholder row and attached to the sent report.
     */
    private var reportFile: File? = null
    /**
     * Opened by the logs row and attached to the sent report.
     */
    private var logFile: File? = null
    /**
     * Assigned in onViewReady, so onSubmit and onValidate may only run after it.
     */
    private lateinit var emailField: TextFieldBinder
    private lateinit var messageField: TextFieldBinder

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        addViewBinder(
            DebugHeaderItem(
                (activity?.resources ?: App.instance.resources).getString(R.string.debug_report_title),
                R.drawable.spidengine_ic_bug_report,
                *collectDebugInfo().toTypedArray()
            )
        )

        // Read from the "single_extra" argument only while still null, so a file this instance
        // already holds is kept; newInstance stores it under that key.
        if (reportFile == null) {
            reportFile = arguments?.getSerializable("single_extra") as File?
        }
        addViewBinder(
            DebugImagePlaceholderItem(
                (activity?.resources ?: App.instance.resources).getString(R.string.debug_report_take_photo),
                reportFile
            )
        )

        logFile = DevReport.captureLogcat()
        addViewBinder(
            DebugDisclosureItem(
                (activity?.resources ?: App.instance.resources).getString(R.string.logs_title),
                R.drawable.spidengine_ic_developer_mode
            )
        ).apply {
            setClickListener(View.OnClickListener {
                startActivity(
                    TextLogActivity.createIntent(
                        activity = requireActivity(),
                        file = logFile
                    )
                )
            })
        }

        emailField = registerItem(
            createInputField(
                title = (activity?.resources ?: App.instance.resources).getString(R.string.debug_report_email_to),
                inputType = EditTextHolder.InputKind.EMAIL
            )
        )
        emailField.validators.add(FormValidator())
        // Prefills the address onSubmit saved under SPID_DEBUG_REPORT_MAIL, or an empty string
        // when none is stored; on NullPreferencesException the field stays empty and the app is
        // reinitialized.
        try {
            getPreferences<InstanceHolder>();
            (PrefsStore.getValue("SPID_DEBUG_REPORT_MAIL", TypeToken.get(String::class.java), "") as String).also {
                emailField.setText(it)
            }
        } catch (e: NullPreferencesException) {
            (App.instance as BaseActivityApp).reinitialize()
        }
        messageField = registerItem(
            createInputField(
                title = (activity?.resources ?: App.instance.resources).getString(R.string.debug_report_message_title),
                inputType = EditTextHolder.InputKind.MULTILINE
            )
        )
        // validate fills invalidItems and returns whether every item passed: true leads to
        // onSubmit, false to onValidate. also returns its non-null receiver, so the elvis branch
        // runs only when takeIf gives null.
        view.findViewById<View>(R.id.button)!!.setOnClickListener {
            arrayListOf<ResourceUtils>().also { invalidItems ->
                items.validate(invalidItems).takeIf {
                    it
                }?.also {
                    onSubmit()
                } ?: onValidate(invalidItems)
            }
        }
    }

    override fun getTitle2(): String? {
        return (activity?.resources ?: App.instance.resources).getString(R.string.debug_report_title)
    }

    /**
     * Reads string resources debug_report_info<n> and debug_report_info_subtitle<n> for n = 0, 1,
     * 2 and so on, and stops at the first n where either is missing, because getByName then
     * throws. Example: with info0, info1 and their subtitles but no info2, two entries result;
     * with no info0, none.
     */
    private fun collectDebugInfo(): ArrayList<DebugHeaderItem.KeyValue> {
        val context: ContextWrapper = activity ?: App.instance
        val keyValues = arrayListOf<DebugHeaderItem.KeyValue>()
        var position = 0
        while (position < Int.MAX_VALUE) {
            try {
                keyValues.add(
                    DebugHeaderItem.KeyValue(
                        getByName(context, "debug_report_info$position"),
                        getByName(context, "debug_report_info_subtitle$position")
                    )
                )
                position++
            } catch (ignored: Exception) {
                break
            }
        }

        return keyValues
    }

    /**
     * The string resource with this name. Throws Resources.NotFoundException when there is none.
     */
    private fun getByName(context: Context, name: String): String =
        context.getString(context.resources.getIdentifier(name, "string", context.packageName))

    /**
     * Sets the title as the TextInputLayout hint and wraps the input, layout, title view and root
     * in a TextFieldBinder of the given input kind; the !! calls throw if the titled view or
     * layout is missing.
     */
    private fun createInputField(title: String, inputType: EditTextHolder.InputKind): TextFieldBinder =
        addTitledView(
            R.layout.spid_input_form_text,
            title
        )!!.run {
            val inputView = findViewById<EditText>(R.id.input_ET)
            val titleView = findViewById<TextView>(R.id.title_TV)
            val layout = findViewById<TextInputLayout>(R.id.input_TIL)!!
            // Hint animation is turned on 500 ms later on the Timer's thread, after the hint below
            // is already set.
            Timer().schedule(DelayedHintTask(layout), 500L)
            layout.hint = title
            TextFieldBinder(
                inputView,
                layout,
                titleView,
                this
            ).apply {
                setInputKind(inputType)
            }
        }

    override fun onSubmit() {
        // The address is saved before sending so the next opening shows it; a
        // NullPreferencesException only skips the save.
        try {
            getPreferences<InstanceHolder>();
            PrefsStore.putValue("SPID_DEBUG_REPORT_MAIL", emailField.getStringValue())
        } catch (ignored: NullPreferencesException) {
        }
        val context: Context = activity ?: App.instance
        // Success hides the dialog; only LOCAL_NETWORK also finishes the host activity, removes
        // this fragment and shows a toast, while other methods leave the screen open.
        object : ReportSender2.Listener {
            override fun onSuccess(method: ReportSender2.SendMethod) {
                stateMachine.hideDialog()
                if (method == ReportSender2.SendMethod.LOCAL_NETWORK) {
                    (activityHelper.fragment.activity as HostActivity?)?.also {
                        it.finish()
                        try {
                            (activityHelper.fragment.activity as HostActivity).supportFragmentManager
                                .beginTransaction().remove(this@DebugReportFragment).commit()
                        } catch (ignored: Exception) {
                        }
                    }
                    Toast.makeText(context, "Report sent successfully", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure() {
                stateMachine.showMessageDialog(
                    (activity?.resources ?: App.instance.resources).getString(2131822239)
                )
            }
        }.also {
            ReportSender2.listener = it
        }
        if (reportFile == null) {
            reportFile = arguments?.getSerializable("single_extra") as File?
        }
        // The subject reads "Rapport application <label> <version>", from the app label and
        // version name.
        ReportSender2.SendReportTask().also {
            it.execute(
                ReportSender2.Report(
                    emailField.getStringValue(),
                    "Rapport application ${context.applicationInfo.loadLabel(context.packageManager)} ${AppInfo.getVersionName(context)}",
                    messageField.getStringValue(),
                    reportFile, logFile
                )
            )
        }
    }

    /**
     * Only the email field gets an error message; other invalid items are not marked. The match is
     * by identity, so the item's callback must be this very binder.
     */
    override fun onValidate(invalidItems: ArrayList<ResourceUtils>) {
        invalidItems.forEach {
            if (it.callback === emailField) {
                emailField.inputLayout?.error = (activity?.resources ?: App.instance.resources).getString(R.string.debug_report_mail_error)
                emailField.inputLayout?.isErrorEnabled = true
            }
        }
    }

    override fun getErrorLayoutId(): Int = 0
    override fun getLayoutId(): Int {
        return R.layout.spid_debug_report_layout
    }

    override fun buildBypassPair(author: Context, target: Intent, arguments: Bundle?, permissions: ArrayList<PermissionController.Permission>): Pair<Intent, Bundle>? {
        return null
    }

    override fun onButtonAction(action: DialogAction?) {

    }

    override fun shouldAdjustResize(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun newInstance(reportFile: File): DebugReportFragment =
            instantiate(App.instance, DebugReportFragment::class.java.name, Bundle().apply {
                // Read back into reportFile by onViewReady and onSubmit.
                putSerializable("single_extra", reportFile)
            }) as DebugReportFragment
    }
}
