/*
 * Shows an appointment section as two rows, a header row and a button row, which createHolder maps
 * to views through the view types -5503 and -5502. The rows are built in onCreate and rebuilt by
 * the stream handler when a result arrives. The handler is subscribed in refreshAppointments,
 * which the error handler's retry callback calls. Binding any row starts the default deep-link
 * intent.
 */
package app.core

import android.os.Bundle

import com.creatis_prod.bad.R

class AppointmentFragment : FloatingActionFragment() {

    /**
     * Built on first access rather than at construction, because getString needs the fragment to
     * be attached to a context.
     */
    private val appointmentLazy: Lazy<StreamHandler> =
        lazy {
            object : StreamHandler(TitledErrorFragmentHandler(this, getString(R.string.re_fragment_advisor_appointment_header)) { refreshAppointments(this) },
                    LayoutFragmentLauncher(this, R.layout.re_fragment_advisor_appointment_shimmer),
                    ) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                result.response as RdvSearchResponse
                loadItems()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadItems()
    }

    /**
     * The header row carries the title string and the button row carries null data. Both pass
     * false as the third argument.
     */
    fun loadItems() {
        val items = ArrayList<ItemWrapper>()
        items.add(ItemWrapper(-5503, getString(R.string.re_fragment_advisor_appointment_header), false))
        items.add(ItemWrapper(-5502, null, false))
        setItems(items, true)
    }

    override fun createHolder(viewType: Int): BindableItemView {
        return when (viewType) {
            // -5503: section header, -5502: appointment button, anything else: appointment cell
            -5503 -> SubHeaderItemView(context)
            -5502 -> AppointmentButtonCell(context)
            else -> AppointmentCell(context)
        }
    }

    override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        startActivity(DeepLinkDestination.createDefaultIntent(context))
    }

    companion object {
        private fun refreshAppointments(fragment: AppointmentFragment) {
            HotStreamCache.subscribe(SupportStreams.appointmentStream(), fragment.appointmentLazy.value)
        }
    }
}
