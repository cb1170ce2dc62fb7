/*
 * Maps a bit-flag permission request to Android runtime permission names for the running SDK
 * level, checks which are granted, and routes the outcome to callbacks or to dialogs that send the
 * user to the app's settings screen. requestPermissions goes through permissionsFor, then
 * checkPermissions, which uses filterDenied; the system request itself is launched by a
 * caller-supplied function, so its results arrive outside this object. The version-dependent lists
 * are computed once, when the object is first used.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import com.rennovel.blink.android.R

object PermissionHelper {
    /**
     * Empty from API 33, and from API 29 when the app is not on legacy external storage; the SDK
     * check runs first so isExternalStorageLegacy, which exists only from API 29, is never reached
     * below it.
     */
    private val writeStoragePermissions = run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            listOf()
        } else {
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private val readMediaPermissions = run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private val readAudioPermissions = run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    val audioPermissions = listOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS
    )

    /**
     * 检查权限
     * @param context                           安卓 context
     * @param permissionFlag                    权限标识
     * @param permissionsRefusedCallback        权限被拒绝，且不再询问的回调
     * @param permissionsUnauthorizedCallback   权限未被拒绝，但未请求的回调
     * @return                                  是否真正授予权限了
     */
    fun checkPermissions(
        context: Context,
        permissionFlag: Int,
        permissionsRefusedCallback: () -> Unit,
        permissionsUnauthorizedCallback: (List<String>) -> Unit,
    ): Boolean {
        // A flag that maps to nothing returns false here, unlike requestPermissions, which treats
        // that case as granted.
        val permissions = permissionsFor(permissionFlag)
        if (permissions.isNullOrEmpty()) {
            return false
        }

        // 全部已授权，真正授予了权限
        val deniedPermission = filterDenied(permissions, context)
        if (deniedPermission.isEmpty()) {
            return true
        }

        // 被拒绝，且不再询问 尝试再次请求
        for (permission in permissions) {
            // Any permission in the full list, granted or not, that has a rationale to show
            // triggers the refused callback once and stops; context must be an Activity here or
            // the cast throws.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission)) {
                permissionsRefusedCallback()
                return false
            }
        }

        // 非拒绝未授权
        permissionsUnauthorizedCallback(permissions)
        return false
    }

    /**
     * 请求权限
     * @param context               安卓context
     * @param requestPermission     调起系统请求权限的回调
     * @param onPermissionGranted   权限被授予的回调
     * @param onPermissionRefused   权限被拒绝的回调
     */
    fun requestPermissions(
        context: AppCompatActivity,
        requestPermission: (permission: Array<String>) -> Unit,
        onPermissionGranted: () -> Unit,
        onPermissionRefused: () -> Unit,
    ) {
        // Flag 16 is the write-storage bit; on API 33 and later, or API 29 and later with scoped
        // storage, it maps to no permissions, so the grant callback runs at once. When permissions
        // are missing, onPermissionGranted is not called here.
        val permissions = permissionsFor(16)
        if (!permissions.isNullOrEmpty()) {
            if (checkPermissions(
                    context,
                    16,
                    permissionsRefusedCallback = { onPermissionRefused() },
                    permissionsUnauthorizedCallback = { requestPermission.invoke(it.toTypedArray()) }
                )
            ) {
                onPermissionGranted()
            }
        } else {
            onPermissionGranted()
        }
    }

    /**
     * 根据权限标识获取权限
     * @param permissionFlag    权限标识
     * @return 权限标识对应的权限
     */
    fun permissionsFor(permissionFlag: Int): List<String>? {
        // Bits: 1 camera, 2 media read, 4 microphone, 8 audio read, 16 write storage. For example
        // flag 6 on API 33 gives READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, RECORD_AUDIO and
        // MODIFY_AUDIO_SETTINGS.
        var list = emptyList<String>()
        if ((permissionFlag and 1) > 0) {
            list += Manifest.permission.CAMERA
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ((permissionFlag and 2) > 0) {
                list += readMediaPermissions
            }
            if ((permissionFlag and 8) > 0) {
                list += readAudioPermissions
            }
        } else {
            // Below API 33, bits 2 and 8 share one check, so flag 10 adds READ_EXTERNAL_STORAGE
            // only once; bit 16 is ignored from API 33.
            if ((permissionFlag and 0xa) > 0) {
                list += readMediaPermissions
            }
            if ((permissionFlag and 0x10) > 0) {
                list += writeStoragePermissions
            }
        }

        if ((permissionFlag and 4) > 0) {
            list += audioPermissions
        }

        // Null rather than an empty list when no bit matched, so callers test with isNullOrEmpty.
        return list.ifEmpty { null }
    }

    /**
     * Map 构成的权限列表，判断是否全部授权了
     */
    fun Map<String, Boolean>.allGranted() = values.all {
        it
    }

    /**
     * 过滤掉权限列表中有被拒绝的权限
     * @param permissions   权限列表
     * @param context       安卓 context
     * @return              被拒绝的权限列表
     */
    fun filterDenied(permissions: List<String>?, context: Context): ArrayList<String> {
        val deniedPermissions = arrayListOf<String>()
        // A null list gives an empty result; the input's order and duplicates are kept.
        permissions ?: return deniedPermissions
        for (i in permissions.indices) {
            val permission = permissions[i]
            if (
                context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
            ) {
                deniedPermissions.add(permissions[i])
            }
        }
        return deniedPermissions
    }

    /**
     * 传送到应用的设置列表
     */
    fun Context.openAppSettings() {
        try {
            val uri = Uri.parse("package:$packageName")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri).apply {
                // Needed when the receiver is not an Activity, since starting an activity from a
                // non-activity context requires a new task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        } catch (e: Exception) {
            // Any failure to start the settings screen shows a toast instead of propagating.
            CustomToast().apply { message = "跳转失败" }.show(this)
        }
    }

    /**
     * 显示麦克风对话框
     */
    fun showMicrophoneDialog(
        context: Activity,
        fragmentManager: FragmentManager,
        positiveCallback: (() -> Unit)? = null,
        negativeCallback: (() -> Unit)? = null
    ) {
        // The positive button opens settings before the optional callback runs; the dialog is
        // shown with a null tag.
        PermissionDialogs.create(
            titleRes = R.string.general_microphone_permission,
            messageRes = R.string.dialog_message_microphone_permission_refuse,
            positiveListener = { _, _ ->
                context.openAppSettings()
                positiveCallback?.invoke()
            },
            negativeListener = { _ ->
                negativeCallback?.invoke()
            }
        ).show(
            fragmentManager,
            null
        )
    }

    /**
     * @param context               安卓context
     * @param fragmentManager       碎片管理
     * @param permissionFlag        权限标识
     */
    fun showRefusedDialog(
        context: AppCompatActivity,
        fragmentManager: FragmentManager,
        permissionFlag: Int,
    ) {
        // Only the exact single flags 4, 1, 2 and 16 are handled; combined flags such as 3, and
        // flag 8, show nothing.
        when (permissionFlag) {
            4 -> {
                showMicrophoneDialog(
                    context = context,
                    fragmentManager = fragmentManager
                )
            }
            1 -> {
                PermissionDialogs.create(
                    titleRes = R.string.dialog_title_camera_permission_refuse,
                    messageRes = R.string.dialog_message_camera_permission_refuse,
                    positiveListener = { _, _ ->
                        context.openAppSettings()
                    },
                    negativeListener = { _ -> }
                ).show(
                    fragmentManager,
                    null
                )
            }
            2, 16 -> {
                showStorageDialog(
                    context = context,
                    fragmentManager = fragmentManager
                )
            }
        }
    }

    /**
     * 显示存储权限拒绝对话框
     * @param context               安卓context
     * @param fragmentManager       碎片管理器
     * @param positiveCallback      同意访问回溯函数
     * @param negativeCallback      拒绝访问回溯函数
     */
    fun showStorageDialog(
        context: AppCompatActivity,
        fragmentManager: FragmentManager,
        positiveCallback: (() -> Unit)? = null,
        negativeCallback: (() -> Unit)? = null
    ) {
        PermissionDialogs.create(
            titleRes = R.string.dialog_title_store_permission_refuse,
            messageRes = R.string.dialog_message_store_permission_refuse,
            positiveListener = { _, _ ->
                context.openAppSettings()
                positiveCallback?.invoke()
            },
            negativeListener = { _ -> negativeCallback?.invoke() }
        ).show(
            fragmentManager,
            null
        )
    }
}
