package unnamed

import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda

class ComposableSingletons(val kind: Int) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    @Composable
    fun content() {
        when (kind) {
            0 -> {
                CrashScreen.CrashGuideScreen()
            }
            else -> {
                Theme.AppTheme(false, crashGuideContent)
            }
        }
    }

    /**
     * Kinds 0 and 1 are composed through content (crashGuideContent, themedCrashGuideContent);
     * invoke is the Koin definition of kind 2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Factory for a single definition
        return ModuleSingleton()
    }

    companion object {
        @JvmField
        val crashGuideContent: @Composable () -> Unit = { ComposableSingletons(0).content() }

        @JvmField
        val themedCrashGuideContent: @Composable () -> Unit = { ComposableSingletons(1).content() }

        /**
         * Every invoke on this instance returns a new ModuleSingleton, not a shared one.
         */
        @JvmField
        val singletonFactory = ComposableSingletons(2)
    }
}
