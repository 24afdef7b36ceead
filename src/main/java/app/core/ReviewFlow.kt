/*
 * Handles reactive-stream results that drive the app rating prompt. ReviewCallback reads an
 * eligibility answer: if it is true, it asks ReviewRequester to show a review with the caller's
 * onComplete. On an ineligible answer, a throwing request or a stream error, it calls
 * onComplete(false), after an error report for the last two. ReviewChoiceDialog reads a SurveyKind
 * and either requests a review directly or shows a checkbox dialog whose buttons update the survey
 * preferences. The outer class only hosts these handlers in its companion.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import com.creatis_prod.bad.R

/**
 * Flow to manage the review for the rate our application popup.
 */
class ReviewFlow {
    /**
     * Helper to manage dialogs related to [ReviewFlow].
     */
    companion object Dialogs {
        /**
         * Callback that handles the review eligibility result and requests a review when the user is eligible.
         *
         * @param activity   Current activity that needs the rating popup.
         * @param onComplete Callback invoked when the review flow completes.
         */
        internal class ReviewCallback(private val activity: FragmentActivity, private val onComplete: (Boolean) -> Unit) : ResultSink {
            override fun deliver(streamEntry: EntityId, result: BaseResult) {
                when (result) {
                    is ReactiveStreamSuccess -> {
                        // The response must be a Boolean; this cast sits outside the try, so
                        // another type throws out of deliver.
                        val isEligibleForReview = result.response as Boolean
                        if (isEligibleForReview) {
                            // Exceptions thrown while requesting are reported and turned into
                            // onComplete(false), so the caller still receives an answer.
                            try {
                                ReviewRequester.requestReview(activity, onComplete)
                            } catch (e: Exception) {
                                Analytics.sendErrorReport("Failed to show review suggestion.", ReportLevel.ERROR, e)
                                onComplete(false)
                            }
                        } else {
                            onComplete(false)
                        }
                    }
                    is ReactiveStreamError -> {
                        // Stream failures are reported with their throwable, and the caller is
                        // told no review happened.
                        Analytics.sendErrorReport("Failed to check if user is eligible to review.", ReportLevel.ERROR, result.throwable)
                        onComplete(false)
                    }
                }
            }
        }

        /**
         * Handles the review choice: requests a review or shows the survey dialog.
         */
        internal class ReviewChoiceDialog(private val activity: FragmentActivity)
            : StreamHandler() {

            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                // Nothing is shown unless FragmentNavigator reports the activity as active.
                if (!FragmentNavigator.isActive(activity)) return
                // Safe cast: a null or non-SurveyKind response falls through to the empty branch.
                when (result.response as? SurveyKind) {
                    SurveyKind.REVIEW -> ReviewRequester.requestReview(activity) {
                        // Nothing to do once the review completes.
                    }
                    SurveyKind.SURVEY -> {
                        CheckboxDialog.create(
                                App.instance.getString(R.string.review_choice_dialog_title),
                                App.instance.getString(R.string.review_choice_dialog_message),
                                App.instance.getString(R.string.common_ok),
                                App.instance.getString(R.string.common_cancel),
                                App.instance.getString(R.string.review_choice_dialog_do_not_show_again),
                                false,
                                object : CheckboxDialog.ConfirmListener {
                                    // Confirming marks the survey as taken, stores the checkbox
                                    // choice and shows a thank-you toast using FragmentNavigator's
                                    // current context rather than the activity.
                                    override fun onConfirm(checkboxDialog: BaseDialog, isChecked: Boolean) {
                                        RatingSurveyFlows.SurveyPreferences.markSurveyTaken()
                                        RatingSurveyFlows.SurveyPreferences.setCheckedDoNotAsk(isChecked)
                                        val context = FragmentNavigator.getContext()
                                        Contacts.show(context, Contacts.createToast(context, App.instance.getString(R.string.ratingsurvey_thanksforanswering)))
                                    }

                                    // Declining only stores the do-not-ask choice and does not
                                    // mark the survey as taken.
                                    override fun onDecline(checkboxDialog: BaseDialog, isChecked: Boolean) {
                                        RatingSurveyFlows.SurveyPreferences.setCheckedDoNotAsk(isChecked)
                                    }
                                })
                                .show(activity.supportFragmentManager, "")
                    }
                    else -> {}
                }
            }
        }
    }
}
