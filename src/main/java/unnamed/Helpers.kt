/*
 * Stateless one-line utilities: string concatenation, simple hash mixing, log forwarding, null
 * checks that throw ClassCastException, and thin wrappers around Moshi, a slot composer, Flutter
 * message channels and Kotlin metadata flags. Several methods take parameters they never read.
 */
package unnamed

import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import java.io.File
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlin.collections.emptySet
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

object Helpers {
    /**
     * The third argument is passed to Log3.write first, and the first two are joined into its
     * second argument.
     */
    fun logWithTag(s: String, s0: String, s1: String) {
        Log3.write(s1, s + s0)
    }

    /**
     * An example: f = 0f hashes to 0, so with i = 1 and i0 = 31 the result is (0 + 1) * 31 = 31.
     * Overflow wraps silently.
     */
    fun hashFloat(f: Float, i: Int, i0: Int): Int {
        return (f.hashCode() + i) * i0
    }

    /**
     * An Int hashes to itself, so hashInt(2, 3, 31) = (2 + 3) * 31 = 155.
     */
    fun hashInt(i: Int, i0: Int, i1: Int): Int {
        return (i.hashCode() + i0) * i1
    }

    fun hashFourInts(i: Int, i0: Int, i1: Int, i2: Int): Int {
        return HashSupport.hashValue(i) + i0 + i1 + i2
    }

    /**
     * s reaches Moshi as the field name used in its error messages; s0 is never read.
     */
    fun <T> requireBinding(z: Moshi, c: Class<*>, s: String, s0: String): JsonAdapter<T> {
        return z.adapter(c, emptySet(), s)
    }

    /**
     * The calls run in the order end, start, read, so the returned slot is read only after group i
     * has been opened.
     */
    fun rememberSlot(jv: SlotComposer, z: Boolean, i: Int): Any? {
        jv.endGroup(z)
        jv.startGroup(i)
        return jv.nextSlot()
    }

    /**
     * i only sets the builder's starting capacity and s0 is ignored, so the result always equals
     * s.
     */
    fun newStringFromCapacity(i: Int, s: String, s0: String): String {
        return StringBuilder(i).append(s).toString()
    }

    /**
     * The number is appended in decimal, so ("x", 3, '!') gives "x3!".
     */
    fun concatWithChar(s: String, i: Int, c: Char): String {
        return s + i + c
    }

    fun concatMixed(s: String, i: Int, s0: String, i0: Int): String {
        return s + i + s0 + i0
    }

    fun concatFive(s: String, i: Int, s0: String, i0: Int, s1: String): String {
        return s + i + s0 + i0 + s1
    }

    /**
     * The fragment contributes its toString() text.
     */
    fun concatFragment(s: String, fragment: Fragment, s0: String): String {
        return s + fragment + s0
    }

    fun concat(s: String, s0: String): String {
        return s + s0
    }

    /**
     * The caller's builder keeps the appended text, and the returned string includes whatever it
     * already held.
     */
    fun appendLongAndString(builder: StringBuilder, l: Long, s: String): String {
        builder.append(l)
        builder.append(s)
        return builder.toString()
    }

    /**
     * Always yields a single DefaultHandlerPlugin. Any Throwable from building it is rethrown as
     * ServiceConfigurationError, the error type ServiceLoader uses for provider failures.
     */
    fun loadPlugins(): Iterator<MessageHandlerPlugin> {
        try {
            return Arrays.asList<MessageHandlerPlugin>(DefaultHandlerPlugin()).iterator()
        } catch (throwable: Throwable) {
            throw ServiceConfigurationError(throwable.message, throwable)
        }
    }

    fun validateKeyCodes(i: Int, i0: Int, i1: Int, i2: Int, i3: Int) {
        androidx.compose.ui.input.key.Key(i)
        androidx.compose.ui.input.key.Key(i0)
        androidx.compose.ui.input.key.Key(i1)
        androidx.compose.ui.input.key.Key(i2)
        androidx.compose.ui.input.key.Key(i3)
    }

    fun putIntPair(i: Int, e: MapContainer, s: String, i0: Int, s0: String) {
        e.put(s, i)
        e.put(s0, i0)
    }

    /**
     * The value is posted to result before target is released; result and target may be different
     * sinks.
     */
    fun bindResult(source: LongPairParcelable, result: ResultSink, target: ResultSink) {
        result.post(source.value())
        ResultSinks.release(target)
    }

    /**
     * This and the two sibling checks pass only on null, and throw a message-less
     * ClassCastException otherwise.
     */
    fun assertNullParcelable(parcelable: Parcelable?) {
        if (parcelable != null) {
            throw ClassCastException()
        }
    }

    fun assertNullView(view: View?) {
        if (view != null) {
            throw ClassCastException()
        }
    }

    fun setupMessageHandler(api: GeneratedAndroidWebView.WebViewHostApi, i: Int, channel: BasicMessageChannel<Any>) {
        channel.setMessageHandler(MessageHandler(api, i))
    }

    /**
     * Android's Log.d takes s0 as the tag, and the message is s followed by i in decimal.
     */
    fun logDebugInt(s: String, i: Int, s0: String) {
        Log.d(s0, s + i)
    }

    fun logInfo(s: String, s0: String, s1: String) {
        Log2.write(s1, s + s0)
    }

    fun assertNullContextElement(element: CoroutineContext.Element?) {
        if (element != null) {
            throw ClassCastException()
        }
    }

    fun fileExists(s: String): Boolean {
        return File(s).exists()
    }

    /**
     * s is ignored; the flag is read from the packed int i.
     */
    fun getFlagValue(field: Flags.BooleanFlagField, i: Int, s: String): Boolean {
        return field.get(i)
    }

    fun hashFourIntsAlt(i: Int, i0: Int, i1: Int, i2: Int): Int {
        return HashSupportCompat.hashValue(i) + i0 + i1 + i2
    }

    fun logDebugStringInt(s: String, i: Int, s0: String) {
        Log3.write(s0, s + i)
    }
}
