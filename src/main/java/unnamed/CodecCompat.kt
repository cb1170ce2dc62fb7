/*
 * Gathers unrelated adapters in one class. Most interface methods return fixed values or do
 * nothing. The codec-list methods pass straight through to MediaCodecList. writeByteBuffer,
 * updateRulesFromServer and getSignatures reach real file, settings and package services. The
 * companion object holds stateless helpers that carry most of the logic: a binary search over a
 * byte array of sorted rules, an HTTP status-line parser, and a packer that turns items into
 * marshalled Parcel bytes. Besides these, the companion holds four prebuilt instances and a
 * mutable enabled flag shared by all callers.
 */
package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.method.KeyListener
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.nio.ByteBuffer
import okhttp3.internal.publicsuffix.PublicSuffixDatabase
import org.json.JSONException
import org.json.JSONObject

class CodecCompat() : FileEncoder, CodecListSource, FlagValueSupplier, KeyframeProvider, ErrorCallback,
    BitmapCallback, PageFactory, ResultUnwrapper, LoaderFactory, FlushListener {
    fun findActivities(
        manager: PackageManager?,
        homeActivityIntent: Intent?
    ): List<ResolveInfo?> {
        return emptyList()
    }


    fun onStateChanged(enabled: Boolean) {

    }

    fun reset() {

    }

    /**
     * Returns at once when CrashGuard reports this object as crashing, when no settings come back,
     * or when sdkUpdateUrl is null. That value is parsed as a JSON object, not fetched. Any
     * Throwable from the body goes to CrashGuard.handleThrowable instead of propagating.
     */
    open fun updateRulesFromServer() {
        if (CrashGuard.isObjectCrashing(this)) {
            return
        }
        try {
            var tw: AppSettings?
            run {
                tw = AppSettingsManager.queryAppSettings(SdkConfig.getApplicationId(), false)
            }
            if (tw == null) {
                return
            } else {
                val sdkUpdateUrl: String = tw?.sdkUpdateUrl ?: return
                val registered = RuleRegistry.registered
                try {
                    // The registry is emptied before parsing, so the parsed rules replace the old
                    // set rather than merging with it.
                    RuleRegistry.rules().clear()
                    RuleParser.parse(JSONObject(sdkUpdateUrl))
                } catch (e: JSONException) {
                }
            }
        } catch (e2: Throwable) {
            CrashGuard.handleThrowable(this, e2)
        }

    }

    /**
     * Only IOException is caught and turned into false. data must be a ByteBuffer; any other
     * value, or null, fails the cast, and that exception reaches the caller. The debug line is
     * written only when the tag is loggable at DEBUG.
     */
    override fun writeByteBuffer(data: Any?, file: File?, options: EncodeOptions?): Boolean {
        val byteBuffer: ByteBuffer = data as ByteBuffer
        try {
            ByteBufferFiles.write(byteBuffer, file)
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            return false
        }
    }

    override fun release() {
    }

    override fun getDefaultScale(): Float {
        return 1.0f
    }

    override fun getMinScale(): Float {
        return 0.0f
    }


    companion object {
        val primary = CodecCompat()
        val secondary = CodecCompat()

        val tertiary = CodecCompat()
        val quaternary = CodecCompat()
        public var enabled = false

        // Binary search over newline-separated rules for the one matching the labels from labelIndex on.
        fun searchSuffixRule(
            publicSuffixRules: ByteArray,
            domainLabels: Array<ByteArray?>,
            labelIndex: Int
        ): String? {
            val database = PublicSuffixDatabase.e
            var publicSuffixRuleLength: Int = 0
            // The window [low, high) is in byte offsets, not rule indexes. Each step lands
            // mid-window and snaps back to the start of the rule containing it. Every rule,
            // including the last, must be followed by a newline, because the forward scan relies
            // on finding one.
            var high = publicSuffixRules.size

            var low = 0
            var pos: Int
            var byteMatch: Int = 0
            var byteDomain: Int = 0
            var byteRule: Int = 0
            var domainByte: Int
            var ruleByte: Int
            var compareResult: Int = 0
            var lastDomainLabel: Boolean = false
            while (low < high) {
                pos = (low + high) / 2
                // Walks back to the previous newline, or to -1 at the array start, so pos + 1 is
                // the first byte of the rule holding the midpoint.
                while (pos > -1 && publicSuffixRules[pos].toInt() != 10) {
                    --pos
                }

                val publicSuffixRuleOffset = pos + 1
                var ruleEnd = 1
                // Scans forward from the rule's second byte to its newline. ruleEnd becomes that
                // newline's absolute offset, and the per-rule match counters are reset for the
                // comparison below.
                while (true) {
                    if (publicSuffixRules[publicSuffixRuleOffset + ruleEnd].toInt() == 10) {
                        ruleEnd += publicSuffixRuleOffset
                        publicSuffixRuleLength = ruleEnd - publicSuffixRuleOffset
                        byteDomain = labelIndex
                        byteRule = 0
                        lastDomainLabel = false
                        compareResult = 0
                        byteMatch = 0
                        break
                    }

                    ++ruleEnd
                }

                // Compares the domain, read as the labels from labelIndex joined by separator byte
                // 46, against the rule byte by byte. It stops at the first difference, at the
                // rule's end, or after the last byte of the last label. Example: labels [co, uk]
                // and rule co.uk. c and o match and label co runs out, so the next pass compares
                // 46 with the rule's third byte. Then u and k match, and byteRule reaches the rule
                // length 5.
                while (true) {
                    if (lastDomainLabel) {
                        domainByte = 46
                        lastDomainLabel = false
                    } else {
                        val el: Byte = domainLabels[byteDomain]!![byteMatch]
                        val table = HttpUtils.byteTable
                        domainByte = el.toInt() and 255
                    }

                    val ruleIndex: Byte? = publicSuffixRules[publicSuffixRuleOffset + byteRule]
                    val table = HttpUtils.byteTable
                    ruleByte = ruleIndex!!.toInt() and 255
                    compareResult = domainByte - ruleByte
                    if (compareResult != 0) {
                        break
                    }

                    ++byteRule
                    ++byteMatch
                    if (byteRule == publicSuffixRuleLength) {
                        break
                    }

                    if (domainLabels[byteDomain]!!.size != byteMatch) {
                        continue
                    }

                    if (byteDomain == domainLabels.size - 1) {
                        break
                    }

                    ++byteDomain
                    lastDomainLabel = true
                    // Set to -1 because the separator pass still runs ++byteMatch, which brings it
                    // to 0 for the first byte of the new label.
                    byteMatch = -1
                }

                // A negative difference means the domain sorts before this rule, so the search
                // keeps the bytes before it. A positive one moves the window past this rule's
                // newline.
                if (compareResult < 0) {
                    high = pos
                } else if (compareResult > 0) {
                    low = ruleEnd + 1
                } else {
                    // Every compared byte matched, but one side may have run out first. This
                    // compares the domain bytes not yet read (separators not counted) with the
                    // rule bytes left. In the co.uk example both are 0, so the rule text is
                    // returned. More domain bytes send the search to later rules; fewer send it to
                    // earlier ones.
                    val ruleBytesLeft = publicSuffixRuleLength - byteRule
                    var install = domainLabels[byteDomain]!!.size - byteMatch

                    for (i in byteDomain + 1..<domainLabels.size) {
                        val labelSize = domainLabels[i]!!.size
                        install += labelSize
                    }

                    if (install >= ruleBytesLeft) {
                        if (install > ruleBytesLeft) {
                            low = ruleEnd + 1
                        } else {
                            return String(
                                publicSuffixRules,
                                publicSuffixRuleOffset,
                                publicSuffixRuleLength,
                                Charsets.UTF_8
                            )
                        }
                    } else {
                        high = pos
                    }
                }
            }

            return null
        }

        /**
         * Converts each item with a BundleConverter built from 11; each result must be a Bundle or
         * the cast throws. The list is stored under key c and the timestamp under key d. The
         * Parcel is marshalled before it is recycled, because a recycled Parcel returns to the
         * pool.
         */
        fun packBundle(items: ItemList, timestamp: Long): ByteArray? {
            val theme6 = 11
            var themes1: BundleConverter = BundleConverter(theme6)
            val list: ArrayList<Bundle> = ArrayList(
                items.size
            )
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                list.add(themes1.apply(iterator.next()) as Bundle)
            }

            val bundle = Bundle()
            bundle.putParcelableArrayList("c", list)
            bundle.putLong("d", timestamp)
            val obj = Parcel.obtain()
            obj.writeBundle(bundle)
            val byteArr = obj.marshall()
            obj.recycle()
            return byteArr
        }

        /**
         * Accepts HTTP/1.0, HTTP/1.1 and ICY lines and reports ICY as HTTP_1_0. It throws
         * ProtocolException for any other prefix, a short or non-numeric code, or a code followed
         * by something other than a space or the end.
         */
        fun parseStatusLine(statusLine: String): StatusLine {
            val codeStart: Int
            val protocol: Protocol

            if (statusLine.startsWith("HTTP/1.")) {
                codeStart = 9
                if (statusLine.length < codeStart || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // For HTTP/1.1 200 OK: offset 8 is the space and offset 7 gives minor 1. The code
                // is read from 9 to 12 as 200, offset 12 is a space, and the message is OK.
                val minor = statusLine[7] - '0'
                if (minor == 0) {
                    protocol = Protocol.HTTP_1_0
                } else if (minor == 1) {
                    protocol = Protocol.HTTP_1_1
                } else {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                // For ICY 200 OK, the code is read from offsets 4 to 7 and the message from offset
                // 8.
                protocol = Protocol.HTTP_1_0
                codeStart = 4
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val length = statusLine.length

            val codeEnd = codeStart + 3
            if (length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val code: Int
            try {
                code = statusLine.substring(codeStart, codeEnd).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val message: String
            // A line ending right after the code, such as HTTP/1.1 204, yields an empty message.
            if (statusLine.length > codeEnd) {
                if (statusLine[codeEnd] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            } else {
                message = ""
            }

            return StatusLine(protocol, code, message)
        }
    }

    override fun isSupportedRate(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    /**
     * True only for exactly secure-playback with video/avc. capabilities is not consulted, and
     * null arguments give false.
     */
    override fun isSecurePlaybackSupported(
        secure: String?,
        mime: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?
    ): Boolean {
        return "secure-playback" == secure && "video/avc" == mime
    }

    override fun isTunnelingSupported(mime: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return false
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo? {
        return MediaCodecList.getCodecInfoAt(index)
    }

    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        return listener
    }

    fun wrapInputConnection(
        original: InputConnection?,
        mutableInfo: EditorInfo?
    ): InputConnection? {
        return original
    }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun isHardwareAccelerated(): Boolean {
        return false
    }

    override fun getEncoderInfo(): EncoderInfo? {
        throw IllegalStateException("not implemented")
    }

    override fun isSizeSupported(progress: Float): Boolean {
        return false
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun flush() {

    }


    override fun onBitmapReady(bitmap: Bitmap?, placeHolderType: PlaceholderType?) {

    }

    override fun onError(error: Throwable?) {

    }

    override fun newInstance(page: PageSource?): Any {
        return PageInstance()

    }

    fun getProviderInfo(info: ResolveInfo): ProviderInfo {
        throw IllegalStateException("Unable to get provider info prior to API 19");
    }

    /**
     * A package that is not installed raises NameNotFoundException, which is declared for callers.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, `package`: String): Array<Signature>? {
        // noinspection deprecation
        return manager.getPackageInfo(`package`, PackageManager.GET_SIGNATURES).signatures;
    }

    fun clearCache() {

    }

    /**
     * The cast only checks the type. Anything that is not a Flag, null included, throws rather
     * than returning null.
     */
    override fun unwrap(value: Any?): Any? {
        return value as Flag
    }

    override fun createLoader(mf: LoaderRegistry): ResourceLoader {
        return ModelLoaderAdapter(
            mf.build(Uri::class.java, AssetFileDescriptor::class.java),
            0
        )
    }

    override fun getTimestamp(): Any? {
        // The flag set must be resolved before its static value is read
        val flags = ConfigFlags.supplier.get() as ConfigFlagSet as ConfigFlagSetImpl
        // The supplier's result must be a ConfigFlagSetImpl or the cast above throws. toInt keeps
        // only the low 32 bits of the Long, so values outside the Int range wrap.
        return (ConfigFlagSetImpl.timestampFlag.value() as Long).toInt()
    }

    constructor(h: HostContext?) : this() {
        val aq: PlayerNotificationActions =
            PlayerNotificationActions() as PlayerNotificationActions
        aq.nextAction = h
        val mq: DefaultMediaCodecAdapterFactory =
            DefaultMediaCodecAdapterFactory() as DefaultMediaCodecAdapterFactory
        mq.context = h
        mq.asyncMode = 0
        mq.asyncEnabled = false
        aq.channelName = mq
        aq.service = ValueHolder()
        aq.controller = ValueHolder()
        aq.sessionIntent = ValueHolder()
        aq.playAction = ValueHolder()
        aq.pauseAction = ValueHolder()
        aq.previousAction = ValueHolder()
        ArrayList<Any?>()
    }
}
