/*
 * Records a transfer's size and, once updateBandwidth runs, the milliseconds since construction
 * and the resulting throughput.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkBandwidth(
    val hostService: String,
    val totalBytes: Long,
    var bandwidth: Int = 0,
    var duration: Int = 0,
    val errorCode: Int? = null
) : BaseEvent() {
    private val startTime: Long = System.currentTimeMillis()

    fun updateBandwidth() {
        val duration = (System.currentTimeMillis() - startTime).toInt()
        this.duration = duration
        if (duration > 0) {
            // Example: 128000 bytes over 1000 ms gives 1000.
            bandwidth = (totalBytes * 8 * 1000 / 1024 / duration).toInt() // Kbps
        }
    }
}
