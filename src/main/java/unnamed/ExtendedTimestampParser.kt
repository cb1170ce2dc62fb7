/*
 * Parses the zip extended-timestamp extra field while extra fields are walked, and writes any
 * times it finds into the caller's refs. It is invoked once per extra field with that field's
 * header id and data size. Ids other than 0x5455 are ignored. A flags byte picks which of the
 * modified, accessed and created times follow. Each time is a little-endian 32-bit seconds value,
 * stored as milliseconds.
 */
package unnamed

import java.io.IOException
import kotlin.jvm.internal.Ref

class ExtendedTimestampParser(
    val source: BufferedByteReader,
    val modifiedTime: Ref.ObjectRef<Long?>,
    val accessedTime: Ref.ObjectRef<Long?>,
    val createdTime: Ref.ObjectRef<Long?>,
) : (Int, Long) -> Unit {

    override fun invoke(headerId: Int, dataSize: Long) {
        // 0x5455: extended timestamp extra field
        if (headerId == 21589) {
            // Counts the bytes needed. The flags byte alone is 1, modified raises it to 5,
            // accessed adds 4 and created adds 4 in the check below. For example, flags 7 needs 13
            // bytes, so a 9-byte field fails.
            var size = 1L
            if (dataSize < 1L) {
                throw IOException("bad zip: extended timestamp extra too short")
            }
            val flags = source.readByte()
            val hasModified = (flags.toInt() and 1) == 1
            val hasAccessed = (flags.toInt() and 2) == 2
            val hasCreated = (flags.toInt() and 4) == 4
            if (hasModified) {
                size = 5L
            }
            if (hasAccessed) {
                size += 4L
            }
            if (dataSize < (if (hasCreated) size + 4L else size)) {
                throw IOException("bad zip: extended timestamp extra too short")
            }
            if (hasModified) {
                // Seconds become milliseconds through the Long multiply, e.g. 60 reads as 60000L.
                modifiedTime.element = source.readIntLe() * 1000L
            }
            if (hasAccessed) {
                accessedTime.element = source.readIntLe() * 1000L
            }
            if (hasCreated) {
                createdTime.element = source.readIntLe() * 1000L
            }
        }
    }
}
