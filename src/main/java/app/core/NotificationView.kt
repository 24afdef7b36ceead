/*
 * Builds a feed notification card whose layout and behaviour depend on PromotionType. The
 * constructor picks the layout from the NotificationFlags, finds the child views, and applies the
 * flag-driven line limits and visibility once. onBindItem then fills the card from a
 * FeedNotification. It passes the type-specific work to bindRegularContent, bindBackgroundImage,
 * or the pie chart setup for PERCENTAGE. After that it builds the first line's accessibility
 * caption and wires at most two action buttons.
 */
package app.core

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class NotificationView(
    context: Context,
    notificationProperties: PreferenceSection.NotificationFlags,
) : CellView(context) {

    companion object {
        /**
         * Nullable because several views exist only in some layouts. Hidden views use GONE, so
         * they take up no space.
         */
        private fun setVisible(view: View?, visible: Boolean) {
            view?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Lazy so the stub is inflated at most once, on the first PERCENTAGE bind. A second inflate()
     * on the same stub would fail because the stub is replaced by its content. The safe cast
     * yields null when the inflated view is not a PieChart.
     */
    private val chartLazy = lazy { findViewById<ViewStub>(R.id.progress_chart_stub)!!.inflate() as? PieChart }

    /**
     * Must run before the view fields below, because Kotlin runs initializers in declaration order
     * and those lookups need this content in place.
     */
    init {
        setContentView(
            when (notificationProperties.type) {
                PromotionType.PROMOTIONAL -> R.layout.re_organism_notification_layout_with_image

                PromotionType.PERCENTAGE,
                PromotionType.DEFAULT,
                -> R.layout.re_organism_notification_layout

                PromotionType.WARNING -> R.layout.re_organism_notification_warning_layout
            }
        )
    }

    /**
     * Nullable fields hold views that some of the three layouts do not contain. The fields with !!
     * must exist in every layout.
     */
    private val infoLabel: TextView? = findViewById(androidx.media.R.id.info)
    private val newLabel: TextView? = findViewById(R.id.label_new)
    private val importantLabel: TextView? = findViewById(R.id.label_important)
    private val titleView: TextView = findViewById<TextView>(androidx.media.R.id.title)!!
    private val amountView: TextView? = findViewById(R.id.amount)
    private val descriptionView: TextView = findViewById<TextView>(R.id.description)!!
    private val firstActionButton: Button = findViewById<Button>(R.id.first_action)!!
    private val secondActionButton: Button = findViewById<Button>(R.id.second_action)!!
    private val dividerAction: View = findViewById<View>(R.id.divider_action)!!
    private val dividerHolderActions: View = findViewById<View>(R.id.divider_holder_actions)!!
    private val actionsHolder: ViewGroup = findViewById<ViewGroup>(R.id.holder_actions)!!
    private val firstLineHolder: ViewGroup = findViewById<ViewGroup>(R.id.holder_first_line)!!
    private val imageView: ImageView = findViewById<ImageView>(R.id.image)!!
    private val backgroundImage: ImageView? = findViewById(R.id.background_image)
    private val backgroundImageOverlay: View? = findViewById(R.id.background_image_overlay)
    private val technicalChevron: ImageView = findViewById<ImageView>(R.id.spid_technical_chevron)!!

    init {
        // A constrained height caps the title at one line and the description at three. Otherwise
        // neither is limited.
        titleView.maxLines =
            if (notificationProperties.constrainedHeight) 1 else Integer.MAX_VALUE
        descriptionView.maxLines =
            if (notificationProperties.constrainedHeight) 3 else Integer.MAX_VALUE

        // Every type except DEFAULT shows the description in the title's colour.
        if (notificationProperties.type != PromotionType.DEFAULT) {
            descriptionView.setTextColor(titleView.textColors)
        }

        val hasActions = notificationProperties.hasActions
        actionsHolder.visibility =
            if (hasActions) View.VISIBLE else View.GONE
        dividerHolderActions.visibility =
            if (hasActions) View.VISIBLE else View.GONE
        firstLineHolder.visibility =
            if (notificationProperties.displayDate) View.VISIBLE else View.GONE
        titleView.visibility =
            if (notificationProperties.hasTitle) View.VISIBLE else View.GONE

    }

    override fun onBindItem(data: Any?, item: ItemWrapper?) {
        data as FeedNotification
        titleView.text = data.title
        descriptionView.text = data.content
        // image holds a drawable resource id. Without one, the image view is hidden.
        data.image?.let { imageIdValue -> imageView.setImageDrawable(ContextCompat.getDrawable(context, imageIdValue)) }
        imageView.visibility = if (data.image != null) View.VISIBLE else View.GONE
        when (data.type) {
            PromotionType.DEFAULT -> bindRegularContent(data)
            PromotionType.PROMOTIONAL -> bindBackgroundImage(data)
            PromotionType.PERCENTAGE -> {
                bindRegularContent(data)
                val progress = data.percentageProgress
                // progress is a fraction of the ring. For example, 0.3 gives slices 0.3 and 0.7. A
                // null progress gives 0 and 1, so the whole ring shows the second colour.
                val pieValues: List<PieEntry> = if (progress == null) {
                    listOf(PieEntry(0f), PieEntry(1f))
                } else {
                    listOf(PieEntry(progress.toFloat()), PieEntry(1f - progress.toFloat()))
                }

                val dataSet = PieDataSet(pieValues, null)
                dataSet.setDrawIcons(false)
                dataSet.setDrawValues(false)
                dataSet.selectionShift = 0f
                // Colours map to entries by position: green for the progress slice, orange for the
                // remainder.
                dataSet.colors = listOf(
                    R.color.badge_progress_green,
                    R.color.badge_progress_orange
                ).map { res: Int -> ContextCompat.getColor(context, res) }
                val pieData = PieData(dataSet)

                chartLazy.value?.apply {
                    val centerTextProperties = TextStyleReader.readTextProperties(context, R.style.BadgeSpendIndicator)
                    this.data = pieData
                    setTouchEnabled(false)
                    centerText = data.percentageTitle
                    centerTextProperties.fontSize?.let { setCenterTextSizePixels(it) }
                    centerTextProperties.fontColor?.let { setCenterTextColor(it) }
                    setCenterTextTypeface(centerTextProperties.typeface)
                    description.isEnabled = false
                    legend.isEnabled = false
                    setTransparentCircleRadius(0f)
                    setHoleRadius(75f)
                    setHoleColor(ContextCompat.getColor(this@NotificationView.context, R.color.transparent))
                    invalidate()
                }

                // The chart stays visible when only a title exists. In that case it shows the
                // empty-progress ring from above.
                chartLazy.value?.visibility = if (data.percentageProgress != null || data.percentageTitle != null) View.VISIBLE else View.GONE
            }
            PromotionType.WARNING -> {
                technicalChevron.visibility = if (data.link != null) View.VISIBLE else View.GONE
            }
            // A notification without a type gets only the common fields bound above and below.
            null -> {}
        }

        // isNew counts only when it is exactly true; null is treated like false.
        val newValue = with(context) { if (data.isNew == true) "nouvelle" else "" }
        val importantFallback = with(context) { if (data.isImportant) "importante" else "" }
        // Accessibility description of the first line: flags followed by the date text
        var caption: String = TextTemplate(App.instance.getText(R.string.tts_notification_holder))
            .addArgument("new", newValue)
            .addArgument("important", importantFallback)
            .format()
            .toString()

        // Reads the date back from the label. For DEFAULT and PERCENTAGE, bindRegularContent has
        // already set it earlier in this call. For other types, it is whatever text the label
        // currently holds.
        val dateValue = infoLabel?.text
        if (dateValue != null) {
            caption += " "
            caption += dateValue.toString()
        }
        firstLineHolder.contentDescription = caption

        // Only the first two actions are shown. A null or empty list leaves both buttons as they
        // were, and the holder's visibility comes only from the hasActions flag set at
        // construction. For example, a size of 1 hides the second button and its divider.
        data.actions?.let { actionsValue ->
            if (actionsValue.isNotEmpty()) {
                firstActionButton.text = actionsValue[0].title
                firstActionButton.setOnClickListener { data.startAction(context, actionsValue[0]) }

                if (actionsValue.size == 1) {
                    secondActionButton.visibility = View.GONE
                    dividerAction.visibility = View.GONE
                } else {
                    secondActionButton.text = actionsValue[1].title
                    secondActionButton.setOnClickListener { data.startAction(context, actionsValue[1]) }
                    secondActionButton.visibility = View.VISIBLE
                    dividerAction.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun bindRegularContent(data: FeedNotification) {
        // A null date clears the label text. Whether the label shows at all depends separately on
        // shouldDisplayDate.
        infoLabel?.text = data.date?.let { value -> value.format(DateValue.LITERAL_DAY_MONTH_YEAR_DATE_FORMATTER) }
        amountView?.text = data.amount
        infoLabel?.visibility = if (data.shouldDisplayDate == true) View.VISIBLE else View.GONE
        importantLabel?.visibility = if (data.isImportant) View.VISIBLE else View.GONE
        newLabel?.visibility = if (data.isNew == true) View.VISIBLE else View.GONE
        amountView?.visibility = if (data.amount != null) View.VISIBLE else View.GONE
        // The chevron shows only when the notification carries a link.
        technicalChevron.visibility = if (data.link == null) View.GONE else View.VISIBLE
    }

    private fun bindBackgroundImage(data: FeedNotification) {
        technicalChevron.visibility = View.GONE
        // The overlay stays hidden until the image has actually loaded, so it never darkens an
        // empty background.
        setVisible(backgroundImageOverlay, false)
        // TextUtils.isEmpty also returns true for null, so this is true only for a non-empty
        // string.
        val hasBackgroundImage = data.backgroundImage != null && !TextUtils.isEmpty(data.backgroundImage)
        if (hasBackgroundImage) {
            backgroundImage?.let { target -> Picasso.with(context)
                .load(data.backgroundImage)
                .into(target, object : Callback {
                    override fun onSuccess() = setVisible(backgroundImageOverlay, true)
                    override fun onError() {}
                }) }
        } else {
            // Cancelling any pending Picasso request on the target stops an earlier load from
            // filling the hidden view later.
            backgroundImage?.let { target -> Picasso.with(context).cancelRequest(target) }
        }
        backgroundImage?.visibility = if (hasBackgroundImage) View.VISIBLE else View.GONE
    }

}
