/*
 * Builds a 32-byte signature from a string: two 128-bit murmur hashes, of the UTF-8 text and of
 * its root-locale uppercase form, are laid out as four 8-byte values and XORed byte by byte with a
 * lazily loaded key.
 */
package unnamed

import java.util.Locale

object SignatureHasher {

    val xorKey: Lazy<ByteArray> = lazy(ConstantSupplier.hexBytesFactory)

    fun computeSignature(src: String): ByteArray {

        val lower = Hash128Result(7)

        HashUtil.murmurHash128(src.toByteArray(Charsets.UTF_8), src.length, lower)

        val upper = Hash128Result(7)

        val uppercased = src.uppercase(Locale.ROOT)

        HashUtil.murmurHash128(uppercased.toByteArray(Charsets.UTF_8), src.length, upper)

        val combined = ByteArray(32)

        ByteUtils.toBytes(lower.h1).copyInto(combined, 0)

        ByteUtils.toBytes(lower.h2).copyInto(combined, 8)

        ByteUtils.toBytes(upper.h1).copyInto(combined, 16)

        ByteUtils.toBytes(upper.h2).copyInto(combined, 24)

        val second = xorKey.value

        // The key must be exactly 32 bytes; any other length throws instead of letting zip cut the
        // result short.
        if (combined.size != second.size) {

            throw IllegalArgumentException("The size of two byte array doesn't match")

        }

        val zipped = combined.zip(second)

        val destination = ArrayList<Byte>(zipped.size)

        for (pair in zipped) {

            destination.add((pair.second.toInt() xor pair.first.toInt()).toByte())

        }

        return destination.toByteArray()

    }

}
