/*
 * One function object serves many unrelated callbacks. The id fixed at construction picks a
 * branch, and the two captured values are cast to whatever that branch needs. The one-argument
 * invoke handles most ids itself. It forwards some ids to helpers that switch on id again:
 * emitEffects for 0, 1, 15, 16 and 20, onCompletion for 2 and 9, onViewClicked for 7, 12 and 13,
 * onFloatChanged for 21 and 22, and the String overload for 10 and 17. Each helper's else branch
 * stands for exactly one id, so routing a new id to a helper needs its own branch there. A
 * mismatched id and capture pair fails with ClassCastException only when called.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.Button

import com.giphy.sdk.analytics.models.enums.ActionType
import com.giphy.sdk.core.models.Media
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.rennovel.base.flutter.FlutterShotSummaryResponse
import com.rennovel.foundation.bi.hardware.CpuInfo
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.safemode.SafeModeInitializer
import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.Transform

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.jvm.internal.Lambda
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

/**
 * Shared lambda body: [id] selects the behaviour, the two captures hold its arguments.
 */
@Suppress("UNCHECKED_CAST")
class ActionLambda(
    val id: Int,
    val firstCapture: Any?,
    val secondCapture: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Fixes the id to 16 and stores the captures as (target, owner), the reverse of the parameter
     * order, which is the order emitEffects branch 16 reads them in.
     */
    constructor(owner: LifecycleHolder, target: ObserverTarget) : this(16, target, owner)

    /**
     * Per-line handler reached from invoke for ids 10 and 17; any id other than 10 takes the
     * logging branch.
     */
    fun invoke(line: String) {
        when (id) {
            10 -> {
                val matcher: Matcher = (firstCapture as Pattern).matcher(line)
                // rawInfo is overwritten with capture group 1 only when the pattern matches, so
                // non-matching lines keep the earlier value and the last matching line wins.
                if (matcher.find()) {
                    (secondCapture as CpuInfo).rawInfo = matcher.group(1)
                }
            }
            else -> {
                // The first capture is both the log prefix and the start of the message, so line
                // "x" with prefix "p" is logged as "p/x".
                val prefix = firstCapture as String
                FileLogger.log(prefix, "$prefix/$line", null, secondCapture as String)
            }
        }
    }

    /**
     * Casts p1 to the type the selected id expects. Side-effect branches return Unit, the
     * emitEffects ids return a disposal handle, and ids 18, 25, 27 and the final else return a
     * computed value.
     */
    override operator fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> emitEffects(p1 as DisposableScope)
            1 -> emitEffects(p1 as DisposableScope)
            2 -> {
                onCompletion(p1 as Throwable?)
                Unit
            }
            3 -> {
                val result = p1 as ActivityOutcome
                // -1 is Activity.RESULT_OK: success forwards the result to the login callbacks
                // under the login request code, and any other code finishes the activity.
                if (result.resultCode == -1) {
                    (firstCapture as LoginCoordinator).callbacks()
                        .deliverResult(RequestCodeKind.Login.toRequestCode(), result.resultCode, result.data)
                } else {
                    (secondCapture as androidx.fragment.app.FragmentActivity).finish()
                }
                Unit
            }
            4 -> {
                val media = p1 as Media
                val dialog = firstCapture as GifPickerDialog
                // Records the click on the captured media before handing the media passed as the
                // argument to the dialog.
                dialog.gifsRecyclerView.gifTrackingManager.b(secondCapture as Media, ActionType.CLICK)
                dialog.onMediaPicked(media)
                Unit
            }
            5 -> {
                val change = p1 as PointerChange
                // The pointer change is consumed before its position is read, then converted
                // against the layout size, and the two resulting floats go to the two-argument
                // callback.
                PointerChanges.consume(change)
                val size = (firstCapture as GestureScopeImpl).layout.size
                val pair = PositionMath.toFractions(change.position, size)
                val x = (pair.component1() as Number).toFloat()
                val y = (pair.component2() as Number).toFloat()
                (secondCapture as (Any?, Any?) -> Any?).invoke(x, y)
                Unit
            }
            6 -> {
                val result = p1 as Result<*>
                val projectId = (firstCapture as FlutterShotSummaryResponse).id
                // A non-null response id means an existing project was saved. A failed Result
                // makes savedId null, which also differs from the id and logs the warning.
                if (projectId != null) {
                    val savedId = result.getOrNull() as Long?
                    if (projectId != savedId?.toInt()) {
                        Logger.warn(Tag.Project, "save flutter project is unmatched")
                    }
                    Logger.info(FlutterLog.tag, "save flutter project finished with id : $result")
                } else {
                    Logger.info(FlutterLog.tag, "create a new flutter project finished with id : $result")
                }
                // The callback receives the saved id narrowed to Int, or null when the Result
                // failed; Long.toInt keeps only the low 32 bits.
                val newId = result.getOrNull() as Long?
                (secondCapture as (Any?) -> Any?).invoke(newId?.toInt())
                Unit
            }
            7 -> {
                onViewClicked(p1 as View)
                Unit
            }
            9 -> {
                onCompletion(p1 as Throwable?)
                Unit
            }
            10 -> {
                invoke(p1 as String)
                Unit
            }
            11 -> {
                val container = p1 as DependencyContainer
                // Defaults are registered first, then the application context (not the captured
                // context itself) is attached, then the safe-mode module is loaded into the same
                // container.
                AppSetup.registerDefaults(container)
                val applicationContext = (firstCapture as Context).applicationContext
                AppSetup.attachContext(container, applicationContext)
                container.loadModules(listOf((secondCapture as SafeModeInitializer).module))
                Unit
            }
            12 -> {
                onViewClicked(p1 as View)
                Unit
            }
            13 -> {
                onViewClicked(p1 as View)
                Unit
            }
            14 -> {
                // Stores the layout, then the first line's height truncated to Int; for example,
                // top 3.0 and bottom 27.6 give 24.
                val layout = p1 as TextLayoutInfo
                (firstCapture as MutableState).value = layout
                (secondCapture as MutableState).value = (layout.lineBottom(0) - layout.lineTop(0)).toInt()
                Unit
            }
            15 -> emitEffects(p1 as DisposableScope)
            16 -> emitEffects(p1 as DisposableScope)
            17 -> {
                invoke(p1 as String)
                Unit
            }
            18 -> {
                // The context argument is only type-checked. The view is built from the captured
                // context, bound to the player held in the state, and returned with its built-in
                // controls turned off.
                p1 as Context
                val playerView = PlayerView(firstCapture as Context, null)
                playerView.player = (secondCapture as MutableState).value as PlayerHandle
                val controller: PlayerControlView? = playerView.j
                controller?.c()
                playerView.useController = false
                playerView
            }
            19 -> {
                // Applies the chosen shot configs through the activity's clip view model, then
                // dismisses the dialog.
                val configs = p1 as ShotConfigs
                (firstCapture as VideoClipActivity).requireClipViewModel().applyShotConfigs(configs)
                (secondCapture as DialogInterface).dismiss()
                Unit
            }
            20 -> emitEffects(p1 as DisposableScope)
            21 -> {
                onFloatChanged((p1 as Number).toFloat())
                Unit
            }
            22 -> {
                onFloatChanged((p1 as Number).toFloat())
                Unit
            }
            23 -> {
                val layerScope = p1 as LayerScopeImpl
                val offsetState = firstCapture as MutableState
                // Both translations come from the same offset state: X goes through StateReaders
                // while Y reads the packed value directly. Both scale axes take the same current
                // value, so scaling stays uniform.
                layerScope.setTranslationX(PackedOffset.x(StateReaders.packedOffset(offsetState)))
                layerScope.setTranslationY(PackedOffset.y((offsetState.value as PackedOffset).packed))
                val scaleState = secondCapture as FloatStateHolder
                layerScope.setScaleX(scaleState.currentValue())
                layerScope.setScaleY(scaleState.currentValue())
                Unit
            }
            24 -> {
                // Seeks the player first and then reports the same position, so the callback runs
                // after the player has already moved.
                val position = (p1 as Number).toLong()
                (firstCapture as PlayerHolder).player.seekTo(position)
                (secondCapture as (Any?) -> Any?).invoke(position)
                Unit
            }
            25 -> {
                val value = (p1 as Number).toFloat()
                // Starts the animation toward the value without suspending and returns the target
                // value at once, before the animation has run.
                CoroutineLaunchers.launchDefault(
                    firstCapture as CoroutineScope,
                    null,
                    null,
                    AnimateToTask(secondCapture as AnimatedValueHolder, value, null),
                    3
                )
                value
            }
            26 -> {
                // The Boolean argument is ignored; the callback gets the toggle's own current
                // state instead.
                p1 as Boolean
                (firstCapture as (Any?) -> Any?).invoke((secondCapture as ToggleStateImpl).current())
                Unit
            }
            27 -> {
                // Maps an offset over the visible list to a time, with position = offset + scroll
                // offset. Before the first item it yields -1, and at or past the last item's end
                // it yields the last block's end minus 1. Otherwise the containing item's fraction
                // scales its block's duration. For example, offset 30 with scroll offset 10 gives
                // 40, an item at 0 of size 50 holds it for fraction 0.8, and a block starting at
                // 5000 lasting 1000 yields 5800. Visible items must be non-empty, or first()
                // throws.
                val offset = (p1 as Number).toFloat()
                val blocks = (firstCapture as BlockSourceImpl).blocks()
                val scrollState = secondCapture as ListScrollState
                // Subtracting leadingItemCount lines list positions up with indices into blocks,
                // so blockIndex = baseIndex + itemIndex.
                val baseIndex = scrollState.firstVisibleIndex() - AppSetup.leadingItemCount(scrollState)
                val layoutInfo = scrollState.layoutInfo() as ListLayoutInfoImpl
                val position = offset.toInt() + layoutInfo.scrollOffset
                val items = layoutInfo.visibleItems
                val time: Long
                if (position < (items.first() as ListItemInfoImpl).offset) {
                    time = -1L
                } else {
                    val lastItem = items.last() as ListItemInfoImpl
                    if (position < lastItem.offset + lastItem.size) {
                        // Index of the visible item that contains the position
                        var itemIndex = -1
                        var current = 0
                        for (item in items) {
                            val info = item as ListItemInfoImpl
                            val start = info.offset
                            // Both ends are inclusive, so a position on the boundary between two
                            // items matches the earlier one at fraction 1.0.
                            if (position <= info.size + start && start <= position) {
                                itemIndex = current
                                break
                            }
                            current++
                        }
                        val blockIndex = baseIndex + itemIndex
                        val hit = items[itemIndex] as ListItemInfoImpl
                        val fraction = (position - hit.offset).toFloat() / hit.size
                        val block = blocks[blockIndex] as TimelineBlock
                        val progress = (block.duration * fraction).toLong()
                        time = block.start + progress
                    } else {
                        time = (blocks.last() as TimelineBlock).end() - 1L
                    }
                }
                time
            }
            28 -> {
                val drawScope = p1 as DrawingScope
                val renderer = firstCapture as CanvasTransformRenderer
                val transform = secondCapture as Transform
                // Renders the transform directly onto the platform canvas behind the draw scope.
                renderer.render(CanvasUtils.nativeCanvas(drawScope.drawContext().canvas()), transform)
                Unit
            }
            else -> {
                // Passes the index and the list element at that index; an index outside the list
                // throws IndexOutOfBoundsException.
                val index = (p1 as Number).toInt()
                (firstCapture as (Any?, Any?) -> Any?).invoke(index, (secondCapture as List<*>)[index])
            }
        }
    }

    /**
     * Sets up the effect for the selected id and returns the handle that undoes it; the else
     * branch serves id 20.
     */
    fun emitEffects(scope: DisposableScope): EffectDisposal {
        return when (id) {
            0 -> {
                val host = firstCapture as NavigationHostImpl
                val owner = secondCapture as LifecycleHolder
                // The observer moves only when the owner changes. It is detached from the previous
                // lifecycle before attaching to the new one, so it never stays on two. A call with
                // the same owner changes nothing but still returns a new disposal.
                if (owner != host.owner) {
                    val previous = host.owner
                    val observer = host.observer
                    previous?.lifecycle?.detach(observer)
                    host.owner = owner
                    owner.lifecycle.attach(observer)
                }
                OwnerDisposal()
            }
            1 -> {
                val state = firstCapture as ObservableValue
                val callback = secondCapture as CompositionCallback
                DisposalAction(10, state, callback)
            }
            15 -> {
                val target = firstCapture as EffectTarget
                val state = secondCapture as ObservableValue
                DisposalAction(11, target, state)
            }
            16 -> {
                val target = firstCapture as ObserverTarget
                // Attaches a fresh observer now and returns a disposal holding that same lifecycle
                // and observer.
                val observer = LifecycleObserverAction(target, 3)
                val lifecycle = (secondCapture as LifecycleHolder).lifecycle
                lifecycle.attach(observer)
                DisposalAction(12, lifecycle, observer)
            }
            else -> {
                val source = firstCapture as EffectSource
                val state = secondCapture as MutableState
                DisposalAction(13, source, state)
            }
        }
    }

    /**
     * Id 21 runs the no-argument callback before seeking the scrubber. Id 22 stores the value
     * first and then passes it to the callback.
     */
    fun onFloatChanged(value: Float) {
        when (id) {
            21 -> {
                (firstCapture as () -> Any?).invoke()
                (secondCapture as ScrubberState).seekTo(value)
            }
            else -> {
                (secondCapture as FloatStateHolder).updateValue(value)
                (firstCapture as (Any?) -> Any?).invoke(value)
            }
        }
    }

    /**
     * Id 7 marks the dialog as ignored before dismissing it, id 12 runs the callback then
     * dismisses, and id 13 opens the system overlay-permission screen for this app's package.
     */
    fun onViewClicked(view: View) {
        when (id) {
            7 -> {
                val dialogId = firstCapture as String
                Logger.info(Tag.Util, "ignoreDialog: $dialogId")
                // The key is built per dialog id; for example, dialog "intro" is stored under
                // "ignored_dialog/intro".
                Preferences.put("ignored_dialog/$dialogId", true)
                (secondCapture as ClosableDialog).dismissDialog(false, false)
            }
            12 -> {
                (firstCapture as () -> Any?).invoke()
                (secondCapture as ClosableDialog).dismissDialog(false, false)
            }
            else -> {
                val activity = firstCapture as AIHoverTeleprompterPreActivity
                activity.overlayLauncher.launch(
                    Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + (secondCapture as Button).context.packageName)
                    )
                )
            }
        }
    }

    /**
     * Id 2 passes the captured task's outcome to the listener's delegate: cancellation cancels it,
     * another error fails it, and success completes it with the deferred value.
     */
    fun onCompletion(error: Throwable?) {
        when (id) {
            2 -> {
                if (error != null) {
                    if (error is CancellationException) {
                        val listenerRef = firstCapture as ListenerRef
                        // pending is set before the delegate is touched. executor, ref and task
                        // are cleared only when the delegate accepts the call, so an already
                        // finished delegate keeps them.
                        listenerRef.pending = true
                        val reference = listenerRef.ref
                        if (reference != null && reference.delegate.cancel(true)) {
                            listenerRef.executor = null
                            listenerRef.ref = null
                            listenerRef.task = null
                        }
                    } else {
                        val listenerRef = firstCapture as ListenerRef
                        listenerRef.pending = true
                        val reference = listenerRef.ref
                        if (reference != null && reference.delegate.fail(error)) {
                            listenerRef.executor = null
                            listenerRef.ref = null
                            listenerRef.task = null
                        }
                    }
                } else {
                    val listenerRef = firstCapture as ListenerRef
                    // The completed value is read before pending is set and before the delegate is
                    // completed with it.
                    val value = (secondCapture as DeferredResult).completedValue()
                    listenerRef.pending = true
                    val reference = listenerRef.ref
                    if (reference != null && reference.delegate.complete(value)) {
                        listenerRef.executor = null
                        listenerRef.ref = null
                        listenerRef.task = null
                    }
                }
            }
            else -> {
                val holder = firstCapture as TaggedReference
                Logger.info(holder.tag as Tag, "[COMPLETE] task")
                // compareAndSet compares by identity, so only this exact task instance is cleared.
                // The loop stops once another value has been stored.
                val current = holder.reference as AtomicReference<Any?>
                val task = secondCapture as DeferredResult
                // Clear the reference only while it still points at this task
                while (!current.compareAndSet(task, null) && current.get() === task) {
                }
            }
        }
    }
}
