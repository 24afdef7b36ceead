/*
 * Lists the saved user accounts followed by one "add user" row, and routes taps on them. A saved
 * user is moved to the front and opened in an identification fragment with shared-element
 * transitions. The add row either finishes LogoScreenActivity with result 42, when the precheck
 * data has a client, or opens the password login screen. Removal, confirmed through
 * SwitchUserDialogListener, clears the account's enrolment, saved entry and fingerprint prefs,
 * then either falls back to the password screen or rebuilds the list. The precheck data, read
 * lazily from the hosting activity's intent, decides which saved users are listed.
 */
package app.core

import android.graphics.Path
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.creatis_prod.bad.R
import java.util.Locale
import androidx.core.view.ViewCompat
import app.core.ResourceUtils.addOrReplaceNestedFragment
import app.core.ResourceUtils.getStringSafely
import app.core.ResourceUtils.showDialogFragment
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.animation.content.Content
import com.airbnb.lottie.animation.content.FillContent
import com.airbnb.lottie.model.animatable.AnimatableColorValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.content.ContentModel
import com.airbnb.lottie.model.layer.BaseLayer

@ScreenConfig(titleRes = R.string.screen_title_constellation)
class SwitchUserFragment : PagedListFragment() {

    private lateinit var holder: ViewGroup
    /**
     * Resolved once on first access, and null when the activity is not an AppCompatActivity or the
     * extra is missing or not an AuthResponse.
     */
    private val precheckData by lazy {
        (activity as? AppCompatActivity)?.intent?.getSerializableExtra("EXTRA_OAUTH2_PRECHECK_DATA") as? AuthResponse
    }

    override fun onResume() {
        super.onResume()
        val activity = activity ?: return
        val title = view?.findViewById<TextView>(androidx.media.R.id.title)?.text
        // Only while TalkBack is active, the activity title is set to the text of the view with
        // the title id.
        if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
            activity.title = title
        }
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.createView(inflater, container, savedInstanceState)
        // Must run before any tap handling or navigation, which use holder as a shared element. It
        // throws if the layout has no R.id.root.
        holder = view!!.findViewById<ViewGroup>(R.id.root)!!
        return view
    }

    override fun onViewInflated() {
        setItems(buildUserItems(), true)
    }

    /**
     * Builds one -5501 row per saved user in repository order, then a single -5502 row holding an
     * empty NEW account. For example, two saved users give three rows, so the list is never empty.
     * A null reinforced-login flag counts as false.
     */
    private fun buildUserItems(): ArrayList<ItemWrapper> {
        val items = arrayListOf<ItemWrapper>()
        val savedUsers = LoginRepositoryHelper.getSavedUsers(precheckData?.isReinforcedLoginRequired == true)
        for (savedUser in savedUsers) {
            items.add(ItemWrapper(-5501, savedUser, true))
        }
        items.add(ItemWrapper(-5502, UserAccount(null, null, null, null, UserAccount.AuthenticationType.NEW), true))
        return items
    }

    /**
     * Every row type is rendered by a UserCell.
     */
    override fun createHolder(i: Int): BindableItemView = UserCell(context, precheckData)

    override fun bindViewHolder(data: Any?, holder: ItemViewHolder, wrapper: ItemWrapper) {
        val user = data as UserAccount
        // Only the tapped row's cell keeps the shared transition name and every other visible cell
        // is set to "", so just one view carries it. Rows without a laid-out view holder are
        // skipped.
        getAdapter().items.forEachIndexed { index, _ ->
            val viewHolder = recyclerView?.findViewHolderForAdapterPosition(index) as? ItemViewHolder ?: return@forEachIndexed
            val cell = viewHolder.rowView as UserCell
            val transitionName = if (holder.adapterPosition == index) this.getString(R.string.transition_name_login_user_cell) else ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) cell.rootView.transitionName = transitionName
        }

        // View types: -5501 saved user, -5502 add user, -5503 remove registered device
        if (wrapper.viewType == -5502) {
            if (precheckData?.client != null) {
                (activity as? LogoScreenActivity)?.let {
                    it.setResult(42)
                    it.finish()
                }
            } else {
                showSwitchUserScreen(true)
            }
        } else if (wrapper.viewType == -5503) {
            val title = getStringSafely(this, R.string.mobile_notifications_dialog_delete_reg_device_dialog_title)
            val uniqueId = user.uniqueId
            // The enrolment-specific message is used only when the account has a unique id, an
            // enrolment id that is present and not "-1", a stored key, and migration to mobile
            // confirmation. Otherwise the generic registered-device message is used.
            val msg = if (uniqueId != null && SecurityUtils.getEnrolmentId(uniqueId) != null && SecurityUtils.getEnrolmentId(uniqueId) != "-1" && SecurityUtils.hasStoredKey(uniqueId) && SecurityRepository.hasMigratedToMobileConfirmation(uniqueId)) {
                SecurityRepository.isCompatible()
                2131822747
            } else {
                R.string.mobile_notifications_dialog_delete_registered_device_msg
            }
            val removeMessage = getStringSafely(this, msg)
            val negativeText = getStringSafely(this, R.string.cell_users_remove_mnb)
            val positiveText = getStringSafely(this, R.string.dialog_default_close_button)
            // The listener removes the user when the dialog is confirmed.
            showDialogFragment(this, ValidateDialog.ValidateDialogFactory.create(title, removeMessage, negativeText, positiveText, SwitchUserDialogListener(this, user)), null)
        } else if (wrapper.viewType == -5501) {
            val userCell = holder.rowView as UserCell
            // Reorders the saved users before the identification fragment is built for this
            // account.
            LoginRepositoryHelper.moveSavedUserToFront(user)
            val fragment = IdentificationFragment.FACTORY.createFragment(LoginRepositoryHelper.getAuthMethod(user), user)
            val transitionName = this.holder.getTransitionNameCompat()
            val rootContainerTransitionName = userCell.rootView.getTransitionNameCompat()
            // Maps the list holder and the tapped cell's root to their current transition names,
            // which are empty when none is set.
            val transitionMap = hashMapOf<View, String>(
                    Pair(this.holder, transitionName),
                    Pair(userCell.rootView, rootContainerTransitionName)
            )
            navigateToFragment(fragment, transitionMap, false)
        }
    }

    private fun showSwitchUserScreen(showAnimation: Boolean) {
        // Only logs an analytics event, and nothing is shown on screen.
        showErrorMessage(R.string.analytics_leave_message)
        val fragment = LoginPasswordFragment.newInstance(null, null)
        val transitionName = this.holder.getTransitionNameCompat()
        val transitionMap = hashMapOf<View, String>(Pair(this.holder, transitionName))
        navigateToFragment(fragment, transitionMap, showAnimation)
    }

    /**
     * Without animation, the parent's child back stack is popped inclusively first, so the new
     * fragment is not stacked on earlier ones. With no parent fragment nothing happens.
     */
    private fun navigateToFragment(fragment: Fragment, transitionMap: HashMap<View, String>, showAnimation: Boolean) {
        if (!showAnimation) {
            parentFragment?.childFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        parentFragment?.let {
            val initialTransitionSet = TransitionFactory.Companion.createTransitionSet()
            addOrReplaceNestedFragment(it, fragment, R.id.fragment_holder, showAnimation, null, transitionMap, initialTransitionSet, 0)
        }
    }

    override fun getLayoutRes(): Int = R.layout.re_organism_switch_user_layout

    /**
     * Returns an empty string when the view has no transition name.
     */
    private fun View.getTransitionNameCompat(): String = ViewCompat.getTransitionName(this) ?: ""

    /**
     * Adapts the given fill settings to Lottie by building the library's own ShapeFill from these
     * fields and wrapping it in FillContent for the drawable and layer.
     */
    class ShapeFill(@JvmField var name: String?, private var fillEnabled: Boolean, @JvmField var fillType: Path.FillType?, @JvmField var colorValue: AnimatableColorValue?, @JvmField var anchor: AnimatableIntegerValue?, @JvmField var reversed: Boolean) : ContentModel {

        override fun toContent(context: LottieDrawable, owner: BaseLayer): Content {
            return FillContent(context, owner, com.airbnb.lottie.model.content.ShapeFill(name, fillEnabled, fillType, colorValue, anchor, reversed))
        }

        override fun toString(): String = "ShapeFill{color=, fillEnabled=$fillEnabled}"
    }

    companion object {
        private fun showErrorMessage(message: Int) {
            EventTracker.trackEvent(App.getApplication().getString(R.string.analytics_action_logout), App.getApplication().getString(R.string.alert_multi), App.getApplication().getString(message))
        }

        fun removeSavedUser(fragment: SwitchUserFragment, savedUser: UserAccount) {
            val savedUsers = LoginRepositoryHelper.getSavedUsers(fragment.precheckData?.isReinforcedLoginRequired == true)
            // The index comes from the filtered list before removal and is later passed to
            // notifyItemRemoved. For example, removing B from [A, B] gives 1.
            val removeIndex = savedUsers.indexOf(savedUser)
            SecurityRepository.isCompatible()
            SecurityRepository.clearMobileConfirmationEnrolment(savedUser.uniqueId, R.string.screen_title_constellation, R.string.mobile_notifications_app_deregistered_shortlyafter)
            val allUsers = LoginRepositoryHelper.getSavedUsers()
            // Removal and saving act on the unfiltered list, so the account is dropped whatever
            // the reinforced-login filter.
            allUsers.remove(savedUser)
            PrefsStore.putValue("SAVED_USERS", allUsers)
            val id = savedUser.id
            if (id != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above, the fingerprint entries stored under the upper-cased id
                    // are cleared.
                    val alias = id.toUpperCase(Locale.getDefault())
                    PrefsStore.putUserValue("FINGERPRINT_PWD", null, alias)
                    PrefsStore.putUserValue("FINGERPRINT_PWD_IV", null, alias)
                }
            }
            // The filtered list is read again after saving. If it is empty, the password screen
            // opens without animation, which also clears the back stack.
            if (LoginRepositoryHelper.getSavedUsers(fragment.precheckData?.isReinforcedLoginRequired == true).isEmpty()) {
                fragment.showSwitchUserScreen(false)
            } else {
                fragment.setItems(fragment.buildUserItems(), false)
                fragment.getAdapter().notifyItemRemoved(removeIndex)
                // The rebuilt list always ends with the add row, so first() has an item. Unless it
                // is a -5503 row, the new first cell gets the shared transition name.
                val firstWrapper = fragment.getAdapter().items.first()
                if (firstWrapper.viewType != -5503) {
                    // Stops quietly when row 0 has no laid-out view holder.
                    val viewHolder = fragment.recyclerView?.findViewHolderForAdapterPosition(0) as? ItemViewHolder ?: return
                    val cell = viewHolder.rowView as UserCell
                    val transitionName = fragment.getString(R.string.transition_name_login_user_cell)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) cell.rootView.transitionName = transitionName
                }
            }
        }

        /**
         * Logs the not-logged-in leave event through the same analytics helper.
         */
        fun showErrorDialogAction() {
            SwitchUserFragment.showErrorMessage(R.string.analytics_leave_app_notloggedin)
        }
    }
}
