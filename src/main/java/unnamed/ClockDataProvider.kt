/*
 * Reads today's date from the default calendar into a DateInfo.
 */
package unnamed

import java.util.Calendar

/** The clock widgets' date: month 1-12. */
object ClockDataProvider {
    fun getCurrentDate(): DateInfo {
        val c = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so March reads 2 and is reported as 3.
        return DateInfo(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }
}

class DateInfo(val year: Int, val month: Int, val day: Int)
