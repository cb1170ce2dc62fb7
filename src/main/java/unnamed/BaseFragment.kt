package unnamed

import androidx.fragment.app.Fragment

/**
 * The base of the camera's script fragment: a Fragment that names its analytics route, registered
 * while it is started, as BaseActivity does with its view name.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getScriptRoute(): String

    override fun onStart() {
        super.onStart()
        IntelligenceAnalytics.register(getScriptRoute())
    }

    override fun onStop() {
        IntelligenceAnalytics.unregister(getScriptRoute())
        super.onStop()
    }
}
