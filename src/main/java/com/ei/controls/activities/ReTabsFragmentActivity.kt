/*
 * Hosts a tabbed pager whose pages are described by a list of ReTab entries carried in the
 * launching intent. createIntent packs that list, plus any extra arguments, under a fixed key;
 * onCreate inflates the given layout, reads the list back, builds a TabPagerAdapter that
 * instantiates each page's fragment class with its arguments, and then links the TabLayout to the
 * ViewPager. ReTab is Parcelable so the list can travel inside the intent. The nested TabDrawState
 * holds paints, an icon bitmap and position and rotation values that it builds from a fragment's
 * typed-array resource.
 */
package com.ei.controls.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.core.ApplicationStateFactory
import app.core.HostActivity
import app.core.App
import app.core.DrawableUtils
import app.core.PointOfInterest
import app.core.SensorActivityFragment
import app.core.TabPagerAdapter
import com.creatis_prod.bad.R
import com.google.android.material.tabs.TabLayout

/**
 * layoutRes must contain views with the tablayout and viewpager ids; titleProvider may be null or
 * return null, and either way the title set by the system is kept.
 */
@Suppress("LeakingThis")
open class ReTabsFragmentActivity(
    private val layoutRes: Int,
    private val titleProvider: ((ReTabsFragmentActivity) -> CharSequence?)?
) : AppCompatActivity() {

    private val tabLayoutId: Int = R.id.tablayout

    private val viewPagerId: Int = R.id.viewpager

    /**
     * Both stay null until onCreate, and stay null if the layout lacks the matching view.
     */
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null

    /**
     * Describes one page: the fragment class to create, its tab title and optional arguments for
     * that fragment.
     */
    class ReTab : Parcelable {
        @JvmOverloads
        constructor(fragmentClass: Class<out Fragment>, title: String, arguments: Bundle? = null) {
            this.fragmentClass = fragmentClass
            this.title = title
            this.arguments = arguments
        }

        val fragmentClass: Class<out Fragment>
        val title: String
        val arguments: Bundle?
        /** The page's fragment once an adapter has created it (not parcelled). */
        var fragment: Fragment? = null

        /**
         * The write order (class as Serializable, title, arguments) must match the read order in
         * the Parcel constructor; fragment is not written, so it is null after unparcelling.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(fragmentClass)
            dest.writeString(title)
            dest.writeParcelable(arguments, 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A null title read from the parcel becomes an empty string.
         */
        @Suppress("UNCHECKED_CAST")
        constructor(source: Parcel) : this(
            source.readSerializable() as Class<out Fragment>,
            source.readString() ?: "",
            source.readParcelable(Bundle::class.java.classLoader)
        )

        /**
         * Parcelable looks the creator up by the name CREATOR, so the companion object itself
         * serves as the creator.
         */
        companion object CREATOR : Parcelable.Creator<ReTab> {
            override fun createFromParcel(source: Parcel): ReTab {
                return ReTab(source)
            }

            override fun newArray(size: Int): Array<ReTab?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Built once per fragment; all colours and the icon come from the typed array at
         * fragment.layoutResId, and updatePosition is called later with raw coordinates.
         */
        class TabDrawState(fragment: SensorActivityFragment, factory: ApplicationStateFactory.Factory,
                           list: ArrayList<out PointOfInterest>, duration: Int) {

            @JvmField var strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
            @JvmField var accentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            @JvmField var borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            @JvmField var fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

            @JvmField var enabled = true

            /**
             * Always overwritten in init by the duration argument, so this default does not
             * survive construction.
             */
            @JvmField var duration = 3 * 1000
            @JvmField var frame: Int = 0

            @JvmField var posX: Float = 0.toFloat()
            @JvmField var posY: Float = 0.toFloat()

            @JvmField var offsetX: Float = 0.toFloat()
            @JvmField var offsetY: Float = 0.toFloat()

            @JvmField var rotation: Float = 0.toFloat()
            @JvmField var cosAngle: Double = 0.toDouble()
            @JvmField var sinAngle: Double = 0.toDouble()

            /**
             * A copy, so later changes to the caller's list do not reach items.
             */
            @JvmField var items: ArrayList<out PointOfInterest> = ArrayList(list)

            @JvmField var icon: Bitmap? = null

            @JvmField var iconWidth: Int = 0
            @JvmField var iconHeight: Int = 0

            @JvmField var maxOffset: Int = 0

            @JvmField var center: Float = 0.toFloat()

            @JvmField var selectedItem: PointOfInterest? = null

            init {

                this.duration = duration

                // Uses the activity's resources when the fragment is attached, otherwise the
                // application's; the same fallback is repeated for each lookup below.
                val res = (if (fragment.activity != null) fragment.activity!!.getResources() else App.instance.getResources())
                val a = res.obtainTypedArray(fragment.layoutResId)
                // Each typed array is recycled right after its single read, so it is obtained
                // again for every value.
                val drawable = a.getDrawable(10)
                a.recycle()

                this.icon = DrawableUtils.toBitmap(drawable)
                this.iconWidth = icon!!.width
                this.iconHeight = icon!!.height

                val metrics = (if (fragment.activity != null) fragment.activity!!.getResources() else App.instance.getResources()).displayMetrics
                val scale = metrics.density

                //colors
                val resBorder = (if (fragment.activity != null) fragment.activity!!.getResources() else App.instance.getResources())
                val aBorder = resBorder.obtainTypedArray(fragment.layoutResId)
                val colorBorder = aBorder.getColor(7, 0x0)
                aBorder.recycle()

                borderPaint.color = colorBorder
                borderPaint.style = Paint.Style.STROKE
                // Stroke widths scale with display density, e.g. 4f at density 2.0 gives an
                // 8-pixel border.
                borderPaint.strokeWidth = 4f * scale

                val resAccent = (if (fragment.activity != null) fragment.activity!!.getResources() else App.instance.getResources())
                val aAccent = resAccent.obtainTypedArray(fragment.layoutResId)
                val colorAccent = aAccent.getColor(8, 0x0)
                aAccent.recycle()

                strokePaint.color = colorAccent
                strokePaint.style = Paint.Style.STROKE
                strokePaint.strokeWidth = 3f * scale

                val resStroke = (if (fragment.activity != null) fragment.activity!!.getResources() else App.instance.getResources())
                val aStroke = resStroke.obtainTypedArray(fragment.layoutResId)
                val colorStroke = aStroke.getColor(9, 0x0)
                aStroke.recycle()

                accentPaint.color = colorStroke
                accentPaint.style = Paint.Style.STROKE
                accentPaint.strokeWidth = 3f * scale

                // Requires the helper fragment's activity to be a HostActivity; any other activity
                // makes the cast throw.
                val display = (fragment.activityHelper.fragment.getActivity() as HostActivity).getWindowManager().defaultDisplay

                // Uses the longer display side, e.g. 1080 by 1920 with a 120-pixel icon gives 1920
                // - 120 = 1800.
                if (display.width > display.height) {
                    maxOffset = display.width - iconWidth
                } else {
                    maxOffset = display.height - iconWidth
                }

                // Integer division happens first, so a 121-pixel icon gives 60.0.
                center = (iconWidth / 2).toFloat()

            }

            /**
             * Rotates (x, y) by the stored cosine and sine, then shifts both results by half the
             * icon width. cosAngle and sinAngle start at 0, so the caller must set them first.
             * Example: cos 1, sin 0, x 10, y 5 and iconWidth 100 give posX 60 and posY 55.
             */
            fun updatePosition(x: Float, y: Float) {

                val relx = x.toDouble() * cosAngle + y.toDouble() * sinAngle
                val rely = y * cosAngle - x.toDouble() * sinAngle

                posX = relx.toFloat() + iconWidth / 2
                posY = rely.toFloat() + iconWidth / 2

            }
        }
    }

    companion object IntentFactory {
        /**
         * Shared by createIntent, which writes the list, and onCreate, which reads it.
         */
        private var fragmentsExtrasKey = "TabsFragmentActivity.FRAGMENTS_EXTRAS"

        fun createIntent(context: Context, activityClass: Class<out ReTabsFragmentActivity>,
                         fragmentsList: ArrayList<ReTab>, arguments: Bundle?): Intent {
            val intent = Intent(context, activityClass)
            // The extras are copied first, so an extra with the same key as the tab list is
            // replaced by the list put afterwards.
            if (arguments != null) {
                intent.putExtras(arguments)
            }
            intent.putParcelableArrayListExtra(ReTabsFragmentActivity.fragmentsExtrasKey, fragmentsList)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)

        titleProvider?.invoke(this)?.let {
            setTitle(it)
        }

        // Null when the activity is started without this extra; the adapter then reports zero
        // pages.
        val fragmentClasses: ArrayList<ReTab>? =
            intent.getParcelableArrayListExtra(fragmentsExtrasKey)

        tabLayout = findViewById(tabLayoutId)
        // The adapter is attached only if the layout contains the pager view.
        this.viewPager = findViewById<ViewPager>(viewPagerId)?.also {



            it.setAdapter(TabPagerAdapter(supportFragmentManager, object : TabPagerAdapter.PageProvider {
                override fun getPageCount(): Int {
                    return fragmentClasses?.size ?: 0
                }

                override fun createFragment(position: Int): Fragment {
                    // Creates a new fragment from the stored class name and arguments each time
                    // the adapter asks for a page, with this activity as the context.
                    return Fragment.instantiate(this@ReTabsFragmentActivity,
                                                fragmentClasses?.get(position)?.fragmentClass?.name ?: "",
                                                fragmentClasses?.get(position)?.arguments)
                }

                override fun getTitle(position: Int): String {
                    return fragmentClasses?.get(position)?.title ?: ""
                }
            }))
        }

        this.tabLayout?.apply {
            // Fewer than 3 tabs are laid out fixed and 3 or more scroll, e.g. 2 tabs give
            // MODE_FIXED and 5 give MODE_SCROLLABLE.
            tabMode = when((fragmentClasses?.size ?: 0) < 3) {
                true -> TabLayout.MODE_FIXED
                else -> TabLayout.MODE_SCROLLABLE
            }
        }

        // Runs after the adapter is set, so the tabs are created from the adapter's page titles.
        this.tabLayout?.setupWithViewPager(viewPager)
    }
}
