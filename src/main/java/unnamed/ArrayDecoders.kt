package unnamed

import com.google.protobuf.ByteString
import com.google.protobuf.Internal
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.UnknownFieldSetLite

/**
 * Protocol-buffer field decoders over a byte array: a copy of protobuf-lite's ArrayDecoders that
 * R8 had merged into CommonUtils. It works on protobuf's package-private Registers and Schema types.
 */
object ArrayDecoders {
    @JvmStatic
    @Throws(InvalidProtocolBufferException::class)
    fun readBytesField(buffer: ByteArray, position: Int, ctx: twc): Int {
        val pos = readVarint32(buffer, position, ctx)
        val length = ctx.a

        // A length varint with the sign bit set decodes as negative and is rejected here, before
        // it can be used as a slice size.
        if (length < 0) {
            throw InvalidProtocolBufferException.negativeSize()
        }
        // This is compared as a difference so that pos + length cannot overflow. For example, pos
        // 10 with length Int.MAX_VALUE would wrap negative and pass a check on the sum.
        if (length > buffer.size - pos) {
            throw InvalidProtocolBufferException.truncatedMessage()
        }

        // An empty field returns pos unchanged and stores ByteString.EMPTY instead of slicing.
        if (length == 0) {
            ctx.c = ByteString.EMPTY
            return pos
        }
        ctx.c = ByteString.copyFrom(buffer, pos, length)
        return pos + length
    }

    @JvmStatic
    fun readLittleEndianInt(buffer: ByteArray, position: Int): Int {
        // Each byte is masked with 0xFF before shifting because Kotlin bytes are signed; without
        // the mask, 0xFF would spread ones into the higher bits. Example: 01 02 03 04 reads as
        // 0x04030201.
        var result = buffer[position].toInt() and 0xFF
        result = result or (buffer[position + 1].toInt() and 0xFF shl 8)
        result = result or (buffer[position + 2].toInt() and 0xFF shl 16)
        result = result or (buffer[position + 3].toInt() and 0xFF shl 24)
        return result
    }

    @JvmStatic
    fun readGroupField(
        schema: yzc, buffer: ByteArray, position: Int,
        limit: Int, endTag: Int, ctx: twc
    ): Int {
        val value = schema.b()
        val endPosition: Int = parseWithParser(value, schema, buffer, position, limit, endTag, ctx)
        schema.e(value)
        ctx.c = value
        return endPosition
    }

    @JvmStatic
    @Throws(InvalidProtocolBufferException::class)
    fun readRepeatedGroup(
        schema: yzc, tag: Int, buffer: ByteArray,
        position: Int, limit: Int, output: Internal.ProtobufList<Any?>, ctx: twc
    ): Int {
        val value = schema.b()
        // The first element's tag has already been read by the caller, so position points at its
        // length.
        var endPosition: Int = readLengthDelimitedField(value, schema, buffer, position, limit, ctx)
        schema.e(value)
        ctx.c = value
        output.add(value)
        // Elements repeat while the next tag equals tag. The tag is read into p, but endPosition
        // only advances on a match. On any other tag the caller gets the position before that tag
        // and reads it itself.
        while (endPosition < limit) {
            val p = readVarint32(buffer, endPosition, ctx)
            if (tag != ctx.a) {
                break
            }
            val nextValue = schema.b()
            endPosition = readLengthDelimitedField(nextValue, schema, buffer, p, limit, ctx)
            schema.e(nextValue)
            ctx.c = nextValue
            output.add(nextValue)
        }
        return endPosition
    }

    @JvmStatic
    @Throws(InvalidProtocolBufferException::class)
    fun readPackedInts(buffer: ByteArray, position: Int, output: Internal.ProtobufList<Any?>, ctx: twc): Int {
        val output2 = output as Internal.IntList
        var pos = readVarint32(buffer, position, ctx)
        // The length prefix counts bytes, not values. Example: packed 3 and 270 is 03 03 8E 02.
        // The length 3 covers 03 8E 02 and yields two values.
        val encodingLength = ctx.a + pos
        while (pos < encodingLength) {
            pos = readVarint32(buffer, pos, ctx)
            output2.addInt(ctx.a)
        }
        // A value whose last byte lies past the declared length leaves pos beyond encodingLength
        // and is rejected.
        if (pos != encodingLength) {
            throw InvalidProtocolBufferException.truncatedMessage()
        }
        return pos
    }

    @JvmStatic
    @Throws(InvalidProtocolBufferException::class)
    fun skipField(tag: Int, buffer: ByteArray, position: Int, limit: Int, output: UnknownFieldSetLite, ctx: twc): Int {
        // The tag holds the field number in its upper bits and the wire type in its low 3 bits.
        // Example: tag 0x1A is field 3 with wire type 2.
        val fieldNumber = tag ushr 3
        if (fieldNumber == 0) {
            throw InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).")
        }

        when (tag and 0x07) {
            0 -> {
                val p = readVarint64(buffer, position, ctx)
                output.storeField(tag, ctx.b)
                return p
            }
            1 -> {
                val value = readLittleEndianLong(buffer, position)
                output.storeField(tag, value)
                return position + 8
            }
            2 -> {
                val pos = readVarint32(buffer, position, ctx)
                val len = ctx.a
                if (len < 0) {
                    throw InvalidProtocolBufferException.negativeSize()
                }
                if (len > buffer.size - pos) {
                    throw InvalidProtocolBufferException.truncatedMessage()
                }
                if (len == 0) {
                    output.storeField(tag, ByteString.EMPTY)
                } else {
                    output.storeField(tag, ByteString.copyFrom(buffer, pos, len))
                }
                return pos + len
            }
            3 -> {
                // The closing tag has the same field number with wire type 4. Example: tag 0x13
                // (field 2, type 3) ends at 0x14.
                val endTag = tag and 0x07.inv() or 4

                val unknown: UnknownFieldSetLite = UnknownFieldSetLite.newInstance()
                var p = position
                var t = 0
                // Fields inside the group are collected into unknown and stored under the group's
                // tag as one entry. Nested groups recurse through skipField.
                while (p < limit) {
                    p = readVarint32(buffer, p, ctx)
                    t = ctx.a
                    if (t == endTag) {
                        break
                    }
                    // Recursively inline any subgroups (via recursive calls to skipField).
                    p = skipField(t, buffer, p, limit, unknown, ctx)
                }
                // If input runs out before the end tag, or p passes limit, this throws rather than
                // storing a partial group.
                if (p <= limit && t == endTag) {
                    output.storeField(tag, unknown)
                    return p
                } else {
                    throw InvalidProtocolBufferException.parseFailure()
                }
            }
            5 -> {
                output.storeField(tag, readLittleEndianInt(buffer, position))
                return position + 4
            }
            else ->
                throw InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).")
        }
    }

    /**
     * A non-negative signed byte has its high bit clear, so it is a whole varint of 0..127 and
     * takes exactly one byte.
     */
    @JvmStatic
    fun readVarint32(buffer: ByteArray, position: Int, ctx: twc): Int {
        val x = buffer[position]
        if (x.toInt() >= 0) {
            ctx.a = x.toInt()
            return position + 1
        }
        return readVarint32Slow(x.toInt(), buffer, position + 1, ctx)
    }

    /**
     * Continues a varint whose first byte x had its high bit set; position points at the second
     * byte. Each byte adds 7 bits, lowest group first. Example: bytes 0x96 0x01 give 0x16 or (1
     * shl 7) = 150, and the returned position is just past 0x01.
     */
    @JvmStatic
    fun readVarint32Slow(x: Int, buffer: ByteArray, position: Int, ctx: twc): Int {
        var pos = position
        var x = x and 0x7f
        var tmp: Int = buffer[pos++].toInt()
        if (tmp >= 0) {
            ctx.a = x or (tmp shl 7)
            return pos
        }
        x = x or (tmp and 0x7f shl 7)
        tmp = buffer[pos++].toInt()
        if (tmp >= 0) {
            ctx.a = x or (tmp shl 14)
            return pos
        }
        x = x or (tmp and 0x7f shl 14)
        tmp = buffer[pos++].toInt()
        if (tmp >= 0) {
            ctx.a = x or (tmp shl 21)
            return pos
        }
        x = x or (tmp and 0x7f shl 21)
        tmp = buffer[pos++].toInt()
        if (tmp >= 0) {
            ctx.a = x or (tmp shl 28)
            return pos
        }
        // Shifting by 28 keeps only the low 4 bits of this group in an Int, and any further bytes
        // lie beyond 32 bits. This is how a negative value written in ten bytes still comes out as
        // its 32-bit form.
        x = x or (tmp and 0x7f shl 28)
        // Skip the remaining bytes of an over-long varint.
        while (buffer[pos++] < 0) {
        }
        ctx.a = x
        return pos
    }

    @JvmStatic
    fun readRepeatedVarint(
        tag: Int, buffer: ByteArray,
        position: Int, limit: Int, output: Internal.ProtobufList<Any?>, ctx: twc
    ): Int {
        val output2 = output as Internal.IntList
        // position starts at the first value, because its tag was read by the caller. Later tags
        // are peeked in the same way as in readRepeatedGroup.
        var pos = readVarint32(buffer, position, ctx)
        output2.addInt(ctx.a)
        while (pos < limit) {
            val p = readVarint32(buffer, pos, ctx)
            if (tag != ctx.a) {
                break
            }
            pos = readVarint32(buffer, p, ctx)
            output2.addInt(ctx.a)
        }
        return pos
    }

    /**
     * The result goes to ctx.b, not ctx.a. Each byte adds its low 7 bits at offset 0, 7, 14 and so
     * on, and the loop ends after the first byte with its high bit clear. Example: 0xAC 0x02 gives
     * 0x2C or (2 shl 7) = 300.
     */
    @JvmStatic
    fun readVarint64(buffer: ByteArray, position: Int, ctx: twc): Int {
        var position = position
        var pos = position
        var x = 0L
        var byteVal: Long = buffer[pos++].toLong()
        if (byteVal >= 0) {
            ctx.b = byteVal
            return pos
        } else {
            x = x or (byteVal and 0x7fL)
        }
        var offset = 0
        while (0x80L and byteVal != 0L) {
            byteVal = buffer[pos++].toLong()
            offset += 7
            x = x or ((byteVal and 0x7fL) shl offset)
        }
        ctx.b = x
        position = pos
        return position
    }

    @JvmStatic
    fun parseWithParser(type: Any?, schema: yzc, data: ByteArray, position: Int, limit: Int, tag: Int, ctx: twc): Int {
        // schema must be a tyc, or the cast throws ClassCastException.
        val result = (schema as tyc).t(type, data, position, limit, tag, ctx)
        ctx.c = type
        return result
    }

    @JvmStatic
    @Throws(InvalidProtocolBufferException::class)
    fun readLengthDelimitedField(
        type: Any?, schema: yzc, data: ByteArray, position: Int, limit: Int, ctx: twc
    ): Int {
        var pos = position
        // The first length byte is read inline. Only a byte with the high bit set goes on to
        // readVarint32Slow, which takes that byte as x.
        var length: Int = data[pos++].toInt()
        if (length < 0) {
            pos = readVarint32Slow(length, data, pos, ctx)
            length = ctx.a
        }
        // The length is bounded by limit rather than by the array size, so a nested field cannot
        // run past the end of its parent.
        if (length < 0 || length > limit - pos) {
            throw InvalidProtocolBufferException.truncatedMessage()
        }
        val result = pos + length
        schema.i(type, data, pos, result, ctx)
        ctx.c = type
        return result
    }

    @JvmStatic
    fun readLittleEndianLong(buffer: ByteArray, position: Int): Long {
        // This is the same layout over eight bytes. The mask stays a Long so the shift by 56 is
        // not lost. Example: 01 00 00 00 00 00 00 80 gives 0x8000000000000001, a negative Long.
        var result = buffer[position].toLong() and 0xFFL
        result = result or (buffer[position + 1].toLong() and 0xFFL shl 8)
        result = result or (buffer[position + 2].toLong() and 0xFFL shl 16)
        result = result or (buffer[position + 3].toLong() and 0xFFL shl 24)
        result = result or (buffer[position + 4].toLong() and 0xFFL shl 32)
        result = result or (buffer[position + 5].toLong() and 0xFFL shl 40)
        result = result or (buffer[position + 6].toLong() and 0xFFL shl 48)
        result = result or (buffer[position + 7].toLong() and 0xFFL shl 56)
        return result
    }
}
