/*
 * Packages the arguments of one of three composable calls into a two-argument lambda, so the call
 * can run again later with a composer. The kind field selects the target, and the same stored
 * fields are passed to all three targets, though in a different order for kind 2.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer

/**
 * Fields are stored untyped where the targets differ; content is cast back to a function for kinds
 * 0 and 1, and to Modifier2 for other kinds.
 */
class ComposableContentLambda5 private constructor(
    val kind: Int,
    val enabled: Boolean,
    val pushFlags: Long,
    val border: Int,
    val onValueChange: Function1<*, *>,
    val onClick: Function0<*>,
    val content: Any?,
    val flags: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    /**
     * Used for kinds 0 and 1, where content is a function.
     */
    constructor(
        enabled: Boolean,
        pushFlags: Long,
        border: Int,
        onValueChange: Function1<*, *>,
        onClick: Function0<*>,
        content: Function1<*, *>,
        flags: Int,
        kind: Int
    ) : this(kind, enabled, pushFlags, border, onValueChange, onClick, content, flags)

    /**
     * Always produces kind 2 with Modifier2 content.
     */
    constructor(
        content: Modifier2,
        enabled: Boolean,
        onClick: Function0<*>,
        pushFlags: Long,
        onValueChange: Function1<*, *>,
        border: Int,
        flags: Int
    ) : this(2, enabled, pushFlags, border, onValueChange, onClick, content, flags)

    /**
     * The changed argument is not read; each branch sets bit 0 on a stored value before
     * updateChangedFlags, so flags 0x4 becomes 0x5.
     */
    fun compose(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                BackgroundSettings(
                    enabled,
                    pushFlags,
                    border,
                    onValueChange,
                    onClick,
                    content as Function1<*, *>,
                    composer,
                    RecomposeFlags.updateChangedFlags(flags or 1)
                )
            }
            1 -> {
                StrokeSettings(
                    enabled,
                    pushFlags,
                    border,
                    onValueChange,
                    onClick,
                    content as Function1<*, *>,
                    composer,
                    RecomposeFlags.updateChangedFlags(flags or 1)
                )
            }
            else -> {
                // In this branch, border supplies the changed flags and flags is passed unchanged
                // as the last argument.
                TranslationUiHelpers.ColorPickerPanel(
                    content as Modifier2,
                    enabled,
                    onClick,
                    pushFlags,
                    onValueChange,
                    composer,
                    RecomposeFlags.updateChangedFlags(border or 1),
                    flags
                )
            }
        }
    }

    /**
     * Every kind does the same thing: it unboxes changed, calls compose and returns Unit; a
     * changed value that is not a Number throws ClassCastException.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                compose(composer as Composer, (changed as Number).toInt())
                return Unit
            }
            1 -> {
                compose(composer as Composer, (changed as Number).toInt())
                return Unit
            }
            else -> {
                compose(composer as Composer, (changed as Number).toInt())
                return Unit
            }
        }
    }
}
