/*
 * Lets one object stand in for four different callback interfaces, each filled from the same four
 * constructor values. Every method casts the values to its own types, so an instance only works
 * for the interface whose types match what was captured; any other call fails with a
 * ClassCastException. Cancelling clears the view's animation and ends its transition, apply runs a
 * raw query and maps the cursor, reply logs and then passes on null, and run hands everything to a
 * delegate.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.View
import io.flutter.plugins.googlesignin.BackgroundTaskRunner
import io.flutter.plugins.googlesignin.GoogleSignInPlugin
import io.flutter.plugins.googlesignin.Messages
import java.util.concurrent.Future

/** Holds four captured values; each callback reads them as its own types. */
class BoundCallbackAdapter(
    val capturedFirst: Any?,
    val capturedSecond: Any?,
    val capturedThird: Any?,
    val capturedFourth: Any?,
) : CancelCallback, QueryMapper, ReplyCallback, BackgroundTaskRunner.Callback<Any?> {
    override fun cancelAnimation() {
        val view = capturedFirst as View
        val fragmentManager = capturedSecond as androidx.fragment.app.e
        val animationInfo = capturedThird as androidx.fragment.app.c
        val operation = capturedFourth as FragmentOperation
        view.clearAnimation()
        fragmentManager.a.endViewTransition(view)
        animationInfo.a()
        // Level 2 is Log.VERBOSE, so this message appears only when verbose logging is turned on
        // for the FragmentManager tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animation from operation $operation has been cancelled.")
        }
    }

    /**
     * Runs the query with no bind arguments, then has withCursor drive a CursorHandler built from
     * 4, the owner, the map and the context over the cursor; if the result is not a QueryResult,
     * the cast throws.
     */
    override fun apply(database: Any?): Any? {
        val owner = capturedFirst as EventStore
        val query = capturedSecond as String
        val captured = capturedThird as Map<*, *>
        val callback = capturedFourth as QueryContext
        return EventStore.withCursor(
            (database as SQLiteDatabase).rawQuery(query, arrayOf()),
            CursorHandler(4, owner, captured, callback)
        ) as QueryResult
    }

    /**
     * The route and id are read only for the debug log, and the next callback, when present,
     * always gets null, whatever message arrived.
     */
    override fun reply(message: Any?) {
        val plugin = capturedFirst as RoutePlugin
        val route = capturedSecond as String?
        val id = capturedThird as String?
        val next = capturedFourth as ReplyCallback?
        if (BoostLogger.isEnabled) {
            Log.d("FlutterBoost_java", "#pushRoute end: $route, $id")
        }
        next?.reply(null)
    }

    override fun run(future: Future<Any?>?) {
        // Passes the four values, cast to nullable types, and the finished future to the
        // delegate's static j method.
        GoogleSignInPlugin.Delegate.j(
            capturedFirst as GoogleSignInPlugin.Delegate?,
            capturedSecond as Messages.Result<*>?,
            capturedThird as Boolean?,
            capturedFourth as String?,
            future
        )
    }
}
