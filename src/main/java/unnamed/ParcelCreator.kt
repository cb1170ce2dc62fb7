/*
 * A single Parcelable.Creator serves many types, chosen by kind. createFromParcel builds the
 * object for that kind, and newArray allocates a null-filled array of the matching element type.
 * Kinds 0 through 28 each map to one type, and any other value falls to MediaInfo. Most kinds pass
 * the parcel to the type's constructor. The rest read fields here, and those reads must keep their
 * exact order and types because Parcel values come back only in the sequence they were written.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl

class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        0 -> ParcelRange(parcel)

        1 -> ParcelGroup(parcel)

        2 -> ParcelMeta(parcel)

        3 -> ParcelOption(parcel)

        4 -> ParcelRecord(parcel)

        5 -> ParcelEntry(parcel)

        6 -> ParcelItem(parcel)

        7 -> ParcelInfo(parcel)

        8 -> ParcelSnapshot(parcel)

        9 -> ParcelState(parcel)

        // Reads a required string, a nullable string, then a string array turned into a set; a
        // null first string or a null array fails on !!.
        10 -> ParcelLabeled(
            parcel.readString()!!,
            parcel.readString(),
            parcel.createStringArray()!!.toStringSet(),
        )

        11 -> ParcelPayload(parcel)

        12 -> ParcelValue(parcel)

        13 -> ParcelList(
            ArrayList<ParcelTimestamp>().also {
                // readList appends into the new empty list and uses ParcelTimestamp's class loader
                // for the elements.
                parcel.readList(it, ParcelTimestamp::class.java.classLoader)
            },
        )

        14 -> {
            // Read order differs from the constructor's parameter order.
            val seconds = parcel.readLong()
            val nanoseconds = parcel.readLong()
            val offsetSeconds = parcel.readInt()
            // The offset is read last but passed first; reads of 10, 500 and 3600 yield
            // ParcelTimestamp(3600, 10, 500).
            ParcelTimestamp(offsetSeconds, seconds, nanoseconds)
        }

        15 -> ParcelHeader(parcel)

        16 -> ParcelDetails(parcel)

        17 -> ParcelToken(parcel)

        18 -> ParcelEmpty()

        19 -> ParcelSummary(parcel)

        20 -> ParcelPair(
            parcel.readLong(),
            parcel.readLong(),
        )

        21 -> ParcelEnvelope(parcel)

        22 -> SavedEntryState(parcel)

        23 -> ParcelRect().also {
            it.first = parcel.readInt()
            it.second = parcel.readInt()
            // Booleans travel as ints, and only 1 reads as true, so 0 or 2 both give false.
            it.value = parcel.readInt() == 1
        }

        24 -> PositionUpdate().also {
            it.first = parcel.readInt()
            it.second = parcel.readInt()
            it.type = parcel.readInt() == 1
            // direction is allocated only for a positive size and then filled by readIntArray; a
            // size of zero or less reads nothing more for this field.
            val size = parcel.readInt()
            if (size > 0) {
                it.direction = IntArray(size)
                parcel.readIntArray(it.direction!!)
            }
        }

        25 -> PositionRecord().also {
            it.first = parcel.readInt()
            it.second = parcel.readInt()
            // Each array's count is also stored in its own size field, so a count of 0 is kept
            // even though no array is created.
            val firstSize = parcel.readInt()
            it.normalizeAbbreviationsSize = firstSize
            if (firstSize > 0) {
                it.normalizeAbbreviations = IntArray(firstSize)
                parcel.readIntArray(it.normalizeAbbreviations!!)
            }
            val secondSize = parcel.readInt()
            it.maxLineCountSize = secondSize
            if (secondSize > 0) {
                it.maxLineCount = IntArray(secondSize)
                parcel.readIntArray(it.maxLineCount!!)
            }
            it.normalizePunctuation = parcel.readInt() == 1
            it.format = parcel.readInt() == 1
            it.shouldFormat = parcel.readInt() == 1
            // This list is read with PositionUpdate's class loader, not PositionRecord's.
            it.shouldNormalizePunctuationRange = parcel.readArrayList(PositionUpdate::class.java.classLoader)
        }

        26 -> ParcelImpl(parcel)

        27 -> {
            val name = parcel.readString()!!
            val size = parcel.readInt()
            // The map is presized to the count and keeps read order; a repeated key stays in its
            // first position but takes the later value.
            val entries = LinkedHashMap<String, String>(size)
            for (index in 0 until size) {
                val key = parcel.readString()!!
                val value = parcel.readString()!!
                entries[key] = value
            }
            ParcelMap(name, entries)
        }

        // The six field reads continue from wherever the constructor left the parcel position.
        28 -> ParcelConfig(parcel).also { config ->
            config.value = parcel.readString()
            config.first = parcel.readFloat()
            config.enabled = parcel.readInt() == 1
            config.second = parcel.readString()
            config.third = parcel.readInt()
            config.fourth = parcel.readInt()
        }

        else -> MediaInfo(parcel)
    }

    /**
     * The unchecked cast only widens the static type; each array keeps its runtime element type,
     * so storing a value of another type into it throws ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<ParcelRange>(size)
        1 -> arrayOfNulls<ParcelGroup>(size)
        2 -> arrayOfNulls<ParcelMeta>(size)
        3 -> arrayOfNulls<ParcelOption>(size)
        4 -> arrayOfNulls<ParcelRecord>(size)
        5 -> arrayOfNulls<ParcelEntry>(size)
        6 -> arrayOfNulls<ParcelItem>(size)
        7 -> arrayOfNulls<ParcelInfo>(size)
        8 -> arrayOfNulls<ParcelSnapshot>(size)
        9 -> arrayOfNulls<ParcelState>(size)
        10 -> arrayOfNulls<ParcelLabeled>(size)
        11 -> arrayOfNulls<ParcelPayload>(size)
        12 -> arrayOfNulls<ParcelValue>(size)
        13 -> arrayOfNulls<ParcelList>(size)
        14 -> arrayOfNulls<ParcelTimestamp>(size)
        15 -> arrayOfNulls<ParcelHeader>(size)
        16 -> arrayOfNulls<ParcelDetails>(size)
        17 -> arrayOfNulls<ParcelToken>(size)
        18 -> arrayOfNulls<ParcelEmpty>(size)
        19 -> arrayOfNulls<ParcelSummary>(size)
        20 -> arrayOfNulls<ParcelPair>(size)
        21 -> arrayOfNulls<ParcelEnvelope>(size)
        22 -> arrayOfNulls<SavedEntryState>(size)
        23 -> arrayOfNulls<ParcelRect>(size)
        24 -> arrayOfNulls<PositionUpdate>(size)
        25 -> arrayOfNulls<PositionRecord>(size)
        26 -> arrayOfNulls<ParcelImpl>(size)
        27 -> arrayOfNulls<ParcelMap>(size)
        28 -> arrayOfNulls<ParcelConfig>(size)
        else -> arrayOfNulls<MediaInfo>(size)
    } as Array<Any?>
}
