/*
 * Declares native entry points for word alignment, caption line segmentation, text diffing and
 * highlight index lookup. The Long returned by nativeCreateTextToLineSegmentor is the handle that
 * is later passed as nativeSegmentor.
 */
package com.rennovel.alignment

object AlignmentNativeBridge {

    /**
     * Runs once, on first access to the object, so both libraries are loaded before any external
     * call.
     */
    init {
        System.loadLibrary("CorePlatform")
        System.loadLibrary("AlignmentJNI")
    }

    external fun nativeWordAlignment(
        jsonEncodedOriginalPhrase: String, modifiedText: String, startSilenceDuration: Long, endSilenceDuration: Long, reservedTimeRanges: Array<LongArray>
    ): String


    external fun nativeCreateTextToLineSegmentor(enableCache: Boolean): Long

    external fun nativeSegmentTextToLine(
        nativeSegmentor: Long, captionText: String, maxLineCountPerCaption: Int, maxCharCountPerLine: Int, languageCode: String
    ): String

    external fun nativeDiff(originalText: String, modifiedText: String): String

    external fun nativeGetHighLightIndices(
        text: String, jsonEncodedKeywords: String, isNonSpacedText: Boolean, isArabic: Boolean
    ): IntArray
}
