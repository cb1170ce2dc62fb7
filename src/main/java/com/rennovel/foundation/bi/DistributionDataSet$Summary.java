/*
 * Holds summary statistics for one distribution, mapped to JSON keys through Moshi, with getters
 * for the median and total and a text dump of every value except the total.
 */
package com.rennovel.foundation.bi;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Locale;

import com.squareup.moshi.Json;

@Keep
public class DistributionDataSet$Summary {
    /**
     * Marked transient, so Moshi neither writes this flag to JSON nor reads it from JSON.
     */
    transient boolean isEmpty = true;

    @Json(name = "max")
    long max;

    @Json(name = "min")
    long min;

    @Json(name = "mean")
    long mean;

    @Json(name = "median")
    long median;

    @Json(name = "variance")
    double variance;

    @Json(name = "total")
    double total;

    @Json(name = "count")
    long count;

    public long getMedian() {
        return median;
    }

    public double getTotal() {
        return total;
    }

    @Override
    @NonNull
    public String toString() {
        // Locale.US keeps the variance's decimal point the same whatever the device locale; %f
        // prints six decimals, so a variance of 2.5 shows as 2.500000.
        return String.format(
                Locale.US,
                "Max:%d Min:%d Mean:%d Median:%d Variance:%f Count:%d",
                max,
                min,
                mean,
                median,
                variance,
                count);
    }
}
