package com.rennovel.foundation.bi

import kotlin.math.pow

/**
 * The samples of one measure taken during a session; average() sums up their spread.
 */
class DistributionDataSet {
    val samples = mutableListOf<Long>()

    /**
     * With no samples the summary stays empty.
     */
    fun average(): `DistributionDataSet$Summary` = `DistributionDataSet$Summary`().apply {
        if (samples.isEmpty()) return@apply
        val sorted = samples.sorted()
        isEmpty = false
        count = sorted.size.toLong()
        max = sorted.last()
        min = sorted.first()
        total = sorted.sum().toDouble()
        mean = (total / count).toLong()
        median = sorted[sorted.size / 2]
        variance = sorted.sumOf { (it - total / count).pow(2) } / count
    }
}
