package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R
import java.io.Serializable

/**
 * Activity showing confirmation fragment
 */
open class ReConfirmActivity : AppCompatActivity() {


    companion object {
         /**
         * Creates confirm activity intent
         *
         * @param activityTitle title shown in toolbar
         * @param title title shown in fragment
         * @param subtitle subtitle shown in fragment
         * @param validateText button text
         * @param bundle extra intent or fragment parameters
         * @param dismissActivity success flag passed to the fragment
         * @param confirmationFragmentClass default shows [ConfirmationFragment], but others can be created or inherited
         * @param nextIntent intent started when the activity finishes, allows for a continuous flow
         * @param analytics called in onResume
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            activityTitle: String = context.getString(R.string.commun_message_info),
            title: String = context.getString(R.string.commun_message_info),
            subtitle: String? = null,
            validateText: String = context.getString(R.string.commun_action_ok),
            bundle: Bundle? = null,
            dismissActivity: Boolean = true,
            confirmationFragmentClass: Class<out ConfirmationFragment> = ConfirmationFragment::class.java,
            nextIntent: Intent? = null,
            analytics: () -> Unit = {}
        ): Intent {
            return Intent(context, ReConfirmActivity::class.java)
                .putExtras(
                    buildExtras(
                        activityTitle = activityTitle,
                        title = title,
                        subtitle = subtitle,
                        validateText = validateText,
                        bundle = bundle,
                        success = dismissActivity,
                        confirmationFragmentClass = confirmationFragmentClass,
                        nextIntent = nextIntent,
                        analytics = analytics,
                    )
                )
        }

        /**
         * Creates confirm activity intent
         *
         * @param activityTitle title shown in toolbar
         * @param title title shown in fragment
         * @param subtitle subtitle shown in fragment
         * @param validateText button text
         * @param bundle extra intent or fragment parameters
         * @param dismissActivity success flag passed to the fragment
         * @param confirmationFragmentClass default shows [ConfirmationFragment], but others can be created or inherited
         * @param analytics called in onResume
         */
        @JvmStatic
        fun createBundle(
            activityTitle: String = App.getApplication().getString(R.string.commun_message_info),
            title: String = App.getApplication().getString(R.string.commun_message_info),
            subtitle: String? = null,
            validateText: String = App.getApplication().getString(R.string.commun_action_ok),
            bundle: Bundle? = null,
            dismissActivity: Boolean = true,
            confirmationFragmentClass: Class<out ConfirmationFragment> = ConfirmationFragment::class.java,
            analytics: () -> Unit = {}
        ): Bundle {
            // No next intent is stored here, so finishing an activity started from this bundle
            // opens nothing else.
            return buildExtras(
                activityTitle = activityTitle,
                title = title,
                subtitle = subtitle,
                validateText = validateText,
                bundle = bundle,
                success = dismissActivity,
                confirmationFragmentClass = confirmationFragmentClass,
                analytics = analytics
            )
        }

        private const val EXTRA_ACTIVITY_TITLE = "EXTRA_ACTIVITY_TITLE"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_SUBTITLE = "EXTRA_SUBTITLE"
        private const val EXTRA_VALIDATE_TEXT = "EXTRA_VALIDATE_TEXT"
        private const val EXTRA_SUCCESS = "EXTRA_SUCCESS"
        private const val EXTRA_NEXT_INTENT = "EXTRA_NEXT_INTENT"
        private const val EXTRA_FRAGMENT_CLASS = "EXTRA_FRAGMENT_CLASS"
        private const val EXTRA_ANALYTICS = "EXTRA_ANALYTICS"
        private const val EXTRA_CONTRAST_THEME = "EXTRA_CONTRAST_THEME"

        private fun buildExtras(
            activityTitle: String,
            title: String,
            subtitle: String?,
            validateText: String,
            bundle: Bundle?,
            success: Boolean,
            confirmationFragmentClass: Class<out ConfirmationFragment>,
            nextIntent: Intent? = null,
            analytics: () -> Unit,
            contrastTheme: Boolean = false
        ): Bundle {
            return Bundle().apply {
                putString(EXTRA_ACTIVITY_TITLE, activityTitle)
                putString(EXTRA_TITLE, title)
                putString(EXTRA_SUBTITLE, subtitle)
                putString(EXTRA_VALIDATE_TEXT, validateText)
                // The dismissActivity argument is stored under the success key.
                putBoolean(EXTRA_SUCCESS, success)
                putParcelable(EXTRA_NEXT_INTENT, nextIntent)
                putSerializable(EXTRA_FRAGMENT_CLASS, confirmationFragmentClass)
                // The cast throws ClassCastException if the passed function is not Serializable.
                // The Bundle needs a Serializable value to carry the function inside an Intent.
                putSerializable(EXTRA_ANALYTICS, analytics as Serializable)
                putBoolean(EXTRA_CONTRAST_THEME, contrastTheme)
                // Copied last, so keys in the caller's bundle replace any same-named extra written
                // above.
                bundle?.let(::putAll)
            }
        }
    }


    private val title by lazy { intent.getStringExtra(EXTRA_ACTIVITY_TITLE) }
    /**
     * The safe cast yields null when the extra is missing or is not an Intent.
     */
    private val nextIntent by lazy { intent.getParcelableExtra(EXTRA_NEXT_INTENT) as? Intent }
    private val fragmentClass by lazy { intent.getSerializableExtra(EXTRA_FRAGMENT_CLASS) as Class<out ConfirmationFragment>? }
    /**
     * Throws when the analytics extra is missing, so the intent must come from these builders.
     */
    private val analytics by lazy { intent.getSerializableExtra(EXTRA_ANALYTICS) as () -> Unit }
    private val contrastTheme by lazy { intent.getSerializableExtra(EXTRA_CONTRAST_THEME) as Boolean }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window and the inflated layout use it.
        // contrastTheme is cast without a null check, so the extra must be present; buildExtras
        // always writes it.
        setTheme(if (contrastTheme) R.style.ReAppTheme_NoActionBar_Contrast else R.style.ReAppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.re_activity_layout_single_fragment_colored)
        setTitle(title)

        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation.
        if (savedInstanceState == null) {
            // With no fragment class in the extras, the activity shows an empty layout.
            fragmentClass?.apply {
                FragmentNavigator.replaceFragment(this@ReConfirmActivity,
                    Fragment.instantiate(this@ReConfirmActivity, name, intent.extras), null, false, null, 0, 30)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once per launch.
        analytics()
        findViewById<Toolbar?>(R.id.toolbar)?.navigationIcon = null
    }

    override fun finish() {
        // Started every time finish() runs, including back navigation, so the follow-up screen
        // opens before this one closes.
        nextIntent?.let(::startActivity)
        super.finish()
    }
}
