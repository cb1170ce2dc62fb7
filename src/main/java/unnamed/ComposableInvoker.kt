/*
 * Captures a modifier, enabled and selected flags, a click handler and one content value, then
 * replays one of three composable calls when invoked with a composer handle and an Int. The three
 * public constructors differ only in the type and position of the content parameter. Each one
 * fixes the kind that renderContent switches on to cast content back to the type its call expects.
 */
package unnamed

import kotlin.jvm.internal.Lambda

// 按 kind 把捕获的参数送进三个可组合调用之一
class ComposableInvoker private constructor(
    val kind: Int,
    val composer: Modifier2,
    val content: Any?,
    val isEnabled: Boolean,
    val isSelected: Boolean,
    val onClick: Function0<Unit>,
    val changed: Int,
    val defaultMask: Int,
) : Lambda<Unit>(2), Function2<ComposerHandle?, Int, Unit> {

    constructor(
        modifier: Modifier2,
        slot: ComposeSlot,
        enabled: Boolean,
        selected: Boolean,
        onClick: Function0<Unit>,
        changed: Int,
        defaultMask: Int,
    ) : this(1, modifier, slot, enabled, selected, onClick, changed, defaultMask)

    constructor(
        modifier: Modifier2,
        enabled: Boolean,
        selected: Boolean,
        onClick: Function0<Unit>,
        content: Function3<*, *, *, Unit>,
        changed: Int,
        defaultMask: Int,
    ) : this(0, modifier, content, enabled, selected, onClick, changed, defaultMask)

    constructor(
        modifier: Modifier2,
        enabled: Boolean,
        selected: Boolean,
        content: Function2<*, *, Unit>,
        onClick: Function0<Unit>,
        changed: Int,
        defaultMask: Int,
    ) : this(2, modifier, content, enabled, selected, onClick, changed, defaultMask)

    /**
     * The field named composer holds the Modifier2 and is read as this.composer, while the
     * parameter composer is the handle passed on. In the same way, this.changed reads the captured
     * flags rather than the changed parameter.
     */
    fun renderContent(
        composer: ComposerHandle?,
        changed: Int
    ) {
        // Every branch sets bit 0 of the captured flags before updateChangedFlags (2 becomes 3)
        // and forwards defaultMask unchanged.
        when(kind) {
            0 -> SharedComposables.DialogContainer(
                this.composer,
                this.isEnabled,
                this.isSelected,
                this.onClick,
                this.content as Function3<Any?, ComposerHandle, Int, Unit>,
                composer,
                ChangedFlagsUtil.updateChangedFlags(this.changed or 1),
                defaultMask
            )
            1 -> ToggleComposables.ImageToggleButton(
                this.composer,
                this.content as ComposeSlot,
                this.isEnabled,
                this.isSelected,
                this.onClick,
                composer,
                ChangedFlagsUtil.updateChangedFlags(this.changed or 1),
                this.defaultMask
            )
            else -> ToggleComposables.ToggleCard(
                this.composer,
                this.isEnabled,
                this.isSelected,
                this.content as Function2<Any?, Any?, Unit>,
                this.onClick,
                composer,
                ChangedFlagsUtil.updateChangedFlags(this.changed or 1),
                this.defaultMask
            )
        }
    }

    override fun invoke(p1: ComposerHandle?, p2: Int) {
        renderContent(p1, p2)
    }
}
