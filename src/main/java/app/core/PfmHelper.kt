package app.core

import java.util.Calendar

/**
 * Dates of the PFM balance requests and the settings read from the PFM init response.
 */
object PfmHelper {

    /**
     * Number of months the balance chart can scroll through, the current one included.
     */
    private const val BALANCE_MONTHS = 24

    /**
     * First day of the oldest month of the balance: the current month and the 23 before it.
     */
    @JvmStatic
    fun startDate(): DateValue {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, -(BALANCE_MONTHS - 1))
        return DateValue(calendar)
    }

    /**
     * Last day of the current month.
     */
    @JvmStatic
    fun endDate(): DateValue {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return DateValue(calendar)
    }

    /**
     * The init response carries no checking flag nor analysis period: both stay unset until the
     * settings are changed.
     */
    @JvmStatic
    fun extractSettings(settings: UserSettings?): RePfmSettings = RePfmSettings(null, null)
}
