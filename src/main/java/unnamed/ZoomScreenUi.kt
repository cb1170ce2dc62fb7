/*
 * Builds the zoom editing screen as a composable that manages its composer slots by hand. Each
 * remembered value is read with nextSlotValue, and it is created and stored only when the slot
 * holds SlotSentinels.EMPTY or a keyed input changed. The screen keeps dialog, press and confirm
 * states and derives the selected assets and menu items from them. It installs a back handler,
 * shows a confirm dialog while isPressed is true, and emits a column with the keyframe timeline
 * and menu bar. It ends by registering a restart block with its arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import com.rennovel.blink.android.R

object ZoomScreenUi {

    val zoomMenuItems = listOf(
        EditorTab.AIZoom,
        EditorTab.ZoomIn,
        EditorTab.ZoomOut,
        EditorTab.RemoveAll
    )

    val zoomEditItems = listOf(
        EditorTab.ZoomEdit,
        EditorTab.Remove,
    )

    fun showZoomScreen(
        modifier: UiModifier,
        timeLineState: SuspendOwner,
        zoomScreenState: ZoomUiState,
        onKeyframeSelected: (Any) -> Unit,
        onExit: () -> Unit,
        context: ComposerHandle?,
        changedParams: Int,
    ) {
        val composerState = context as ComposerState
        composerState.beginRestartGroup(-1_465_051_934)

        val currentTime = zoomScreenState.timeState.currentValue()
        // Slots are read by position, so the reads and stores inside each group must happen in the
        // same order on every run.
        composerState.beginReplaceGroup(-855_655_042)
        val timeChanged = composerState.changedLong(currentTime)
        var showZoomDialogSlot = composerState.nextSlotValue()
        val empty = SlotSentinels.EMPTY
        val timeState = zoomScreenState.timeState
        // Keyed on the current time: each new time value replaces the state, discarding any value
        // set since.
        if (timeChanged || showZoomDialogSlot === empty) {
            showZoomDialogSlot = ComposeUtils.newMutableState(timeState.currentValue() != -1L)
            composerState.storeSlotValue(showZoomDialogSlot)
        }
        val showZoomDialog = showZoomDialogSlot as MutableValue

        // Both derived states are created only when their slots are empty and are not keyed on any
        // input, so they keep the timeLineState seen on first composition.
        var animationSlot = ComposerSteps.nextGroupSlot(composerState, false, -855_654_893)
        if (animationSlot === empty) {
            animationSlot = ComposeUtils.newDerivedState(TimelineDerivation(timeLineState, 1))
            composerState.storeSlotValue(animationSlot)
        }
        val selectedAnimationAsset = animationSlot as DerivedValue

        var backgroundSlot = ComposerSteps.nextGroupSlot(composerState, false, -855_654_727)
        if (backgroundSlot === empty) {
            backgroundSlot = ComposeUtils.newDerivedState(TimelinePairLambda(5, timeLineState, selectedAnimationAsset))
            composerState.storeSlotValue(backgroundSlot)
        }
        val selectedBackgroundAsset = backgroundSlot as DerivedValue
        composerState.endGroup(false)

        val showDialogValue = showZoomDialog.value as Boolean
        composerState.beginReplaceGroup(-855_654_588)
        val dialogChanged = composerState.changedBoolean(showDialogValue)
        var menuSlot = composerState.nextSlotValue()
        // Menu items get a new derived state each time the dialog flag changes.
        if (dialogChanged || menuSlot === empty) {
            menuSlot = ComposeUtils.newDerivedState(StateReadLambda(18, showZoomDialog))
            composerState.storeSlotValue(menuSlot)
        }
        val menuItems = menuSlot as DerivedValue
        composerState.endGroup(false)

        // 返回鍵
        BackHandlerUi.handleBack(
            false,
            BackPressLambda(11, zoomScreenState, onExit, showZoomDialog),
            composerState,
            0,
            1
        )
        // dispatcher is null when no owner is found and is passed to the menu bar lambda as is.
        val dispatcherOwner = BackDispatcherOwners.current(composerState)
        val dispatcher = dispatcherOwner?.onBackPressedDispatcher

        // isPressed and isConfirm are remembered once and start false; the dialog confirm lambda
        // and the menu click lambda both receive them.
        composerState.beginReplaceGroup(-855_654_091)
        var pressedSlot = composerState.nextSlotValue()
        if (pressedSlot === empty) {
            pressedSlot = ComposeUtils.newMutableState(false)
            composerState.storeSlotValue(pressedSlot)
        }
        val isPressed = pressedSlot as MutableValue

        var confirmSlot = ComposerSteps.nextGroupSlot(composerState, false, -855_654_008)
        if (confirmSlot === empty) {
            confirmSlot = ComposeUtils.newMutableState(false)
            composerState.storeSlotValue(confirmSlot)
        }
        val isConfirm = confirmSlot as MutableValue
        composerState.endGroup(false)

        // The group opens and closes outside the if, so the slot layout is the same whether or not
        // the dialog shows; isConfirm picks the enable title, else the cancel title.
        composerState.beginReplaceGroup(-855_653_956)
        if (isPressed.value as Boolean) {
            val message = UiHelpers.resolveString(
                if (isConfirm.value as Boolean) {
                    R.string.dialog_title_ai_zoom_enable
                } else {
                    R.string.dialog_title_ai_zoom_cancel
                },
                composerState,
            )
            val cancelButtonText = UiHelpers.resolveString(R.string.general_cancel, composerState)
            val confirmButtonText = UiHelpers.resolveString(R.string.general_ok, composerState)
            composerState.beginReplaceGroup(-855_653_398)
            val dismissSlot = composerState.nextSlotValue()
            // A stored dismiss lambda is reused; otherwise rememberStateLambda supplies one built
            // from isPressed.
            val onDismissClick = (
                if (dismissSlot === empty) {
                    ComposerLambdas.rememberStateLambda(17, isPressed, composerState)
                } else {
                    dismissSlot
                }
                ) as Function0<*>
            composerState.endGroup(false)
            DialogUi.confirmDialog(
                null,
                null,
                message,
                cancelButtonText,
                confirmButtonText,
                null,
                onDismissClick,
                ZoomDialogConfirmLambda(zoomScreenState, isPressed, isConfirm, 0),
                null,
                composerState,
                1572864,
                291
            )
        }
        composerState.endGroup(false)

        val columnModifier = modifier.chain(androidx.compose.ui.Modifier.fillMaxWidth())
        composerState.beginReplaceGroup(-483_455_358)
        val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.columnDefault, Alignments.columnDefault, composerState)
        composerState.beginReplaceGroup(-1_323_940_314)
        val compositeKey = composerState.compoundKey
        val locals = composerState.currentLocals()
        val factory = NodeSetters.factory
        val materializer = androidx.compose.ui.layout.materializerOf(columnModifier)
        // Only a NodeApplier can build this column; any other applier is reported and aborts with
        // NullPointerException.
        if (composerState.applier !is NodeApplier) {
            ComposeErrors.invalidApplier()
            throw NullPointerException()
        }
        composerState.beginNode()
        // A new node comes from the factory while inserting; on recomposition the existing node is
        // reused.
        if (composerState.inserting) {
            composerState.createNode(factory)
        } else {
            composerState.reuseNode()
        }
        ComposeInterop.applySetter(composerState, columnPolicy, NodeSetters.policySetter)
        ComposeInterop.applySetter(composerState, locals, NodeSetters.localsSetter)
        val keySetter = NodeSetters.keySetter
        // The key setter runs only on insert or when the stored key differs from compoundKey.
        if (composerState.inserting || composerState.nextSlotValue() != compositeKey) {
            NodeSteps.updateCompositeKey(compositeKey, composerState, compositeKey, keySetter)
        }
        NodeSteps.applyModifiers(0, materializer, UpdaterScope(composerState), composerState, 2_058_660_585)

        // Keyframes and the current time are read anew on every recomposition.
        KeyframeTimelineKt.keyframeTimeline(
            timeLineState,
            zoomScreenState.keyframes.value as List<*>,
            timeState.currentValue(),
            KeyframeSelectLambda(24, zoomScreenState, onKeyframeSelected),
            composerState,
            ((changedParams shr 3) and 0xe) or 0x40
        )

        // 模式列表
        TranslationUiHelpers.menuBar(
            Modifiers.base,
            menuItems.value as List<*>,
            ComposeSupport.composableLambdaOf(composerState, 1_539_581_871, BackDispatchLambda(dispatcher, 14)),
            ComposeSupport.composableLambdaOf(
                composerState,
                -1_948_505_691,
                ZoomMenuClickLambda(zoomScreenState, timeLineState, isConfirm, isPressed, selectedBackgroundAsset)
            ),
            composerState,
            3526
        )

        // finishRestartGroup may return null, in which case no restart block is set; otherwise
        // updateBlock gets a RestartLambda holding changedParams and the screen arguments.
        val restartScope = ComposerLambdas.finishRestartGroup(composerState, false, true, false, false)
        if (restartScope != null) {
            restartScope.updateBlock = RestartLambda(
                changedParams,
                4,
                modifier,
                timeLineState,
                zoomScreenState,
                onKeyframeSelected,
                onExit
            )
        }
    }
}
