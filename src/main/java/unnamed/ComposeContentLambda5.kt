/*
 * Replays a composable call by passing every captured argument unchanged to ScriptPanel.content,
 * together with the composer taken from the first argument.
 */
package unnamed

import android.content.res.Configuration

import kotlin.jvm.internal.Lambda

class ComposeContentLambda5(
    val modifier: UiModifier,
    val title: String,
    val selectedIndex: Int,
    val timestamp: Long,
    val isEnabled: Boolean,
    val itemCount: Int,
    val panelState: PanelState?,
    val isExpanded: Boolean,
    val configuration: Configuration?,
    val content: Function3<Any?, Any?, Any?, Any?>,
    val onSelect: Function1<Any?, Any?>,
    val onChange: Function1<Any?, Any?>,
    val onDismiss: Function1<Any?, Any?>,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * The second argument is converted but unused. The first changed-flags word gets bit 1 set
     * before both words go through ComposeFlags.update, while defaultFlags pass through as
     * captured.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerHandle
        (p2 as Number).toInt()
        ScriptPanel.content(
            modifier,
            title,
            selectedIndex,
            timestamp,
            isEnabled,
            itemCount,
            panelState,
            isExpanded,
            configuration,
            content,
            onSelect,
            onChange,
            onDismiss,
            composer,
            ComposeFlags.update(changedFlags or 1),
            ComposeFlags.update(changedFlags1),
            defaultFlags
        )
        return Unit
    }
}
