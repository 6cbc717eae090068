package app.ui.viewmotion

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Week arithmetic for the leadership calendar. Times are epoch seconds, read in the default time
 * zone.
 */
object WeekTimeHelper {

    class WeekPeriod private constructor(private val time: DateTime) {

        /** ISO day of the week: 1 is Monday, 7 is Sunday. */
        fun dayOfWeek(): Int = time.dayOfWeek

        companion object {
            @JvmStatic
            fun of(epochSeconds: Long) = WeekPeriod(DateTime(epochSeconds * 1000))

            /** Week-year times 100 plus the ISO week, so later weeks give larger keys. */
            @JvmStatic
            fun weekKey(epochSeconds: Long): Long {
                val time = DateTime(epochSeconds * 1000)
                return time.weekyear * 100L + time.weekOfWeekyear
            }

            /** Start of the given yyyyMMdd day. */
            @JvmStatic
            fun parseDate(date: String): DateTime =
                DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(date).withTimeAtStartOfDay()
        }
    }
}
