package unnamed

import android.app.Activity

/** A screen's back action: closes [activity]. */
class ActivityAction(val activity: Activity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        activity.finish()
    }
}
