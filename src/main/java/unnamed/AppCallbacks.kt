/*
 * Gathers several callback implementations in one object: two getters return empty arrays, b logs
 * the installation ID through oid.s, g applies an insets value's b field as the view's top
 * padding, reply ignores its value, and run delegates to ViewUtils.a.
 */
package unnamed

import android.view.View
import com.rennovel.vlogger.android.clip.VideoClipActivity
import io.flutter.util.ViewUtils
import androidx.core.view.WindowInsetsCompat

class AppCallbacks(
    unused: Int,
) : rt3, st3, ro7, hy6, f67, ViewUtils.ViewVisitor, so6, to6, in7 {

    constructor() : this(0)

    override fun a_3(): Array<kt3> = arrayOf()

    override fun a(): Array<lt3> = arrayOf()

    override fun b(installationId: Any?) {
        oid.s("Starting InAppMessaging runtime with Installation ID " + (installationId as String?))
    }

    override fun f(value: Float) {
        yj1.g
    }

    override fun g(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val tag = VideoClipActivity.V0
        val insets = windowInsets.a.f(1)
        // Only the top padding changes; left, right and bottom keep their current values, and the
        // insets are returned as they came in.
        view.setPadding(view.paddingLeft, insets.b, view.paddingRight, view.paddingBottom)
        return windowInsets
    }

    override fun reply(value: Any?) {
        // no-op
    }

    override fun run(view: View): Boolean = ViewUtils.a(view)
}
