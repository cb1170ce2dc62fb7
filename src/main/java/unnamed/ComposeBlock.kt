/*
 * Packs many unrelated two-argument callbacks into one class. The constructor stores a kind number
 * and two captured values, and invoke() dispatches on kind. Kinds 1 and 2 go through measure(),
 * kinds 18 and 19 through updateCaptions(), and kinds 22 and 23 through updateFlag(). The kinds
 * whose first argument is a Composer go through render(), which checks the composer's skip signal
 * first. Every other kind runs inline in invoke() and edits suggestions, colors, captions or
 * favorites. What first and second hold depends on kind, and each branch casts them, so a kind
 * paired with the wrong payload fails with a ClassCastException when it is called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.DialogInterface
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupLayout
import com.giphy.sdk.analytics.models.enums.ActionType
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView
import com.giphy.sdk.ui.views.GPHSuggestionsView
import com.rennovel.base.util.Constant.Key
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.runtime.State
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.invalidApplier
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.layout.onSizeChanged

// One class for several two-argument lambdas; kind selects the body that runs.
class ComposeBlock(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    /**
     * Reorders its arguments so the Function3 lands in first and the extra value in second.
     * measure() uses this with kind 0 to build the content lambda that render() later calls with
     * the BoxWithConstraintsScope.
     */
    constructor(second: Any?, function: Function3<*, *, *, *>, kind: Int) : this(kind, function, second)

    /**
     * Both arguments are untyped, and each branch casts them to what its kind expects. The
     * composable kinds and the callback kinds return Unit, while kinds 1 and 2 return the
     * MeasureResult from measure().
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            // Kinds 1 and 2 unwrap the packed constraint Long from Constraints before measuring.
            1 -> measure(p1 as SubcomposeMeasureScope, (p2 as Constraints).a)
            2 -> measure(p1 as SubcomposeMeasureScope, (p2 as Constraints).a)
            3 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            4 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            5 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            6 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            7 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            8 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            9 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            10 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            11 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            12 -> {
                // Kind 12 passes ez.b to gifTrackingManager.b with ActionType.CLICK only when ez.a
                // equals fz9.Gif and ez.b is a Media. The callback in first, if it is non-null,
                // then receives the same two arguments whether or not tracking ran.
                val ez = p1 as ez9
                val pos = (p2 as Number).toInt()
                val gif = if (ez.a == fz9.Gif) ez.b as? Media else null
                gif?.let { (second as SmartGridRecyclerView).gifTrackingManager.b(it, ActionType.CLICK) }
                (first as ((Any?, Any?) -> Any?)?)?.invoke(ez, pos)
                Unit
            }
            13 -> {
                // Kind 13 inserts an xm4 of um4.Text carrying the query at index 0 of a copy of
                // the results, leaving the caller's list untouched. This happens only when
                // sheet.C.n is true, sheet.C.b contains text, sheet.c1 is not text, and the query
                // is non-empty and does not start with '@'. Example: query "cat" with results [a,
                // b] gives [cat entry, a, b], while "@cat" leaves [a, b].
                var results = p1 as List<Any?>
                val sheet = first as nr4
                val query = second as String?
                if (sheet.C.n) {
                    if (sheet.C.b.contains(GPHContentType.text) && !listOf(GPHContentType.text).contains(sheet.c1) && !query.isNullOrEmpty()) {
                        val firstChar = query.firstOrNull()
                        if (firstChar == null || firstChar != '@') {
                            val mutable = results.toMutableList()
                            mutable.add(0, xm4(um4.Text, query))
                            results = mutable
                        }
                    }
                }
                // j1 records whether the final list, including any inserted entry, is non-empty.
                // An empty list calls sheet.q(), otherwise nr4.l(sheet) runs. When the suggestions
                // view exists, its adapter receives the list before adapter.d() is called.
                sheet.j1 = results.isNotEmpty()
                if (results.isEmpty()) sheet.q() else nr4.l(sheet)
                val view: GPHSuggestionsView? = sheet.X
                if (view != null) {
                    val adapter = view.u
                    adapter.d = results
                    adapter.d()
                }
                Unit
            }
            14 -> {
                // Kind 14 writes HsvColor.copy with the new saturation and value into the state.
                // It then passes that new color to the callback currently held in the State in
                // second, so the latest callback is used at call time.
                val s = (p1 as Number).toFloat()
                val v = (p2 as Number).toFloat()
                val color = first as MutableState<Any?>
                color.value = (color.value as HsvColor).copy(saturation = s, value = v)
                ((second as State<*>).value as (Any?) -> Any?).invoke(color.value)
                Unit
            }
            15 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            16 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            17 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            18, 19 -> {
                // Kinds 18 and 19 share one method, which branches on kind itself.
                updateCaptions(p1 as List<Caption>, p2 as Triple<*, *, *>)
                Unit
            }
            20 -> {
                // Kind 20 looks for the Phrase whose startTime equals the segment's startTime. The
                // range check against the first caption's start and the last caption's end skips
                // the nested search when the list is empty or the time falls outside that span.
                // Within the span, the first exact match across captions, lines and phrases wins.
                // Example: with captions spanning 1000..5000, a pts of 7000 skips the search,
                // while 3000 can match.
                val phrase = p1 as Segment
                val isSelected = p2 as Boolean
                val captions = second as List<Caption>
                val pts = phrase.startTime
                var match: Phrase? = null
                if (captions.isNotEmpty() && pts >= captions.first().startTime() && pts <= captions.last().endTime()) {
                    val found = captions.firstNotNullOfOrNull { caption ->
                        caption.lines.firstNotNullOfOrNull { line ->
                            line.phrases.firstOrNull { it.startTime == pts }
                        }
                    }
                    match = found
                }
                // When no phrase matches, nothing happens. Otherwise the phrase's selected flag is
                // set before the callback runs, and the callback gets the phrase, the flag and
                // true.
                match?.let {
                    val callback = first as (Any?, Any?, Any?) -> Any?
                    it.selected = isSelected
                    callback.invoke(it, isSelected, true)
                }
                Unit
            }
            21 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                Unit
            }
            // Kinds 22 and 23 differ only inside updateFlag().
            22 -> {
                updateFlag(p1 as DragEvent, p2 as Boolean)
                Unit
            }
            23 -> {
                updateFlag(p1 as DragEvent, p2 as Boolean)
                Unit
            }
            else -> {
                // Any other kind toggles a virtual background favorite. It adds or removes
                // asset.id on a copy of the list and stores the result back as a new list. It then
                // persists that list under Key.FAVORITE_VIRTUAL_BACKGROUND. list.remove drops only
                // the first occurrence of the id.
                val asset = p1 as VirtualBackgroundAsset
                val favorite = p2 as Boolean
                val favorites = second as MutableState<Any?>
                val list = (favorites.value as List<Any?>).toMutableList()
                if (favorite) list.add(asset.id) else list.remove(asset.id)
                // Assigning a new list, rather than mutating the one held by the state, is what
                // lets observers of favorites see the change.
                favorites.value = list.toList()
                val value = favorites.value as List<*>
                KeyValueStore.put(Key.FAVORITE_VIRTUAL_BACKGROUND, value, List::class.java)
                Unit
            }
        }
    }

    /**
     * For kind 1, a BoxWithConstraintsScope is built from the constraints. The Function3 in first
     * is wrapped as a kind-0 ComposeBlock so that render() hands it this scope. The wrapper is
     * passed to scope.l with slot Unit, and the MeasurePolicy in second measures the resulting
     * measurables. Other kinds build a k06 from first and pass it, with the packed Long rewrapped
     * as Constraints, to the function in second, whose result must be a MeasureResult.
     */
    fun measure(scope: SubcomposeMeasureScope, cst: Long): MeasureResult {
        return when (kind) {
            1 -> {
                val boxScope = androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl(scope, cst)
                val content = ComposeBlock(0, first as Function3<*, *, *, *>, boxScope)
                val measurables = scope.l(Unit, composableLambdaInstance(-1945019079, true, content))
                (second as MeasurePolicy).a(scope, measurables, cst)
            }
            else -> {
                val itemScope = k06(first as d06, scope)
                (second as (Any?, Any?) -> Any?).invoke(itemScope, Constraints(cst)) as MeasureResult
            }
        }
    }

    /**
     * i carries the composer's changed flags, for example i = 2 or 6 masks with 0xb to 2 and may
     * skip, while i = 3 masks to 3 and always runs. After that check, each kind casts first and
     * second to its own content and state.
     */
    fun render(ev: Composer, i: Int) {
        // Nothing changed and the composer may skip: jump to the end of the group.
        if ((i and 0xb) == 2) {
            val composer = ev as Composer
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        when (kind) {
            // Kind 0 is the content built by measure(). It forwards the BoxWithConstraintsScope to
            // the wrapped Function3 with changed flags 0.
            0 -> (first as (Any?, Any?, Any?) -> Any?).invoke(second as androidx.compose.foundation.layout.BoxWithConstraintsScope, ev, 0)
            3 -> {
                // The loaded resource is stored in state.current before the content is invoked, so
                // the content reads the value loaded in this composition.
                val state = second as PagStyleState
                val loaded = ResourceLoader.load(ev)
                state.current.value = loaded
                (first as (Any?, Any?, Any?) -> Any?).invoke(state, ev, 8)
            }
            4 -> {
                // When no content lambda is given, ListItemHost.Empty is shown with the modifier
                // in second. Each branch has its own replaceable-group key, so switching between
                // them replaces the group's slots instead of reusing them.
                val content = first as ((Any?, Any?) -> Any?)?
                if (content == null) {
                    val composer = ev as Composer
                    composer.startReplaceableGroup(1275643845)
                    ListItemHost.Empty(second as Modifier, composer, 0)
                    composer.endReplaceableGroup()
                } else {
                    val composer = ev as Composer
                    composer.startReplaceableGroup(1275643915)
                    content.invoke(composer, 0)
                    composer.endReplaceableGroup()
                }
            }
            5 -> {
                k30.w(first)
                throw NullPointerException()
            }
            6 -> {
                // Kind 6 opens a reusable group keyed by visibility. When hidden, the content is
                // not invoked and the rest of the group is deactivated, passing whether visibility
                // changed on this pass.
                val visible = (first as ComposeState).active.value as Boolean
                val content = second as (Any?, Any?) -> Any?
                val composer = ev as Composer
                composer.startReusableGroup(207, visible)
                val changed = composer.changed(visible)
                if (visible) {
                    content.invoke(composer, 0)
                } else {
                    composer.deactivateToEndGroup(changed)
                }
                composer.endReusableGroup()
            }
            7 -> yid.g(first as String, second as String, ev)
            8 -> e54.a(at1.a, hy5(16, first as h87, second as Array<Any?>), null, null, null, null, 0L, 0L, null, ev, 6, 508)
            9 -> {
                // Kind 9 emits a layout node by hand. Its alpha stays 0 until the PopupLayout can
                // calculate its position, and its size changes go to the qn callback. Every start
                // of a group or node below pairs with an end in reverse order, and an unbalanced
                // edit corrupts the slot table.
                val modifier = Modifier.semantics(false, sl.e)
                val layout = first as PopupLayout
                val semantics = qn(layout, 1)
                val popupModifier = modifier.onSizeChanged(semantics).alpha(if (layout.canCalculatePosition) 1.0f else 0.0f)
                val content = composableLambda(ev, 606497925, true, tl(second as State<*>, 2))
                val composer = ev as Composer
                composer.startReplaceableGroup(1406149896)
                val policy = vl.c
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val factory = ComposeUiNode.Constructor
                val skippableUpdate = androidx.compose.ui.layout.materializerOf(popupModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written to the node only on insertion or when it differs from
                // the remembered value, which avoids redundant applies during recomposition.
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    composer.updateRememberedValue(compositeKeyHash)
                    composer.apply(compositeKeyHash, setCompositeKeyHash)
                }
                skippableUpdate.invoke(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                content.invoke(composer, 6)
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            10 -> (first as tz2).k.invoke(second as fb7, ev, 8)
            11 -> {
                val entry = first as fb7
                (entry.b as uu1).j.invoke(second as vq, entry, ev, 72)
            }
            15 -> {
                // Kind 15 emits a full-width Box inset 24dp on each side, with a 16dp rounded
                // background colored by hxb.a(ev).f(). The Box centers the content, which receives
                // the scope held in second.
                val modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 24.dp).background(hxb.a(ev).f(), RoundedCornerShape(16.dp))
                val alignment = Alignment.Center
                val content = first as (Any?, Any?, Any?) -> Any?
                val scope = second as qu1
                val composer = ev as Composer
                composer.startReplaceableGroup(733328855)
                val policy = rememberBoxMeasurePolicy(alignment, false, composer, 0)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val factory = ComposeUiNode.Constructor
                val skippableUpdate = androidx.compose.ui.layout.materializerOf(modifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    composer.updateRememberedValue(compositeKeyHash)
                    composer.apply(compositeKeyHash, setCompositeKeyHash)
                }
                skippableUpdate.invoke(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                content.invoke(scope, composer, 8)
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            16 -> bhd.f(first as vm1, t8b.a, jo9.a, second as (Any?, Any?) -> Any?, ev, 432, 0)
            17 -> {
                val dialog = first as ad9
                zgd.n(dialog.M, hc7(8, dialog, second as DialogInterface), ev, 0)
            }
            else -> {
                // The remaining composable kinds show a title bar whose text is the title in
                // first, or tedit_sounds when that title is null. The replaceable group keeps the
                // slots consistent whether or not stringResource runs.
                val titleValue = (first as MutableState<Any?>).value as String?
                val composer = ev as Composer
                composer.startReplaceableGroup(-203876539)
                val title = titleValue ?: stringResource(com.rennovel.blink.android.R.string.tedit_sounds)
                composer.endReplaceableGroup()
                TitleBars.TextFragment(null, title, PanelAction(second as SoundsPanelState, 7), composer, 0, 1)
            }
        }
    }

    /**
     * Kind 22 only acts on DragEvent.Stroke, where it sets both the observable strokeEnabled and
     * style.stroke, but it reports the style to the callback for every target. The other kind
     * delegates to setFlag and reports currentStyle() with false.
     */
    fun updateFlag(target: DragEvent, value: Boolean) {
        when (kind) {
            22 -> {
                val editor = first as StrokeStyleState
                when (target) {
                    DragEvent.Stroke -> {
                        editor.strokeEnabled.value = value
                        editor.style.stroke = value
                    }
                    else -> {}
                }
                (second as (Any?) -> Any?).invoke(editor.style)
            }
            else -> {
                val editor = first as CaptionStyleEditor
                editor.setFlag(target, value)
                (second as (Any?, Any?) -> Any?).invoke(editor.currentStyle(), false)
            }
        }
    }

    /**
     * result holds three indices: the caption, the line within it, and the phrase within that
     * line. toMutableList copies only the outer list, so assigning line.phrases also changes the
     * Caption objects inside currentCaptions. Out-of-range indices throw
     * IndexOutOfBoundsException.
     */
    fun updateCaptions(currentCaptions: List<Caption>, result: Triple<*, *, *>) {
        val lineIdx = result.first as Int
        val wordIdx = result.second as Int
        val phraseIdx = result.third as Int
        if (kind != 18) {
            val mutable = currentCaptions.toMutableList()
            val word = second as String
            val line = mutable[lineIdx].lines[wordIdx]
            val phrase = line.phrases.toMutableList()
            phrase[phraseIdx] = phrase[phraseIdx].copy(word)
            line.phrases = phrase
            val captionsVm = first as CaptionEditViewModel
            // Captions are written to the shot JSON before they reach the view model, so the
            // stored and displayed captions come from the same list.
            ShotJsonStore.writeCaptions(captionsVm.shotPath, mutable)
            captionsVm.caption(mutable, true)
        } else {
            val captionsVm = first as CaptionEditViewModel
            val mutable = currentCaptions.toMutableList()
            val newPhrase = second as Phrase
            val line = mutable[lineIdx].lines[wordIdx]
            val phrase = line.phrases.toMutableList()
            // The new phrase goes right after the chosen one. Example: phraseIdx 2 inserts at 3,
            // and the last index appends to the end.
            phrase.add(phraseIdx + 1, newPhrase)
            line.phrases = phrase
            // The captions are rebuilt before they are persisted, so the stored JSON and the view
            // model both get the rebuilt list rather than the raw edit.
            val applied = captionsVm.rebuildCaptions(mutable)
            ShotJsonStore.writeCaptions(captionsVm.shotPath, applied)
            captionsVm.caption(applied, true)
        }
    }
}
