/*
 * Shows Compose content in a separate window, added through the WindowManager on top of the host
 * view's window. The constructor copies the host's lifecycle, ViewModel store and saved-state
 * owners onto this view and tags it with a key built from fteId. Callers must first pass a parent
 * composition and content to setComposeContent, because only after that call can a composition
 * start on attach. show adds the view with the prepared layoutParams, and dispose removes it and
 * ends the composition.
 */
package com.rennovel.vlogger.android.view.compose

import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.rennovel.blink.android.R
import java.util.UUID
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

internal class FteLayout(
    composeView: View,
    fteId: UUID
) : AbstractComposeView(composeView.context) {

    @JvmField
    val windowManager = context.getSystemService("window") as WindowManager
    /**
     * Held in Compose state, so replacing it in setComposeContent recomposes Content with the new
     * lambda; it starts as an empty lambda.
     */
    private val contentState = mutableStateOf<@Composable () -> Unit>({})

    public override var shouldCreateCompositionOnAttachedToWindow: Boolean = false
        private set

    @JvmField
    val layoutParams: WindowManager.LayoutParams

    @JvmField
    var isShown: Boolean = false

    init {
        // Full-screen translucent overlay attached to the host view's window token.
        val params = WindowManager.LayoutParams().apply {
            gravity = 17
            type = 1000
            token = composeView.applicationWindowToken
            width = -1
            height = -1
            format = -3
            flags = flags or 0x200
        }
        layoutParams = params

        id = 16908290
        // A view in its own window cannot find these owners by walking up to the host, so they are
        // copied from the host here.
        setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        setViewTreeSavedStateRegistryOwner(composeView.findViewTreeSavedStateRegistryOwner())
        setTag(R.id.compose_view_saveable_id_tag, "FTE:$fteId")
    }

    @Composable
    override fun Content() {
        val content = contentState.value
        content.invoke()
    }

    /** Whether this overlay is in the window manager now. */
    @JvmField
    var isAddedToWindow: Boolean = false

    /**
     * Adds this overlay to the host's window (again, if it is there already), then makes it not
     * focusable, so the keys stay with the screen under it.
     */
    fun show() {
        if (isAddedToWindow) {
            // The old composition is ended before removal, and removal is needed because addView
            // below throws for a view that is already added.
            disposeComposition()
            windowManager.removeViewImmediate(this)
            isAddedToWindow = false
        }
        windowManager.addView(this, layoutParams)
        // The flag is added only after addView and applied through updateViewLayout; it stays on
        // layoutParams, so a later show adds the view with it already set.
        layoutParams.flags = layoutParams.flags or 8
        windowManager.updateViewLayout(this, layoutParams)
        isAddedToWindow = true
    }

    /** Takes this overlay out of the window and ends its composition. */
    fun dispose() {
        disposeComposition()
        if (isAddedToWindow) {
            windowManager.removeViewImmediate(this)
            isAddedToWindow = false
        }
    }

    fun setComposeContent(
        parent: CompositionContext,
        content: @Composable () -> Unit
    ) {
        setParentCompositionContext(parent)
        contentState.value = content
        shouldCreateCompositionOnAttachedToWindow = true
    }
}
