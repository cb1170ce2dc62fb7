/*
 * Sends a fragment result to one of two places: with kind 0 it goes to the fragment's own handler,
 * and with any other kind the hosting activity finishes with RESULT_OK and the bundle as intent
 * extras.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class FragmentResultForwarder(val fragment: ResultFragment, val kind: Int) : ResultListener {
    override fun onFragmentResult(bundle: Bundle?, result: ResultHolder?) {
        when (kind) {
            0 -> fragment.handleResult(bundle, result)
            else -> {
                // A fragment with no activity makes this a no-op, and a null bundle becomes empty
                // extras.
                val activity = fragment.activity ?: return
                val intent = Intent()
                intent.putExtras(bundle ?: Bundle())
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }
}
