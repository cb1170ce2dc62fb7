/*
 * Compose and View helpers for clicks and RTL mirroring. Both click modifiers delegate to
 * foundation clickable: one draws no indication, and the other drops clicks that come too soon
 * after the last accepted one.
 */
package unnamed

import android.text.TextUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun Modifier.clickable(
    onClick: () -> Unit
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on onClick, so the wrapper is rebuilt only for a new callback; indication = null draws
    // no press feedback.
    val click: () -> Unit = remember(onClick) { { onClick() } }
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = click
    )
}

@Composable
fun Modifier.debouncedClickable(
    enabled: Boolean,
    onClick: () -> Unit,
): Modifier {
    var lastClickTime by remember { mutableStateOf(0L) }
    val debounceMillis = 500L
    val debouncedOnClick: () -> Unit = {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > debounceMillis) {
            lastClickTime = now
            onClick()
        }
    }
    return clickable(enabled = enabled, onClick = debouncedOnClick)
}

/**
 * Flips the content horizontally in RTL layouts.
 */
@Composable
fun Modifier.mirrorForRtl(): Modifier {
    val isRtl = when (LocalLayoutDirection.current) {
        LayoutDirection.Rtl -> true
        else -> false
    }
    return this.then(if (isRtl) Modifier.scale(-1f, 1f) else Modifier)
}

/**
 * Mirrors a view horizontally when the current locale is RTL.
 * No-op on LTR locales.
 */
fun android.view.View.mirrorViewForRtl() {
    // Only the first configured locale decides.
    val locale = context.resources.configuration.locales.get(0)
    if (TextUtils.getLayoutDirectionFromLocale(locale) == android.view.View.LAYOUT_DIRECTION_RTL) {
        scaleX = -1f
    }
}
