/*
 * Definition lambdas chosen by mode: 0 returns the overlay helper object, 1 and 3 build new
 * providers, and 2 builds a project manager from the Context resolved through the accessor.
 */
package unnamed

import android.content.Context

class Objects(private val mode: Int) : (ReflectionAccessor, Qualifier) -> Any {
    override fun invoke(p1: ReflectionAccessor, p2: Qualifier): Any {
        return when (mode) {
            0 -> TeleprompterOverlayHelper
            1 -> SampleProjectProvider()
            2 -> SampleProjectManager(p1.get(null, Context::class, null) as Context)
            else -> DefaultProvider()
        }
    }

    companion object {
        @JvmField
        val overlayHelperDefinition = Objects(0)

        @JvmField
        val projectProviderDefinition = Objects(1)

        @JvmField
        val projectManagerDefinition = Objects(2)

        @JvmField
        val defaultProviderDefinition = Objects(3)
    }
}
