/*
 * Accumulates the count, min, max, mean and population standard deviation of Int samples one at a
 * time with Welford's update. It keeps an unrounded mean and a sum of squared deviations privately
 * and exposes the truncated Int mean.
 */
package com.rennovel.foundation.bi

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LightDataSet(
        var count: Int = 0,
        var max: Int = 0,
        var min: Int = Int.MAX_VALUE,
        var mean: Int = Int.MIN_VALUE,
        var std: Double = 0.0,
) {
    private var sumSquaredDiffs: Double = 0.0
    private var exactMean: Double = mean.toDouble()

    fun addSample(value: Int) {
        min = min(min, value)
        max = max(max, value)
        count++
        val delta = value - exactMean
        // For a first sample of 10, delta is 10 minus Int.MIN_VALUE, yet mean becomes
        // exactly 10 and delta2 is 0.
        exactMean += delta / count
        mean = exactMean.toInt()
        val delta2 = value - exactMean
        sumSquaredDiffs += delta.toDouble() * delta2

        // std keeps its initial value until there are two samples. For example, samples 2 then 4
        // give a sum of 2 and std = sqrt(2 / 2) = 1.
        if (count >= 2) {
            std = sqrt(sumSquaredDiffs / count)
        }
    }
}
