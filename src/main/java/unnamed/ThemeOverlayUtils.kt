/*
 * Groups two helpers. The first set attaches saved-state handle controllers to a lifecycle and a
 * saved-state registry, scheduling registry.runOnNextRecreation either immediately or through a
 * lifecycle observer. The second wraps a Context with a theme overlay read from styled attributes.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.rennovel.blink.android.R

object ThemeOverlayUtils {
    @JvmStatic
    fun registerRestoreOnStart(lifecycle: Lifecycle, registry: SavedStateRegistry) {
        val currentState = lifecycle.currentState
        // While the lifecycle is INITIALIZED or already at least STARTED, runOnNextRecreation is
        // called at once. In any other state, an observer takes over instead.
        if (currentState === LifecycleState.INITIALIZED || currentState.isAtLeast(LifecycleState.STARTED)) {
            registry.runOnNextRecreation()
        } else {
            lifecycle.addObserver(RestoreOnStartObserver(lifecycle, registry))
        }
    }

    @JvmStatic
    fun attachSavedStateHandle(
        viewModel: ViewModel,
        registry: SavedStateRegistry,
        lifecycle: Lifecycle,
    ) {
        // The controller is looked up under the saved-state tag while holding the tags map's lock.
        // A missing tag map or tag leaves the view model untouched, and an already attached
        // controller is not attached twice.
        val controller = viewModel.viewModelTags?.let { tags ->
            synchronized(tags) {
                tags["androidx.lifecycle.savedstate.vm.tag"]
            }
        } as SavedStateHandleController?
        if (controller != null && !controller.isAttached) {
            controller.attachTo(lifecycle, registry)
            registerRestoreOnStart(lifecycle, registry)
        }
    }

    @JvmStatic
    fun createSavedStateHandle(
        registry: SavedStateRegistry,
        lifecycle: Lifecycle,
        key: String?,
        defaultState: Bundle?,
    ): SavedStateHandleController {
        // A null key throws here. Any restored bundle for the key is consumed, so a second call
        // with the same key does not get it again.
        val bundle = registry.consumeRestoredStateForKey(key!!)
        val savedStateHandle = SavedStateHandleFactory.createHandle(bundle, defaultState)
        val resultController = SavedStateHandleController(key, savedStateHandle)

        resultController.attachTo(lifecycle, registry)
        registerRestoreOnStart(lifecycle, registry)

        return resultController
    }

    @JvmField
    val THEME_ATTRS = intArrayOf(
        android.R.attr.theme,
        R.attr.theme,
    )

    @JvmField
    val THEME_OVERLAY_ATTRS = intArrayOf(R.attr.materialThemeOverlay)

    @JvmStatic
    fun wrapWithThemeOverlay(
        baseContext: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ): Context {
        baseContext.obtainStyledAttributes(attrs, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes).apply {
            // The overlay id is read before recycle, which makes the attribute array unusable
            // afterwards. A missing attribute yields 0, which skips wrapping.
            val id = getResourceId(0, 0)

            recycle()

            // Skip wrapping when the context already carries this overlay
            val shouldWrapWithOverlay = !(baseContext is ThemedContext && baseContext.themeResId == id)

            if (id != 0 && shouldWrapWithOverlay) {
                val themedContext = ThemedContext(baseContext, id)

                val themeAttributes = baseContext.obtainStyledAttributes(attrs, THEME_ATTRS)
                val themeId = themeAttributes.getResourceId(0, 0)
                val appThemeId = themeAttributes.getResourceId(1, 0)
                themeAttributes.recycle()

                // android:theme wins over the app theme attribute. When both are 0, the overlay
                // context is returned without applying an extra style.
                val actualThemeId = if (themeId != 0) themeId else appThemeId

                if (actualThemeId != 0) {
                    themedContext.theme.applyStyle(actualThemeId, true)
                }
                return themedContext
            }
            return baseContext
        }
    }
}
