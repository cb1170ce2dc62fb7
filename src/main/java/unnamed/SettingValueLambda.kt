/*
 * Works as a one-argument callback whose kind picks the action. It can set a flag or a number on a
 * state holder and notify callback, map an index to an array element, or fill a lazy list with one
 * row per RowItemOption. invoke casts its argument to the type the kind expects. target and
 * callback are also cast per kind, so a kind built with other objects throws ClassCastException.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

class SettingValueLambda(
    val kind: Int,
    val target: Any,
    val callback: Function<*>
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds kind 2, which turns an index into values[index] and hands that element to callback.
     */
    constructor(values: Array<out Any?>, callback: NullLambda4) : this(2, values, callback)

    /**
     * Kind 1 sets the background color flag, kind 4 the shadow flag, and every other kind the
     * stroke flag. callback then gets the matching StyleAttribute and the new value.
     */
    fun onBooleanChanged(enabled: Boolean) {
        when (kind) {
            1 -> {
                (target as TemplateColorState).backgroundColorEnabled.setValue(enabled)
                (callback as (StyleAttribute, Boolean) -> Any?).invoke(StyleAttribute.BackgroundColor, enabled)
            }
            4 -> {
                (target as PickingColorState).shadowEnabled.setValue(enabled)
                (callback as (StyleAttribute, Boolean) -> Any?).invoke(StyleAttribute.Shadow, enabled)
            }
            else -> {
                (target as OutlineColorSetter).strokeEnabled.setValue(enabled)
                (callback as (StyleAttribute, Boolean) -> Any?).invoke(StyleAttribute.Stroke, enabled)
            }
        }
    }

    /**
     * Kind 0 stores a selection and reports true. Any other kind, 5 included, stores a level and
     * reports the value itself.
     */
    fun onIntChanged(value: Int) {
        when (kind) {
            0 -> {
                (target as ColorSettingsState).selection.setValue(value)
                (callback as (Any?) -> Any?).invoke(true)
            }
            else -> {
                (target as PickingColorState).level.setValue(value)
                (callback as (Any?) -> Any?).invoke(value)
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> onIntChanged((p1 as Number).toInt())
            1 -> onBooleanChanged(p1 as Boolean)
            // Only kind 2 returns callback's result, here for the element at the given index.
            // Every other kind returns Unit.
            2 -> return (callback as (Any?) -> Any?).invoke((target as Array<*>)[(p1 as Number).toInt()])
            3 -> {
                val scope = p1 as LazyListScope
                val options: Array<RowItemOption> = RowItemOption.values()
                // No keys are given. The kind-2 lambda over the same options supplies each row's
                // content type, and ComposeItemLambda2 draws the row from the option, the snackbar
                // state and callback.
                scope.items(
                    options.size,
                    null,
                    SettingValueLambda(options, NullLambda4.INSTANCE),
                    composableLambdaInstance(-1043393750, true, ComposeItemLambda2(
                            options,
                            target as SnackbarState,
                            callback as (RowItemOption) -> Unit
                        )) as @Composable LazyItemScope.(Int) -> Unit
                )
            }
            4 -> onBooleanChanged(p1 as Boolean)
            5 -> onIntChanged((p1 as Number).toInt())
            else -> onBooleanChanged(p1 as Boolean)
        }
        return Unit
    }
}
