package app.core

import androidx.annotation.StringRes
import com.creatis_prod.bad.R

/**
 * The three roots of the PFM categories, with the id their categories start with and their title.
 */
enum class RootCategory(val id: String, @StringRes private val titleRes: Int) {
    SPENDINGS("D", R.string.pfm_root_spendings),
    INCOME("R", R.string.pfm_root_incomes),
    OUT_OF_BUDGET("EH", R.string.pfm_root_out_of_budget);

    val title: String
        get() = App.instance.getString(titleRes)
}
