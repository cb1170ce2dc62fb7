/*
 * Groups helpers for media parsing and UI. One parser walks SEI NAL payloads and forwards caption
 * bytes to every track output; others read Vorbis comment headers and comments. A cue timeline is
 * expanded into timed cue events, and there are small drawable, view, matrix and bit utilities.
 * The parsers advance the shared reader as they go, so each expects the reader at the start of its
 * structure. The call chains are parseSeiMessages into parseUserDataRegistered, readCommentHeader
 * into checkVorbisHeader, and emitCuesForRange into emitCuesForIndex.
 */
package unnamed

import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import java.io.File

object MediaCodecUtil {
    var defaultHolder: SharedCacheHolder? = null

    /**
     * Creates any missing parent directories of filePath. A path with no parent, such as a bare
     * file name, leaves the file system untouched.
     */
    fun ensureParentDirectory(filePath: String) {
        val file = File(filePath)
        val dir = file.parentFile
        if (dir != null && !dir.exists()) {
            file.parentFile.mkdirs()
        }
    }

    /**
     * Packs nine values row by row, so row r, column c lands at index r * 3 + c, which is the
     * layout getMatrixValue and setMatrixValue use.
     */
    fun rowMajorMatrix(
        m00: Float, m01: Float, m02: Float,
        m10: Float, m11: Float, m12: Float,
        m20: Float, m21: Float, m22: Float
    ) = floatArrayOf(m00, m01, m02, m10, m11, m12, m20, m21, m22)

    /**
     * Each SEI message codes its type and size as a run of 0xFF bytes, each adding 255, ended by a
     * smaller byte, so FF FF 05 decodes to 515. The loop stops once one byte or fewer remain. A
     * truncated or oversized size jumps to the buffer limit, which ends parsing. Otherwise the
     * next message's start is fixed before the payload is read, so the reader lands there however
     * many bytes the caption branch consumed.
     */
    fun parseSeiMessages(ptsUs: Long, reader: ByteBufferHolder, outputs: Array<TrackOutput>) {
        while (reader.bytesLeft() > 1) {
            // Parse type.
            var payloadType = 0
            do {
                if (reader.bytesLeft() == 0) {
                    payloadType = -1
                    break
                }
                val b = reader.readUnsignedByte()
                payloadType += b
            } while (b == 0xFF)

            // Parse size.
            var payloadSize = 0
            do {
                if (reader.bytesLeft() == 0) {
                    payloadSize = -1
                    break
                }
                val b = reader.readUnsignedByte()
                payloadSize += b
            } while (b == 0xFF)

            // Process the payload.
            var nextPayload = reader.position + payloadSize
            if (payloadSize == -1 || payloadSize > reader.bytesLeft()) {
                Log2.logWarning("", "Skipping remainder of malformed SEI NAL unit.")
                nextPayload = reader.limit
            } else if (payloadType == PAYLOAD_TYPE_CEA_608 && payloadSize >= 8) {
                val countryCode = reader.readUnsignedByte()
                val providerCode = reader.readUnsignedShort()
                // Only ATSC messages carry a four-byte user identifier. DirecTV messages have one
                // extra byte skipped below, and other providers read neither.
                val userIdentifier = if (providerCode == PROVIDER_CODE_ATSC) reader.readInt() else 0
                val userDataTypeCode = reader.readUnsignedByte()
                if (providerCode == PROVIDER_CODE_DIRECTV) {
                    reader.skipBytes(1)
                }
                // Caption data is forwarded only for the one country code, an ATSC or DirecTV
                // provider and the single user data type code. ATSC messages must also carry the
                // GA94 identifier.
                var messageIsSupportedCeaUserData = countryCode == COUNTRY_CODE &&
                        (providerCode == PROVIDER_CODE_ATSC || providerCode == PROVIDER_CODE_DIRECTV) &&
                        userDataTypeCode == USER_DATA_TYPE_CODE
                if (providerCode == PROVIDER_CODE_ATSC) {
                    messageIsSupportedCeaUserData = messageIsSupportedCeaUserData and
                            (userIdentifier == USER_IDENTIFIER_GA94)
                }
                if (messageIsSupportedCeaUserData) {
                    parseUserDataRegistered(ptsUs, reader, outputs)
                }
            }
            reader.setPosition(nextPayload)
        }
    }

    /**
     * Reads the flag byte, skips one byte, then hands the same ccCount * 3 bytes to every output.
     * For a flag byte of 0x45 the flag is set, and five captions give a 15-byte sample.
     */
    fun parseUserDataRegistered(
        ptsUs: Long,
        reader: ByteBufferHolder,
        outputs: Array<TrackOutput>
    ) {
        // Bit 6 flags that caption data follows; the low five bits hold the caption count.
        val byte = reader.readUnsignedByte()
        if (byte and 0x40 != 0) {
            reader.skipBytes(1)
            val ccCount = byte.and(0x1F)
            val sampleSize = ccCount * 3 // three bytes per caption

            // Every output starts reading from this saved position, so all outputs receive
            // identical bytes.
            val reset = reader.position
            for (output in outputs) {
                reader.setPosition(reset)
                output.sampleData(sampleSize, reader)
                // Without a known timestamp the bytes are still passed to sampleData, but
                // sampleMetadata is not called.
                if (ptsUs != TIME_UNSET) {
                    output.sampleMetadata(ptsUs, 1, sampleSize, 0, null)
                }
            }
        }
    }

    // Private constants.
    private const val COUNTRY_CODE = 0xB5
    private const val PAYLOAD_TYPE_CEA_608 = 4
    private const val PROVIDER_CODE_ATSC = 0x31
    private const val PROVIDER_CODE_DIRECTV = 0x2F
    private const val USER_DATA_TYPE_CODE = 0x03
    private const val USER_IDENTIFIER_GA94 = 0x47413934
    // Marks an unset timestamp.
    private const val TIME_UNSET = -9223372036854775807L

    /**
     * Copies bounds, changing configurations, level, visibility and state from src to dst. Null
     * inputs and the case where both are the same instance are ignored. Visibility is set with
     * restart false.
     */
    fun copyDrawableState(dst: Drawable?, src: Drawable?) {
        if (src != null && dst != null && dst !== src) {
            dst.bounds = src.bounds
            dst.changingConfigurations = src.changingConfigurations
            dst.level = src.level
            dst.setVisible(src.isVisible, false)
            dst.state = src.state
        }
    }

    /**
     * Searches only inside the children of view, asking each in order for targetId and returning
     * the first match. view itself is never matched, and a null or non-group view yields null.
     */
    fun findViewByIdRecursive(targetId: Int, view: View?): View? {
        if (view !is ViewGroup) return null
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            val foundView = child.findViewById<View>(targetId)
            if (foundView != null) {
                return foundView
            }
        }
        return null
    }

    val emptyIntTable = intArrayOf()
    val codeLengthTable = intArrayOf(
        2,2,2,2,3,3,3,3,4,4,4,4,5,5,5,5,6,6,7,8,9,10,11,12,13,24
    )
    val emptyIntTable2 = intArrayOf()
    val extraBitsTable = intArrayOf(
        0,0,0,0,0,0,1,1,2,2,3,3,4,4,5,5,6,7,8,9,10,12,14,24
    )
    val emptyIntTable3 = intArrayOf()
    val distanceBitsTable = intArrayOf(
        0,0,0,0,0,0,0,0,1,1,2,2,3,3,4,4,5,5,6,7,8,9,10,24
    )
    val emptyIntTable4 = intArrayOf()
    val emptyIntTable5 = intArrayOf()

    /**
     * Reads element index * 3 + col, so index selects the row. On rowMajorMatrix output, index 1
     * and col 2 return m12.
     */
    fun getMatrixValue(row: FloatArray, col: Int, index: Int): Float {
        return row[index * 3 + col]
    }

    /**
     * Writes to the same slot getMatrixValue reads, narrowing the double to float.
     */
    fun setMatrixValue(row: FloatArray, col: Int, index: Int, value: Double){
        row[index * 3 + col] = value.toFloat()
    }

    /**
     * Counts unsigned shifts until the value reaches zero, which gives the number of significant
     * bits. For example, 5 (binary 101) gives 3, and zero or any negative input gives 0 because
     * the loop never runs.
     */
    fun bitLength(n: Int): Int {
        var length = 0
        var num = n
        while (num > 0) {
            length++
            num = num ushr 1
        }
        return length
    }

    /**
     * Scales the color's alpha channel by alpha in 0..255 and keeps RGB. Adding alpha shr 7 lifts
     * 128..254 by one, so the shift by 8 approximates dividing by 255: color alpha 128 with alpha
     * 128 gives 128 * 129 shr 8 = 64.
     */
    fun multiplyAlpha(color: Int, alpha: Int): Int {
        if (alpha == 255) {
            return color
        }
        if (alpha == 0) {
            return color and 0x00FFFFFF
        }
        val colorAlpha = color ushr 24
        val multipliedAlpha = colorAlpha * (alpha + (alpha shr 7)) shr 8
        return (color and 0x00FFFFFF) or (multipliedAlpha shl 24)
    }
    /**
     * Runs the builder on a fresh SessionState2 and copies its fields and the four animation
     * values into Options. The fourth argument is always false.
     */
    fun buildOptions(builder: SessionState2.() -> Unit): Options {
        val state = SessionState2()
        builder(state)
        val anim = state.anim
        return Options(
            state.singleTop,
            state.restoreState,
            state.popUpToId,
            false,
            state.popUpToSaveState,
            anim.enter,
            anim.exit,
            anim.popEnter,
            anim.popExit
        )
    }

    /**
     * Emits the cues active at event i as one CueEvent lasting until event i + 1. With events at
     * 1000 and 3000, index 0 yields start 1000 and duration 2000. Empty cue lists and non-positive
     * durations emit nothing.
     */
    fun emitCuesForIndex(cues: CueTimeline, i: Int, consumer: CueConsumer) {
        val durationUs = cues.eventTime(i)
        val currentCues = cues.cuesAt(durationUs)
        if (currentCues.isEmpty()) {
            return
        }
        if (i == cues.eventCount() - 1) {
            throw IllegalStateException()
        } else {
            val nextCueDurationUs = cues.eventTime(i + 1)
            val cueDurationUs = nextCueDurationUs - cues.eventTime(i)
            if (cueDurationUs > 0) {
                consumer.accept(CueEvent(durationUs, cueDurationUs, currentCues))
            }
        }
    }
    /**
     * Splits each entry at the first '=', so TITLE=a=b becomes key TITLE and value a=b.
     * METADATA_BLOCK_PICTURE values are Base64-decoded and parsed as pictures. Entries without '='
     * and pictures that fail to decode are logged and skipped. Returns null when nothing was kept.
     */
    fun parseVorbisComments(rawComments: List<String>): VorbisMetadata? {
        val metadata = mutableListOf<MetadataKey2>()
        for (i in 0 until rawComments.count()) {
            val comment = rawComments[i]
            val parts = comment.split("=", limit = 2)
            if (parts.size != 2) {
                Log3.logWarning("VorbisUtil", "Failed to parse Vorbis comment: " + comment)
            } else if (parts[0] == "METADATA_BLOCK_PICTURE") {
                try {
                    val picture = PictureParser.parse(
                        ParsableByteArray(
                            Base64.decode(
                                parts[1],
                                Base64.DEFAULT
                            )
                        )
                    )
                    metadata.add(picture)
                } catch (e: RuntimeException) {
                    Log3.logError("VorbisUtil", "Failed to parse vorbis picture", e)
                }
            } else {
                metadata.add(CommentField(parts[0], parts[1]))
            }
        }

        return if (metadata.isEmpty()) null else VorbisMetadata(metadata)
    }
    /**
     * When hasMetadataHeader is set, the type-3 header check runs first and throws on a mismatch.
     * Then the length-prefixed vendor string is read and discarded, followed by a comment count
     * and that many length-prefixed UTF-8 strings.
     */
    fun readCommentHeader(reader: ParsableByteArray, hasMetadataHeader: Boolean, isCorrectFormat: Boolean): VorbisCommentHeader {
        if (hasMetadataHeader) {
            checkVorbisHeader(3, reader, false)
        }
        reader.readString(reader.readUnsignedInt().toInt(), TextCharsets.UTF_8)
        val length = reader.readUnsignedInt()
        // Every comment carries at least a four-byte length field.
        if (length > reader.bytesLeft() / 4) {
            throw ParserException.createMalformed("comment count exceeds header size: $length", null)
        }
        // The count check above bounds this array: with 20 bytes left, at most 5 entries pass.
        val values = Array(length.toInt()) {
            reader.readString(reader.readUnsignedInt().toInt(), TextCharsets.UTF_8)
        }
        // The framing bit is required only when isCorrectFormat is true; otherwise that byte is
        // not read.
        if (isCorrectFormat && reader.readUnsignedByte() and 0x01 == 0) {
            throw ParserException.createMalformed("framing bit expected to be set", null)
        } else {
            return VorbisCommentHeader(values)
        }
    }

    /**
     * Without fromTag, a single key returns the map's own entry, possibly null, and several keys
     * are merged into a new TagNode. With fromTag, the keys are merged into it in place. A null or
     * empty keyTags returns fromTag as given.
     */
    fun resolveTagReferences(
        fromTag: TagNode?,
        keyTags: Array<String>?,
        allTags: Map<String, TagNode>
    ): TagNode? {
        if (fromTag == null) {
            if (keyTags == null) {
                return null
            } else if (keyTags.size == 1) {
                return allTags[keyTags[0]]
            } else if (keyTags.size > 1) {
                val tags = TagNode()
                for (keyTag in keyTags) {
                    tags.merge(allTags[keyTag])
                }
                return tags
            }
        } else if (keyTags != null && keyTags.size == 1) {
            fromTag.merge(allTags[keyTags[0]])
            return fromTag
        } else if (keyTags != null && keyTags.size > 1) {
            for (keyTag in keyTags) {
                fromTag.merge(allTags[keyTag])
            }
        }
        return fromTag
    }
    /**
     * Sets the callback, even when it is null, and for an OwnedDrawable also records lazydrawable
     * as its owner. A null drawable is ignored.
     */
    fun attachDrawableCallback(drawable: Drawable?, callback: Drawable.Callback?, lazydrawable: DrawableOwner?) {
        if (drawable != null) {
            drawable.callback = callback
            if (drawable is OwnedDrawable) {
                drawable.setOwner(lazydrawable)
            }
        }
    }

    /**
     * A value of -1 leaves alpha, dither or filterBitmap untouched, and any other dither or
     * filterBitmap value means true unless it is zero. The color filter has its own set flag so a
     * null filter can be applied.
     */
    fun applyDrawableOptions(drawable: Drawable?, options: DrawableOptions?) {
        if (drawable != null && options != null) {
            if (options.alpha != -1) {
                drawable.alpha = options.alpha
            }

            if (options.colorFilterSet) {
                drawable.colorFilter = options.colorFilter as ColorFilter?
            }

            if (options.dither != -1) {
                drawable.setDither(options.dither != 0)
            }

            if (options.filterBitmap != -1) {
                drawable.isFilterBitmap = options.filterBitmap != 0
            }

        }
    }

    /**
     * Emits events from range.startTimeUs onward, then earlier ones when outputAllCues is set. An
     * unset start means index 0. Otherwise the next event index is used, stepped back one when the
     * preceding event falls exactly on the start, and -1 leaves nothing for the main loop.
     */
    fun emitCuesForRange(timeline: CueTimeline, range: CueRange, consumer: CueConsumer) {
        val totalCues = timeline.eventCount()
        if (totalCues == 0) {
            return
        }
        val rangeStartUs = range.startTimeUs
        val startIndex = if (rangeStartUs == TIME_UNSET) {
            0
        } else {
            val foundIndex = timeline.nextEventIndex(rangeStartUs)
            if (foundIndex == -1) totalCues else {
                if (foundIndex > 0 && timeline.eventTime(foundIndex - 1) == rangeStartUs) {
                    foundIndex - 1
                } else {
                    foundIndex
                }
            }
        }
        var hasPendingCue = false
        // If cues are already active at the start and the next event is later, that span is split.
        // The part from the start to the next event is emitted here, and the part from the
        // preceding event up to the start is emitted below when outputAllCues is set.
        if (rangeStartUs != TIME_UNSET) {
            val pendingCues = timeline.cuesAt(rangeStartUs)
            val nextCueUs = timeline.eventTime(startIndex)
            if (pendingCues.isNotEmpty() && startIndex < timeline.eventCount() && rangeStartUs < nextCueUs) {
                consumer.accept(
                    CueEvent(
                        rangeStartUs,
                        nextCueUs - rangeStartUs,
                        pendingCues
                    )
                )
                hasPendingCue = true
            }
        }
        for (i in startIndex until timeline.eventCount()) {
            emitCuesForIndex(timeline, i, consumer)
        }
        // Take events at 0, 1000 and 2000, a start of 1500, and nextEventIndex returning 2. That
        // gives a pending event (1500, 500). prefixEnd is then 1, so index 0 is emitted normally
        // and event 1 becomes (1000, 500).
        if (range.outputAllCues) {
            val prefixEnd = if (hasPendingCue) startIndex - 1 else startIndex
            for (i in 0 until prefixEnd) {
                emitCuesForIndex(timeline, i, consumer)
            }
            if (hasPendingCue) {
                val prefixCues = timeline.cuesAt(rangeStartUs)
                val timeUs = timeline.eventTime(prefixEnd)
                val durationUs = rangeStartUs - timeline.eventTime(prefixEnd)
                consumer.accept(CueEvent(timeUs, durationUs, prefixCues))
            }
        }
    }

    /**
     * Needs seven bytes: the header type byte plus the six signature bytes named in the error
     * message, checked in order. Each check consumes its byte, so on success the reader sits just
     * past the signature. With quiet set, every failure returns false instead of throwing
     * ParserException.
     */
    fun checkVorbisHeader(headerType: Int, reader: ParsableByteArray, quiet: Boolean): Boolean {
        if (reader.bytesLeft() < 7) {
            if (quiet) {
                return false
            }
            throw ParserException.createMalformed("too short header: " + reader.bytesLeft(), null)
        } else if (reader.readUnsignedByte() != headerType) {
            if (quiet) {
                return false
            }
            val hex = Integer.toHexString(headerType)
            throw ParserException.createMalformed("expected header type $hex", null)
        } else if (reader.readUnsignedByte() == 118 &&
            reader.readUnsignedByte() == 111 &&
            reader.readUnsignedByte() == 114 &&
            reader.readUnsignedByte() == 98 &&
            reader.readUnsignedByte() == 105 &&
            reader.readUnsignedByte() == 115
        ) {
            return true
        } else {
            if (quiet) {
                return false
            }
            throw ParserException.createMalformed("expected characters 'vorbis'", null)
        }
    }
}
