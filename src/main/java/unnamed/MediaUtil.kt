/*
 * Groups unrelated handlers in one class whose mode depends on the constructor used: 12 with no
 * arguments, 28 from an on3, and 23 from a JSONObject. x() reads the mode to choose a loader. The
 * companion holds a lazily created ysb and two helpers. deleteSpannedRange turns a delete request
 * around a collapsed cursor into a range, widens it over e9b spans and deletes it in one batch
 * edit. createCodec opens a MediaCodec by name, which c() then configures and starts. Other
 * members pass file descriptors to media readers, write GIF bytes to a file, record a one-time
 * timestamp and log errors.
 */
package unnamed

import android.content.res.AssetFileDescriptor
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Trace
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.inputmethod.InputConnection
import org.json.JSONObject
import java.io.File
import java.io.IOException

class MediaUtil(var mode: Int) : tn6, c86,hw8,hs4,x27,llb {

    companion object {

        /**
         * The ysb is created on first access, stored in ysb.a and returned from there on every
         * later access.
         */
        @JvmStatic
        val instance: ysb
            get() {
                if (ysb.a == null) {
                    ysb.a = ysb()
                }
                return ysb.a!!
            }

        // 删除指定选区的内容，返回true表示确实删除了部分Span
        @JvmStatic
        fun deleteSpannedRange(
            ic: InputConnection?,
            text: Editable?,
            beforeLength: Int,
            afterLength: Int,
            isComposingText: Boolean
        ): Boolean {
            // The shared state is read but its value is not used
            ah3.j
            var selectionStart: Int
            var selectionEnd: Int
            // Null text, a null connection or a negative length returns false and changes nothing.
            if ((text != null) && (ic != null) && beforeLength >= 0 && afterLength >= 0) {
                selectionStart = Selection.getSelectionStart(text);
                selectionEnd = Selection.getSelectionEnd(text);
                // Only a collapsed cursor is handled. A missing cursor or a real selection returns
                // false.
                if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                    return false;
                }
                // In composing mode, a surrogate pair counts as one character. For example, with
                // "a" followed by one emoji pair and the cursor at 3, beforeLength 1 moves the
                // start to 1, which covers both halves.
                if (isComposingText) {
                    var totalDeleteBefore = Math.max(beforeLength, 0)
                    var len = text.length
                    var foundSurrogate: Boolean
                    if (selectionStart >= 0 && len >= selectionStart && totalDeleteBefore >= 0) {
                        foundSurrogate = false;
                        // 遍历找到删除文本的选区边界
                        // 如果遇到高低代理字符对，则需要全部删除
                        while (totalDeleteBefore != 0) {
                            // Running past the start clamps to 0, so asking for more than exists
                            // deletes back to the beginning. A pending low surrogate with no high
                            // half marks the range invalid.
                            if (--selectionStart < 0) {
                                // A pending low surrogate without its high half is invalid
                                selectionStart = if (foundSurrogate) -1 else 0
                                break;
                            }
                            val prevChar = text.get(selectionStart);
                            if (foundSurrogate) {
                                if (!Character.isHighSurrogate(prevChar)) {
                                    selectionStart = -1;
                                    break;
                                }
                                --totalDeleteBefore;
                                foundSurrogate = false;
                            } else if (!Character.isSurrogate(prevChar)) {
                                --totalDeleteBefore;
                            } else if (Character.isHighSurrogate(prevChar)) {
                                selectionStart = -1;
                                break;
                            } else {
                                foundSurrogate = true;
                            }
                        }
                    } else {
                        selectionStart = -1;
                    }

                    // The forward scan mirrors the backward one. A high surrogate advances the end
                    // and waits for its low half.
                    var totalDeleteAfter = Math.max(afterLength, 0)
                    len = text.length
                    if (selectionEnd >= 0 && len >= selectionEnd && totalDeleteAfter >= 0) {
                        foundSurrogate = false;
                        while (totalDeleteAfter != 0) {
                            // Reaching the end of the text stops the scan. If a high surrogate is
                            // still waiting for its low half, the range is invalid.
                            if (selectionEnd >= len) {
                                // A pending high surrogate without its low half is invalid
                                if (foundSurrogate) {
                                    selectionEnd = -1;
                                }
                                break;
                            }
                            val nextChar = text.get(selectionEnd);
                            if (foundSurrogate) {
                                // 如果是Surrogate字符对，计算是否为低代理字符
                                if (!Character.isLowSurrogate(nextChar)) {
                                    selectionEnd = -1;
                                    break;
                                }
                                --totalDeleteAfter;
                                ++selectionEnd;
                                foundSurrogate = false;
                            } else if (!Character.isSurrogate(nextChar)) {
                                --totalDeleteAfter;
                                ++selectionEnd;
                            } else if (Character.isLowSurrogate(nextChar)) {
                                selectionEnd = -1;
                                break;
                            } else {
                                // starting a surrogate pair, mark it.
                                ++selectionEnd;
                                foundSurrogate = true;
                            }
                        }
                    } else {
                        selectionEnd = -1;
                    }

                    // Any broken surrogate pair on either side aborts with no deletion.
                    if (selectionStart == -1 || selectionEnd == -1) {
                        return false;
                    }
                } else {
                    // Otherwise plain char offsets are used, clamped to the text. For example,
                    // cursor 5, beforeLength 10, afterLength 3 and length 6 give the range 0 to 6.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    selectionEnd = Math.min(selectionEnd + afterLength, text.length);
                }

                // Deletion happens only when e9b spans touch the range. With none, the method
                // falls through and returns false.
                val glyphSpanList =
                    text.getSpans(selectionStart, selectionEnd, e9b::class.java)
                if (glyphSpanList != null && glyphSpanList.size > 0) {
                    for (i in 0 until glyphSpanList.size) {
                        val span = glyphSpanList[i];
                        val spanStart = text.getSpanStart(span);
                        val spanEnd = text.getSpanEnd(span);
                        // The range grows to cover each touching span whole, so no span is left
                        // partly deleted.
                        selectionStart = Math.min(spanStart, selectionStart);
                        selectionEnd = Math.max(spanEnd, selectionEnd);
                    }
                    selectionStart =
                        Math.max(selectionStart, 0); // No need to check against text.length()
                    selectionEnd = Math.min(selectionEnd, text.length);
                    // The batch edit groups the deletion into a single update for the input
                    // connection.
                    ic.beginBatchEdit();
                    text.delete(selectionStart, selectionEnd);
                    ic.endBatchEdit();
                    return true;
                }
            }
            return false;
        }

        @JvmStatic
        fun createCodec(rn: rn6): MediaCodec {
            val name = rn.a.a
            // The trace section names the codec, so creation time shows per codec in traces.
            Trace.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }
    }

    constructor() : this(12) {

    }

    constructor(on: on3) : this(28){

    }
    constructor(obj: JSONObject) : this(23) {
        val preorderReleaseTimeMillis = obj.getLong("preorderReleaseTimeMillis")
        val preorderPresaleEndTimeMillis = obj.getLong("preorderPresaleEndTimeMillis")
    }

    override fun F(o: Any?, file: File, vq: vq7): Boolean {
        // o must be an aw8 whose value is a bq4 holding an r7a, or the casts throw.
        val drawable = (o as aw8<bq4>).get()
        var z = false
        try {
            // A read-only view of the buffer is passed with the file to mz0.d. The method returns
            // true unless that throws an IOException, which is logged at warning level.
            val bytes = (drawable.a.a.a_2 as r7a).d.asReadOnlyBuffer()
            mz0.d(bytes, file)
            z = true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN))
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            z = false
        }
        return z
    }

    override fun a() {
        // The outer lock keeps two callers from both passing the check. Only the first call stores
        // f2a.a() into f2a.d and sets f2a.c, and later calls return at once.
        synchronized(f2a.a) {
            val lock = f2a.b
            synchronized(lock) {
                if (f2a.c) {
                    return
                }
            }
            val now = f2a.a()
            synchronized(lock) {
                f2a.d = now
                f2a.c = true
                return
            }
        }
    }

    override fun b() {
    }

    /**
     * Creates the codec, configures it with rn.b, rn.d, rn.e and flags 0, starts it and wraps it
     * in an iia.
     */
    override fun c(rn: rn6): vn6 {
        var codec: MediaCodec? = null
        try {
            codec = MediaUtil.createCodec(rn)
            Trace.beginSection("configureCodec")
            codec.configure(rn.b, rn.d, rn.e, 0)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            return iia(codec)
        } catch (e: Exception) {
            codec?.release()
            throw e
        }
    }

    override fun v(vq: vq7): ui3 {
        return ui3.SOURCE
    }

    /**
     * Mode 26 gives a kz0. Every other mode builds an eca from the loader h returns for Uri to
     * ParcelFileDescriptor.
     */
    override fun x(h: h77): w27 {
        when(mode){
            26 -> {
                return kz0(0)
            }
            else -> {
                return eca(h.a(Uri::class.java, ParcelFileDescriptor::class.java), 0)
            }
        }
    }

    fun prepare() {}

    fun isEnabled(): Boolean {
        return false
    }

    fun onVisibilityChanged(z: Boolean) {}

    override fun j(extractor: MediaExtractor, o: Any?) {
        // o must be an AssetFileDescriptor. Passing its start offset and length limits reading to
        // that slice of the underlying file.
        val fileDescriptor = o as AssetFileDescriptor
        extractor.setDataSource(
            fileDescriptor.fileDescriptor,
            fileDescriptor.startOffset,
            fileDescriptor.length
        )
    }

    fun onEnabledChanged(z: Boolean) {}

    override fun l(retriever: MediaMetadataRetriever, o: Any?) {
        // This follows the same slice rule as j(), here for a metadata retriever.
        val fileDescriptor = o as AssetFileDescriptor
        retriever.setDataSource(
            fileDescriptor.fileDescriptor,
            fileDescriptor.startOffset,
            fileDescriptor.length
        )
    }

    fun onDestroy() {}

    fun onCleanup() {}

    override fun o(e: Throwable) {
        // The throwable is logged only when the tag allows ERROR level, and it is not rethrown.
        if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", e)
        }
    }

}
