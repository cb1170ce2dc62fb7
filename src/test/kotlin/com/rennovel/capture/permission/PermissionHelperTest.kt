/*
 * Drives PermissionHelper on a Robolectric AppCompatActivity. It checks the permission list for
 * request code 23 and the first check, which asks for that list. After the permissions are
 * granted, a second check returns true without asking. The refusal dialog's positive button opens
 * this app's system settings page.
 */
package com.rennovel.capture.permission

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.rennovel.blink.android.R
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.AlertDialogFragment
import unnamed.PermissionHelper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionHelperTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theCaptureScreensPermissionsAreAskedForUntilGrantedAndARefusalOffersTheAppSettings() {
        // MMKV is initialised in a fresh temporary folder, so each run starts with no stored
        // values.
        MMKV.initialize(RuntimeEnvironment.getApplication(), folder.newFolder("mmkv").path, MMKVLogLevel.LevelNone)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() runs onCreate, because AppCompat views read it there.
        controller.get().setTheme(R.style.Theme_VLogger_Screen)
        val activity = controller.setup().get()
        // 23 is what the camera screen asks for: camera, media and microphone (storage writing
        // is not asked for from API 33).
        val wanted = listOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
        )
        assertEquals(wanted, PermissionHelper.permissionsFor(23))

        var asked: List<String>? = null
        var refused = false
        // A missing permission makes the check return false and hand the full list to the request
        // callback. The refusal callback stays unused.
        assertFalse(PermissionHelper.checkPermissions(activity, 23, { refused = true }, { asked = it }))
        assertEquals(wanted, asked)
        assertFalse(refused)

        shadowOf(activity.application).grantPermissions(*wanted.toTypedArray())
        // That callback would reset asked to null. asked still holding the list proves the granted
        // check did not ask again.
        assertTrue(PermissionHelper.checkPermissions(activity, 23, { refused = true }, { asked = null }))
        assertEquals(wanted, asked)

        // A refused camera shows its dialog; confirming opens this app's settings page.
        PermissionHelper.showRefusedDialog(activity, activity.supportFragmentManager, 1)
        // The looper is idled so the fragment transaction commits before the fragment is read.
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.fragments.single() as AlertDialogFragment
        val dialog = fragment.dialog as AlertDialog
        assertEquals(activity.getString(R.string.dialog_title_camera_permission_refuse), fragment.titleText)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The shadow application records the started intent instead of launching it.
        val settings = shadowOf(activity.application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)
    }
}
