/*
 * Bundles many small, unrelated actions into one no-argument function object: the integer kind
 * picks the action, and the two untyped context fields are cast to whatever that action needs.
 * Calling invoke handles kinds 0, 1, 2, 4, 5 and 17, which return a value, and passes every other
 * kind to perform2, which runs one side-effecting private method, after which invoke returns Unit.
 * The casts happen only when the action runs, so pairing a kind with contexts of the wrong types
 * fails with ClassCastException at call time, not at construction. The object keeps no state
 * beyond its three constructor fields.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.AndroidViewHolder
import com.rennovel.base.util.Constant
import com.rennovel.teleprompter.entity.TeleprompterSettings
import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.Caption
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.math.abs
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.unit.IntSize

/**
 * A no-argument action whose work is chosen by [kind]; [actionContext] and [callContext]
 * hold the values that the chosen action works on.
 */
@Suppress("UNCHECKED_CAST")
class ActionLambda2(
    @JvmField val kind: Int,
    @JvmField val actionContext: Any?,
    @JvmField val callContext: Any?
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Reorders its arguments into the primary constructor's order, so callers of this form must
     * pass a State as actionContext.
     */
    constructor(callContext: Any?, actionContext: State<*>, kind: Int) : this(kind, actionContext, callContext)

    private fun updateTextFieldValue() {
        val argument = actionContext as TextFieldValue
        val textCopy = callContext as MutableState<TextFieldValue>
        // Writes only when the selection or the composition differs, so an equal value leaves
        // textCopy untouched.
        if (argument.selection != textCopy.value.selection ||
            argument.composition != textCopy.value.composition
        ) textCopy.value = argument
    }

    private fun applyEmptyUpdate() {
        Composer.b(actionContext as Composer, null, null)
    }

    private fun forwardSetValues() {
        var j = 0
        val set = actionContext as jb5<*>
        val writer = callContext as m52
        val instances = set.b
        val elementsSize = set.a
        // Reads only the first elementsSize slots of instances; a null within that range makes the
        // !! throw NullPointerException.
        while (j < elementsSize) {
            val value = instances[j]!!
            (writer as mx1).y(value)
            j++
        }
    }

    private fun invokeCallback() {
        (actionContext as t01).p.invoke(callContext as u01)
    }

    private fun placeMeasuredNode() {
        val wrapper = actionContext as ww5
        // Uses the placement scope reached through k?.h when that chain is non-null, otherwise the
        // placementScope from ync.f(wrapper.a).
        val placementScope = wrapper.a().k?.h ?: ync.f(wrapper.a).placementScope
        val placeable = callContext as uw5
        val block = placeable.A

        with(placementScope) {
            // With no layer block the node is placed plainly at (B, C); with one, placeWithLayer
            // passes the block along with the same coordinates.
            if (block == null) wrapper.a().place(placeable.B, placeable.C)
            else wrapper.a().placeWithLayer(placeable.B, placeable.C, block)
        }
    }

    private fun applyToCoordinator() {
        (actionContext as oh7).H0(callContext as g71)
    }

    private fun removeViewHolder() {
        val view = actionContext as AndroidComposeView
        val holder = callContext as AndroidViewHolder
        view.androidViewsHandler.removeViewInLayout(holder)
        val layoutNodeToHolder = view.androidViewsHandler.layoutNodeToHolder
        // The holder-to-node entry is removed first because its return value is the key for the
        // reverse map, so both maps stay in step; if the holder was absent, remove yields null.
        val layoutNode = view.androidViewsHandler.holderToLayoutNode.remove(holder)
        layoutNodeToHolder.remove(layoutNode)
        // Resets the holder's accessibility importance to the platform default once it leaves the
        // layout.
        holder.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }

    private fun handleScrollChange() {
        val scrollAxisRange = actionContext as rd9

        val startOld = scrollAxisRange.e
        val endOld = scrollAxisRange.f
        val startNew = scrollAxisRange.c
        val endNew = scrollAxisRange.d

        // Each delta is the current value from the stored provider minus the last recorded value,
        // or 0 when either side is missing; for example, a provider returning 120 against a
        // recorded 100 gives 20.
        val dStart = if (startOld == null || startNew == null) 0f else (startOld.a.invoke() as Number).toFloat() - startNew
        val dEnd = if (endOld == null || endNew == null) 0f else (endOld.a.invoke() as Number).toFloat() - endNew

        // The delegate is only touched when at least one end moved; equal values skip straight to
        // recording the current values below.
        if (dStart != 0f || dEnd != 0f) {
            val delegate = callContext as zk
            val virtualViewId = delegate.J(scrollAxisRange.a)
            val previousNode = delegate.w().get(delegate.n)
            if (previousNode != null) {
                try {
                    // The previous node's screen bounds are refreshed before invalidating; an
                    // IllegalStateException from this step is swallowed so the rest still runs.
                    delegate.o?.setBoundsInScreen(delegate.o(previousNode))
                } catch (e: IllegalStateException) {
                    // The bounds could not be updated; this is ignored.
                }
            }
            delegate.d.invalidate()
            val node = delegate.w().get(virtualViewId)
            if (node != null) {
                val semanticsNode = node.a
                if (semanticsNode != null) {
                    val parentNode = semanticsNode.c
                    if (parentNode != null) {
                        if (startOld != null) {
                            // The old range objects are stored per virtual view id in q and r only
                            // when a node, its semantics node and its parent all exist, and only
                            // then is F called with the parent.
                            delegate.q[virtualViewId] = startOld
                        }
                        if (endOld != null) {
                            delegate.r[virtualViewId] = endOld
                        }
                        delegate.F(parentNode)
                    }
                }
            }
        }

        if (startOld != null) {
            // Recording the current values here, whether or not anything changed, makes the next
            // call measure its delta from this point.
            scrollAxisRange.c = startOld.a.invoke() as Float
        }
        if (endOld != null) {
            scrollAxisRange.d = endOld.a.invoke() as Float
        }
    }

    private fun removeAttachListener() {
        (actionContext as AbstractComposeView).removeOnAttachStateChangeListener(
            callContext as vrb
        )
    }

    private fun forwardToReceiver() {
        (actionContext as Lifecycle).removeObserver(callContext as LifecycleEventObserver)
    }

    private fun advanceIndex() {
        val mutableState = actionContext as MutableIntState

        // The modulo wraps the index back to the start: with value 2 and an array of size 3 the
        // result is 0, and an empty array makes the division throw ArithmeticException.
        mutableState.intValue = (mutableState.intValue + 1) % (callContext as Array<*>).size
    }

    private fun launchTask() {
        // Dispatchers.Main.immediate runs the block without a dispatch when the caller is already
        // on the main thread.
        ts4.a.launch(Dispatchers.Main.immediate, block = j74(
            (actionContext as y66), (callContext as il7), null))
    }

    private fun popEntry() {
        (actionContext as uz2).e(callContext as fb7, false)
    }

    private fun setFrameRateMode() {
        val viewModel = (actionContext as CameraFragment).viewModel
        val frameRate = callContext as FrameRate
        // Posts the choice to the view model, then stores its toString() form under
        // RECORD_FRAME_RATE, so anything that reads the key back must parse that string form.
        viewModel.frameRateMode.postValue(frameRate)
        AppPreferences.putString(Constant.Key.RECORD_FRAME_RATE, frameRate.toString())
    }

    private fun setVideoResolution() {
        val viewModel = (actionContext as CameraFragment).viewModel
        val resolution = callContext as VideoResolution
        // Same pattern as the frame-rate action: post to the view model, then store the string
        // form under the resolution key.
        viewModel.recordVideoResolution.postValue(resolution)
        AppPreferences.putString(Constant.Key.RECORD_VIDEO_RESOLUTION_RATIO, resolution.toString())
    }

    private fun openHoverTeleprompter() {
        TeleprompterOverlayHelper.show(actionContext as AIHoverTeleprompterPreActivity, callContext as String, null)
    }

    private fun enterPreview() {
        val promptIsVisible = callContext as MutableState<Boolean>
        // The prompt is hidden and the settings are saved on every call; only the mode switch
        // below depends on the current preview mode.
        promptIsVisible.value = false
        val viewModel = actionContext as StandaloneTeleprompterViewModel
        val settings = viewModel.teleprompterSettings.value as TeleprompterSettings?
        if (settings != null) {
            AppPreferences.putObject(
                "com.rennovel.vlogger.teleprompterSettings",
                settings,
                TeleprompterSettings::class.java
            )
        }

        val previewMode = viewModel.previewMode
        // Only NonAIPreview switches to Preview; in any other mode no refresh or coroutine launch
        // happens.
        if (previewMode.value == PreviewMode.NonAIPreview) {
            previewMode.value = PreviewMode.Preview

            viewModel.previewController.refresh()

            viewModel.viewModelScope.launch(Dispatchers.Main, block = ZeroEmitLambda(viewModel, null))
        }
    }

    private fun requestPermission() {
        PermissionHelper.request(
            actionContext as Activity,
            callContext as androidx.fragment.app.FragmentManager,
            null,
            null
        )
    }

    private fun markCaptionPresent() {
        val caption = (actionContext as Caption?)
        // A non-null caption sets the flag to true; a null caption leaves it as it was, and this
        // action never sets it to false.
        if (caption != null) (callContext as MutableState<Boolean>).value = true
    }

    private fun exportWithoutWatermark() {
        val filterState = actionContext as State<*>
        val exportLimited = filterState.value as ExportLimited
        // With no exports remaining (zero or negative) the subscription page opens at routePath
        // plus "/upgrade"; otherwise the watermark is removed for this export.
        if (exportLimited.remaining <= 0) {
            val videoClipActivity = callContext as VideoClipActivity
            val routePath = videoClipActivity.routePath
            FlutterNavigator.openSubscriptionPage(routePath, routePath + "/upgrade", null, videoClipActivity.upgradeExtras)
        } else {
            val videoClipActivity = callContext as VideoClipActivity
            val binding: ActivityBinding = videoClipActivity.binding
            // Both the watermark view and the view model flag are cleared, so the preview and the
            // export state agree.
            binding.composeWatermark.visibility = View.GONE
            videoClipActivity.clipViewModel.showWatermark = false
            val exportLimited1 = filterState.value as ExportLimited
            // The toast shows the count after this export, for example remaining 3 shows 2; the
            // state value is read again here rather than reusing exportLimited.
            val str = (exportLimited1.remaining - 1).toString()
            val str2 = videoClipActivity.getString(
                com.rennovel.blink.android.R.string.export_preview_no_watermark_export_left,
                str
            )
            ToastHelper.show(videoClipActivity, str2)
        }
    }

    private fun launchResult() {
        (actionContext as VideoClipActivity).resultLauncher.launch(PickVisualMediaRequest(callContext as ActivityResultContracts.PickVisualMedia.VisualMediaType))
    }

    /** Runs the actions that have no result. */
    fun perform2() {
        when (kind) {
            3 -> updateTextFieldValue()
            6 -> applyEmptyUpdate()
            7 -> forwardSetValues()
            8 -> invokeCallback()
            10 -> placeMeasuredNode()
            11 -> applyToCoordinator()
            12 -> removeViewHolder()
            13 -> handleScrollChange()
            14 -> removeAttachListener()
            15 -> forwardToReceiver()
            16 -> advanceIndex()
            18 -> launchTask()
            19 -> popEntry()
            20 -> setFrameRateMode()
            21 -> setVideoResolution()
            22 -> openHoverTeleprompter()
            23 -> enterPreview()
            24 -> requestPermission()
            25 -> markCaptionPresent()
            26 -> exportWithoutWatermark()
            27 -> launchResult()
            // Any kind not listed above, including 29 and any kind that invoke handles itself,
            // falls to the else branch and runs AsrSheetAction with kind 29.
            28 -> AsrSheetAction(callContext, actionContext as State<*>, 28)()
            else -> AsrSheetAction(callContext, actionContext as State<*>, 29)()
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val content = (actionContext as State<*>).value as by5
                val state = callContext as LazyGridState
                // The visible index range is read from the grid state and combined with the
                // current content through id7 before fy5 builds the result.
                val keyIndexMap = id7(state.a.e.value as IntRange, content)
                fy5(state, content, keyIndexMap)
            }

            1 -> {
                val content = (actionContext as State<*>).value as nu7
                val state = callContext as PagerState
                // Same steps as kind 0, but the range comes from the pager state and pu7 builds
                // the result.
                val keyIndexMap = id7(state.e.f.value as IntRange, content)
                pu7(state, content, keyIndexMap)
            }

            2 -> {
                val ap = actionContext as Rect?
                if (ap == null) {
                    val coordinates = (callContext as hw0).J0()
                    if (coordinates != null) {
                        Rect(Offset.Zero, coordinates.size.toSize())
                    } else {
                        null
                    }
                } else {
                    ap
                }
            }

            4 -> {
                val onAction = (actionContext as tsa).u
                onAction.invoke((callContext as ImeOptions).imeAction)
                // Always returns true once the callback has run with the IME action.
                true
            }

            5 -> {
                val state = actionContext as nsa
                val size = (callContext as MutableState<IntSize>).value
                getTextOffsetPosition(state, size)
            }

            17 -> {
                val context = actionContext as Context
                val name = (callContext as vb8).a
                // Builds applicationContext.filesDir/datastore/<name>.preferences_pb; for a name
                // of "settings" the file is datastore/settings.preferences_pb.
                File(context.applicationContext.filesDir, "datastore/" + (name + ".preferences_pb"))
            }

            else -> {
                // Every kind not matched above is run for its effect alone, so invoke returns Unit
                // for it.
                perform2()
                Unit
            }
        }
    }

    /**
     * Returns the position for the dragged handle's text offset, clamped to its line, or
     * [Offset.Unspecified] when there is none or the drag point is more than half of [size]'s width away.
     */
    private fun getTextOffsetPosition(
        state: nsa,
        size: IntSize
    ): Offset {

        // No drag position means there is nothing to place, so the result is Unspecified.
        val dragPosition = state.i() ?: return Offset.Unspecified

        val text = state.d?.a?.a
        if (text == null || text.a.length == 0) return Offset.Unspecified

        val handle = state.n.value as gx4?
        val branch = if (handle == null) -1 else qsa.`$EnumSwitchMapping$0`[handle.ordinal]
        // A null handle maps to -1, and so does any handle whose switch-map entry is -1, giving
        // Unspecified.
        if (branch == -1) return Offset.Unspecified
        val rawOffset = when (branch) {
            // b packs two 32-bit values in one Long: branches 1 and 2 take the high half and
            // branch 3 the low half, so 0x0000000500000009 gives 5 or 9.
            1, 2 -> state.k().b shr 32
            3 -> state.k().b and 0xffffffffL
            else -> throw NoWhenBranchMatchedException()
        }.toInt()

        val textLayoutResultProxy =
            state.d?.d() ?: return Offset.Unspecified

        val currentText = state.d?.a?.a ?: return Offset.Unspecified

        // The mapped offset is clamped into the text, so for text of length 5 a mapped offset of 8
        // becomes 5.
        val offsetNormalized = state.b.n(rawOffset).coerceIn(0, currentText.a.length)

        val offsetX = textLayoutResultProxy.d(dragPosition.a).x
        val paragraph = textLayoutResultProxy.a
        val line = paragraph.g(offsetNormalized)
        val lineStart = paragraph.i(line)
        val lineEnd = paragraph.j(line)
        // Ordering the two line values guarantees a valid range, since coerceIn throws
        // IllegalArgumentException when its minimum exceeds its maximum.
        val clipStart = minOf(lineStart, lineEnd)
        val clipEnd = maxOf(lineStart, lineEnd)
        val coercedX = offsetX.coerceIn(clipStart, clipEnd)

        // The allowed drift is half of size's width: width 200 allows
        // 100, and width 201 also allows 100 after integer division.
        return if (abs(offsetX - coercedX) > size.width / 2) {
            Offset.Unspecified
        } else {
            val lineTop = paragraph.l(line)
            val lineBottom = paragraph.e(line)
            // Half the line height added to its top gives the vertical centre: top 10 and bottom
            // 30 give 20.
            val lineMiddle = (lineBottom - lineTop) / 2
            Offset(coercedX, lineMiddle + lineTop)
        }
    }
}
