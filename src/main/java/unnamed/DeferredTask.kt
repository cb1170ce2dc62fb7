/*
 * Kind 0 writes key and value into HelperHolder's shared preferences. It initializes HelperHolder
 * first if needed and skips the write while CrashGuard reports crashing. Any other kind passes key
 * and value to PredictionHandler with an empty FloatArray.
 */
package unnamed

class DeferredTask(val kind: Int, val key: String, val value: String) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                if (CrashGuard.isCrashing(HelperHolder::class.java)) {
                    return
                }
                try {
                    if (!HelperHolder.initialized.get()) {
                        HelperHolder.initialize()
                    }
                    HelperHolder.sharedPreferences.edit().putString(key, value).apply()
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(HelperHolder::class.java, th)
                }
            }

            else -> {
                PredictionHandler.processResult(key, value, FloatArray(0))
            }
        }
    }
}
