package unnamed

import kotlin.jvm.internal.Lambda

class ComposableSingletons(val kind: Int) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    fun content(composer: ev1, changed: Int) {
        when (kind) {
            0 -> {
                // When changed and 0xb equals 2 and B() is true, P() is called and the content is
                // not emitted.
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as jv1
                    if (composerImpl.B()) {
                        composerImpl.P()
                        return
                    }
                }
                CrashGuideScreen.Content(null, null, composer, 0, 3)
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as jv1
                    if (composerImpl.B()) {
                        composerImpl.P()
                        return
                    }
                }
                Theme.AppTheme(false, ThemedScreenSingletons.content, composer, 48, 1)
            }
        }
    }

    /**
     * Kinds 0 and 1 both route through content, which switches on kind again.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> {
                content(p1 as ev1, (p2 as Number).toInt())
                Unit
            }
            1 -> {
                content(p1 as ev1, (p2 as Number).toInt())
                Unit
            }
            // Factory for a single definition
            else -> ModuleSingleton()
        }
    }

    companion object {
        @JvmField
        val crashGuideContent = ComposableSingletons(0)

        @JvmField
        val themedCrashGuideContent = ComposableSingletons(1)

        /**
         * Every invoke on this instance returns a new ModuleSingleton, not a shared one.
         */
        @JvmField
        val singletonFactory = ComposableSingletons(2)
    }
}
