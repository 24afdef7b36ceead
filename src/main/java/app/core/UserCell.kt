package app.core

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R
import com.e_i.bad.views.common.BADTextView

internal class UserCell(context: Context, private val loginRepository: AuthResponse?) :
    BindableItemView(context, R.layout.re_molecule_switch_user_cell) {
  
  @JvmField
  val rootView: View = findViewById(R.id.root)!!
  private val iconView: ImageView = findViewById(R.id.icon)!!
  private val titleView: BADTextView = findViewById(R.id.title)!!
  private var subtitleView: BADTextView? = findViewById(R.id.subtitle)
  private var actionView: ImageView? = findViewById(R.id.action)
  /**
   * This stays null until bind runs, so an earlier dispatchAction does nothing.
   */
  private var callbacks: PageProvider? = null
  
  /**
   * The value is computed once, on first use; it is true whenever any AuthResponse was supplied.
   */
  private val reinforcedLogin: Boolean by lazy {
    loginRepository != null
  }
  
  override fun bind(
      currentObject: ItemWrapper?,
      nextObject: ItemWrapper?,
      previousObject: ItemWrapper?,
      currentHolder: ItemViewHolder?,
      pageProvider: PageProvider?
  ) {
    super.bind(currentObject, nextObject, previousObject, currentHolder, pageProvider)
    // The provider is stored after the base bind so that dispatchAction can reach it later.
    callbacks = pageProvider
  }
  
  override fun onBindItem(data: Any?, item: ItemWrapper) {
    // Throws for non-UserAccount data, even in the add branch that ignores it.
    data as UserAccount
    // Any other view type leaves the row as it was.
    when (item.viewType) {
      -5502 -> {
        subtitleView?.visibility = View.GONE
        actionView?.visibility = View.GONE
        
        val message = if (reinforcedLogin) {
          R.string.login_add_enrollment_item_to_list
        } else {
          R.string.login_add_create_student_to_list
        }
        titleView.text = resources.getText(message)
        iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add))
        titleView.setTextColor(ContextCompat.getColor(context, R.color.button_e_i_blue_3))
        iconView.setColorFilter(ContextCompat.getColor(context, R.color.button_e_i_blue_3))
        // The click listener is cleared because this row type reuses the view without an action.
        actionView?.setOnClickListener(null)
      }
      -5501 -> {
        rootView.setClickLabel(null, "se connecter avec cet utilisateur")
        subtitleView?.visibility = View.VISIBLE
        // Only outside reinforced mode is the action made visible; the subtitle shows in both
        // modes.
        if (reinforcedLogin.not())
          actionView?.visibility = View.VISIBLE
        ViewExtensions.setTextAndVisibility(titleView, data.userName)
        titleView.setContentDescriptionUsingText("utilisateur : {text}")
        subtitleView?.run {
          setContentDescriptionLabelForObfuscatedText("Identifiant")
          ViewExtensions.setTextAndVisibility(this, data.id?.obfuscateDefault())
        }
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_light_grey_2))
        iconView.setColorFilter(ContextCompat.getColor(context, R.color.text_light_grey_2))
        
        // Only the row that matches the first saved user gets "login_user_cell", so at most one
        // row carries this shared-element name. The saved-user list is chosen by
        // isReinforcedLoginRequired, and a null response counts as false.
        val transId = if (LoginRepositoryHelper.getSavedUsers(loginRepository?.isReinforcedLoginRequired()
                == true)
                .firstOrNull()?.uniqueId == data.uniqueId
        ) {
          "login_user_cell"
        } else {
          ""
        }
        // transitionName exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          rootView.transitionName = transId
        }
        iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.re_ic_profile))
        if (reinforcedLogin.not()) {
          actionView?.setImageDrawable(
              ContextCompat.getDrawable(
                  context,
                  R.drawable.re_ic_close
              )
          )
          // Clicking the action calls dispatchAction through the listener class.
          actionView?.setOnClickListener(UserCellClickListener(this))
        }
      }
    }
  }
  
  internal fun dispatchAction() {
    // The current object goes back to the provider wrapped with view type -5503 and the flag true.
    callbacks?.bind(
        currentObject,
        currentHolder,
        ItemWrapper(-5503, currentObject, true)
    )
  }
  
  
}
