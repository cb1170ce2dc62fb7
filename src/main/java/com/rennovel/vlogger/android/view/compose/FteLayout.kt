package com.rennovel.vlogger.android.view.compose

import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.rennovel.blink.android.R
import java.util.UUID
import unnamed.ComposeStateUtils
import unnamed.DefaultComposables
import unnamed.DrawableResolver
import unnamed.MediaHelpers
import unnamed.SuspendHelper
import unnamed.ViewFactoryOwner

/**
 * A compose view placed in its own window through windowManager and layoutParams. It copies the
 * owners found from composeView, since it has no ancestors of its own to look them up from.
 */
internal class FteLayout(
    composeView: View,
    fteId: UUID
) : AbstractComposeView(composeView.context) {

    @JvmField
    val windowManager = context.getSystemService("window") as WindowManager
    private val contentState = ComposeStateUtils.mutableStateOf(DefaultComposables.emptyContent)

    /**
     * Starts false, so attaching does not compose until setComposeContent has supplied a parent
     * and content.
     */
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
            // The token is read once here, so composeView should already be attached when this is
            // constructed.
            token = composeView.applicationWindowToken
            width = -1
            height = -1
            format = -3
            flags = flags or 0x200
        }
        layoutParams = params

        id = 16908290
        DrawableResolver.setOwner(this, DrawableResolver.findOwner(composeView))
        SuspendHelper.setOwner(this, SuspendHelper.findOwner(composeView))
        MediaHelpers.setViewTreeSavedStateOwner(this, MediaHelpers.findOwnerInAncestors(composeView))
        // The fteId in the key keeps saveable state separate between overlays.
        setTag(R.id.compose_view_saveable_id_tag, "FTE:$fteId")
    }

    @Composable
    override fun Content() {
        val content = contentState.value
        content.invoke()
    }

    fun setComposeContent(
        parent: ViewFactoryOwner,
        content: @Composable () -> Unit
    ) {
        // The parent must be set before the flag flips, so the composition created on attach uses
        // it.
        setParentCompositionContext(parent)
        contentState.value = content
        shouldCreateCompositionOnAttachedToWindow = true
    }
}
