/*
 * Holds back the floating teleprompter until three grants are in place, each shown as a status
 * button that stays clickable only while its grant is missing. onCreate registers the three result
 * launchers, reads the current microphone, overlay and service states into the flags, paints each
 * button, then wires the clicks. The flags, the launchers and showStatus are what the callbacks
 * and click handlers work with, since each of them receives this activity; updateHoverStatus
 * repaints the service button whenever a new status is known.
 */
package com.rennovel.teleprompter.hover

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.rennovel.blink.android.R
import com.rennovel.blink.android.databinding.ActivityAiHoverTeleprompterPreBinding
import unnamed.DebouncedClickListener
import unnamed.HoverPreActivityClickHandler
import unnamed.OverlayPermissionAction
import unnamed.PermissionResultCallback
import unnamed.TeleprompterOverlayHelper

/**
 * Before the AI floating teleprompter starts on a script (extra script_id): the accessibility
 * service, the microphone and drawing over other apps, each granted from its status button; their
 * results come back through PermissionResultCallback; start checks them all
 * (HoverPreActivityClickHandler).
 */
class AIHoverTeleprompterPreActivity : AppCompatActivity() {
    lateinit var binding: ActivityAiHoverTeleprompterPreBinding
    /**
     * All three launchers are assigned in onCreate, before the activity starts, as the activity
     * result API requires; registering later throws.
     */
    lateinit var audioPermissionLauncher: ActivityResultLauncher<String>
    lateinit var accessibilityLauncher: ActivityResultLauncher<Intent>
    lateinit var overlayLauncher: ActivityResultLauncher<Intent>

    /**
     * Filled in onCreate from the live state; isHoverServiceRunning stores a null status as false.
     */
    var isAudioPermissionGranted = false
    var isOverlayPermissionGranted = false
    var isHoverServiceRunning = false

    /** False once the microphone was refused for good: then the app's settings page grants it. */
    var shouldShowAudioRationale = true
    val canRequestAudioPermission: Boolean
        get() = shouldShowAudioRationale

    /**
     * A null status (enabled but not running) counts as granted here, while updateHoverStatus
     * marks the button done only for true.
     */
    val hasAccessibilityPermission: Boolean
        get() = TeleprompterOverlayHelper.isHoverServiceRunning(this) != false

    val hasMicrophonePermission: Boolean
        get() = checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    val hasOverlayPermission: Boolean
        get() = TeleprompterOverlayHelper.canDrawOverlays(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_hover_teleprompter_pre)
        binding = ActivityAiHoverTeleprompterPreBinding.bind(requireViewById<View>(android.R.id.content))
        // The second argument of PermissionResultCallback follows the launcher: 0 for the
        // microphone, 1 for the overlay, 2 for the accessibility service.
        audioPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(), PermissionResultCallback(this, 0)::onActivityResult
        )
        overlayLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), PermissionResultCallback(this, 1)::onActivityResult
        )
        accessibilityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), PermissionResultCallback(this, 2)::onActivityResult
        )
        isAudioPermissionGranted = hasMicrophonePermission
        isOverlayPermissionGranted = hasOverlayPermission
        showStatus(binding.btnPermissionAudioStatus, isAudioPermissionGranted)
        showStatus(binding.btnPermissionHoverStatus, isOverlayPermissionGranted)
        // One query feeds both the button and the flag so they agree; null shows Enable and stores
        // false.
        val running = TeleprompterOverlayHelper.isHoverServiceRunning(this)
        updateHoverStatus(running)
        isHoverServiceRunning = running == true
        // Handler kinds are 1 for the accessibility button, 0 for the microphone button and 2 for
        // start; these three are debounced, while the overlay button runs its action on every tap.
        binding.btnPermissionAccessibilityStatus
            .setOnClickListener(DebouncedClickListener(HoverPreActivityClickHandler(this, 1)))
        binding.btnPermissionAudioStatus
            .setOnClickListener(DebouncedClickListener(HoverPreActivityClickHandler(this, 0)))
        binding.btnPermissionHoverStatus.setOnClickListener { OverlayPermissionAction(this, 2).invoke() }
        findViewById<View>(R.id.button_start)!!
            .setOnClickListener(DebouncedClickListener(HoverPreActivityClickHandler(this, 2)))
    }

    /** The accessibility service's status: done only while it runs (null: enabled, not running). */
    fun updateHoverStatus(isRunning: Boolean?) {
        showStatus(binding.btnPermissionAccessibilityStatus, isRunning == true)
    }

    private fun showStatus(button: Button, granted: Boolean) {
        // A granted permission leaves a disabled button reading enabled, so it cannot be asked for
        // twice; a missing one stays clickable and reads Enable.
        button.isEnabled = !granted
        button.setText(if (granted) R.string.hover_teleprompter_status_enabled else R.string.general_enable)
    }

    /** A dialog about a missing permission: its positive button is OK. */
    fun showPermissionDialog(
        titleRes: Int,
        messageRes: Int,
        positiveAction: () -> Unit,
        negativeActionRes: Int,
        negativeAction: () -> Unit,
    ) {
        // The negative label comes from the caller, but the positive one is always OK; each button
        // only runs its given action.
        AlertDialog.Builder(this, R.style.ThemeOverlay_VLogger_Dialog)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(R.string.general_ok) { _, _ -> positiveAction() }
            .setNegativeButton(negativeActionRes) { _, _ -> negativeAction() }
            .show()
    }
}
