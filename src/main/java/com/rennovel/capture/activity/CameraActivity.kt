/*
 * Runs the camera recording screen. onCreate takes the project id, launch flag and project type
 * from a saved bundle, or from the launch intent on a fresh start. It then inflates the layout,
 * loads the project in the background behind a loading dialog that the user cannot cancel, and
 * attaches the script fragment. The camera fragment is attached only once the permission check
 * passes. CameraViewModel.projectType decides which fragments are created, and onSaveInstanceState
 * writes the same three keys that onCreate reads back. While resumed, the activity registers a
 * foreground listener, and it turns hardware keys into scrolling when the camera fragment allows
 * it.
 */
package com.rennovel.capture.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import kotlin.jvm.internal.Ref

import com.alibaba.android.arouter.facade.annotation.Route
import com.rennovel.base.activity.BaseActivity
import com.rennovel.base.bi.UserPermission
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.ProjectModelResponse
import com.rennovel.teleprompter.entity.ScriptPromptSettings

import unnamed.ActivityCameraBinding
import unnamed.AppForegroundMonitor
import unnamed.CameraActivityAction
import unnamed.CameraActivityCallback
import unnamed.CameraForegroundListener
import unnamed.CameraFragment
import unnamed.CustomBackgroundViewModel as CameraViewModel
import unnamed.LoadingDialog
import androidx.lifecycle.ViewModelProvider
import unnamed.PermissionDialogNegativeAction
import unnamed.PermissionDialogPositiveAction
import unnamed.ProjectLoadTask
import unnamed.VideoMergeController as ProjectViewModel
import androidx.activity.result.contract.ActivityResultContracts
import unnamed.ScriptTextFragment
import unnamed.CameraScriptTextFragment
import unnamed.SettingsHolder
import unnamed.FontSettingsWrapper as TeleprompterFontState
import unnamed.CameraTeleprompterViewModel
import androidx.activity.addCallback
import unnamed.PermissionHelper.checkPermissions
import unnamed.PermissionDialogs.create as createPermissionDialog
import unnamed.PermissionHelper.filterDenied as deniedPermissions
import unnamed.ViewFinder.findChildViewById as findViewInRoot
import kotlinx.coroutines.launch
import unnamed.MmkvStorage.getValue as loadPreference
import unnamed.Logger.debug as logDebug
import unnamed.Logger.logError
import unnamed.Logger.logFormatted
import unnamed.WindowUtils.hideSystemUi
import unnamed.PermissionHelper.permissionsFor as permissionsOf
import unnamed.MmkvStorage.putStored as savePreference
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers

/**
 * This route path is matched by the prefix check in CameraActivityInterceptor, which adds the
 * launch flag and the project type extras.
 */
@Route(path = "/capture/camera")
class CameraActivity : BaseActivity() {

    companion object {
        val TAG = Log.Tag.Camera
    }

    /**
     * Set by addCameraFragment and null until that runs; onKeyDown consumes no key while it is
     * null.
     */
    var cameraFragment: CameraFragment? = null
    /**
     * Created in onCreate only for Host and Upload projects.
     */
    var scriptFragment: ScriptTextFragment? = null

    var settingsHolder: SettingsHolder? = null
    var loadingDialog: LoadingDialog? = null

    override fun getViewName(): String = nativePath
    private val nativePath = "/native/camera"

    /**
     * projectType on this view model must be set in onCreate before addCameraFragment reads it.
     */
    val cameraViewModel: CameraViewModel by lazy {
        ViewModelProvider(this).get(CameraViewModel::class.java)
    }

    private val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(this).get(ProjectViewModel::class.java)
    }

    /**
     * Only Host and Upload projects get a camera fragment. Because replace is used rather than
     * add, a repeated call swaps in a new fragment instead of stacking a second one. Local
     * projects only log an error and leave cameraFragment as it was.
     */
    fun addCameraFragment() {
        when (cameraViewModel.projectType) {
            ProjectModelResponse.Type.Host,
            ProjectModelResponse.Type.Upload -> {
                cameraFragment = CameraFragment()
                supportFragmentManager.commit {
                    replace(R.id.container_camera_fragment, cameraFragment!!)
                }
            }

            ProjectModelResponse.Type.Local -> logError(Log.Tag.App, "unexpected edit mode")
            else -> {}
        }
    }

    /**
     * Checks camera, then storage, then microphone, and shows one dialog for the first group that
     * is denied. For example, if camera is granted but storage and microphone are denied, only the
     * storage dialog appears.
     */
    fun showPermissionDeniedDialog() {
        // Kept in a Ref holder so the positive action receives the toast message id chosen below.
        val deniedMsgType = Ref.IntRef()
        var alertTitleId = -1
        deniedMsgType.element = -1
        var deniedMsgId = -1

        val defDeniedPermissions = deniedPermissions(permissionsOf(1), this)
        if (defDeniedPermissions.isNotEmpty()) {
            deniedMsgType.element = R.string.toast_message_camera_permission_deny
            alertTitleId = R.string.dialog_title_camera_permission_refuse
            deniedMsgId = R.string.dialog_message_camera_permission_refuse
        } else {
            val storageDeniedPermissions = deniedPermissions(permissionsOf(18), this)

            if (storageDeniedPermissions.isNotEmpty()) {
                deniedMsgType.element = R.string.toast_message_storage_permission_deny
                alertTitleId = R.string.dialog_title_store_permission_refuse
                deniedMsgId = R.string.dialog_message_store_permission_refuse
            } else {
                val recordDeniedPermissions = deniedPermissions(permissionsOf(4), this)
                if (recordDeniedPermissions.isNotEmpty()) {
                    deniedMsgType.element = R.string.toast_message_microphone_permission_deny
                    alertTitleId = R.string.general_microphone_permission
                    deniedMsgId = R.string.dialog_message_microphone_permission_refuse
                }
            }
        }

        // Resource ids are positive, so -1 means no group was denied and no dialog is shown.
        if (alertTitleId > 0) {
            createPermissionDialog(
                alertTitleId,
                deniedMsgId,
                PermissionDialogNegativeAction(this, 0),
                PermissionDialogPositiveAction(0, deniedMsgType, this)
            ).show(supportFragmentManager, null)
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CameraActivityCallback(this, 4))

    /**
     * Only logs the new orientation; nothing is rebuilt here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                logDebug(Log.Tag.App, "ORIENTATION_LANDSCAPE")
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                logDebug(Log.Tag.App, "ORIENTATION_PORTRAIT")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(CameraTeleprompterViewModel::class.java)
        projectViewModel.projectFlow.observe(this, CameraActivityCallback(this, 1))
        var projectId: String?
        var launchFromStaticMethod: Boolean
        // A non-null bundle means the activity is being recreated, so the saved values take
        // priority over the intent extras.
        if (savedInstanceState != null) {
            //由于进程回收带来的重新建立的Activity，从保存的bundle信息中还原相关数据
            projectId = savedInstanceState.getString("project_id", null)
            launchFromStaticMethod = savedInstanceState.getBoolean("LAUNCH_FROM_STATIC_METHOD")
            cameraViewModel.projectType = ProjectModelResponse.Type.fromString(savedInstanceState.getString("project_type"))
        } else {
            projectId = intent.getStringExtra("project_id")
            launchFromStaticMethod = intent.getBooleanExtra("LAUNCH_FROM_STATIC_METHOD", false)
            cameraViewModel.projectType = ProjectModelResponse.Type.fromString(intent.getStringExtra("project_type"))
        }

        logFormatted(Log.Tag.App, "CameraActivity load script: %s type is: %s", projectId, cameraViewModel.projectType)

        // If the launch flag is missing, the activity closes itself. finish only schedules the
        // close, so the rest of onCreate still runs.
        if (!launchFromStaticMethod) {
            finish()
        }
        // Keeps the screen awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val rootView = layoutInflater.inflate(R.layout.activity_camera, null, false)
        // Throws with the resource name of the missing view, so a layout without a required view
        // fails at this point with a clear message.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        val cameraContainer = findViewInRoot(R.id.container_camera_fragment, rootView) as FrameLayout?
            ?: missingView(R.id.container_camera_fragment)
        val scriptContainer = findViewInRoot(R.id.container_fragment_script_text, rootView) as ConstraintLayout?
            ?: missingView(R.id.container_fragment_script_text)
        val matchedScrollView = findViewInRoot(R.id.scrollView_matched, rootView) as ScrollView?
            ?: missingView(R.id.scrollView_matched)
        val matchedTextView = findViewInRoot(R.id.textView_matched, rootView) as TextView?
            ?: missingView(R.id.textView_matched)
        val rootLayout = rootView as ConstraintLayout
        ActivityCameraBinding(rootLayout, cameraContainer, scriptContainer, matchedScrollView, matchedTextView)
        setContentView(rootLayout)
        val projectModel = projectViewModel
        // The project loads on Dispatchers.Default in the view model's scope, so it is tied to the
        // view model and not to this activity instance. Its result reaches the projectFlow
        // observer registered at the top of onCreate.
        projectModel.viewModelScope.launch(Dispatchers.Default, block = ProjectLoadTask(projectModel, projectId, null))

        // Dismisses any earlier dialog before replacing the reference, so a showing dialog is not
        // left behind.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(this, R.style.Theme_VLogger_LoadingDialog).apply {
            backgroundColor = R.color.loading_dialog_content_background_color
            indicator = "BallClipRotateIndicator"
            indicatorColor = R.color.loading_dialog_content_icon_color
            messageResId = null
            message = null
            messageColor = R.color.loading_dialog_content_icon_color
            cancelable = false
            margin = -1
        }
        // The user cannot cancel this dialog; onDestroy dismisses it.
        loadingDialog!!.show()

        when (cameraViewModel.projectType) {
            ProjectModelResponse.Type.Host,
            ProjectModelResponse.Type.Upload -> scriptFragment = CameraScriptTextFragment()

            else -> logError(Log.Tag.App, "unexpected project type : ${cameraViewModel.projectType}")
        }

        // scriptFragment is null for other project types, so no script fragment is attached.
        scriptFragment?.let { f ->
            supportFragmentManager.commit {
                replace(R.id.container_fragment_script_text, f)
            }
        }

        //检查申请摄像头等权限。若通过，则添加Fragment
        // 23 combines the camera (1), storage (18) and microphone (4) permission flags
        if (checkPermissions(
                this,
                23,
                CameraActivityAction(this, 1),
                CameraActivityCallback(this, 0)
            )
        ) {
            // Runs only when every requested permission is already granted. Otherwise the action
            // and callback passed to checkPermissions take over.
            addCameraFragment()
        }

        // Stores true under each permission key, whatever the permission check above returned.
        savePreference(UserPermission.CAMERA, true)
        savePreference(UserPermission.WRITE_EXTERNAL_STORAGE, true)
        savePreference(UserPermission.RECORD_AUDIO, true)
        // An optional language extra overrides currentStatus, which then selects the default
        // teleprompter mode and speed below.
        val status = intent.getStringExtra("script_language")
        if (status != null) {
            viewModel.currentStatus = status
        }
        // Falls back to a new default ScriptPromptSettings when nothing is stored under this key.
        val fontSettings = loadPreference(ScriptPromptSettings::class.java, "scriptPromptSettingsSharePreferenceKey") ?: ScriptPromptSettings()
        viewModel.scriptPromptSettings = fontSettings
        viewModel.scriptPromptSettings.fontSettings.initDefaultTeleprompterMode(viewModel.currentStatus)
        viewModel.scriptPromptSettings.fontSettings.initDefaultTeleprompterSpeed(viewModel.currentStatus)
        // postValue hands the font state and preview bound to observers on the main thread after
        // this method returns.
        viewModel.mutableSpeedState.postValue(TeleprompterFontState(viewModel.scriptPromptSettings.fontSettings))
        viewModel.mutablePreviewRect.postValue(viewModel.scriptPromptSettings.bound)

        cameraViewModel.resumeIndex.observe(this, CameraActivityCallback(this, 2))
        cameraViewModel.checkInternetConnection(this)
        // Back presses from the dispatcher are handled by this callback.
        onBackPressedDispatcher.addCallback(onBackPressed = CameraActivityCallback(this, 3))
    }

    override fun onDestroy() {
        logDebug(TAG, "CameraActivity onDestroy")
        loadingDialog?.dismiss()
        loadingDialog = null

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        logDebug(TAG, "CameraActivity onPause")
        // Paired with onResume, so the listener is registered only between resume and pause.
        AppForegroundMonitor.instance.foregroundListeners.remove(foregroundListener)
    }

    override fun onResume() {
        super.onResume()
        logDebug(TAG, "CameraActivity onResume")
        //前后台监听
        AppForegroundMonitor.instance.addForegroundListener(foregroundListener)
    }

    /**
     * Initialized when the activity is constructed, so it already exists when onResume first adds
     * it.
     */
    private val foregroundListener = CameraForegroundListener(this, 0)


    override fun onStop() {
        logDebug(TAG, "CameraActivity onStop")
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Without a camera fragment, no key is consumed and the default handling applies.
        val cFragment = cameraFragment ?: return false
        if (cFragment.keyControlEnabled) {
            // Volume keys are swallowed. DPAD down, DPAD right and zoom-in scroll by +1000; the
            // opposite three keys scroll by -1000.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_ZOOM_IN
            ) {
                cFragment.scrollBy(1000f)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_ZOOM_OUT
            ) {
                cFragment.scrollBy(-1000f)
                return true
            }
        }
        // Back is sent through onBackPressed so the dispatcher callback handles it, even when key
        // control is off.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cFragment.requireActivity().onBackPressed()
            return true
        }
        return false
    }

    /**
     * Hides the system bars again each time the window regains focus, for example after a dialog
     * closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // onCreate reads this value back under the same key after recreation.
        outState.putString("project_id",
            projectViewModel.getProjectName()
        )
        outState.putBoolean("LAUNCH_FROM_STATIC_METHOD", intent.getBooleanExtra("LAUNCH_FROM_STATIC_METHOD", false))
        outState.putString("project_type", cameraViewModel.projectType?.value)
        logDebug(TAG, "CameraActivity onSaveInstanceState")
    }
}
