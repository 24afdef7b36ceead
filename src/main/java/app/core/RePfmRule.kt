/*
 * Serializable rule linking a text expression to a category id, with an optional resolved category
 * and a linked-transaction count.
 */
package app.core

import com.creatis_prod.bad.R

import java.io.Serializable

data class RePfmRule(
    val id: String? = null,
    val expression: String,
    val categoryId: String,
    var category: PfmCategory? = null,
    val totalTransactionsLinked: Int = 0
) : Serializable {
    companion object {
        /**
         * Only counts above 1 use the plural string, so 0 and 1 both use the singular. The count
         * fills the "number" placeholder.
         */
        fun formatCount(count: Int): String {
            val id = if (count > 1) R.string.re_groupie_pfm_rule_plural else R.string.re_groupie_pfm_rule_singular
            return TextTemplate(App.instance.getString(id))
                .put("number", count)
                .format()
                .toString()
        }
    }
}
