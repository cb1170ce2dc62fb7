package unnamed

/**
 * Returns true if the [byteCount] bytes of `a` starting at `aOffset` are the same
 * as the bytes of `b` starting at `bOffset`.
 */
fun arrayRangeEquals(a: ByteArray, b: ByteArray, aOffset: Int, bOffset: Int, byteCount: Int): Boolean {
    var i = 0
    while (i < byteCount) {
        // There is no bounds check here; an out-of-range offset throws from the array access.
        if (a[i + aOffset] != b[i + bOffset]) return false
        i += 1
    }
    return true
}

/**
 * @throws ArrayIndexOutOfBoundsException if [offset] or [byteCount] is negative, if [offset] > [size],
 * or if [offset] + [byteCount] > [size].
 */
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // offset or byteCount is negative exactly when either one is, since OR keeps the sign bit.
    // Comparing size - offset avoids overflowing offset + byteCount.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

fun intEquals(a: Int, b: Int): Boolean {
    return a == b
}

// -1234567890 marks a position left at its default, which stands for the whole size.
fun ByteString.sizeOrDefault(defaultIfNotEmpty: Int): Int {
    return if (defaultIfNotEmpty == -1234567890) size() else defaultIfNotEmpty
}

fun reverseBytes(i: Int): Int {
    // Example: 0x11223344 becomes 0x44332211.
    return (i and (0xff.inv()) ushr 24) or
            (i and 0xff0000 ushr 8) or
            (i and 0xff00 shl 8) or
            (i and 0xff shl 24)
}

fun toHex(b: Byte): String {
    val chars = HexDigits.DIGITS
    return charArrayOf(
        chars[b.toInt() shr 4 and 0xf],
        chars[b.toInt() and 0xf]
    ).concatToString()
}
