/*
 * Timer task with two modes chosen by index. Index 0 adds the uptime since the last resume to the
 * app session duration, moves the resume mark forward, and aggregates events with the flag false.
 * Other indexes aggregate with the flag true, upload, and update a daily retention bitmask stored
 * in MMKV. In that mask, bit n marks that the app ran n days after the install day.
 */
package unnamed

import android.os.SystemClock

import com.rennovel.foundation.log.Log

import java.util.Calendar
import java.util.Date
import java.util.TimerTask

class SessionTimerTask(
    private val index: Int,
) : TimerTask() {

    override fun run() {
        when (index) {
            0 -> {
                val currentTime: Long = SystemClock.uptimeMillis()
                // uptimeMillis stops during deep sleep, so sleep time is not counted. Moving
                // lastResumedMs forward afterwards keeps the next run from counting the same span
                // twice.
                val stintDuration: Long = currentTime - BiEventAggregator.lastResumedMs
                BiEventAggregator.appSessionEvent.duration += stintDuration
                BiEventAggregator.lastResumedMs = currentTime
                BiEventAggregator.aggregateBiData(false)
            }
            else -> {
                BiEventAggregator.aggregateBiData(true)
                BiEventAggregator.uploadBiEvents()
                val firstInstalledAt: Long =
                    (MmkvStorage
                        .getStored(
                            "FIRST_INSTALLED_TIME_KEY",
                            0L
                        ) as Number).toLong()
                // A stored value of zero means no install time was recorded, so the retention
                // update is skipped.
                if (firstInstalledAt != 0L) {
                    val previousCount: Long = BiEventAggregator.dailyRetentionCount
                    val firstInstallDate: Date = Date(
                        firstInstalledAt
                    )
                    val today: Date = DateTimeUtils.clock
                        .now()
                    val installDay: Long = startOfDay(firstInstallDate.time)
                    // Whole days between the start of the install day and today, at 86400000 ms
                    // per day, rounded to the nearest day. Install on Monday with today Wednesday gives 2.
                    val dayGap: Int = Math.round(
                        (startOfDay(today.time) - installDay) / 86400000.0
                        ).toInt()
                    // A negative gap means the clock reads earlier than the install day. It is
                    // only reported as a warning and no bit is set.
                    if (dayGap < 0) {
                        BiEventAggregator.reportError(
                            LogLevel.WARN,
                            Log.Tag.Intelligence,
                            "BI_NEGATIVE_RETENTION#$dayGap"
                        )
                    } else {
                        // Day 0 sets no bit, and gaps of 64 or more fall outside the Long. For
                        // example, a gap of 3 ORs in 1 shl 3, which is 8.
                        if (dayGap in 1 until 64) {
                            val updatedCount: Long =
                                BiEventAggregator.dailyRetentionCount or (1L shl dayGap)
                            MmkvStorage
                                .putStored(
                                    "USER_RETENTION_DAILY_KEY",
                                    updatedCount
                                )
                            BiEventAggregator.dailyRetentionCount = updatedCount
                        }
                        // Logs only when this run set a new bit, so repeated runs on the same day
                        // stay quiet.
                        if (previousCount != BiEventAggregator.dailyRetentionCount) {
                            val message = "report the daily retention update: $dayGap day"
                            Logger.log(
                                BiEventAggregator.kTag,
                                message
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The start of the local day that the time falls in.
 */
private fun startOfDay(time: Long): Long = Calendar.getInstance().run {
    // Calendar.getInstance uses the device's default time zone, so day boundaries follow the local
    // zone.
    timeInMillis = time
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    timeInMillis
}
