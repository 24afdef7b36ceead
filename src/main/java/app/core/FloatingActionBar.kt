/*
 * A card-shaped bar of action buttons, loaded from a menu resource or set in code, with overflow
 * actions moved to a bottom sheet behind a "more" button. init reads the styled attributes before
 * loading any menu, so showActions, actionsFormat, colours and the more text and icon must be set
 * before setFabItems for a call to use them. setFabItems appends the more item when needed, then
 * populate inflates one view per shown action into a new horizontal container, each wired to a
 * FabActionClickListener. attachRecyclerView gives a RecyclerView bottom padding equal to the
 * bar's height plus margins.
 */
package app.core

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.creatis_prod.bad.R

open class FloatingActionBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : RoundedCardView(context, attrs, 0) {

  val showAnimation by lazy {
    AnimationUtils.loadAnimation(context, R.anim.re_group_translate_horizontally_in)
  }

  val hideAnimation by lazy {
    AnimationUtils.loadAnimation(context, R.anim.re_group_translate_horizontally_out)
  }

  /**
   * Receives the tapped view and the action id; for a choice from the sheet, the view is the more
   * button's view.
   */
  interface OnActionClickListener {
    fun onItemClick(view: View, id: Int)
  }

  // 1: first action shown, the rest in the "more" sheet; 2: every action in the "more" sheet; 3: every action shown
  var showActions: Int = 0
  // 1: label only, 2: icon only, 3: icon and label
  var actionsFormat : Int = 0
  var moreActionText : String? = null
  var moreActionSrc : Drawable? = null
  var actionTextColor : Int = 0
  var actionIconColor : Int = 0
  var actionSeparatorColor : Int = 0
  /**
   * Applied to the whole bar by populate.
   */
  private var backgroundColor2 : Int = 0
  /**
   * Holds the same list passed to setFabItems, including any appended more item;
   * FabActionClickListener reads it to build the sheet.
   */
  internal var actions: ArrayList<FloatingActionBarItem>? = null
  var listener: OnActionClickListener? = null

  init {
    // Stays 0 when the attribute is absent, so no menu is loaded.
    var actionsMenuRes = 0

    // Defaults when attributes are absent: showActions 1, actionsFormat 3, more text "Plus
    // d'actions".
    context.obtainStyledAttributes(attrs, R.styleable.FloatingActionBar).apply {
      actionsMenuRes = getResourceId(R.styleable.FloatingActionBar_fab_actions_menu, 0)
      showActions = getInt(R.styleable.FloatingActionBar_fabShowActions, 1)
      actionsFormat = getInt(R.styleable.FloatingActionBar_fabActionsFormat, 3)
      moreActionText = getString(R.styleable.FloatingActionBar_fabMoreActionText) ?: "Plus d'actions"
      moreActionSrc = getDrawable(R.styleable.FloatingActionBar_fabMoreActionSrc) ?:
              ContextCompat.getDrawable(context, R.drawable.re_ic_more)
      actionTextColor = getColor(R.styleable.FloatingActionBar_fabActionTextColor,
              ContextCompat.getColor(context, R.color.re_dark_blue))
      actionIconColor = getColor(R.styleable.FloatingActionBar_fabActionIconColor,
              ContextCompat.getColor(context, R.color.re_dark_blue))
      actionSeparatorColor = getColor(R.styleable.FloatingActionBar_fabActionSeparatorColor,
              ContextCompat.getColor(context, R.color.re_background_color))
      backgroundColor2 = getColor(R.styleable.FloatingActionBar_fabActionBackgroundColor,
              ContextCompat.getColor(context, R.color.re_blue))
      // Releases the TypedArray once every value has been copied out.
      recycle()
    }

    if (actionsMenuRes != 0) {
      setFabItems(loadMenuItems(actionsMenuRes))
    }
  }


  /**
   * The caller's list is stored as is and changed in place when the more item is appended; a null
   * list clears actions and builds no views.
   */
  fun setFabItems(fabItems: ArrayList<FloatingActionBarItem>?){
    actions = fabItems
    if (fabItems != null) {
      // More is added with showActions 1 and at least two items, or with showActions 2 at any
      // size; one item with showActions 1 is shown alone with no more button.
      if ((showActions == 1 && fabItems.size > 1) ||
              (showActions == 2) ) {
        fabItems.add(FloatingActionBarItem(R.id.action_more, moreActionText, moreActionSrc))
      }
      populate(fabItems)
    }
  }


  /**
   * Wraps the single item in a new list, so with showActions 1 no more button is added.
   */
  fun setFabItem(fabItem : FloatingActionBarItem){
    setFabItems(arrayListOf(fabItem))
  }

  fun setOnItemClickListener(listener: OnActionClickListener) {
    this.listener = listener
  }

  /**
   * showActions 1 shows the first action, 3 shows all of them, and 2 shows none inline; the more
   * item, found by id, is then added last.
   */
  private fun populate(actions: ArrayList<FloatingActionBarItem>) {
    setBackgroundColor(backgroundColor2)
    val itemsContainer = createContainer()
    if (showActions == 1 && actions.isNotEmpty()) {
      addActionView(itemsContainer, actions.first())
    } else if (showActions == 3) {
      actions.forEach { action -> addActionView(itemsContainer, action) }
    }
    actions.firstOrNull { it.id == R.id.action_more }?.let { moreAction ->
      addActionView(itemsContainer, moreAction)
    }
  }

  /**
   * The PopupMenu only serves as a Menu to inflate into; items keep menu order, and titles are
   * converted to strings.
   */
  private fun loadMenuItems(menuRes: Int): ArrayList<FloatingActionBarItem> {
    val popupMenu = PopupMenu(context, this)
    MenuInflater(context).inflate(menuRes, popupMenu.menu)

    val fabMenuItems = mutableListOf<FloatingActionBarItem>()

    popupMenu.menu.forEach { menuItem ->
      fabMenuItems += FloatingActionBarItem(menuItem.itemId, menuItem.title.toString(), menuItem.icon)
    }

    return ArrayList(fabMenuItems)
  }

  /**
   * The row takes the full width and a fixed height from re_search_bar_height, and is added to
   * this bar.
   */
  private fun createContainer(): ViewGroup {
    return LinearLayout(context).apply {
      orientation = LinearLayout.HORIZONTAL
      layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              context.resources.getDimensionPixelOffset(R.dimen.re_search_bar_height))
    }.also { addView(it) }
  }

  private fun addActionView(itemsContainer: ViewGroup, action: FloatingActionBarItem) {
    val actionView = LayoutInflater.from(context)
            .inflate(R.layout.re_molecule_fab_action, itemsContainer, false)

    val actionIcon = actionView.findViewById<ImageView>(R.id.icon)!!
    val spaceView = actionView.findViewById<View>(R.id.space)!!
    val actionText = actionView.findViewById<TextView>(R.id.text)!!

    // Format 1 shows the label only, 2 the icon only, and 3 both with a space between.
    actionIcon.isVisible = actionsFormat == 2 || actionsFormat == 3
    actionText.isVisible = actionsFormat == 1 || actionsFormat == 3
    spaceView.isVisible = actionsFormat == 3

    actionIcon.setImageDrawable(action.icon)
    actionText.text = action.text
    actionIcon.setColorFilter(actionIconColor)
    actionText.setTextColor(actionTextColor)
    actionView.setOnClickListener(FabActionClickListener(this, action,actionView))

    // A separator goes only between views, never before the first; three actions give two
    // separators.
    if (itemsContainer.childCount != 0) {
      val separator = View(itemsContainer.context).apply {
        layoutParams = FrameLayout.LayoutParams(
                itemsContainer.context.resources.getDimensionPixelOffset(R.dimen.re_separator_size_small),
                ViewGroup.LayoutParams.MATCH_PARENT
        )

        background = ColorDrawable(actionSeparatorColor)
      }

      itemsContainer.addView(separator)
    }

    itemsContainer.addView(actionView)

  }

  /**
   * measuredHeight is only known after layout, so the work waits for the next global layout and
   * unregisters itself to run once.
   */
  fun attachRecyclerView(recyclerView: RecyclerView) {
    viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        viewTreeObserver?.removeOnGlobalLayoutListener(this)
        recyclerView.clipToPadding = false
        // For example, a height of 56 px with a top margin of 8 and a bottom margin of 16 gives 80
        // px of padding.
        var bottomPadding = measuredHeight
        if (layoutParams is ViewGroup.MarginLayoutParams) {
          bottomPadding = bottomPadding + (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin +
                  (layoutParams as ViewGroup.MarginLayoutParams).topMargin
        }
        recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, bottomPadding)
      }
    })
  }


  /**
   * Adapts a lambda to View.OnClickListener.
   */
  class InvokeClickListener(private val handler: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
      handler.invoke(view)
    }
  }
}
