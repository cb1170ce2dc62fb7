/*
 * Groups helpers that share no state. They cover sRGB and linear conversion with gamma-correct
 * ARGB blending, a saturation/value picker drawn on a Compose canvas, SEI message parsing that
 * feeds CEA caption bytes to sample sinks, tiered bit reads with VUI and RPS skipping, SHA-1 cache
 * keys, and media rendition and URL lookups. A few helpers call each other: blendColors goes
 * through srgbToLinear and linearToSrgb, parseSeiMessages hands accepted payloads to
 * consumeCeaData, skipRpsSyntax takes its entry count from readExpGolomb, and buildCacheKeys falls
 * back to hashSha1.
 */
package unnamed

import android.net.Uri
import android.util.Base64
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.math.roundToInt
import androidx.compose.ui.graphics.Color

object ColorMediaUtils {
    @JvmField
    val noOwner = DebounceUnset("NO_OWNER")

    /**
     * Builds a new MutatorJob with false on every call, so no two callers share one instance.
     */
    @JvmStatic
    fun createUnset(): MutatorJob {
        return MutatorJob(false)
    }


    /**
     * Converts one sRGB channel in [0, 1] to linear light. At or below 0.04045 it divides by
     * 12.92, and above that it applies the 2.4 power curve, so 0.5 gives (0.555 / 1.055)^2.4 ≈
     * 0.214.
     */
    @JvmStatic
    fun srgbToLinear(f: Float): Float {
        if (f <= 0.04045f) {
            return f / 12.92f
        }
        return Math.pow(((f + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
    }

    /**
     * Builds two gradient brushes and passes them, with the color, to a CapturingLambda that draws
     * the canvas. Pointer input goes through a SaturationDragHandler that holds
     * onSaturationValueChanged.
     */
    @Composable
    @JvmStatic
    fun ColorSaturationPicker(
        modifier: Modifier2 = ModifierCompanion.empty,
        currentColor: PickerColor,
        onSaturationValueChanged: (Float, Float) -> Unit
    ) {
        // With no keys, this brush is built once and reused for as long as the composable stays in
        // composition.
        val saturationBrush = remember {
            GradientBrushes.horizontalGradient(
                listOf(
                    androidx.compose.ui.graphics.Color(4294967295L),
                    androidx.compose.ui.graphics.Color(4278190080L)
                )
            )
        }

        // Keyed on hue alone, so changes in saturation or value reuse the brush. The hue is
        // converted at saturation, value and alpha of 1.
        val valueBrush = remember(currentColor.hue) {
            val hueColor = HsvaValue(currentColor.hue, 1f, 1f, 1f).toRgba()
            val white = androidx.compose.ui.graphics.Color(4294967295L)
            val scale = 255f
            // Channels are scaled to 0..255 integers, and roundToInt rounds halves up, so 0.5 ×
            // 255 = 127.5 becomes 128.
            val red = (hueColor.red * scale).roundToInt()
            val green = (hueColor.green * scale).roundToInt()
            val blue = (hueColor.blue * scale).roundToInt()
            // A missing alpha counts as fully opaque
            val alpha = if (!hueColor.alpha.isNaN()) hueColor.alpha else 1f
            GradientBrushes.verticalGradient(
                listOf(
                    white,
                    Color(
                        androidx.compose.ui.graphics.Color(red, green, blue, (alpha * scale).roundToInt())
                    )
                )
            )
        }

        val fillModifier = modifier.then(androidx.compose.ui.Modifier.fillMaxSize())
        // Keyed on the callback, so a new lambda gets a new handler and an unchanged one keeps the
        // same instance.
        val dragHandler = remember(onSaturationValueChanged) {
            SaturationDragHandler(onSaturationValueChanged, null)
        }
        val pickerModifier = PointerInputs.pointerInput(fillModifier, Unit, dragHandler)

        val onDraw = remember(saturationBrush, valueBrush, currentColor) {
            CapturingLambda(24, saturationBrush, valueBrush, currentColor)
        }
        Canvas(modifier = pickerModifier, onDraw = onDraw)
    }

    /**
     * Maps a pointer position in a packed size to (saturation, value). Both axes are clamped to
     * the area, saturation grows left to right and value falls top to bottom. For example, (50,
     * 25) in a 200 × 100 area gives s = 0.25 and v = 0.75, and a point past the right edge still
     * gives s = 1.
     */
    @JvmStatic
    fun toSaturationValue(offset: Long, size: Long): Pair<Float, Float> {
        val pixelSize = SizeConversions.toSize(size)
        val width = SizeBits.width(pixelSize)
        val height = SizeBits.height(pixelSize)
        val x = OffsetBits.x(offset).coerceIn(0f, width)
        val y = OffsetBits.y(offset).coerceIn(0f, SizeBits.height(pixelSize))

        val s = (x * (1f / width)).coerceIn(0f, 1f)
        val v = (1.0f - y * (1f / height)).coerceIn(0f, 1f)

        return Pair(s, v)
    }

    /**
     * Walks SEI messages while more than one byte remains. Type and size are each a running sum in
     * which every 0xFF byte adds 255 and the first other byte ends the field, so bytes FF 02 give
     * 257. Only type 4 with a size of at least 8 is inspected, and every message ends by jumping
     * to the position taken from its size.
     */
    @JvmStatic
    fun parseSeiMessages(
        frameTimeUs: Long,
        seiBuffer: ByteReader,
        outputs: Array<SampleSink>
    ) {
        while (seiBuffer.bytesLeft() > 1) {
            var payloadType = 0
            do {
                // A type cut off by the end of the buffer becomes -1, which never matches type 4.
                if (seiBuffer.bytesLeft() == 0) {
                    payloadType = -1
                    break
                }
                val b = seiBuffer.readUnsignedByte()
                payloadType += b
            } while (b == 0xFF)

            var payloadSize = 0
            do {
                if (seiBuffer.bytesLeft() == 0) {
                    payloadSize = -1
                    break
                }
                val b = seiBuffer.readUnsignedByte()
                payloadSize += b
            } while (b == 0xFF)

            // The jump target is taken before any payload byte is read, so the reads below cannot
            // move where the next message starts.
            var nextPosition = seiBuffer.position + payloadSize
            // A size that is cut off or larger than what remains sends the reader to the limit,
            // which ends the outer loop.
            if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                Log3.warn("CeaUtil", "Skipping remainder of malformed SEI NAL unit.")
                nextPosition = seiBuffer.limit
            } else if (payloadType == 4 && payloadSize >= 8) {
                val countryCode = seiBuffer.readUnsignedByte()
                val providerCode = seiBuffer.readUnsignedShort()
                // Only provider 49 carries a four-byte identifier, while provider 47 skips one
                // byte after the type code. Either way consumeCeaData starts at the byte that
                // follows.
                val userIdentifier = if (providerCode == 49) seiBuffer.readInt() else 0
                val userDataTypeCode = seiBuffer.readUnsignedByte()
                if (providerCode == 47) {
                    seiBuffer.skipBytes(1)
                }

                // Payloads count only for country code 181, provider 49 or 47, and type code 3.
                // Provider 49 must also match the identifier checked below.
                var isCeaProvider = countryCode == 181 &&
                        (providerCode == 49 || providerCode == 47) &&
                        userDataTypeCode == 3

                if (providerCode == 49) {
                    isCeaProvider = isCeaProvider && userIdentifier == 0x47413934 // "GA94"
                }

                if (isCeaProvider) {
                    consumeCeaData(frameTimeUs, seiBuffer, outputs)
                }
            }
            // The computed position is restored even after consumeCeaData has read part of the
            // payload.
            seiBuffer.setPosition(nextPosition)
        }
    }

    /**
     * Bit 0x40 of the header byte gates all work, and its low five bits count three-byte entries,
     * so header 0x45 gives 5 × 3 = 15 bytes. One byte is skipped, then the same span is written to
     * every sink, with the reader rewound before each so every sink sees identical bytes.
     */
    @JvmStatic
    fun consumeCeaData(
        frameTimeUs: Long,
        seiBuffer: ByteReader,
        outputs: Array<SampleSink>
    ) {
        val ccHeaderByte = seiBuffer.readUnsignedByte()
        val ccDataCount = ccHeaderByte and 0x40

        if (ccDataCount != 0) {
            seiBuffer.skipBytes(1)
            val cea708CodecDataLength = (ccHeaderByte and 0x1F) * 3
            val oldReaderPosition = seiBuffer.position
            for (output in outputs) {
                seiBuffer.setPosition(oldReaderPosition)
                output.sampleData(cea708CodecDataLength, 0, seiBuffer)
                // checkState rejects a frame time equal to Long.MIN_VALUE + 1 before any metadata
                // is written for this sink.
                Checks.checkState(frameTimeUs != -9223372036854775807L)
                output.sampleMetadata(
                    frameTimeUs,
                    1,
                    cea708CodecDataLength,
                    0,
                    null
                )
            }
        }
    }

    /**
     * The inverse of srgbToLinear. It scales by 12.92 at or below 0.0031308 and uses
     * 1.055·f^(1/2.4) − 0.055 above, so 0.214 maps back to about 0.5.
     */
    @JvmStatic
    fun linearToSrgb(f: Float): Float {
        if (f <= 0.0031308f) {
            return f * 12.92f
        }
        return ((Math.pow(f.toDouble(), 0.4166666567325592) * 1.0549999475479126) - 0.054999999701976776).toFloat()
    }

    /**
     * Blends two packed ARGB ints. RGB channels are taken to linear light, mixed with
     * BracketJoiner.interpolate and brought back with linearToSrgb, while alpha is mixed without
     * conversion. Equal colors return at once. As a worked value, a linear mix of 0.5 becomes sRGB
     * ≈ 0.735, which is channel 188, not 128.
     */
    @JvmStatic
    fun blendColors(fraction: Float, startColor: Int, endColor: Int): Int {
        if (startColor == endColor) {
            return startColor
        }
        val startAlpha: Float = (startColor.ushr(24) and 255) / 255.0f
        val startRed: Float = srgbToLinear((startColor.ushr(16) and 255) / 255.0f)
        val startGreen: Float = srgbToLinear((startColor.ushr(8) and 255) / 255.0f)
        val startBlue: Float = srgbToLinear((startColor and 255) / 255.0f)
        val endRed: Float = srgbToLinear((endColor.ushr(16) and 255) / 255.0f)
        val endGreen: Float = srgbToLinear((endColor.ushr(8) and 255) / 255.0f)
        val endBlue: Float = srgbToLinear((endColor and 255) / 255.0f)
        val alpha = BracketJoiner.interpolate((endColor.ushr(24) and 255) / 255.0f, startAlpha, fraction, startAlpha)
        val mix1 = BracketJoiner.interpolate(endRed, startRed, fraction, startRed)
        val mix2 = BracketJoiner.interpolate(endGreen, startGreen, fraction, startGreen)
        val mix3 = BracketJoiner.interpolate(endBlue, startBlue, fraction, startBlue)
        val red = linearToSrgb(mix1) * 255.0f
        val green = linearToSrgb(mix2) * 255.0f
        val blue = linearToSrgb(mix3) * 255.0f
        // Each channel is rounded to an int on its own and shifted into its byte of the ARGB word,
        // with alpha in the top byte.
        val alphaBits = Math.round(alpha * 255.0f) shl 24

        return alphaBits or
                (Math.round(red) shl 16) or
                (Math.round(green) shl 8) or
                Math.round(blue)
    }

    /**
     * Returns a one-element list: the key itself when isRaw is set, otherwise its hashSha1 string.
     * An UnsupportedEncodingException is rethrown as a RuntimeException.
     */
    @JvmStatic
    fun buildCacheKeys(cacheKeyInput: CacheKeyInput): ArrayList<String> {
        try {
            val cacheKeys: ArrayList<String> = ArrayList(1)
            cacheKeys.add(if (cacheKeyInput.isRaw) cacheKeyInput.key() else hashSha1(cacheKeyInput))
            return cacheKeys
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Maps each RenditionType to the field of the same name on this media's images. Because the
     * when is used as an expression over an enum, it must cover every constant.
     */
    @JvmStatic
    fun Media.getRendition(imageType: RenditionType): Image {
        return when (imageType) {
            RenditionType.original -> this.images.original
            RenditionType.downsized -> this.images.downsized
            RenditionType.downsizedMedium -> this.images.downsizedMedium
            RenditionType.downsizedLarge -> this.images.downsizedLarge

            RenditionType.fixedWidth -> this.images.fixedWidth
            RenditionType.fixedWidthSmall -> this.images.fixedWidthSmall
            RenditionType.fixedWidthDownsampled -> this.images.fixedWidthDownsampled
            RenditionType.fixedWidthStill -> this.images.fixedWidthStill

            RenditionType.looping -> this.images.looping

            RenditionType.fixedHeight -> this.images.fixedHeight
            RenditionType.originalStill -> this.images.originalStill
            RenditionType.preview -> this.images.preview

            RenditionType.fixedHeightStill -> this.images.fixedHeightStill
            RenditionType.fixedHeightDownsampled -> this.images.fixedHeightDownsampled
            RenditionType.fixedHeightSmall -> this.images.fixedHeightSmall
            RenditionType.fixedHeightSmallStill -> this.images.fixedHeightSmallStill
            RenditionType.fixedWidthSmallStill -> this.images.fixedWidthSmallStill
            RenditionType.downsizedSmall -> this.images.downsizedSmall
            RenditionType.downsizedStill -> this.images.downsizedStill
        }
    }

    /**
     * True only when both sides, scaled by 4/3 and truncated, reach 2048. For example, 1536 gives
     * 2048 and passes, while 1535 gives 2046 and fails.
     */
    @JvmStatic
    fun isLargeDimension(width: Int, height: Int): Boolean {
        return (width * 1.3333334f).toInt() >= 2048 && (height * 1.3333334f).toInt() >= 2048
    }

    /**
     * Null input counts as not large. ensureLoaded runs before each read of rotation or a
     * dimension, and at 90 or 270 degrees the height is passed as the width and the width as the
     * height.
     */
    @JvmStatic
    fun isLargeImage(encodedImage: RotatedImageInfo?): Boolean {
        if (encodedImage == null) {
            return false
        }

        encodedImage.ensureLoaded()
        val rotation = encodedImage.rotation
        if (rotation != 90 && rotation != 270) {
            encodedImage.ensureLoaded()
            val width = encodedImage.width
            encodedImage.ensureLoaded()
            return isLargeDimension(width, encodedImage.height)
        }

        // Swap dimensions for rotated images
        encodedImage.ensureLoaded()
        val width = encodedImage.height
        encodedImage.ensureLoaded()
        return isLargeDimension(width, encodedImage.width)
    }

    /**
     * Reads a tiered value. The first minLeadingZeros bits are read, and only when they are all
     * ones (2^n − 1) are maxLeadingZeros more bits added, and likewise maxInfixLength bits after
     * that. The method returns -1 when a tier lacks bits. With the widths 5, 8 and 16 used by
     * skipRpsSyntax, a first read of 31 followed by 4 gives 35.
     */
    @JvmStatic
    fun readExpGolomb(
        bitReader: BitReader,
        minLeadingZeros: Int,
        maxLeadingZeros: Int,
        maxInfixLength: Int
    ): Int {
        // Each width must be at most 31 so the shifts below stay within a 32-bit Int.
        Checks.checkArgument(
            Math.max(
                Math.max(
                    minLeadingZeros,
                    maxLeadingZeros
                ), maxInfixLength
            ) <= 31
        )

        val minValue = (1 shl minLeadingZeros) - 1
        val maxValue = (1 shl maxLeadingZeros) - 1
        BitMasks.combine(BitMasks.combine(minValue, maxValue), 1 shl maxInfixLength)
        val remaining = bitReader.bitsLeft()
        if (remaining < minLeadingZeros) {
            return -1
        }

        val prefix = bitReader.readBits(minLeadingZeros)
        var result = prefix
        if (prefix == minValue) {
            val remainingAfter = bitReader.bitsLeft()
            if (remainingAfter < maxLeadingZeros) {
                return -1
            }

            val mid = bitReader.readBits(maxLeadingZeros)
            result += mid
            if (mid == maxValue) {
                val remainingAfterInfix = bitReader.bitsLeft()
                if (remainingAfterInfix < maxInfixLength) {
                    return -1
                }

                result += bitReader.readBits(maxInfixLength)
            }
        }

        return result
    }


    /**
     * Skips 3 bits and then 8, reads two flags, and skips 5 bits for the first flag and 6 for the
     * second. That consumes between 13 and 24 bits.
     */
    @JvmStatic
    fun skipVuiFlags(bitReader: BitReader) {
        bitReader.skipBits(3)
        bitReader.skipBits(8)

        val hrdParametersPresent = bitReader.readBit()
        val subPicCpbHrdParamsPresent = bitReader.readBit()

        if (hrdParametersPresent) {
            bitReader.skipBits(5)
        }
        if (subPicCpbHrdParamsPresent) {
            bitReader.skipBits(6)
        }
    }

    /**
     * Hashes the key's UTF-8 bytes with SHA-1 and encodes the 20-byte digest with the combined
     * flags 8 | 2 | 1, which gives a 27-character string.
     */
    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun hashSha1(cacheKeyInput: CacheKeyInput): String {
        val key = cacheKeyInput.key().toByteArray(Charsets.UTF_8)
        try {
            val md = MessageDigest.getInstance("SHA-1")
            md.update(key, 0, key.size)
            val hash = md.digest()
            // Base64.URL_SAFE = 8 (0x8)
            // Base64.NO_PADDING = 1 (0x1)
            // Base64.NO_WRAP = 2 (0x2)
            return Base64.encodeToString(hash, 11)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Skips length bytes unless the input ends first. When skip makes no progress, one byte is
     * read: -1 stops the loop, and any other byte counts as one skipped. For example, length 10
     * with skips of 4, then 0, then 5 finishes after the extra read. Negative length fails the
     * check, and zero does nothing.
     */
    @JvmStatic
    fun skipFully(input: SkipInput, length: Long) {
        ArgumentChecks.checkArgument(length >= 0)
        var remaining = length
        while (remaining > 0) {
            var skipped = input.skip(remaining)
            if (skipped <= 0) {
                if (input.read() == -1) {
                    break
                }
                skipped = 1
            }
            remaining -= skipped
        }
    }

    /**
     * Reads a 2-bit mode. Mode 0 skips 6 bits, mode 1 skips 7 bits per entry, mode 2 walks the
     * entries with field widths chosen by one flag, and mode 3 reads only the count. The count is
     * readExpGolomb(5, 8, 16) + 1, so a short read of -1 gives zero entries.
     */
    @JvmStatic
    fun skipRpsSyntax(bitReader: BitReader) {
        val predMode = bitReader.readBits(2)
        var deltaArg: Int
        var deltaIdx: Int
        var refIdc = 0
        if (predMode == 0) {
            bitReader.skipBits(6)
        } else {
            val deltaRpsIdx = readExpGolomb(bitReader, 5, 8, 16) + 1
            if (predMode == 1) {
                bitReader.skipBits(deltaRpsIdx * 7)
            } else if (predMode == 2) {
                val numRps = bitReader.readBit()
                // When the flag is set, the multiplier and widths are 1, 7 and 8, and when it is
                // clear they are 5, 5 and 6.
                deltaArg = if (numRps) 1 else 5
                deltaIdx = if (numRps) 7 else 5
                refIdc = if (numRps) 8 else 6
                var i = 0
                while (i < deltaRpsIdx) {
                    var k: Int
                    if (bitReader.readBit()) {
                        bitReader.skipBits(7)
                        k = 0
                    } else {
                        k = bitReader.readBits(2)
                        if (k == 3) {
                            val rpsBitWidth = bitReader.readBits(deltaIdx)
                            if (rpsBitWidth * deltaArg != 0) {
                                bitReader.skipBit()
                            }
                        }
                        // k is the field times the multiplier, and only 0 and 180 avoid the extra
                        // bit. For example, a field of 36 times 5 gives 180.
                        k = bitReader.readBits(refIdc) * deltaArg
                        if (k != 0 && k != 180) {
                            bitReader.skipBit()
                        }
                        bitReader.skipBit()
                    }

                    // A set flag here makes the loop skip the following entry
                    if (k != 0 && k != 180 && bitReader.readBit()) {
                        i++
                    }
                    i++
                }
            }
        }
    }

    /**
     * Parses the URL for the requested format into a Uri, or returns null when that URL is null or
     * empty.
     */
    @JvmStatic
    fun Image.getUrlForFormat(imageFormat: MediaUrlFormat): Uri? {
        return when (imageFormat) {
            MediaUrlFormat.MP4 -> if (!this.mp4Url.isNullOrEmpty()) Uri.parse(this.mp4Url) else null
            MediaUrlFormat.WEBP -> if (!this.webPUrl.isNullOrEmpty()) Uri.parse(this.webPUrl) else null
            MediaUrlFormat.GIF -> if (!this.gifUrl.isNullOrEmpty()) Uri.parse(this.gifUrl) else null
        }
    }
}
