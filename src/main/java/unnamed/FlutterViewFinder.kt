package unnamed

import android.view.View
import android.view.ViewGroup
import io.flutter.embedding.android.FlutterView

object FlutterViewFinder {
    /**
     * The first FlutterView in the tree under [view], depth first, or null.
     */
    fun find(view: View): FlutterView? {
        if (view is FlutterView) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
