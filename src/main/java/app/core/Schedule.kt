package app.core

import java.io.Serializable
import java.util.TreeMap

/**
 * Weekly hours of the advisor (opening or appointment hours): for each day number, 1 for Monday
 * to 7 for Sunday, the time intervals in the order the server sent them.
 */
class Schedule : Serializable {

    /**
     * One interval of a day, from startHour:startMinute to endHour:endMinute.
     */
    data class Interval(val startHour: Int, val startMinute: Int, val endHour: Int, val endMinute: Int) : Serializable

    val days: TreeMap<Int, ArrayList<Interval>> = TreeMap()

    fun addInterval(day: Int, startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
        days.getOrPut(day) { ArrayList() }.add(Interval(startHour, startMinute, endHour, endMinute))
    }
}
