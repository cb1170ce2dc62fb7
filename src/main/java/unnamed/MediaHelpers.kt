/*
 * Stand-alone top-level helpers for image composables, text spans, media codec data, storage,
 * views, arguments, streams and input-method extras. The image composables forward to
 * loader-backed versions, taking the loader from a composition local. The codec helpers build AVC
 * and HEVC codec strings, Opus codec-private buffers and Opus packet durations. The remaining
 * helpers cover exclusive spans, emptying a storage folder, parcel unwrapping, saved-state owner
 * tags on views, required-argument checks, exact stream reads and the surrounding-text extras an
 * input method reads from EditorInfo.
 */
package unnamed

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.versionedparcelable.ParcelImpl
import com.rennovel.blink.android.R
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow

@JvmField
var cachedFlag: Boolean? = null

@JvmField
val NAL_START_CODE = byteArrayOf(0, 0, 0, 1)

// ── Images ───────────────────────────────────────────────────────────

@Composable
fun DefaultLoaderImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier2 = EmptyModifier,
    transform: (Any?) -> Any? = ImageTransforms.defaultTransform,
    onStateChange: ((Any?) -> Unit)? = null,
    alignment: ImageAlignment = Alignments.center,
    contentScale: ImageContentScale = ContentScales.fit,
    alpha: Float = 1.0f,
    colorFilter: ImageColorFilter? = null,
    filterQuality: Int = 1
) {
    // Reads the loader from ImageLoaderLocal at this point in the composition, so the nearest
    // provided loader is used. Every other argument passes through unchanged.
    LoaderImage(
        model,
        contentDescription,
        readLocal(ImageLoaderLocal, currentComposer),
        modifier,
        transform,
        onStateChange,
        alignment,
        contentScale,
        alpha,
        colorFilter,
        filterQuality
    )
}

/**
 * Forwards in the same way as DefaultLoaderImage, for the variant with placeholder, error and
 * fallback painters and separate loading, success and failure callbacks.
 */
@Composable
fun DefaultLoaderImageWithPainters(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier2 = EmptyModifier,
    placeholder: ImagePainter? = null,
    errorImage: ImagePainter? = null,
    // Falls back to the error painter unless given.
    fallbackImage: ImagePainter? = errorImage,
    onLoading: ((Any?) -> Unit)? = null,
    onSuccess: ((Any?) -> Unit)? = null,
    onFailure: ((Any?) -> Unit)? = null,
    alignment: ImageAlignment = Alignments.center,
    contentScale: ImageContentScale = ContentScales.fit,
    alpha: Float = 1.0f,
    colorFilter: ImageColorFilter? = null,
    filterQuality: Int = 1
) {
    LoaderImageWithPainters(
        model,
        contentDescription,
        readLocal(ImageLoaderLocal, currentComposer),
        modifier,
        placeholder,
        errorImage,
        fallbackImage,
        onLoading,
        onSuccess,
        onFailure,
        alignment,
        contentScale,
        alpha,
        colorFilter,
        filterQuality
    )
}

// ── SpannableStringBuilder exclusive span ────────────────────────────

fun SpannableStringBuilder.setExclusiveSpan(span: Any, start: Int, end: Int) {
    // Candidates are spans of the same class overlapping start..end. Only those with exactly this
    // range and the exclusive flag are removed, so repeating the call leaves one span rather than
    // two. Spans with other ranges or flags stay.
    val existing = getSpans(start, end, span.javaClass)
    for (s in existing) {
        if (getSpanStart(s) == start && getSpanEnd(s) == end && getSpanFlags(s) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
            removeSpan(s)
        }
    }
    setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

// ── CodecString ──────────────────────────────────────────────────────

fun avcCodecString(profile: Int, compat: Int, level: Int): String {
    // Each field becomes two zero-padded uppercase hex digits. For example, profile 100, compat 0
    // and level 40 give avc1.640028.
    return String.format("avc1.%02X%02X%02X", profile, compat, level)
}

@JvmField
val profileSpacePrefixes = arrayOf("", "A", "B", "C")

fun hevcCodecString(
    profileSpace: Int,
    profileIdc: Int,
    compatFlags: Int,
    level: Int,
    tierFlag: Boolean,
    constraintFlags: IntArray
): String {
    // profileSpace must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
    val prefix = profileSpacePrefixes[profileSpace]
    val tier = if (tierFlag) 'H' else 'L'
    // Read for its side effect of loading MediaUtil.
    @Suppress("UNUSED_VARIABLE")
    val sdkInt = MediaUtil.sdkInt
    // With profileSpace 1, profileIdc 1, compatFlags 0x60, tierFlag false and level 93, this
    // builds hvc1.A1.60.L93.
    val sb = StringBuilder(
        java.lang.String.format(Locale.US, "hvc1.%s%d.%X.%c%d", prefix, profileIdc, compatFlags, tier, level)
    )
    // Trim trailing zeros
    var len = constraintFlags.size
    // Only trailing zeros are dropped; inner zeros stay. For example, {0x90, 0, 0, 0, 0, 0}
    // appends just .90, and an all-zero or empty array appends nothing.
    while (len > 0 && constraintFlags[len - 1] == 0) len--
    for (i in 0 until len) {
        sb.append(String.format(".%02X", constraintFlags[i]))
    }
    return sb.toString()
}

// ── Opus ─────────────────────────────────────────────────────────────

fun createOpusCodecPrivate(opusHead: ByteArray): ArrayList<ByteArray> {
    // Pre-skip is the little-endian 16-bit value in header bytes 10 and 11. A header shorter than
    // 12 bytes throws.
    val preSkip = (opusHead[10].toInt() and 0xFF) or ((opusHead[11].toInt() and 0xFF) shl 8)
    // Converts samples at 48 kHz to nanoseconds, multiplying in Long first. For example, 312
    // samples give 6,500,000 ns.
    val preSkipNs = preSkip * 1_000_000_000L / 48000
    val result = ArrayList<ByteArray>(3)
    // The list holds three entries in fixed order: the header array itself, the pre-skip, then the
    // seek pre-roll.
    result.add(opusHead)
    // Both durations are written as 8-byte longs in the device's native byte order.
    val skipBuf = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkipNs).array()
    result.add(skipBuf)
    // The seek pre-roll is fixed at 80,000,000 ns, which is 80 ms.
    val seekBuf = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80_000_000).array()
    result.add(seekBuf)
    return result
}

// ── File recursive deletion ──────────────────────────────────────────

fun FileStorage.deleteRecursively(path: Path2) {
    // A folder that does not exist returns without error. Only its children are deleted; path
    // itself stays.
    val children = try {
        listChildren(path)
    } catch (_: FileNotFoundException) {
        return
    }
    var firstException: IOException? = null
    // A failing child does not stop the loop. The first IOException is kept and rethrown after
    // every sibling has been tried; later exceptions are dropped.
    for (child in children) {
        try {
            val meta = metadata(child)
            // Subfolders are emptied first, so that delete(child) gets an empty directory.
            if (meta.isDirectory) {
                deleteRecursively(child)
            }
            delete(child)
        } catch (e: IOException) {
            if (firstException == null) firstException = e
        }
    }
    firstException?.let { throw it }
}

// ── Parcel unwrapping ────────────────────────────────────────────────

fun maybeUnwrapParcel(parcel: Parcelable): SessionState {
    // Any Parcelable other than ParcelImpl is rejected with IllegalArgumentException.
    if (parcel is ParcelImpl) {
        return parcel.getVersionedParcel<SessionState>()
    }
    throw IllegalArgumentException("Invalid parcel")
}

// ── View tree saved-state owner ──────────────────────────────────────

fun View.findOwnerInAncestors(): SavedStateOwner? {
    // Climbs from this view through parents while they are Views. The first saved-state tag that
    // is a SavedStateOwner wins; tags of other types are skipped, and null comes back if none
    // match.
    return generateSequence(this) { (it.parent as? View) }
        .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateOwner }
        .firstOrNull()
}

fun View.setViewTreeSavedStateOwner(owner: SavedStateOwner?) {
    // Passing null clears this view's tag, so lookups from here continue to its ancestors.
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}

// ── Missing arguments ────────────────────────────────────────────────

fun LinkedHashMap<String, ArgumentValue?>.getMissingArgumentNames(
    isArgumentMissing: (String) -> Boolean
): ArrayList<String> {
    // An argument is required only when its entry is non-null and it is neither nullable nor
    // defaulted. Null-valued entries are never reported.
    val required = filterValues { v ->
        v != null && !v.isNullable && !v.hasDefaultValue
    }
    // Names keep the map's insertion order, filtered by the caller's test.
    return required.keys.filterTo(ArrayList(), isArgumentMissing)
}

// ── Stream readFully ─────────────────────────────────────────────────

fun InputStream.readFully(b: ByteArray, len: Int): Int {
    if (len < 0) throw IndexOutOfBoundsException("len is negative")
    var total = 0
    // read may return fewer bytes than asked, so the loop repeats until len bytes arrive. A result
    // below len means the stream ended; len 0 returns 0 without reading.
    while (total < len) {
        val result = read(b, total, len - total)
        if (result == -1) break
        total += result
    }
    return total
}

// ── EditorInfo extensions ────────────────────────────────────────────

fun EditorInfo.setSurroundingText(initialSurroundingText: CharSequence) {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> EditorInfoApi30.setInitialSurroundingText(this, initialSurroundingText)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> EditorInfoApi30.setInitialSurroundingText(this, initialSurroundingText)
        else -> {
            // The selection may be given backwards, so it is ordered first.
            val selectionStart = minOf(initialSelStart, initialSelEnd)
            val selectionEnd = maxOf(initialSelStart, initialSelEnd)
            val length = initialSurroundingText.length
            // A selection outside the text stores null text with selection 0,0.
            if (selectionStart < 0 || selectionEnd > length) {
                putSurroundingTextExtras(null, 0, 0)
            } else {
                // Only the class and variation bits are compared, so password types share no text
                // whatever their flags.
                val type = inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
                if (type == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                    type == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
                    type == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    putSurroundingTextExtras(null, 0, 0)
                } else if (length <= 2048) {
                    putSurroundingTextExtras(initialSurroundingText, selectionStart, selectionEnd)
                } else {
                    // Keep at most 2048 chars around the selection; drop the selection if it is over 1024 chars.
                    val selectedLen = selectionEnd - selectionStart
                    // For example, with 5000 chars and selection 3000..3010: rangeLen is 10,
                    // maxSubLen 2038, sublen 408, start 1630 and idx 1370. The kept slice is
                    // 1370..3418, which is 2048 chars, with the selection at 1630..1640.
                    val rangeLen = if (selectedLen > 1024) 0 else selectedLen
                    val substringLen = initialSurroundingText.length - selectionEnd
                    val maxSubLen = 2048 - rangeLen
                    // Up to 80% of the budget goes before the selection, and the rest goes after
                    // it, capped by the text there. start then lets the before-part use any budget
                    // the after-part left unused.
                    var sublen = minOf(substringLen, maxSubLen - minOf(selectionStart, (maxSubLen * 0.8).toInt()))
                    var start = minOf(selectionStart, maxSubLen - sublen)
                    var idx = selectionStart - start
                    // A slice starting on the second half of a surrogate pair drops that char, so
                    // the pair is not split.
                    if (Character.isLowSurrogate(initialSurroundingText[idx])) {
                        idx++
                        start--
                    }
                    // A slice ending on the first half of a pair loses that last char.
                    if (Character.isHighSurrogate(initialSurroundingText[selectionEnd + sublen - 1])) {
                        sublen--
                    }
                    val newSelEnd = start + rangeLen
                    val newTextLen = newSelEnd + sublen
                    // A selection over 1024 chars is cut out: the text before and after it are
                    // joined, and the selection collapses to a cursor at start.
                    val newText: CharSequence = if (rangeLen != selectedLen) {
                        TextUtils.concat(
                            initialSurroundingText.subSequence(idx, idx + start),
                            initialSurroundingText.subSequence(selectionEnd, sublen + selectionEnd)
                        )
                    } else {
                        initialSurroundingText.subSequence(idx, newTextLen + idx)
                    }
                    putSurroundingTextExtras(newText, start, newSelEnd)
                }
            }
        }
    }
}

fun EditorInfo.putSurroundingTextExtras(
    text: CharSequence?,
    selectionHead: Int,
    selectionEnd: Int
) {
    // The Bundle is created only when absent, so existing extras are kept.
    if (extras == null) extras = Bundle()
    var charSequence = text
    if (text != null) {
        // Non-null text is copied into a SpannableStringBuilder, keeping its spans; null is stored
        // as null.
        charSequence = SpannableStringBuilder(text)
    }
    extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", charSequence)
    extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
    extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
}

// ── Math ─────────────────────────────────────────────────────────────

fun Double.signedPow(exp: Double): Double = Math.copySign(abs(this).pow(exp), this)

// ── Opus duration ────────────────────────────────────────────────────

fun opusPacketDuration(tocByte: Byte, framePacking: Byte): Long {
    // The low two bits of the TOC give the frame count: 0 means one frame, 1 or 2 mean two, and 3
    // reads it from framePacking's low six bits.
    val toc = tocByte.toInt() and 0xFF
    val fpField = tocByte.toInt() and 0x3
    val frames = when (fpField) {
        0 -> 1L
        1, 2 -> 2L
        else -> (framePacking.toInt() and 0x3F).toLong()
    }
    // The top five bits are the configuration. Index 4 and up gives 2.5, 5, 10 or 20 ms; index 3
    // gives 10 or 20 ms; lower indices give 10, 20, 40 or 60 ms.
    val bandwidth = toc shr 3
    val fp12 = bandwidth and 0x3
    val frameDurationTableIdx = bandwidth shr 2
    val frameDurationUs = when {
        frameDurationTableIdx >= 4 -> 2500 shl fp12
        frameDurationTableIdx >= 3 -> 10000 shl (bandwidth and 1)
        fp12 == 3 -> 60000
        else -> 10000 shl fp12
    }
    // For example, TOC 0xFC means one frame of 2500 shl 3, which is 20,000 µs. TOC 0x03 with
    // framePacking 0x05 means five 10,000 µs frames, 50,000 µs in all.
    return frames * frameDurationUs
}
