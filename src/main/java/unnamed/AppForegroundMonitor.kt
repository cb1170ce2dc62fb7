package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/** Tells its listeners when the app comes to the foreground (true) or goes to the background (false). */
class AppForegroundMonitor private constructor() : DefaultLifecycleObserver {
    val foregroundListeners = mutableListOf<(Boolean) -> Unit>()

    fun addForegroundListener(listener: (Boolean) -> Unit) {
        if (listener !in foregroundListeners) foregroundListeners.add(listener)
    }

    override fun onStart(owner: LifecycleOwner) = foregroundListeners.toList().forEach { it(true) }

    override fun onStop(owner: LifecycleOwner) = foregroundListeners.toList().forEach { it(false) }

    companion object {
        val instance: AppForegroundMonitor by lazy {
            AppForegroundMonitor().also { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }
        }
    }
}
