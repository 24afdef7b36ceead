/*
 * Keeps a shared list of analytics cards and turns each card's parameter map into readable "key :
 * value" lines. Each AnalyticsType fixes which parameter keys lead the detail text and which make
 * up the short description. getDetailsText copies the parameters into formatAndConsume, then
 * appends the user properties; getMailText puts the type string and the card's date in front of
 * that.
 */
package app.core

import java.io.Serializable

object AnalyticsTrackerUtils {
    @JvmStatic
    val cards: List<AnalyticsCard> = arrayListOf()
    /**
     * cardList is the same list as cards, seen as an ArrayList so callers can add to it.
     */
    @JvmStatic
    val cardList: ArrayList<AnalyticsCard>
        get() = cards as ArrayList<AnalyticsCard>

    init {
        FragmentNavigator.getRegistryEntry().getSystemService("notification")
    }

    enum class AnalyticsType(val type: String, val detailSortingList: ArrayList<String>, val descriptionSortingList: ArrayList<String>) {
        ANALYTICS_INTERACTION("interaction", arrayListOf("category", "action", "label", "space", "subspace", "screen_name"), arrayListOf("category", "action", "label")),
        ANALYTICS_SCREENVIEW("screenview", arrayListOf("space", "subspace", "screen_name"), arrayListOf("space", "subspace", "screen_name"))
    }

    /**
     * The date default is computed once, when the card is built, unless a value is passed.
     */
    data class AnalyticsCard(val type: AnalyticsType, val parameters: Map<String, String>, val userProperty: Map<String, String>, val date: String = DateValue().format(HourMinuteSecondFormatter())) : Serializable {

        fun getDetailsText(): String {
            // A blank line separates the ordered parameters from the user properties, which follow
            // in the map's iteration order.
            return formatAndConsume(parameters.toMutableMap(), type.detailSortingList).joinToString("\n") + " \n\n" + userProperty.entries.map { "${it.key} : ${it.value}" }.joinToString("\n")
        }

        fun getMailText(): String {
            return "${type.type} " + date + " \n" + getDetailsText()
        }

        fun getDescription(): String {
            return formatSortedEntries(this.parameters, type.descriptionSortingList).joinToString("\n")
        }
    }

    val stringCache = hashMapOf<String, String>()
    private fun formatEntries(map: Map<String, String?>) = map.entries.flatMap { listOf("${it.key} : ${it.value}") }

    // Formats only the entries named in sortingList, in that order, skipping null or empty values
    fun formatSortedEntries(map: Map<String, String?>, sortingList: List<String>): MutableList<String> {
        val list: MutableList<String> = mutableListOf()

        sortingList.forEach {
            val value = map[it]

            // A key repeated in sortingList yields its line again.
            if (value != null && value.isNotEmpty()) {
                list.addAll(formatEntries(map.filterKeys { k -> k == it }))
            }
        }

        return list
    }

    // Formats the entries named in sortingList first, removing them from the map, then appends the remaining entries
    fun AnalyticsTrackerUtils.formatAndConsume(map: MutableMap<String, String>, sortingList: List<String>): MutableList<String> {
        val list: MutableList<String> = mutableListOf()

        sortingList.forEach {
            // Example: {label=x, category=, foo=1} with the interaction list gives "label : x"
            // then "foo : 1", and the empty category is dropped.
            if (map[it] != null && map[it] != "") {
                list.addAll(formatEntries(map.filterKeys { k -> k == it }))
                map.remove(it)
            } else if (map[it] != null) {
                map.remove(it)
            }
        }

        // Only keys that were never listed are left here.
        list.addAll(formatEntries(map))

        return list
    }


}
