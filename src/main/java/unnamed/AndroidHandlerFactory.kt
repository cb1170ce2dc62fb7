/*
 * Builds a Handler on a given Looper. On API 28 and later it calls the static createAsync through
 * reflection. Earlier versions use the hidden constructor (Looper, Callback, Boolean) with async
 * set to true, and fall back to a plain Handler when that constructor is missing. The init block
 * builds one handler for the main looper, wraps it in a DispatcherProvider, and discards any
 * exception.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

object AndroidHandlerFactory {
    const val CONVERSATION_CODE = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        runCatching {
            DispatcherProvider(createHandler(Looper.getMainLooper()))
        }
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method =
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)

            method.invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                    .newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Only a missing constructor reaches this fallback; other reflection exceptions
                // propagate to the caller as declared.
                Handler(looper)
            }
        }
    }
}
