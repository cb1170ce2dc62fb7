/*
 * Produces UTC timestamps with milliseconds, parses date-time strings by trying a fixed list of
 * patterns until one fits, and formats second counts as clock-style durations. The clock field is
 * the only time source for currentTimestamp, so assigning another one changes every timestamp
 * produced afterwards.
 */
package unnamed

import com.rennovel.foundation.log.Log
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

object DateTimeUtils {
    init {
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)
    }
    /**
     * Used by currentTimestamp; Z prints the offset without a colon, so UTC output ends in +0000.
     */
    val  millisFormatter = DateTimeFormatter.ofPattern( "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT)
    var clock: TimeSource = Clock.defaultProvider
    fun currentTimestamp(): String {
        var instant = clock.now().toInstant()
        val utcTime = ZonedDateTime.ofInstant(instant, ZoneId.of("UTC"))

        return utcTime.format(millisFormatter)
    }
    /**
     * Patterns are tried in order and the first that parses wins; each failure is swallowed, and
     * the log line plus null come only when all six fail.
     */
    fun parseDateTime(timeString: String) : LocalDateTime ? {
        // With these patterns LocalDateTime.parse keeps the written wall-clock fields and discards
        // any offset, so a time of 10:00:00+0200 gives 10:00, not 08:00.
        try {
            return LocalDateTime.parse(
                timeString,
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
            )
        } catch (ex: DateTimeParseException) {

        }
        try {
             return LocalDateTime.parse(
                timeString,
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
            )
        } catch (ex: DateTimeParseException) {

        }
        try {
            return LocalDateTime.parse(
                timeString,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            )
        } catch (ex: DateTimeParseException) {

        }
        try {
            return LocalDateTime.parse(
                timeString,
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            )
        } catch (ex: DateTimeParseException) {

        }
        try {
            return LocalDateTime.parse(
                timeString,
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ")
            )
        } catch (ex: DateTimeParseException) {

        }
        // Only this last branch converts: an ISO offset such as +02:00 is shifted to UTC before
        // the offset is dropped.
        try {
            return OffsetDateTime
                .parse(
                    timeString,
                    DateTimeFormatter.ISO_OFFSET_DATE_TIME
                )
                .withOffsetSameInstant(
                    ZoneOffset.UTC
                )
                .toLocalDateTime()

        } catch (ex: DateTimeParseException) {

        }
        Logger.log(Log.Tag.Util,"Unable to parse date:$timeString")
        return null
    }
    /**
     * Splits a count of seconds into an optional hour field plus minutes and seconds: 3725 gives
     * "01:02:05", 3630 gives "01:00:30", 125 gives "02:05".
     */
    fun formatDuration(duration: Int): String {
        var seconds = duration % 3600
        var minutes = 0
        var hours = 0

        if (duration >= 3600) {
            hours = duration / 3600

            val remHour = duration % 3600
            if (remHour != 0) {

                // When less than a minute remains past the hours, minutes stay 0 and seconds keep
                // the duration % 3600 set above.
                if (remHour >= 60) {
                    minutes = remHour / 60
                    val remMin = remHour % 60
                    seconds = if (remMin == 0) 0 else remMin
                }
            }
        } else {
            minutes = duration / 60

            val remMin = duration % 60
            seconds = if (remMin == 0) 0 else remMin
        }

        // The hour field appears only when hours are nonzero, padded to two digits below 10.
        val hrValue = if (hours < 10) if (hours == 0) "" else
                    "0" + hours + ":" else "$hours:"

        val minValue = if (minutes < 10) "0" + minutes else minutes
        val secValue = if (seconds < 10) "0" + seconds else seconds
        return "$hrValue$minValue:$secValue"
    }
}
