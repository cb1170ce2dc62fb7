/*
 * invoke dispatches on taskId over three groups. Ids 0 to 2 build and return a value, ids 3 to 15
 * and 17 run a side effect in runEffect and return Unit, and 16, 18 and every other id return a
 * list through invokeList. The three Any? slots carry each case's inputs and are cast per case, so
 * passing the wrong types for an id throws ClassCastException when it runs. The two secondary
 * constructors fix ids 12 and 7 and place their arguments into the slots in a different order from
 * their parameter lists. Every state read happens at call time, so each invocation sees current
 * values.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.ui.platform.AbstractComposeView
import com.rennovel.blink.android.R
import com.rennovel.safemode.service.CrashGuide
import com.rennovel.vlogger.android.bi.RateCloseClick
import com.rennovel.vlogger.android.bi.UserRequestedFeature
import com.rennovel.vlogger.android.clip.entity.bi.AsrVoteInfo
import java.security.cert.X509Certificate
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlin.ranges.IntRange

// Several small callbacks merged into one class; taskId selects the body that runs.
class TaskLambda(val taskId: Int, val taskId2: Any?, val taskId3: Any?, val taskId4: Any?) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Id 12: slot 2 gets segment, slot 3 gets tab and slot 4 gets state, which is not the
     * parameter order.
     */
    constructor(tab: EditorTab, state: ZoomUiState, segment: AssetStateHolder) : this(12, segment, tab, state)

    /**
     * Id 7: slot 2 gets goToPageState, slot 3 gets viewModel and slot 4 gets stopMatchState.
     */
    constructor(viewModel: StandaloneTeleprompterViewModel, goToPageState: AssetStateHolder, stopMatchState: AssetStateHolder) :
        this(7, goToPageState, viewModel, stopMatchState)

    override fun invoke(): Any? {
        when (taskId) {
            0 -> {
                // Case 0 builds a fresh provider on every call. Its PageWindow combines the scroll
                // state's current nearest range with the current list value.
                val list = (taskId2 as AssetStateHolder).getValue() as ListItemState
                val `this` = taskId3 as ListScrollState
                val pageKey = PageWindow(`this`.scrollPosition.nearestRange.getValue() as IntRange, list)
                return ListItemProvider(`this`, list, taskId4 as ItemScope, pageKey)
            }

            1 -> {
                // Case 1 reads both holders' current values and calls the slot 4 function anew
                // each time, truncating its numeric result to Int.
                return TransformPipeline(
                    (taskId2 as AssetStateHolder).getValue() as Function4<*, *, *, *, *>,
                    (taskId3 as AssetStateHolder).getValue() as (Any?) -> Any,
                    (((taskId4 as () -> Any)()) as Number).toInt()
                )
            }

            2 -> {
                // Case 2 passes a null from resolveBounds straight through. Otherwise it throws
                // while the root's packed size equals 0, then shifts the rectangle by the negated
                // position. Example: a position of (10, 20) translates the rectangle by (-10,
                // -20).
                val parent = taskId2 as ViewRequestNode
                val local = ViewRequestNode.resolveBounds(parent, taskId3 as NodeCoordinates, taskId4 as () -> Any)
                if (local != null) {
                    val root = parent.coordinatesOwner as FlowOwner
                    if (SizeMath.sizeEquals(root.size, 0L)) {
                        throw IllegalStateException(
                            "Expected BringIntoViewRequester to not be used before parents are placed.".toString()
                        )
                    }
                    val n = root.positionOf(root.size, local)
                    return local.translate(ComposableLambdas.offset(-(PackedOffset.xOf(n)), -(PackedOffset.yOf(n))))
                }
                return null
            }

            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17 -> {
                runEffect()
                return Unit
            }

            // 16, 18 and any unlisted id all end in invokeList, which picks its branch by taskId
            // again.
            16, 18 -> return invokeList()
            else -> return invokeList()
        }
    }

    fun invokeList(): List<*>? {
        when (taskId) {
            16 -> {
                val selectedFlow = taskId3 as MutableState3
                // Case 16 skips query filtering when the query is blank. It then drops every item
                // whose id is in the slot 4 set, keeping the order. Example: items with ids 1 and
                // 2 and an excluded set {2} yield only the first item.
                val combined = if ((selectedFlow.getValue() as String).isNotBlank()) {
                    UiUtils.filterByQuery(
                        selectedFlow.getValue() as String,
                        taskId2 as List<Any>
                    )
                } else {
                    taskId2 as List<Any>
                }
                val filtered = (taskId4 as Set<*>)
                val result = ArrayList<Any>()
                for (item in combined) {
                    if (!filtered.contains((item as ValueSource<*>).id)) {
                        result.add(item)
                    }
                }
                return result
            }

            18 -> {
                // Case 18 uses the list as is when there is no chainCleaner, and also when clean
                // returns null. Each element is cast to X509Certificate, so a non-certificate
                // element throws ClassCastException.
                val coordinator = (taskId2 as ActionCoordinatorHolder).chainCleaner
                val list = if (coordinator != null) {
                    coordinator.clean(
                        taskId4 as String,
                        taskId3 as List<Any?>
                    ) ?: taskId3 as List<Any>
                } else {
                    taskId3 as List<Any>
                }
                val out = ArrayList<X509Certificate>(list.size)
                for (v in list) {
                    out.add(v as X509Certificate)
                }
                return out
            }

            else -> {
                // Reached for any id other than 16 and 18. The !! throws NullPointerException when
                // chainCleaner is null, and the cleaner's result, including null, is returned as
                // is.
                val evaluator = (taskId2 as ActionCoordinatorHolder).chainCleaner!!
                val certificates = (taskId3 as SupplierHolder).certificates()
                return evaluator.clean(
                    (taskId4 as ProviderHolder).url.host,
                    certificates
                )
            }
        }
    }

    fun runEffect() {
        when (taskId) {
            3 -> {
                // Case 3 runs a measure-then-place pass over the children. Before measuring, it
                // zeroes the child place counter, parks every child's placeOrder at Int.MAX_VALUE
                // after saving the old value, and resets InLayoutBlock usage to NotUsed. After
                // placement, children still parked are marked not placed.
                val pass = taskId2 as NodeMeasurePassState
                val wrapper = pass.delegate
                wrapper.childPlaceOrder = 0
                val arr = wrapper.node.u()
                val cnt = arr.size
                if (cnt > 0) {
                    val list = arr.content
                    var i = 0
                    // The do-while is guarded by cnt > 0 because its body runs at least once
                    // before the bound is checked.
                    do {
                        val p = (list[i] as androidx.compose.ui.node.LayoutNode).z.p!!
                        p.previousPlaceOrder = p.placeOrder
                        p.placeOrder = Int.MAX_VALUE
                        if (p.usage == LayoutState.InLayoutBlock) {
                            p.usage = LayoutState.NotUsed
                        }
                        i++
                    } while (i < cnt)
                }

                pass.forEachChild(Phase.Measure)
                // When coordinator().J is non-null, its placingForAlignment flag is copied onto
                // each child's L0() result for the duration of place(), then set back to false
                // afterwards.
                val lookahead = pass.coordinator().J
                if (lookahead != null) {
                    val placing = lookahead.placingForAlignment
                    val keep = (taskId4 as ListHolder).node.m()
                    for (i in keep.indices) {
                        val ad = (keep[i] as androidx.compose.ui.node.LayoutNode).y.c.L0()
                        if (ad != null) {
                            ad.placingForAlignment = placing
                        }
                    }
                }
                (taskId3 as PlacementOwner).placementResult().place()
                if (pass.coordinator().J != null) {
                    val clear = (taskId4 as ListHolder).node.m()
                    for (i in clear.indices) {
                        val ad = (clear[i] as androidx.compose.ui.node.LayoutNode).y.c.L0()
                        if (ad != null) {
                            ad.placingForAlignment = false
                        }
                    }
                }

                val arr2 = pass.delegate.node.u()
                val cnt2 = arr2.size
                if (cnt2 > 0) {
                    val list = arr2.content
                    var i = 0
                    do {
                        val p = (list[i] as androidx.compose.ui.node.LayoutNode).z.p!!
                        val cur = p.previousPlaceOrder
                        val target = p.placeOrder
                        // Example: previousPlaceOrder 3 with placeOrder still Int.MAX_VALUE means
                        // the child was not placed this pass, so it is marked. A child that was
                        // already parked before and is still parked is left alone.
                        if (cur != target && target == Int.MAX_VALUE) {
                            p.markNotPlaced()
                        }
                        i++
                    } while (i < cnt2)
                }
                pass.forEachChild(Phase.Place)
            }

            4 -> {
                // Case 4 undoes two registrations: the attach-state listener on the view and the
                // disposer in the view's listener holder.
                val view = taskId2 as AbstractComposeView
                view.removeOnAttachStateChangeListener(taskId3 as OnAttachListener)
                val disposer = taskId4 as Listener
                val lifecycle = ViewTags.listenerHolder(view)
                lifecycle.listeners.remove(disposer)
            }

            5 -> {
                // Case 5 stores the mode in state before calling the callback, so the callback
                // already sees the new value.
                val state = taskId4 as MutableState3
                val mode = taskId2 as ScriptMode
                state.setValue(mode)
                (taskId3 as (ScriptMode) -> Unit).invoke(mode)
            }

            6 -> {
                // The safe-mode guide's action (CrashGuideAction; ResultBanner gives it the guide).
                CrashGuideAction(taskId3 as Context, taskId4 as State<*>).invoke()
            }

            7 -> {
                // Case 7 first posts Preview if the go-to-page flag is set. If the stop flag is
                // set, it stops the matcher. While the view model is busy, only pendingStop is
                // set, which defers the reset. Otherwise it sets Preview, resets the controller
                // and launches ZeroEmitLambda on the main dispatcher in the view model's scope.
                // refresh runs in both branches.
                val isGoToPage = (taskId2 as AssetStateHolder).getValue() as Boolean
                val problem = TeleprompterLog.tag
                if (isGoToPage) {
                    (taskId3 as StandaloneTeleprompterViewModel).state.postValue(PlaybackState.Preview)
                }
                if ((taskId4 as AssetStateHolder).getValue() as Boolean) {
                    val vm = taskId3 as StandaloneTeleprompterViewModel
                    Logger.info(problem, "stop teleprompter match")
                    vm.matcher.stop()
                    if (vm.isBusy()) {
                        vm.pendingStop = true
                    } else {
                        vm.state.setValue(PlaybackState.Preview)
                        vm.controller().reset()
                        Coroutines.launch(
                            ViewModelScopes.scopeOf(vm),
                            UiDispatchers.main,
                            null,
                            ZeroEmitLambda(vm, null),
                            2
                        )
                    }
                    vm.refresh()
                }
            }

            8 -> {
                val feedback = taskId2 as CaptionTextEditorState
                // Case 8 reports the close event with the language tag, the vote vendor (empty
                // string when there is no vote info) and the type string. It then replaces the
                // vote info with a copy lacking the vote (null stays null), fires onChanged and
                // sets the slot 4 state to false.
                val mode = feedback.config.language
                val title = feedback.voteInfo()
                val titleText = title?.vendor ?: ""
                val typeText = taskId3 as String
                EventTracker.report(
                    RateCloseClick(mode.getLangTag(), titleText, typeText),
                    RateCloseClick::class.java
                )
                val updatedTitle = feedback.voteInfo()
                val updatedTitle2 = if (updatedTitle != null) {
                    AsrVoteInfo.copyWithoutVote(updatedTitle)
                } else {
                    null
                }
                feedback.voteInfoState.setValue(updatedTitle2)
                feedback.onChanged.invoke()
                (taskId4 as MutableState3).setValue(false)
            }

            9 -> {
                // Case 9 calls the callback only for non-null info, but sets the slot 4 state to
                // false either way.
                val info = taskId2 as ExportPreviewInfo?
                if (info != null) {
                    (taskId3 as (ExportPreviewInfo) -> Unit).invoke(info)
                }
                (taskId4 as MutableState3).setValue(false)
            }

            10 -> {
                // Case 10 is a toggle. From true it sets false and runs slot 2, and from false it
                // sets true and runs slot 3, with the state flipped before the callback.
                val panelState = taskId4 as MutableState3
                if (panelState.getValue() as Boolean) {
                    panelState.setValue(false)
                    (taskId2 as () -> Unit).invoke()
                } else {
                    panelState.setValue(true)
                    (taskId3 as () -> Unit).invoke()
                }
            }

            11 -> {
                // Case 11: when expanded, it clears the timeline selection with -1 and collapses.
                // Otherwise it only runs slot 3 and leaves the state as it was.
                val expanded = taskId4 as MutableState3
                if (expanded.getValue() as Boolean) {
                    (taskId2 as ZoomUiState).timeline.select(-1L)
                    expanded.setValue(false)
                } else {
                    (taskId3 as () -> Unit).invoke()
                }
            }

            12 -> {
                // ZoomIn and ZoomOut send ZoomAdd with the segment id and true or false, and only
                // when a segment is present. Remove, RemoveAll and ZoomEdit send without checking
                // the segment, and other tabs do nothing.
                when (taskId3 as EditorTab) {
                    EditorTab.ZoomIn -> {
                        val segment = taskId2 as AssetStateHolder
                        if (segment.getValue() != null) {
                            val state = taskId4 as ZoomUiState
                            state.events.send(ZoomAdd((segment.getValue() as Segment?)!!.id, true))
                        }
                    }

                    EditorTab.ZoomOut -> {
                        val segment = taskId2 as AssetStateHolder
                        if (segment.getValue() != null) {
                            val state = taskId4 as ZoomUiState
                            state.events.send(ZoomAdd((segment.getValue() as Segment?)!!.id, false))
                        }
                    }

                    EditorTab.Remove -> {
                        val state = taskId4 as ZoomUiState
                        state.events.send(ZoomRemove())
                    }

                    EditorTab.RemoveAll -> {
                        val state = taskId4 as ZoomUiState
                        state.events.send(ZoomRemoveAll)
                    }

                    EditorTab.ZoomEdit -> {
                        val state = taskId4 as ZoomUiState
                        // ZoomEdit carries the timeline's currently selected id at click time.
                        val items = state.timeline.selectedId()
                        state.events.send(ZoomEdit(items))
                    }

                    else -> {}
                }
            }

            13 -> {
                (taskId2 as (String) -> Unit).invoke((taskId4 as MutableState3).getValue() as String)
                // Focus is cleared after the callback has received the current text.
                KeyboardFocus.clear(taskId3 as KeyboardFocus)
            }

            14 -> {
                // Case 14 toggles the clicked item and stops at most one other playing item, the
                // first one found. Example: with A playing, clicking B leaves B playing, stops A
                // and passes B on. Clicking B again stops it and passes null.
                val clicked = taskId2 as AudioAsset
                clicked.isPlaying = !clicked.isPlaying
                var toStop: AudioAsset? = null
                for (item in taskId3 as List<AudioAsset>) {
                    if (item.isPlaying && item != clicked) {
                        toStop = item
                        break
                    }
                }
                toStop?.isPlaying = false
                val next = if (clicked.isPlaying) clicked else null
                (taskId4 as (AudioAsset?) -> Unit).invoke(next)
            }

            15 -> {
                (taskId3 as MutableState3).setValue(taskId2 as TeleprompterBackground)
                (taskId4 as MutableState3).setValue(true)
            }

            else -> {
                (taskId2 as AsrController).dismiss()
                // From invoke, only id 17 reaches this branch. The text is lowercased with
                // Locale.ROOT so the reported value does not depend on the device language, and
                // the toast is shown after reporting.
                val text = (taskId4 as MutableState3).getValue() as String
                val lower = text.lowercase(Locale.ROOT)
                EventTracker.report(UserRequestedFeature(lower), UserRequestedFeature::class.java)
                CommonUtils.showToast(taskId3 as Context, R.string.toast_user_feedback_submit)
            }
        }
    }
}
