/*
 * Turns raw sensor angles into coarse rotation steps of 0, -90, 180 and 90 and forwards each
 * change to one of five owners, chosen by the kind of the concrete OrientationListener.
 * lastRotation holds the last bucket seen, so repeated readings in the same bucket are dropped.
 * Separately, getDefaultRotation works out a default rotation once, from the display rotation
 * compared with the configuration orientation. It keeps that value in cachedRotation and guards
 * the first computation with the fair lock. onOrientationChanged requires the instance to be an
 * OrientationListener, because it casts this to read kind and target.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.blink.android.R
import com.rennovel.capture.bi.RecordSettingsV2
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.bi.HoverTeleprompterSettings
import com.rennovel.teleprompter.hover.HoverTeleprompterService
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import com.rennovel.teleprompter.standalone.TeleprompterMatchActivity
import java.util.concurrent.locks.ReentrantLock

/**
 * Auto-rotation listener
 */
abstract class ScreenRotationListener(
    @JvmField val context: Context
) : OrientationEventListener(context) {

    companion object {
        /**
         * Result for a device at display rotation 0 whose configuration orientation matches that
         * rotation.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * -1 means not yet computed; volatile so a value written by one thread is seen by others
     * reading it without the lock.
     */
    @Volatile
    @JvmField
    var cachedRotation: Int = -1

    /**
     * Starts at -1, so the first valid reading is always dispatched.
     */
    @JvmField
    var lastRotation: Int = -1

    @JvmField
    val lock = ReentrantLock(true)

    fun getDefaultRotation(): Int {
        // The lock is taken only while the value is unset; once it is cached, calls return without
        // locking.
        if (cachedRotation == -1) {
            lock.lock()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val config = context.resources.configuration
            val displayRotation = wm.defaultDisplay.rotation
            val configLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
            val displayNatural = displayRotation == Surface.ROTATION_0 || displayRotation == Surface
                .ROTATION_180
            Logger.logFormat(Log.Tag.App, "Default screen config %d rotation %d", config.orientation, displayRotation)
            // The first branch covers a display at 0 or 180 with a landscape configuration, or a
            // display at 90 or 270 with a portrait configuration. For example, ROTATION_90 with a
            // portrait configuration gives -90, and ROTATION_270 gives 90. Otherwise ROTATION_0
            // gives 0 and any other rotation gives 180.
            cachedRotation = if (displayNatural && configLandscape || !displayNatural && !configLandscape) {
                if (displayRotation == Surface.ROTATION_90) -90 else 90
            } else {
                if (displayRotation == Surface.ROTATION_0) DEFAULT_VALUE else 180
            }
            lock.unlock()
        }
        return cachedRotation
    }

    final override fun onOrientationChanged(rotation: Int) {
        // Angles below 30 or from 330 up give 0, 60–119 give -90, 150–209 give 180 and 240–299
        // give 90. The bands between give -1: for example 100 gives -90, 270 gives 90 and 45 gives
        // -1.
        val simpleRotation = when {
            rotation < 330 && rotation >= 30 -> when {
                rotation in 60..119 -> -90
                rotation in 150..209 -> 180
                rotation in 240..299 -> 90
                else -> -1
            }
            else -> 0
        }
        // -1 is OrientationEventListener's unknown reading, reported when the device lies flat;
        // returning here keeps the previous bucket.
        if (lastRotation == simpleRotation || rotation == -1) {
            return
        }
        // lastRotation is stored even when it is -1, so moving from a gap band back to the
        // previous bucket dispatches that bucket again, while -1 itself is never dispatched.
        lastRotation = simpleRotation
        if (simpleRotation != -1) {
            Logger.logFormat(Log.Tag.App, "onOrientationChanged %d", simpleRotation)
            // The concrete listener's kind selects which owner receives the new rotation.
            val listener = this as OrientationListener
            val target = listener.target
            when (listener.kind) {
                0 -> {
                    val fragment = target as CameraFragment
                    val session = fragment.session
                    // The !! throws if the camera session is not yet set when a reading arrives.
                    session!!.settings.rotation = simpleRotation
                    val controller = fragment.cameraController()
                    val cameraRotation = CameraFragment.toCameraRotation(simpleRotation)
                    controller.post(CameraTask(controller, cameraRotation, 4))
                    // The icon, layout and aspect ratio change only when the rotation differs from
                    // fragment.orientation, which is updated below in every case.
                    if (fragment.orientation != simpleRotation) {
                        fragment.binding().orientationIcon.rotation = simpleRotation.toFloat()
                        fragment.applyOrientation(simpleRotation, false)
                        var ratio = fragment.viewModel().currentAspectRatio()
                        val portraitRatio = AspectRatio.AspectRatio9to16
                        // Only these four portrait ratios are touched. For ±90 each becomes its
                        // landscape counterpart: 9:16 becomes 16:9, 3:4 becomes 4:3, 6:7 becomes
                        // 7:6 and 4:5 becomes 5:4. For 0 or 180 the ratio is reselected unchanged.
                        if (ratio == portraitRatio || ratio == AspectRatio.AspectRatio3to4
                            || ratio == AspectRatio.AspectRatio6to7 || ratio == AspectRatio.AspectRatio4to5
                        ) {
                            if (simpleRotation == -90 || simpleRotation == 90) {
                                ratio = if (ratio == portraitRatio) {
                                    AspectRatio.AspectRatio16to9
                                } else if (ratio == AspectRatio.AspectRatio3to4) {
                                    AspectRatio.AspectRatio4to3
                                } else if (ratio == AspectRatio.AspectRatio6to7) {
                                    AspectRatio.AspectRatio7to6
                                } else if (ratio == AspectRatio.AspectRatio4to5) {
                                    AspectRatio.AspectRatio5to4
                                } else {
                                    AspectRatio.AspectRatio4to3
                                }
                            }
                            // The selector and the session settings receive the same ratio so they
                            // stay in step.
                            fragment.binding().aspectRatioSelector.select(ratio)
                            val settings: RecordSettingsV2 = fragment.session!!.settings
                            settings.aspectRatio = ratio
                        }
                    }
                    fragment.orientation = simpleRotation
                    Logger.log(Log.Tag.Camera, "onSimpleOrientationChanged orientation = $simpleRotation")
                }
                1 -> {
                    val rotationTarget = target as ScriptTextFragment
                    // While the fragment is inactive the rotation is dropped, but lastRotation has
                    // already moved, so the same bucket is not resent when it becomes active.
                    if (rotationTarget.isActive()) {
                        Logger.logFormat(Log.Tag.View, "onSimpleOrientationChanged: %d", simpleRotation)
                        rotationTarget.onDeviceOrientationChanged(simpleRotation)
                    }
                }
                2 -> {
                    val orientation = ScreenOrientation.fromRotation(simpleRotation)
                    // An upside-down reading of 180 is laid out as portrait, while the settings
                    // below keep the raw 180.
                    val effectiveOrientation = if (simpleRotation == 180) ScreenOrientation.Portrait else orientation
                    val service = target as HoverTeleprompterService
                    service.updateOrientation(effectiveOrientation)
                    val settings: HoverTeleprompterSettings? = service.viewModel.hoverSettings
                    if (settings != null) {
                        // Without hover settings only the layout is updated.
                        settings.orientation = simpleRotation
                    }
                }
                3 -> {
                    val orientation = ScreenOrientation.fromRotation(simpleRotation)
                    Logger.logFormat(Log.Tag.Hover, "onSimpleOrientationChanged: %d", simpleRotation)
                    val effectiveOrientation = if (simpleRotation == 180) ScreenOrientation.Portrait else orientation
                    val service = target as NonAITeleprompterService
                    service.handleDeviceOrientation(effectiveOrientation)
                    val settings: HoverTeleprompterSettings? = service.viewModel.hoverSettings
                    if (settings != null) {
                        settings.orientation = simpleRotation
                    }
                }
                else -> {
                    // Returning to 0 never warns; any other bucket shows the toast when the system
                    // auto-rotate setting is not 1, and a missing setting reads as 0.
                    if (simpleRotation != 0) {
                        val activityContext: Context = target as TeleprompterMatchActivity
                        if (Settings.System.getInt(activityContext.contentResolver, "accelerometer_rotation", 0) != 1) {
                            val toast = CustomToast()
                            toast.messageResId = R.string.camera_activity_auto_rotation_required
                            toast.show(activityContext)
                        }
                    }
                }
            }
        }
    }
}
