/*
 * Runs one of two jobs depending on mode, using untyped fields that are cast according to that
 * mode. Mode 1 writes a flag, a function, a value, optional accessibility actions and a layout
 * snapshot into a MutablePreferences receiver. Every other mode treats the input as an InputRoot
 * and attaches it to a TextFieldController. When updateTransform is set, it also refreshes handle
 * state, reports the edit, and pushes layout geometry to the anchor controller of the current
 * input session. The constructor arguments must match the types the chosen mode casts them to, or
 * a ClassCastException is thrown.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class TextSelectionUpdateLambda(
    val state: Any?,
    val updateTransform: Boolean,
    val isSelectionChange: Any?,
    val selectionBounds: Any?,
    val cursorBounds: Any?,
    val layout: Any?,
    val mode: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (mode) {
            1 -> {
                // Mode 1 always sets the flag key to true before storing anything else.
                val receiver = input as MutablePreferences
                PreferenceKeys.flagKey.setValue(receiver, true)
                val function = state as Function1<*, *>
                val preferences = receiver as MutablePreferencesImpl
                preferences.set(PreferenceKeys.functionKey, function)
                // updateTransform selects the key for the value: valueWhenTrueKey if set,
                // valueWhenFalseKey otherwise.
                if (updateTransform) {
                    val value = isSelectionChange as PreferenceValue
                    PreferenceKeys.valueWhenTrueKey.setValue(receiver, value)
                } else {
                    val value = isSelectionChange as PreferenceValue
                    PreferenceKeys.valueWhenFalseKey.setValue(receiver, value)
                }
                // A null function skips registering its accessibility action.
                val function1 = selectionBounds as Function2<*, *, *>?
                if (function1 != null) {
                    preferences.set(SemanticsActions.binaryAction, AccessibilityAction(null, function1))
                }
                val function2 = cursorBounds as Function1<*, *>?
                if (function2 != null) {
                    preferences.set(SemanticsActions.unaryAction, AccessibilityAction(null, function2))
                }
                val snapshot = layout as LayoutSnapshot
                PreferenceKeys.snapshotKey.setValue(receiver, snapshot)
                return Unit
            }
            else -> {
                // Any mode other than 1 takes this path.
                val controller = state as TextFieldController
                val root = input as InputRoot
                // The root is stored on the controller and on the current layout proxy, if one
                // exists; innerRoot is read back from that proxy further down.
                controller.inputRoot = root
                val layoutProxy = controller.layoutProxy()
                if (layoutProxy != null) {
                    layoutProxy.innerRoot = root
                }
                if (updateTransform) {
                    when {
                        // In Selection mode, handle visibility follows handlesVisible, and
                        // handleState is set from the field value's selection. In Cursor mode,
                        // only handleState is set. Any other mode leaves the handles unchanged.
                        controller.selectionMode() == SelectionMode.Selection -> {
                            val handleState = controller.handleState
                            val manager = selectionBounds as TextLayoutResultWrapper
                            if (controller.handlesVisible.value as Boolean) {
                                manager.showHandles()
                            } else {
                                manager.hideHandles()
                            }
                            controller.primaryEnabled.value = FeatureFlagManager.isEnabled(manager, true)
                            controller.secondaryEnabled.value = FeatureFlagManager.isEnabled(manager, false)
                            handleState.value = TextRangeUtil.fromSelection((cursorBounds as TextFieldValue).selection)
                        }
                        controller.selectionMode() == SelectionMode.Cursor -> {
                            controller.handleState.value = FeatureFlagManager.isEnabled(selectionBounds as TextLayoutResultWrapper, true)
                        }
                    }
                    val fieldValue = cursorBounds as TextFieldValue
                    val clipboardState = layout as ClipboardState
                    ComposableLambdas.notifyEdit(controller, fieldValue, clipboardState)
                    // The proxy is fetched again after notifyEdit.
                    val currentProxy = controller.layoutProxy()
                    if (currentProxy != null) {
                        val session = controller.inputSession
                        // The anchor update needs an active session, an attached inner root and a
                        // decoration root; if any is missing, nothing is pushed.
                        if (session != null && controller.isActive()) {
                            val innerRoot = currentProxy.innerRoot
                            if (innerRoot != null && innerRoot.isAttached()) {
                                val decorationRoot = currentProxy.decorationRoot
                                if (decorationRoot != null) {
                                    val transform = DispatchLambda(innerRoot, 22)
                                    val innerBounds = LayoutHelpers.boundsOf(innerRoot)
                                    val decorationBounds = innerRoot.boundsBetween(decorationRoot, false)
                                    // Only the session that is still current may push anchor updates
                                    if (session.service.currentSession.get() == session) {
                                        // All values are stored first, but update runs only when
                                        // monitoring is enabled or an update was requested;
                                        // otherwise they wait for a later update.
                                        val anchorController = (session.platformInput as PlatformTextInput).anchorController
                                        anchorController.textFieldValue = fieldValue
                                        anchorController.clipboardState = clipboardState
                                        anchorController.layoutResult = currentProxy.layoutResult
                                        anchorController.transform = transform
                                        anchorController.innerBounds = innerBounds
                                        anchorController.decorationBounds = decorationBounds
                                        if (anchorController.monitorEnabled || anchorController.updateRequested) {
                                            anchorController.update()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }

}
