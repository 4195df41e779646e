/*
 * Formats the current date with a given pattern in the device's locale.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Today's date as text for the calendar widgets. */
object DateFormatter {

    /**
     * Each call makes a new SimpleDateFormat, because one instance cannot be shared safely across
     * threads.
     */
    @JvmStatic
    fun formatCurrentDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

    /** The weekday's name. */
    val config: DateText
        get() = DateText(formatCurrentDate("EEEE"))
}

class DateText(val text: String)
