/*
 * Runs the floating teleprompter windows from an accessibility service whose event callbacks do
 * nothing. The service makes itself a lifecycle and saved-state owner so that view-model and
 * session LiveData can be observed from it. onCreate builds the minimized and full windows, hooks
 * the observers and the orientation listener, and only then listens for the load and close
 * broadcasts. A load adds one to the session count and hands the project id to a callback; close
 * hides both windows but leaves the service running; onDestroy undoes the setup, receiver first.
 */
package com.rennovel.teleprompter.hover

import android.accessibilityservice.AccessibilityService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.accessibility.AccessibilityEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import unnamed.HoverTeleprompterCallback
import unnamed.HoverTeleprompterWindow
import unnamed.LocaleHelper
import unnamed.MinimizeTeleprompterDialog
import unnamed.OrientationListener
import unnamed.OrientationType
import unnamed.ScreenOrientation
import unnamed.SettingsWindow
import unnamed.TeleprompterActionHandler
import unnamed.TeleprompterViewModel
import unnamed.UserSessionManager

/**
 * The AI floating teleprompter: an accessibility service, so that its window stays over other apps
 * while they record. TeleprompterOverlayHelper drives it with the local broadcasts
 * "action.hover.teleprompter.load" (a project_id to show) and "action.hover.teleprompter.close".
 */
class HoverTeleprompterService : AccessibilityService(), SavedStateRegistryOwner {
    companion object {
        /** Scripts loaded since the service started. */
        @JvmField
        var sessionIndex = 0

        /** A logout closes the floating teleprompter. */
        @JvmStatic
        fun handleLogout(service: HoverTeleprompterService) {
            service.close()
        }
    }

    /**
     * Owning a lifecycle lets LiveData.observe(this, …) work in a service; the registry moves only
     * to STARTED in onCreate and to DESTROYED in onDestroy, so observers stay active the whole
     * time in between.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateRegistryController = SavedStateRegistryController.create(this)
    /**
     * Built from application on first use, at the latest when onCreate observes its LiveData.
     */
    val viewModel by lazy { TeleprompterViewModel(application) }
    lateinit var dialog: HoverTeleprompterWindow
    lateinit var minimizeDialog: MinimizeTeleprompterDialog

    /** The open settings panel, if any. */
    var window: SettingsWindow? = null
    /**
     * The orientation the windows are sized for; it stays Portrait unless updateOrientation runs
     * while the rotation setting is Auto.
     */
    var orientation: ScreenOrientation = ScreenOrientation.Portrait
    private var orientationListener: OrientationListener? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action.hover.teleprompter.load" -> intent.getStringExtra("project_id")?.let {
                    sessionIndex++
                    HoverTeleprompterCallback(this@HoverTeleprompterService, 8)(it)
                }
                "action.hover.teleprompter.close" -> close()
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    override fun onCreate() {
        // Restoring must precede the ON_START event below, since SavedStateRegistryController
        // rejects performRestore once its owner is started; a service has no saved bundle, hence
        // null.
        savedStateRegistryController.performRestore(null)
        super.onCreate()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val dialogContext = LocaleHelper.applySavedLocale(this)
        // The show lambda reads dialog only when invoked, so it can be built before dialog is
        // assigned below.
        minimizeDialog = MinimizeTeleprompterDialog(this, { dialog.show() }, { close() })
        // Status changes and menu buttons go to the action handler; bounds, text layout and the
        // lines in view to the view model.
        dialog = HoverTeleprompterWindow(
            dialogContext,
            TeleprompterActionHandler(this, 1),
            TeleprompterActionHandler(this, 0),
            HoverTeleprompterCallback(this, 0),
            HoverTeleprompterCallback(this, 1),
            { _: Any?, _: Any?, _: Any? -> },
            HoverTeleprompterCallback(this, 2),
            {},
        )
        viewModel.scriptItemView.observe(this, HoverTeleprompterCallback(this, 3)::invoke)
        viewModel.matchedIndexView.observe(this, HoverTeleprompterCallback(this, 4)::invoke)
        viewModel.matchedPositionView.observe(this, HoverTeleprompterCallback(this, 5)::invoke)
        UserSessionManager.stateData.observe(this, HoverTeleprompterCallback(this, 7)::invoke)
        val listener = OrientationListener(this)
        // Needs dialog, so it runs after it is built; it compares the default Portrait with the
        // device's rotation, so with Auto the windows are sized once for the starting orientation.
        updateOrientation(ScreenOrientation.fromDegree(listener.getDefaultRotation()))
        listener.enable()
        orientationListener = listener
        // Registered last, so a load or close broadcast never reaches a service whose windows or
        // observers are not set up yet.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter("action.hover.teleprompter.load").apply { addAction("action.hover.teleprompter.close") },
        )
    }

    /** Follows the device only when the rotation setting is Auto. */
    fun updateOrientation(newOrientation: ScreenOrientation) {
        if (viewModel.orientation == OrientationType.Auto) {
            // The window and the settings panel both get the old value first, so the field changes
            // only after them; with any other rotation setting nothing changes.
            dialog.setWindowSize(orientation, newOrientation)
            window?.changeOrientation(orientation, newOrientation)
            orientation = newOrientation
        }
    }

    /** The windows go away; the service waits for the next script. */
    private fun close() {
        // Only the windows are hidden; the lifecycle, receiver and observers stay in place.
        dialog.cancel()
        minimizeDialog.cancel()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    override fun onDestroy() {
        // The receiver goes first so no broadcast arrives during teardown; the ON_DESTROY event
        // afterwards removes every LiveData observer tied to this owner.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        orientationListener?.disable()
        viewModel.stopMatching()
        close()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }
}
