/*
 * Packs many small no-argument callbacks into one Function0 class, choosing the behaviour by an
 * integer kind and two untyped payloads. Each invoke casts first and second to whatever the chosen
 * branch expects, then calls a handler, updates Compose state, clears export leftovers or lazily
 * builds a Koin single instance. Most branches end by returning Unit; kinds 2 and 5 return a
 * computed value instead. Callers must pair each kind with payloads of the matching types, because
 * nothing checks them before the casts.
 */
package unnamed

import androidx.compose.runtime.MutableState
import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.rennovel.base.bi.ButtonClick
import com.rennovel.base.util.Constant.Key
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.vlogger.android.clip.entity.project.Caption

import java.io.File
import java.util.UUID
import androidx.compose.runtime.State
import org.koin.core.scope.Scope
import org.koin.core.logger.Logger
import org.koin.core.logger.Level
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.instance.InstanceContext
import org.koin.core.error.InstanceCreationException
import org.koin.core.parameter.ParametersHolder

/**
 * The kind, first and second fields fix the behaviour for the object's whole life; a payload of
 * the wrong runtime type only fails, as a ClassCastException, when invoke reaches that branch's
 * cast.
 */
class LambdaDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function0<Any?> {

    /**
     * Stores the style callback as first and the state as second, the reverse of the parameter
     * order, because branch 16 casts them in that order.
     */
    constructor(
        state: ComposeState,
        function: Function1<CaptionStyle, Unit>,
    ) : this(kind = 16, first = function, second = state)

    /**
     * Picks the branch by kind; any kind outside 0 to 18 falls through to the lazy single-instance
     * branch.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val handler = first as Function1<ActiveAnimation?, Unit>
                val animation = second as ActiveAnimation?
                handler.invoke(animation)
            }
            // Runs the cancel callback before the dismiss callback; if the first throws, the
            // second is never called.
            1 -> {
                val cancelCallback = first as Function0<Unit>
                val dismissCallback = second as Function0<Unit>
                cancelCallback.invoke()
                dismissCallback.invoke()
            }
            2 -> {
                val viewModel = first as CaptionEditViewModel
                val currentText = second as State<*>
                // Returns the view model's caption index only while the observed state holds a
                // non-null Caption, so an empty state gives index 0.
                return if ((currentText.getValue() as Caption?) != null) {
                    viewModel.currentCaptionIndex
                } else {
                    0
                }
            }
            3 -> {
                val highlightState = first as HighlightState
                val onHighlightSelected = second as Function2<HighlightTarget?, Boolean, Unit>
                // Fires the word-colour highlight with true only when both flags are false; if
                // either flag is set, nothing happens.
                if (!(highlightState.primaryFlag.getValue() as Boolean) &&
                    !(highlightState.secondaryFlag.getValue() as Boolean)
                ) {
                    onHighlightSelected.invoke(HighlightTarget.HighlightWordColor, true)
                }
            }
            // Hides the dialog first, then records the key under "ignored_dialog/" plus the key's
            // text, so later reads of that preference can skip the same dialog.
            4 -> {
                val mutableVisible = second as MutableState<Boolean?>
                mutableVisible.value = false
                val key = first as Key
                unnamed.Logger.info(Tag.Util, "ignoreDialog: $key")
                PrefKeys.putBooleanPref("ignored_dialog/$key", true)
            }
            5 -> {
                val segments = (first as SegmentProvider).segments()
                val selectedIndex = second as State<*>
                // getOrNull turns an out-of-range index, negative or too large, into null; with
                // three segments and a selected index of 3 the result is null, not an exception.
                return segments.getOrNull((selectedIndex.getValue() as Number).toInt()) as Segment?
            }
            6 -> {
                val callback = first as Function1<Any?, Unit>
                val clip = (second as ClipWrapper).clip
                callback.invoke(clip)
            }
            7 -> {
                val onSuggestionClick = first as Function1<StringResource?, Unit>
                val suggestion = second as StringResource?
                onSuggestionClick.invoke(suggestion)
            }
            8 -> {
                val callback = first as Function1<AudioAsset?, Unit>
                val track = second as AudioAsset?
                callback.invoke(track)
            }
            // A pending value takes priority: the first call only clears it, and a call with
            // nothing pending finishes the activity with result code 0.
            9 -> {
                val clipToRemove = second as MutableState<StringResource?>
                if (clipToRemove.value == null) {
                    val activity = first as Activity
                    activity.setResult(0)
                    activity.finish()
                } else {
                    clipToRemove.value = null
                }
            }
            10 -> {
                val state = first as BRollState
                // Default mode runs the second callback, AddText mode falls back to Default, and
                // every other mode resets the pending changes.
                when (state.mode.getValue() as TextAction) {
                    TextAction.Default -> (second as Function0<Unit>).invoke()
                    TextAction.AddText -> state.setMode(TextAction.Default)
                    else -> state.changes.reset(null)
                }
            }
            11 -> {
                val onVisibleTabChanged = first as Function1<EditorTab?, Unit>
                val currentTab = second as EditorTab?
                onVisibleTabChanged.invoke(currentTab)
            }
            12 -> {
                val onDismiss = first as Function1<String?, Unit>
                val urlString = second as String?
                onDismiss.invoke(urlString)
            }
            13 -> {
                val selection = first as Function1<ClipSelection?, Unit>
                val transition = second as ClipSelection?
                selection.invoke(transition)
            }
            14 -> {
                val activity = first as AppCompatActivity
                val onFinish = second as Function0<Unit>
                // Cancels the notification with a null tag and id 101 before running the finish
                // callback, reporting the done click and opening the route.
                NotificationHelper(activity).manager
                    .cancel(null, 101)
                onFinish.invoke()
                AnalyticsReporter.report(ButtonClick("/export_complete/done"), ButtonClick::class.java)
                FlutterNavigator.openRoute(null, null)
            }
            15 -> {
                // Clears leftover export files and releases the shared export holder.
                val context: Context = second as AppCompatActivity
                val exportingVideoFile = String.format("%s/%s", context.filesDir, "exportingVideo")
                val exportingVideoDir = File(exportingVideoFile)
                // Each temporary directory is created if absent and then deleted together with its
                // contents, so after these steps neither path exists.
                if (!exportingVideoDir.exists()) {
                    exportingVideoDir.mkdirs()
                }
                File(exportingVideoFile).deleteRecursively()
                val exportPcmFile = StorageFolders.getTempFolder().getPath() + "/exportPcm/"
                val exportPcmDir = File(exportPcmFile)
                if (!exportPcmDir.exists()) {
                    exportPcmDir.mkdirs()
                }
                File(exportPcmFile).deleteRecursively()
                // Clears the holder's callback before releasing clip resources, and drops the
                // reference afterwards, so the released view model is no longer reachable from the
                // shared holder.
                val holder = ShotVideoViewModel2.sharedHolder.value as ShotVideoHolder
                holder.callback = null
                val ref = holder.ref
                // Only a reference that implements the contract is released; any other value is
                // still cleared at the end.
                val viewModel2 = if (ref is ShotVideoContract) ref else null
                if (viewModel2 != null) {
                    (viewModel2 as ShotVideoViewModel2).releaseClipResources()
                }
                holder.ref = null
            }
            16 -> {
                val onComplete = first as Function1<CaptionStyle, Unit>
                val state = second as ComposeState
                val template = (state as CaptionStyleEditor).getTemplate()
                // The copy keeps every style value of the current template but takes a fresh
                // random UUID as its id, a fixed description and a fixed number list.
                val customId = UUID.randomUUID().toString()
                val newTemplate = CaptionStyle(
                    template.fontSize,
                    template.strokeWidth,
                    template.offsetX,
                    template.offsetY,
                    template.boundsWidth,
                    template.boundsHeight,
                    template.textColor,
                    template.strokeColor,
                    template.backgroundColor,
                    template.highlightBackgroundColor,
                    template.highlightColor,
                    template.placement,
                    template.animationType,
                    template.fontName,
                    template.strokeType,
                    template.shadow,
                    template.textCase,
                    template.alignment,
                    template.highlightType,
                    template.position,
                    template.effect,
                    template.background,
                    template.highlight,
                    template.spacing,
                    customId,
                    template.title,
                    "These custom templates configuration includes all your style modifications, such as font, colors, animation effects and highlight settings. Simply click on these captions, you can apply them to your new videos, no need to set them all again.",
                    listOf(1, 5, 16, 19, 25, 31, 32, 33),
                    template.uppercase,
                    template.autoHighlight,
                    template.wordByWord,
                )
                (state as CaptionStyleEditor)
                    .setTemplate(newTemplate)
                // The new template is stored in the editor before the callback runs, so the
                // callback sees the editor already updated.
                onComplete.invoke(newTemplate)
            }
            17 -> {
                // Every asset is unpaused before the callback runs; with an empty list the
                // callback is still called.
                for (asset in first as List<VirtualBackgroundAsset>) {
                    asset.paused = false
                }
                (second as Function0<Unit>).invoke()
            }
            18 -> {
                // The nullable cast lets a null listener reach the explicit null check inside the
                // lock, rather than failing at the cast.
                val listener = second as p40?
                val registry = (first as kdc).b
                // The whole sequence runs while holding the registry's monitor; a null listener
                // throws after the logging call and before any removal.
                synchronized(registry) {
                    registry.a.f("unregisterListener")
                    if (listener == null) {
                        throw NullPointerException("Unregistered Play Core listener should not be null.")
                    }
                    registry.d.remove(listener)
                    registry.a()
                }
            }
            else -> {
                // Creates the single instance on first access.
                val holder = first as SingleInstanceFactory<*>
                // Builds the instance only when b is still null, so later calls that find it set
                // do no work.
                if (holder.b == null) {
                    val context = second as InstanceContext
                    var instance: Any? = holder.b
                    if (instance == null) {
                        val logger = context.logger
                        val definition = holder.a
                        logger.a("| (+) '$definition'")
                        try {
                            val p = context.parameters
                                ?: ParametersHolder()
                            instance = definition.c
                                .invoke(context.scope, p)
                        } catch (e: Exception) {
                            val builder = StringBuilder().append(e).append("\n\t")
                            val frames = ArrayList<StackTraceElement>()
                            for (element in e.stackTrace) {
                                // Keeps stack frames only up to the first one whose class name
                                // contains "sun.reflect", which shortens the logged trace.
                                if (element.className.contains("sun.reflect")) {
                                    break
                                }
                                frames.add(element)
                            }
                            val trace = builder.append(frames.joinToString("\n\t")).toString()
                            val errorLogger = context.logger
                            val message =
                                "* Instance creation error : could not create instance for '$definition': $trace"
                            // The shortened trace is logged at ERROR level before the failure is
                            // rethrown as InstanceCreationException, with the original exception
                            // kept as the cause.
                            errorLogger.d(Level.ERROR, message)
                            throw InstanceCreationException(
                                "Could not create instance for '" + definition + "'", e
                            )
                        }
                    } else {
                        if (instance == null) {
                            throw IllegalStateException("Single instance created couldn't return value")
                        }
                    }
                    // Stores the created instance in b, so the check above skips creation on every
                    // later call.
                    holder.b = instance
                }
            }
        }
        // Every branch except 2 and 5 reaches this line and returns Unit.
        return Unit
    }
}
