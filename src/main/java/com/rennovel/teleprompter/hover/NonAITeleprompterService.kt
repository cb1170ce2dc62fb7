/*
 * Runs the floating teleprompter as a foreground lifecycle service. A start command with a
 * non-empty project id and the start action builds the hover window and its minimize dialog once.
 * That first command also wires view-model LiveData and session state to callbacks, starts
 * tracking device rotation, posts a notification and enters the foreground. Every such command
 * then loads the project on an IO coroutine, and any non-null intent sets the recognition
 * language. The service is its own SavedStateRegistryOwner, and onDestroy stops rotation tracking,
 * matching and the session, then cancels whichever dialogs exist.
 */
package com.rennovel.teleprompter.hover

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.viewModelScope
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ForegroundCompat
import unnamed.HoverBottomDialog
import unnamed.HoverTeleprompterWindow
import androidx.lifecycle.asLiveData
import unnamed.LocaleHelper
import unnamed.Logger
import unnamed.MinimizeTeleprompterDialog
import unnamed.ModeType
import unnamed.OrientationListener
import unnamed.OrientationType
import unnamed.RecognitionLanguage
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import unnamed.ScreenOrientation
import unnamed.SetProjectIdAction
import unnamed.TeleprompterActionHandler
import unnamed.TeleprompterCallback
import unnamed.TeleprompterViewModel
import unnamed.UserSessionManager
import unnamed.WindowStatus

class NonAITeleprompterService : LifecycleService(), SavedStateRegistryOwner {
    /**
     * Assigned only by the first start command that performs setup. It is lateinit, so touching it
     * earlier throws, which is why onDestroy checks isInitialized.
     */
    lateinit var dialog: HoverTeleprompterWindow
    lateinit var minimizeDialog: MinimizeTeleprompterDialog
    private var orientationListener: OrientationListener? = null
    /**
     * Last orientation applied to the window; handleDeviceOrientation passes it as the old value
     * before overwriting it.
     */
    var orientation: ScreenOrientation = ScreenOrientation.Portrait
    private val channelId = "channel_id_hover_teleprompter"
    /**
     * Guards the one-time window, listener and foreground setup. wasServiceStarted copies it at
     * the start of each start command, so it is true only when setup had already run.
     */
    private var serviceStarted = false
    var wasServiceStarted = false
    var pendingProjectLoad = false
    var projectId = ""
    private val savedStateRegistryController = SavedStateRegistryController.create(this)
    /**
     * Optional; when set, it receives the same old and new orientation as the window on each
     * applied rotation.
     */
    var rotationHandler: HoverBottomDialog? = null
    val viewModel by lazy {
        TeleprompterViewModel(application)
    }

    /**
     * Applies a rotation only while the view model's orientation is Auto and the configuration is
     * not landscape; otherwise the stored orientation stays as it was. The window and
     * rotationHandler both need the previous value, so orientation is overwritten last, and dialog
     * must already be assigned.
     */
    fun handleDeviceOrientation(newOrientation: ScreenOrientation) {
        if (viewModel.orientation == OrientationType.Auto &&
            resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        ) {
            Logger.verbose(Log.Tag.Hover, "onDeviceOrientationChanged: %d", newOrientation.degree)
            dialog.setWindowSize(orientation, newOrientation)
            rotationHandler?.changeOrientation(orientation, newOrientation)
            orientation = newOrientation
        }
    }

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    override fun onCreate() {
        // The registry is restored, with no saved bundle, before super.onCreate moves the
        // lifecycle out of its initial state.
        savedStateRegistryController.performRestore(null)
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        intent?.let { hoverIntent ->
            val projectId = hoverIntent.getStringExtra("project_id")
            // Intents without a project id skip setup and loading entirely but still set the
            // language below.
            if (!projectId.isNullOrEmpty()) {
                when (hoverIntent.action) {
                    "start_service" -> {
                        wasServiceStarted = serviceStarted
                        if (!wasServiceStarted) {
                            viewModel.setMode(ModeType.NON_AI_MODE)
                            // The first callback reopens the hover window; the second stops the
                            // service, which ends in onDestroy.
                            minimizeDialog = MinimizeTeleprompterDialog(
                                this,
                                {
                                    dialog.show()
                                },
                                {
                                    stopSelf()
                                },
                            )
                            val dialogContext = LocaleHelper.applySavedLocale(this)
                            // The window's status changes and menu buttons go to the action
                            // handler; its bounds, text layout and lines in view to the view model.
                            dialog = HoverTeleprompterWindow(
                                dialogContext,
                                TeleprompterActionHandler(this, 3),
                                TeleprompterActionHandler(this, 2),
                                TeleprompterCallback(this, 1),
                                TeleprompterCallback(this, 2),
                                { _: Any?, _: Any?, _: Any? -> },
                                TeleprompterCallback(this, 3),
                                {},
                            )
                            // A loaded script is shown; the scroller's character and pixel
                            // position move the highlight and the text.
                            viewModel.scriptItemView.observe(this, TeleprompterCallback(this, 4)::invoke)
                            viewModel.matchedIndexView.observe(this, TeleprompterCallback(this, 5)::invoke)
                            viewModel.matchedPositionView.observe(this, TeleprompterCallback(this, 6)::invoke)
                            // 设备旋转角度处理
                            val listener = OrientationListener(this)
                            // Applies the listener's default rotation before change tracking is
                            // enabled. This must come after dialog is assigned, because
                            // handleDeviceOrientation resizes it.
                            handleDeviceOrientation(
                                ScreenOrientation.Companion.fromDegree(
                                    listener.getDefaultRotation()
                                )
                            )
                            listener.enable()
                            orientationListener = listener
                            // Once set, a later start_service with another project only reloads
                            // the project.
                            serviceStarted = true
                            // Notification channels exist only from API 26 on.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val notificationManager =
                                    getSystemService(Context.NOTIFICATION_SERVICE)
                                            as NotificationManager
                                val channel = NotificationChannel(
                                    channelId,
                                    getString(R.string.general_floating_mode),
                                    NotificationManager.IMPORTANCE_HIGH
                                )
                                channel.description = getString(R.string.general_floating_mode)
                                notificationManager.createNotificationChannel(channel)
                            }
                            val notification = Notification.Builder(this, channelId)
                                .setContentText(getString(R.string.hover_teleprompter_notification_message))
                                .setSmallIcon(R.drawable.ic_notification_logo)
                                .setTicker(getString(R.string.general_floating_mode))
                                .build()
                            val startForegroundId = 123
                            // Below API 34 the service enters the foreground directly; from API 34
                            // on it goes through ForegroundCompat.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                startForeground(startForegroundId, notification)
                            } else {
                                ForegroundCompat.startForeground(this, notification)
                            }
                            // A logout ends the floating teleprompter.
                            UserSessionManager.stateData.observe(this, TeleprompterCallback(this, 0)::invoke)
                        }
                        pendingProjectLoad = false
                        if (projectId.isNotEmpty()) {
                            this.projectId = projectId
                            with(viewModel) {
                                // Loading is launched on IO in the view model's scope, so
                                // onStartCommand returns before the project is loaded.
                                viewModelScope.launch(Dispatchers.IO, block = SetProjectIdAction(projectId, this, null))
                            }
                        }
                    }
                }
            }
            // Applied for any non-null intent. When the extra is absent, for example in a command
            // carrying only a project id, the language falls back to English (United States).
            val languageCode = hoverIntent.getStringExtra("teleprompter_language")
                ?: RecognitionLanguage.EnglishUnitedStates.languageCode
            viewModel.languageCode = languageCode
        }
        // START_STICKY lets the system recreate the service with a null intent, which skips
        // everything above.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationListener?.disable()
        viewModel.stopMatching()
        viewModel.finishSession("kill", false)
        // A service that never received a valid start command has neither dialog, so each is
        // cancelled only if assigned.
        if (::dialog.isInitialized) dialog.cancel()
        if (::minimizeDialog.isInitialized) minimizeDialog.cancel()
    }
}
