/*
 * Bundles many small interface implementations in one class; the type field, set by whichever
 * constructor is used, is read only by x. It opens and closes input streams for files, passes
 * lifecycle start through, logs profile-installer result codes and carries text hooks that change
 * nothing. The companion attaches a lifecycle-reporting fragment and callbacks to an Activity and
 * builds small helper objects.
 */
package unnamed

import android.app.Activity
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.text.InputFilter
import android.text.Spannable
import android.text.method.TransformationMethod
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.AbstractList

open class ProfileInstallerHelper(var type: Int):
            ox7, f4b, rr0, x27, te8, xy3,n36 {

    /**
     * The no-argument constructor gives type 17 and the single-argument one gives 10, so none of
     * the secondary constructors reaches the 25 branch of x.
     */
    constructor() : this(17)

    // Only a first argument of 1 keeps type 1; anything else becomes type 0.
    constructor(type: Int, ignored: Int) : this(if (type != 1) 0 else 1)

    constructor(source: Any?) : this(10)

    override fun b(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun d(offset: Long): Long {
        return offset
    }

    override fun c(owner: x36) {
    }

    /**
     * Only e acts on owner, calling onStart; c ignores it.
     */
    override fun e(owner: x36) {
        owner.onStart()
    }

    /**
     * Throws ClassCastException unless o is an lbd.
     */
    override fun apply(o: Any?): Any {
        val lbd = o as lbd
        return lbd.b()
    }

    override fun x(
        entry: h77,
    ): w27<*, *> {
        // Type 25 wraps a PersistableEvents built from this helper in ProtoFetcher; any other type
        // passes the ls4 and InputStream classes to entry.a and wraps the result in
        // DefaultFetcher.
        return when (type) {
            25 -> {
                val delegate = PersistableEvents(this, 20)
                ProtoFetcher(delegate, 0)
            }

            else -> {
                val delegate = entry.a(ls4::class.java, InputStream::class.java)
                DefaultFetcher(delegate)
            }
        }
    }

    /**
     * f opens the stream and a closes it, so every stream from f must later go through a or the
     * file stays open; a missing file throws FileNotFoundException.
     */
    @Throws(FileNotFoundException::class)
    override fun f(file: File): Any {
        val stream = FileInputStream(file)
        return stream
    }

    @Throws(IOException::class)
    override fun a(data: Any) {
        val inputStream = data as InputStream
        inputStream.close()
    }

    companion object {
        fun installLifecycleDispatcher(activity: Activity) {
            // Activity lifecycle callbacks can be registered on an Activity only from API 29, so
            // older versions rely on the fragment alone.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(
                    LifecycleDispatcherCallbacks()
                )
            }
            // The fixed tag keeps repeated calls from adding a second fragment.
            val manager = activity.fragmentManager
            if (manager.findFragmentByTag(
                    "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag"
                ) == null
            ) {
                manager.beginTransaction()
                    .add(
                        LifecycleFragment(0),
                        "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag"
                    )
                    .commit()
                // Runs the add at once, so the fragment is attached before this method returns.
                manager.executePendingTransactions()
            }
        }
        /**
         * Does nothing unless the activity is a FragmentLifecycleOwner whose lifecycle is a b46.
         */
        fun dispatchLifecycleEvent(activity: Activity, event: LifecycleEventType) {
            if (activity is FragmentLifecycleOwner) {
                val lifecycle = activity.lifecycle
                if (lifecycle is b46) {
                    lifecycle.f(event)
                }
            }

        }
        fun createLine(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            val p = Path()
            p.moveTo(x1, y1)
            p.lineTo(x2, y2)
            return p
        }
        fun createPair(first: ArrayList<Any>, second: AbstractList<Any>): ListPair {
            return ListPair(first, second)
        }

    }

    /**
     * Codes 1 to 8, 10 and 11 get a name; any other code, such as 9, is still logged at debug
     * level, just without a name.
     */
    override fun i(id: Int, message: Any?) {
        var messageID = ""
        when (id) {
            1 -> {
                messageID = "RESULT_INSTALL_SUCCESS"
            }

            2 -> {
                messageID = "RESULT_ALREADY_INSTALLED"
            }

            3 -> {
                messageID = "RESULT_UNSUPPORTED_ART_VERSION"
            }

            4 -> {
                messageID = "RESULT_NOT_WRITABLE"
            }

            5 -> {
                messageID = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }

            6 -> {
                messageID = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }

            7 -> {
                messageID = "RESULT_IO_EXCEPTION"
            }

            8 -> {
                messageID = "RESULT_PARSE_EXCEPTION"
            }

            10 -> {
                messageID = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }

            11 -> {
                messageID = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
        }

        // Codes 6, 7 and 8 log at error level with message cast to Throwable, so message must be a
        // Throwable or null there or the cast throws.
        when (id) {
            6, 7, 8 -> {
                Log.e("ProfileInstaller", messageID, message as Throwable?)
            }

            else -> {
                Log.d("ProfileInstaller", messageID)
            }
        }
    }

    override fun h() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * These text hooks pass their input through or report false, and keep no state.
     */
    fun applyInputFilters(inputFilters: Array<InputFilter>): Array<InputFilter> {
        return inputFilters
    }
    fun isEnabled(): Boolean {
        return false
    }
    fun setTextChangeEnabled(enabled: Boolean) {

    }
    fun wrapTransformationMethod(transformationMethod: TransformationMethod?): TransformationMethod? {
        return transformationMethod
    }
    fun isSpanCompatible(spannable: Spannable?): Boolean {
        return false
    }

    fun setEnabledState(enabledState: Boolean) {

    }

    /**
     * Reads only the first line of context, which is wrapped as an InputStream, and hands it to
     * AndroidUtil.parseLine; source is unused, and an empty stream gives readLine a null.
     */
    @Throws(IOException::class)
    override fun l(source: Uri, context: sg2): Any? {
        val readLine = BufferedReader(InputStreamReader(context))
            .readLine()
        return AndroidUtil.parseLine(readLine)
    }
}
