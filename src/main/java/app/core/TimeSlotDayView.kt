/*
 * Shows one expanded day as a four-column grid of time-slot cells. onBindItem stores the day's
 * DaySchedule and loads one unchecked item per hour range into the adapter. In the provider's bind
 * callback, all items are deselected, the given view is toggled, and the adapter's selectedItems
 * is updated. The adapter is then refreshed and the listener gets the schedule and that TimeRange.
 * The callback reads the schedule field, so which day it reports depends on the most recent
 * onBindItem.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.creatis_prod.bad.R

class TimeSlotDayView(context: Context, private val listener: TimeSlotListener?) :
    DayCell(context, R.layout.re_molecule_webcallback_day_expanded) {
    private val timeSlotRecycler: RecyclerView = findViewById(R.id.timeslot_recycler)!!

    var schedule: DaySchedule? = null

    init {
        val dayView = this
        timeSlotRecycler.adapter = CheckableRecyclerViewAdapter(object : PageProvider {
            override fun createPage(viewType: Int) = TimeSlotCell(context)

            @SuppressLint("NotifyDataSetChanged")
            override fun bind(item: Any?, options: ItemViewHolder?, view: ItemWrapper) {
                // All selections are cleared before the given view is toggled.
                dayView.findViewById<RecyclerView>(R.id.timeslot_recycler)?.let {
                    (it.adapter as? CheckableRecyclerViewAdapter)?.selectAll(
                        false
                    )
                    if (options != null) {
                        (it.adapter as? CheckableRecyclerViewAdapter)?.let { adapter ->
                            val adapterPosition = options.adapterPosition
                            val checkable = view as Checkable
                            checkable.toggle()
                            // The state after the toggle decides whether the view joins or leaves
                            // selectedItems.
                            if (checkable.isChecked) {
                                adapter.selectedItems.add(view)
                            } else {
                                adapter.selectedItems.remove(view)
                            }

                            // With a select-all item, the whole list is refreshed, because that
                            // item's state may change too. Otherwise only this position is
                            // redrawn.
                            if (adapter.selectAllItem != null) {
                                adapter.updateSelectAllState(checkable.isChecked)
                                adapter.notifyDataSetChanged()
                            } else {
                                adapter.notifyItemChanged(adapterPosition)
                            }
                        }
                    }
                }
                // Falls back to an empty DaySchedule when none is bound. The item must be a
                // TimeRange, or the cast throws.
                listener?.onTimeSlotSelected(schedule ?: DaySchedule(), item as TimeRange)
            }
        })
        timeSlotRecycler.layoutManager = GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false)
    }

    override fun onBindItem(data: Any?, item: ItemWrapper) {
        super.onBindItem(data, item)
        // The day title is reset to unselected on every bind.
        getTitleView().isSelected = false
        // Data that is not a DaySchedule sets schedule to null and leaves the adapter's items
        // unchanged.
        this.schedule = data as? DaySchedule
        this.schedule?.hours?.let {
            (timeSlotRecycler.adapter as CheckableRecyclerViewAdapter).setItems(
                it.mapTo(ArrayList<ItemWrapper>()) { timeRange -> CheckableItem(-5501, timeRange, false) }, true)
        }
    }
}
