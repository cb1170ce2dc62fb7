package com.rennovel.teleprompter.hover

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.rennovel.blink.android.R
import unnamed.DebouncedClickListener
import unnamed.HoverPreActivityClickHandler
import unnamed.OverlayPermissionAction
import unnamed.TeleprompterOverlayHelper

/**
 * Before the AI floating teleprompter starts on a script (extra script_id): the accessibility
 * service, the microphone and drawing over other apps, each granted from here; start checks them
 * all (HoverPreActivityClickHandler).
 */
class AIHoverTeleprompterPreActivity : AppCompatActivity() {
    lateinit var audioPermissionLauncher: ActivityResultLauncher<String>
    lateinit var accessibilityLauncher: ActivityResultLauncher<Intent>
    lateinit var overlayLauncher: ActivityResultLauncher<Intent>

    /** False once the microphone was refused for good: then the app's settings page grants it. */
    var canRequestAudioPermission = true

    val hasAccessibilityPermission: Boolean
        get() = TeleprompterOverlayHelper.isHoverServiceRunning(this) != false

    val hasMicrophonePermission: Boolean
        get() = checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    val hasOverlayPermission: Boolean
        get() = TeleprompterOverlayHelper.canDrawOverlays(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_hover_teleprompter_pre)
        audioPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (!granted) {
                canRequestAudioPermission = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
                OverlayPermissionAction(this, 1).invoke()
            }
        }
        accessibilityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        overlayLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        findViewById<View>(R.id.layout_accessibility)!!
            .setOnClickListener(DebouncedClickListener(HoverPreActivityClickHandler(this, 1)))
        findViewById<View>(R.id.layout_microphone)!!
            .setOnClickListener(DebouncedClickListener(HoverPreActivityClickHandler(this, 0)))
        findViewById<View>(R.id.layout_overlay)!!
            .setOnClickListener { OverlayPermissionAction(this, 2).invoke() }
        findViewById<View>(R.id.button_start)!!
            .setOnClickListener(DebouncedClickListener(HoverPreActivityClickHandler(this, 2)))
    }

    /** A dialog about a missing permission: its positive button is OK. */
    fun showPermissionDialog(title: Int, message: Int, onPositive: () -> Unit, negative: Int, onNegative: () -> Unit) {
        AlertDialog.Builder(this, R.style.ThemeOverlay_VLogger_Dialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.general_ok) { _, _ -> onPositive() }
            .setNegativeButton(negative) { _, _ -> onNegative() }
            .show()
    }
}
