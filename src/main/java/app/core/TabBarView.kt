package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.provider.Settings
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R

/**
 * Tab bar at the bottom of the tab activities: one button per tab of the server's menu
 * (see FeatureFlags.TabBarCompanion), the tab shown in the accent colour. ActivityNavigationHelper
 * fills and shows it.
 */
class TabBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Told of a tap on a tab; wasSelected is true when the tab was already the one shown.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, wasSelected: Boolean): Boolean
    }

    // The tabs in their order: label and icon.
    val tabs: MutableList<ShareBottomSheet.ShareOption> = ArrayList()

    private var listener: OnTabSelectedListener? = null

    init {
        orientation = HORIZONTAL
        // Hidden until show(), which slides it in once it has a size.
        visibility = INVISIBLE
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        this.listener = listener
    }

    /**
     * Builds one button per tab; the active tab of FeatureFlags.TabBarCompanion is highlighted.
     */
    fun renderTabs() {
        removeAllViews()
        val active = FeatureFlags.TabBarCompanion.tabs.indexOf(FeatureFlags.TabBarCompanion.getActiveTab())
        val accent = ContextCompat.getColor(context, R.color.re_blue)
        // One slot per tab host: with more entries the menu puts "Menu" in the fifth slot
        // (MenuRepository), and the others are listed there.
        tabs.take(SpidLoadingBase.getSubclasses().size).forEachIndexed { index, tab ->
            val color = if (index == active) accent else tab.color
            val item = LinearLayout(context)
            item.orientation = VERTICAL
            item.gravity = Gravity.CENTER
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
            val icon = ImageView(context)
            icon.setImageDrawable(tab.loadDrawable(context)?.mutate()?.apply { setColorFilter(color, PorterDuff.Mode.SRC_IN) })
            item.addView(icon, LayoutParams(size, size))
            val label = TextView(context)
            label.text = tab.label
            label.setTextColor(color)
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            label.setSingleLine()
            label.gravity = Gravity.CENTER
            item.addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            item.setOnClickListener { listener?.onTabSelected(index, index == active) }
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    /**
     * Makes the bar visible; it slides up from the bottom when the system animations are on.
     */
    fun show() {
        visibility = VISIBLE
        if (isTabLayoutEnabled() && height > 0) {
            translationY = height.toFloat()
            animate().translationY(0f).start()
        } else {
            translationY = 0f
        }
    }

    /**
     * Opens the screen of the tapped tab, unless it is the one shown.
     */
    class TabSelectionListener(private val activity: AppCompatActivity) : OnTabSelectedListener {
        override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
            val tab = FeatureFlags.TabBarCompanion.tabs.getOrNull(position)
            if (wasSelected || tab == null) {
                return false
            }
            tab.logAnalytics(true)
            // A native link opens its own screen; a SPID link opens in the host activity of the tab.
            val intent = tab.intent ?: return false
            FeatureFlags.TabBarCompanion.setActiveIndex(position)
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
            activity.overridePendingTransition(R.anim.short_fade_in, R.anim.short_fade_out)
            return true
        }
    }

    /**
     * Shows the bar after its first layout, when it has the size to slide in from.
     */
    class TabLayoutChangeListener(private val nav: TabBarView) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            nav.removeOnLayoutChangeListener(this)
            nav.show()
        }
    }

    companion object {
        /**
         * Index of the tab the activity hosts: each SPID tab has its own host class
         * (SpidLoadingBase.getSubclasses()), a native tab of the bar the screen its intent opens
         * (the accounts tab HomeActivity); -1 for any other activity.
         */
        @JvmStatic
        fun tabIndexFor(activity: Activity): Int {
            val hosts = SpidLoadingBase.getSubclasses()
            val index = hosts.indexOf(activity.javaClass as Class<*>).takeIf { it != -1 }
                ?: FeatureFlags.TabBarCompanion.tabs.take(hosts.size).indexOfFirst { it.intent?.component?.className == activity.javaClass.name }
            return if (index < FeatureFlags.TabBarCompanion.tabs.size) index else -1
        }

        /**
         * Whether the bar slides in: the system animations are on.
         */
        @JvmStatic
        fun isTabLayoutEnabled(): Boolean =
            Settings.Global.getFloat(App.instance.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
    }
}
