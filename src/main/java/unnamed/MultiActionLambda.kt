/*
 * Packs three unrelated callbacks into one Function1, with kind choosing the branch and the
 * untyped fields cast back to their roles. Kind 0 registers a lifecycle observer and returns a
 * disposable. Kind 1 fans an editor overlay out to several boolean setters. Kind 2 applies a
 * picked color to the caption style editor and its color states. Each secondary constructor fixes
 * the kind and maps its parameters onto the fields, so what a field means depends on the kind.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import androidx.compose.ui.graphics.Color

class MultiActionLambda(val kind: Int, val stateHolder: Any?, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?) : Function1<Any?, Any?> {
    /**
     * For kind 0, countState goes to fourth and extraState to fifth, the reverse of their
     * parameter order.
     */
    constructor(lifecycleOwner: FragmentLifecycleOwner, context: Context, label: String, flagState: MutableState<Boolean?>, extraState: MutableLongState, countState: MutableState<Int?>) : this(0, flagState, lifecycleOwner, context, label, countState, extraState)
    /**
     * For kind 2, templateColorState is stored in stateHolder, and the rest follow in parameter
     * order.
     */
    constructor(editor: CaptionStyleEditor, fillColorSetter: FillColorSetter, outlineColorSetter: OutlineColorSetter, templateColorState: TemplateColorState, pickingColorState: PickingColorState, onTemplateChanged: Function1<Any?, Any?>) : this(2, templateColorState, editor, fillColorSetter, outlineColorSetter, pickingColorState, onTemplateChanged)
    /**
     * For kind 1, revealedState is stored in stateHolder, and the five callbacks go to first
     * through fifth.
     */
    constructor(setDefault: Function1<Any?, Any?>, setRevise: Function1<Any?, Any?>, setNotRevise: Function1<Any?, Any?>, notifyChanged: Function0<Any?>, setCaptions: Function1<Any?, Any?>, revealedState: MutableState<Boolean?>) : this(1, revealedState, setDefault, setRevise, setNotRevise, notifyChanged, setCaptions)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val context = second as Context
                val label = third as String
                val flagState = stateHolder as MutableState<Boolean?>
                val extraState = fifth as MutableLongState
                val countState = fourth as MutableState<Int?>
                // The observer gets the same state objects this lambda holds, so it and the
                // returned disposable share flagState.
                val observer = ScreenLifecycleObserver(context, label, flagState, extraState, countState)
                val lifecycle = (first as FragmentLifecycleOwner).lifecycle
                lifecycle.addObserver(observer)
                // Only this kind returns a value other than Unit: a disposable built from the
                // lifecycle, the observer and the flag state.
                return ObserverDisposable(3, lifecycle, observer, flagState)
            }
            1 -> {
                val overlay = p1 as EditorOverlay
                val setDefault = first as Function1<Boolean?, Unit>
                setDefault.invoke(overlay == EditorOverlay.Default)
                val setRevise = second as Function1<Boolean?, Unit>
                // Revise and ReviseOutside both count as revise, and setNotRevise gets the exact
                // negation; for Revise, the three setters receive false, true and false.
                setRevise.invoke(overlay == EditorOverlay.ReviseOutside || overlay == EditorOverlay.Revise)
                val setNotRevise = third as Function1<Boolean?, Unit>
                setNotRevise.invoke(overlay != EditorOverlay.ReviseOutside && overlay != EditorOverlay.Revise)
                val notifyChanged = fourth as Function0<Unit>
                notifyChanged.invoke()
                val revealedState = stateHolder as MutableState<Boolean?>
                // Revealed is true for Captions and for both revise overlays; Default gives false
                // everywhere except setDefault and setNotRevise.
                revealedState.value = overlay == EditorOverlay.Captions || overlay == EditorOverlay.ReviseOutside || overlay == EditorOverlay.Revise
                val setCaptions = fifth as Function1<Boolean?, Unit>
                setCaptions.invoke(overlay == EditorOverlay.Captions)
                return Unit
            }
            else -> {
                val color = p1 as Color
                val packed = color.packedValue
                val editor = first as CaptionStyleEditor
                // The editor takes the color first, each later update uses its pickingColorTarget,
                // and the template callback runs last with editor.template.
                editor.setColor(packed)
                val fillColorSetter = second as FillColorSetter
                val outlineColorSetter = third as OutlineColorSetter
                val templateColorState = stateHolder as TemplateColorState
                val pickingColorState = fourth as PickingColorState
                val onTemplateChanged = fifth as Function1<Any?, Unit>
                fillColorSetter.update(packed, editor.pickingColorTarget)
                outlineColorSetter.update(packed, editor.pickingColorTarget)
                templateColorState.updatePickedColor(packed, editor.pickingColorTarget)
                pickingColorState.updateColorForTarget(packed, editor.pickingColorTarget)
                onTemplateChanged.invoke(editor.template)
            }
        }
        return Unit
    }
}
