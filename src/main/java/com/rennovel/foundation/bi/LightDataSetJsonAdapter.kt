/*
 * Reads and writes LightDataSet as a five-key JSON object through Moshi. fromJson records in a bit
 * mask which keys appeared. It then calls the constructor with all five values, or, when any key
 * is missing, a cached reflective constructor that applies the class defaults for the missing
 * ones. Only the five constructor properties round-trip; the private running totals are rebuilt
 * from their initializers.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class LightDataSetJsonAdapter(
        moshi: Moshi
) : JsonAdapter<LightDataSet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count", "max", "min", "mean",
            "std")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "count")

    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.java, emptySet(),
            "std")

    @Volatile
    private var constructorCache: Constructor<LightDataSet>? = null

    override fun fromJson(reader: JsonReader): LightDataSet {
        // These zeros are placeholders. An absent key keeps its mask bit set, and the defaults
        // constructor then ignores the placeholder and uses the class default instead.
        var count: Int? = 0
        var max: Int? = 0
        var min: Int? = 0
        var mean: Int? = 0
        var std: Double? = 0.0
        reader.beginObject()
        // Each bit stands for one constructor parameter in order: reading count clears 1, max
        // clears 2, min clears 4, mean clears 8 and std clears 16.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Every key is a non-null Int or Double, so an explicit JSON null throws instead
                // of falling back to a default.
                0 -> {
                    // count
                    count = intAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("count", "count", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    // max
                    max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    // min
                    min = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    // mean
                    mean = intAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("mean", "mean", reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    std = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("std", "std",
                            reader)
                    mask0 = mask0 and 16.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -32 is -1 with all five low bits cleared, meaning every key came from the JSON and the
        // direct constructor call needs no defaults.
        return if (mask0 == -32) {
            // All parameters with defaults are set, invoke the constructor directly
            LightDataSet(count!!, max!!, min!!, mean!!, std!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor, then copy in all values
            @Suppress("UNCHECKED_CAST")
            // Look up the constructor by hand, because we need the special DefaultConstructorMarker
            // overload.
            val localConstructor = constructorCache ?:
            LightDataSet::class.java.getDeclaredConstructor(
                    Int::class.java, Int::class.java, Int::class.java, Int::class.java, Double::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                // Caches the lookup so later calls skip getDeclaredConstructor.
                this@LightDataSetJsonAdapter.constructorCache = this
            }
            // Example: JSON with only count and std gives mask0 = -1 & ~1 & ~16 = -18, so max, min
            // and mean take 0, Int.MAX_VALUE and Int.MIN_VALUE instead of the placeholder zeros.
            localConstructor.newInstance(
                    count,
                    max,
                    min,
                    mean,
                    std,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LightDataSet?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes the five keys in the same order as options; the private running totals are not
        // written.
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)

        writer.name("max")
        intAdapter.toJson(writer, value.max)

        writer.name("min")
        intAdapter.toJson(writer, value.min)

        writer.name("mean")
        intAdapter.toJson(writer, value.mean)

        writer.name("std")
        doubleAdapter.toJson(writer, value.std)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LightDataSet)"
}
