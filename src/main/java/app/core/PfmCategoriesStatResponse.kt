/*
 * Serializable holder pairing PFM categories with their stats and an optional, later-settable
 * period container.
 */
package app.core

import java.io.Serializable

data class PfmCategoriesStatResponse(
    val pfmCategories: MutableList<PfmCategory>,
    val pfmCategoryStatsList: MutableList<PfmCategoryStat>,
    var pfmPeriodContainer: PfmPeriodContainer? = null
): Serializable
