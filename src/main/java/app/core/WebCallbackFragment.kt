/*
 * Lists the callback days from a schedule passed in the arguments as checkable rows and tells the
 * listener which day was picked. Rows of view type -5503 use a time slot view wired to the
 * listener, and all other rows use a plain day cell. Picking a row rebuilds the list so that only
 * that row is checked.
 */
package app.core

import android.os.Bundle
import androidx.fragment.app.Fragment

class WebCallbackFragment : PagedListFragment() {
    private var listener: TimeSlotListener? = null
    /**
     * Yields null when the argument is missing or is not a CallbackSchedule, and then no rows are
     * built.
     */
    private val callbackLazy = lazy { arguments?.getSerializable("EXTRA_WEB_CALLBACK_DATA") as? CallbackSchedule }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val itemWrappers = arrayListOf<ItemWrapper>()
        // An immediate callback adds an empty "now" day as the first row, shown with the plain
        // view type.
        if (callbackLazy.value?.isIsImmediateCallbackAllowed() == true) {
            itemWrappers.add(CheckableItem(-5502, DaySchedule(), false, true))
        }

        callbackLazy.value?.days?.forEachIndexed({index, slot ->
            val checked = index == 0 && itemWrappers.size == 0
            val viewType = when (checked) {
                true -> -5503
                false -> -5502
            }
            itemWrappers.add(CheckableItem(viewType, slot, checked, !checked))
        })

        this.setItems(itemWrappers, true)
    }

    override fun createHolder(viewType: Int): BindableItemView {
        return if (viewType == -5503) {
            TimeSlotDayView(context, listener)
        } else {
            DayCell(context)
        }
    }

    /**
     * The time passed is always null here, so selecting a day clears any time picked earlier.
     */
    override fun bindViewHolder(payload: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        listener?.onTimeSlotSelected(item.data as DaySchedule, null)

        val reload = mutableListOf<Int>()
        val ls = arrayListOf<ItemWrapper>()
        this.getAdapter().items.forEach {
            if (it.data == item.data) {
                // days with a date get the time slot view, the "now" day does not
                val viewType = if ((it.data as DaySchedule).date != null) -5503 else -5502
                ls.add(CheckableItem(viewType, it.data, true, false))
            } else {
                ls.add(CheckableItem(-5502, it.data, false))
            }
            // Positions are taken from the current list before it is replaced, so only the
            // previously checked row and the picked row are redrawn.
            if ((it as CheckableItem).isChecked || it.data == item.data) {
                reload.add(this.getAdapter().items.indexOf(it))
            }
        }
        this.getAdapter().setItems(ls, false)

        reload.forEach {
            this.getAdapter().notifyItemChanged(it)
        }
    }

    companion object {
        fun newInstance(webCallback: CallbackSchedule, listener: TimeSlotListener): WebCallbackFragment {
            val bundle = Bundle()
            bundle.putSerializable("EXTRA_WEB_CALLBACK_DATA", webCallback)
            val fragment = Fragment.instantiate(App.instance, WebCallbackFragment::class.java.name, bundle) as WebCallbackFragment
            // The listener is set on the field directly rather than carried in the bundle.
            fragment.listener = listener
            return fragment
        }
    }
}
