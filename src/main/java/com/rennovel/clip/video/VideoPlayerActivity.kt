/*
 * Shows a recorded or imported shot in a video player beside a Compose panel for speech
 * recognition and translation, and sends the user on to editing, export, or back to the camera.
 * onCreate builds the view binding by hand and fills the view model from intent extras and
 * router-injected fields. It then starts loading the shot and observes two values: each shotState
 * change rebuilds the player through applySpeed, and detailVisible switches the player's
 * constraints. startEdit checks upgrade state and quota, then either logs an ASR request at once
 * or first saves the shot summary through showLoadingDialog. The listener is registered only
 * between onResume and onPause, and shotAlreadySaved survives recreation through
 * onSaveInstanceState.
 */
package com.rennovel.clip.video

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.AutowiredService
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.rennovel.base.bi.ButtonClick
import com.rennovel.base.flutter.FlutterShotSummaryResponse
import com.rennovel.base.util.Constant.Key
import com.rennovel.blink.android.R
import com.rennovel.clip.BasePlayerActivity
import com.rennovel.foundation.log.Log.Tag
import java.util.Locale
import np._u30e
import unnamed.ActivityVideoPlayerBinding
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsService
import unnamed.AppLog
import unnamed.AsrLanguage
import unnamed.BackPressUtils
import unnamed.BaseVideoPlayer
import unnamed.BiParams
import unnamed.BiReporter
import unnamed.ConstraintUpdater
import unnamed.CoroutineStarter
import unnamed.EventTracker
import unnamed.FunctionClickListener
import unnamed.InputSource
import unnamed.ListenerRegistry
import unnamed.LiveDataUtils
import unnamed.LoadShotTask
import unnamed.LoadingDialog
import unnamed.ModelProvider
import unnamed.PlayerAnalyticsCollector
import unnamed.PlayerStateListener
import unnamed.PreferenceStore
import unnamed.ProjectSource
import unnamed.ProjectSourceUtils
import unnamed.QuotaNetworkError
import unnamed.QuotaResult
import unnamed.QuotaState
import unnamed.QuotaStateHolder
import unnamed.RegistryListener
import unnamed.ResUtils
import unnamed.ResultLiveData
import unnamed.RouterCore
import unnamed.RouterLauncher
import unnamed.SaveShotSummaryTask
import unnamed.ServiceLocator
import unnamed.StateFactory
import unnamed.TouchUtils
import unnamed.UiUtils
import unnamed.UpgradeChecker
import unnamed.UpgradeRouter
import unnamed.VideoExportLauncher
import unnamed.VideoPlayerBuilder
import unnamed.VideoPlayerImpl
import unnamed.VideoPlayerLanguages
import unnamed.VideoPlayerViewModel
import unnamed.ViewModelScopes
import kotlinx.coroutines.Dispatchers

@Route(path = "/app/video_preview")
class VideoPlayerActivity : BasePlayerActivity() {

    /**
     * Filled by the autowired service in onCreate from the "project_create_source" extra and left
     * empty if that extra is absent. It is compared with ProjectSource values to hide the export
     * button, and passed on to the camera and upgrade routes.
     */
    @kotlin.jvm.JvmField
    @Autowired(name = "project_create_source")
    var projectCreateSource: String = ""

    /**
     * When non-empty, this tag wins over the saved ASR language and the device language when
     * onCreate picks the native language. It is also forwarded to the camera route.
     */
    @kotlin.jvm.JvmField
    @Autowired(name = "script_language")
    var scriptLanguage: String = ""

    /**
     * Lazy, so the holder is first fetched when getNetworkState is called, for example from
     * startEdit.
     */
    private val networkStateHolder: Lazy<QuotaStateHolder> = lazy {
        ModelProvider(this).get(QuotaStateHolder::class.java)
    }
    fun getNetworkState(): QuotaStateHolder = networkStateHolder.value
    private val loadingState = StateFactory.mutableState(false)

    /**
     * Present in ListenerRegistry only while the activity is resumed: onResume registers it and
     * onPause removes it.
     */
    private val listener = RegistryListener(this, 2)

    private lateinit var binding: ActivityVideoPlayerBinding
    private lateinit var viewModel: VideoPlayerViewModel

    /**
     * Keeps the latest dialog from showLoadingDialog so the save observer and onDestroy can
     * dismiss it. A second call replaces the reference.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Captured in onPause so onResume restarts playback only if it was running before. Starts as
     * false.
     */
    private var wasPlaying = false

    private val analyticsTracker by ServiceLocator.inject(AnalyticsService::class.java)

    /**
     * Serves as the base for the "/video_preview/upgrade" path passed to UpgradeRouter.
     */
    override val route: String = "/video_preview"

    /**
     * Sources for which usesVideoExporter is true hand the shot path to the exporter. Every other
     * source needs a local file, and passes the shot id and path, the file path, the display ratio
     * and the source value to ExportPreviewActivity as extras.
     */
    private fun openExportPreview() {
        if (ProjectSourceUtils.usesVideoExporter(viewModel.projectSource)) {
            VideoExportLauncher.launch(this, viewModel.shotPath, Int.MAX_VALUE, null, false)
        } else {
            // Throws IllegalStateException for a DocumentUri input, which is what makes the cast
            // two lines below hold.
            check(viewModel.getInputSource() is InputSource.File) { "Uri \u6682\u672a\u9002\u914d" }
            val shotId = viewModel.shotId
            val shotPath = viewModel.shotPath
            val file = viewModel.getInputSource() as InputSource.File
            val displayRatio = UiUtils.toDisplayRatio(viewModel.videoSize)
            val projectCreateSource = viewModel.projectSource.value
            val videoPath = file.path
            val intent = Intent(this, ExportPreviewActivity::class.java)
                .putExtra("shot_id", shotId)
                .putExtra("shot_path", shotPath)
                .putExtra("videoPath", videoPath)
                .putExtra("displayRatio", displayRatio)
                .putExtra("projectCreateSource", projectCreateSource)
            startActivity(intent)
        }
    }

    /**
     * Checks in order: an open detail panel is closed first; a saved shot goes straight to the
     * camera; otherwise a dialog asks whether to save. Choosing save opens the camera once the
     * save completes, and choosing discard opens it at once.
     */
    private fun handleBack() {
        if (viewModel.detailVisible.value == true) {
            if (viewModel.detailVisible.value == true) {
                // postValue is asynchronous, so the player layout changes when the detailVisible
                // observer runs, not on this line.
                viewModel.mutableDetailVisible.postValue(false)
            }
        } else if (viewModel.shotAlreadySaved) {
            openCamera()
            // Stops a second tap from launching the camera again while the activity is finishing.
            binding.appBarBackButton.isClickable = false
        } else {
            val builder = AlertDialogBuilder()
            builder.titleRes = R.string.dialog_title_save_video
            builder.posCallback = {
                showLoadingDialog(null) { _, _ -> openCamera() }
            }
            builder.negCallback = {
                openCamera()
            }
            builder.negativeTextRes = R.string.general_discard
            builder.positiveTextRes = R.string.general_save
            builder.cancelable = true
            builder.themeResId = R.style.ThemeOverlay_VLogger_AlertDialog
            builder.build().show(supportFragmentManager, null)
        }
    }

    /**
     * Pauses playback before any dialog or route opens. An ASR-only request (no target and no
     * voice translation) is checked against asrQuota, and any other request against
     * translateQuota. An exhausted quota opens the upgrade route, and a network error shows a
     * dialog. Otherwise the request is logged and an edit click is reported.
     */
    fun startEdit(
        originLanguage: String,
        targetLanguage: String? = null,
        translateVoice: Boolean = false,
        lyricsModeEnabled: Boolean? = null,
    ) {
        pausePlayback()
        if (UpgradeChecker.isUpgradeRequired()) {
            UpgradeRouter.open(analyticsTracker, route, route + "/upgrade", projectCreateSource)
            return
        }
        // For example, targetLanguage null with translateVoice false reads asrQuota, while
        // targetLanguage "fr" reads translateQuota. If the LiveData holds no value yet, the null
        // becomes QuotaNetworkError.
        val quota = (
            if (targetLanguage == null && !translateVoice) {
                getNetworkState().asrQuota.value
            } else {
                getNetworkState().translateQuota.value
            }
            ) as QuotaState? ?: QuotaNetworkError
        if (quota is QuotaNetworkError) {
            val builder = AlertDialogBuilder()
            builder.titleRes = R.string.general_network_issue
            builder.messageRes = R.string.general_internet_disconnected_retry
            builder.negativeTextRes = R.string.general_ok
            builder.build().show(supportFragmentManager, null)
        } else if (quota is QuotaResult && quota.remaining <= 0) {
            UpgradeRouter.open(analyticsTracker, route, route + "/upgrade", projectCreateSource)
        } else {
            if (viewModel.shotAlreadySaved) {
                val projectId = viewModel.projectId
                // Logs only for a positive project id and a non-empty shot id. The click is still
                // reported either way.
                if (projectId > 0 && viewModel.shotId.isNotEmpty()) {
                    logAsrRequest(projectId, viewModel.shotId, originLanguage, targetLanguage, translateVoice, lyricsModeEnabled)
                }
            } else {
                // With both a target and voice translation the source is ImportTranslateVoice, and
                // with only a target it is ImportTranslateCC. translateVoice true without a target
                // keeps the current projectSource.
                val source = if (targetLanguage != null && translateVoice) {
                    ProjectSource.ImportTranslateVoice
                } else if (targetLanguage != null) {
                    ProjectSource.ImportTranslateCC
                } else {
                    viewModel.projectSource
                }
                showLoadingDialog(source) { projectId, shotId ->
                    logAsrRequest(projectId, shotId, originLanguage, targetLanguage, translateVoice, lyricsModeEnabled)
                }
            }
            BiReporter.report("/video_preview/edit", BiParams.EMPTY, ButtonClick::class.java)
        }
    }

    /**
     * Releases the current player first, because its reference is lost once the field is
     * reassigned. The new player plays when ready with repeat mode 1, reports analytics and state
     * changes to this activity, drives both controllers, and renders into the texture view.
     */
    override fun applySpeed(speed: Float) {
        player?.let { (it as VideoPlayerImpl).release() }
        val videoPlayer = VideoPlayerBuilder(this).build()
        videoPlayer.setPlayWhenReady(true)
        videoPlayer.setRepeatMode(1)
        (videoPlayer.analyticsCollector as PlayerAnalyticsCollector).listeners.add(this)
        player = videoPlayer
        videoPlayer.listeners.add(PlayerStateListener(this, 0))
        (binding.playerController as PlayerControlView).setPlayer(player)
        (binding.playerFullscreenController as PlayerControlView).setPlayer(player)
        player?.let {
            (it as VideoPlayerImpl).setVideoTextureView(binding.playerView as TextureView)
        }
    }

    /**
     * Builds the argument map for the "/project/asr" event. Display names fall back to the raw tag
     * when AsrLanguage.fromTag finds no match, and a null lyricsModeEnabled is sent as false.
     */
    fun logAsrRequest(
        projectId: Int,
        shotId: String,
        nativeLanguage: String?,
        targetLanguage: String?,
        translateVoice: Boolean,
        lyricsModeEnabled: Boolean?,
    ) {
        val analytics = analyticsTracker
        // Covers both InputSource kinds shown: a file gives its path and a document gives its URI
        // string.
        val filePath = when (viewModel.getInputSource()) {
            is InputSource.File -> (viewModel.getInputSource() as InputSource.File).path
            is InputSource.DocumentUri -> (viewModel.getInputSource() as InputSource.DocumentUri).uri.toString()
        }
        val projectSource = viewModel.projectSource
        val args = mapOf(
            "file_path" to filePath,
            "project_id" to projectId,
            "shot_id" to shotId,
            "origin_language" to nativeLanguage,
            "target_language" to targetLanguage,
            "origin_display_language" to (AsrLanguage.fromTag(nativeLanguage)?.displayName
                ?: nativeLanguage),
            "target_display_language" to (AsrLanguage.fromTag(targetLanguage)?.displayName
                ?: targetLanguage),
            "translate_type" to when {
                // For example, no target gives "none", target "es" without voice gives "text", and
                // target "es" with voice gives "voice".
                targetLanguage == null -> "none"
                !translateVoice -> "text"
                else -> "voice"
            },
            "lyrics_mode_enabled" to (lyricsModeEnabled ?: false),
            "project_source" to projectSource.value,
        )
        EventTracker.track("/project/asr", args, 4)
    }

    /**
     * Always finishes this activity. It routes to the camera only when the activity was not opened
     * from Flutter, so in that case the user simply returns to the caller.
     */
    fun openCamera() {
        val projectId = viewModel.projectId
        AppLog.info(Tag.Player, "open camera with id : $projectId")
        val isFromFlutter = intent.getBooleanExtra("is_from_flutter", false)
        if (!isFromFlutter) {
            AppLog.info(Tag.App, "open camera")
            RouterLauncher.getInstance()
            val postcard: Postcard = RouterLauncher.build("/capture/camera")
            // The default id of -1 from the intent is left out of the postcard.
            if (projectId >= 0) {
                postcard.withString("project_id", projectId.toString())
            }
            postcard.withString("project_create_source", projectCreateSource)
            postcard.withString("script_language", scriptLanguage)
            postcard.navigation()
        }

        finish()
    }

    /**
     * Shows a loading dialog that touches cannot dismiss, then runs SaveShotSummaryTask on the IO
     * dispatcher in the view model's scope. When saveResult emits, the dialog is dismissed and
     * updateAction gets the projectId and shotId as they are read at that moment.
     */
    fun showLoadingDialog(projectCreateSource: ProjectSource?, updateAction: (Int, String) -> Unit) {
        val indicatorSize = ResUtils.dimensionPixelSize(this, R.dimen.loading_dialog_default_size)
        val dialog = LoadingDialog(this, R.style.Theme_VLogger_LoadingDialog)
        dialog.backgroundColorRes = R.color.loading_dialog_content_background_color
        dialog.indicatorName = "BallClipRotateIndicator"
        dialog.indicatorColorRes = R.color.loading_dialog_content_icon_color
        dialog.title = null
        dialog.message = null
        dialog.textColorRes = R.color.loading_dialog_content_icon_color
        dialog.dismissOnTouch = false
        dialog.indicatorSize = indicatorSize
        loadingDialog = dialog
        dialog.show()

        val viewModel = viewModel
        AppLog.info(VideoPlayerViewModel.TAG, "save flutter project id : " + viewModel.projectId)
        val saveResult = ResultLiveData()
        // The end time is now. A non-null projectCreateSource argument overrides the view model's
        // source.
        val response = FlutterShotSummaryResponse(
            viewModel.projectId,
            viewModel.shotId,
            viewModel.createTime,
            System.currentTimeMillis(),
            projectCreateSource?.value ?: viewModel.projectSource.value,
        )
        CoroutineStarter.launch(
            ViewModelScopes.of(viewModel),
            Dispatchers.IO,
            null,
            SaveShotSummaryTask(viewModel, saveResult, response, null),
            2,
        )
        // Bound to this activity's lifecycle, so the callback does not run after the activity is
        // destroyed.
        LiveDataUtils.observe(saveResult, this) {
            loadingDialog?.dismiss()
            updateAction(viewModel.projectId, viewModel.shotId)
        }
    }

    /**
     * isNative true anchors the player to the Compose content and clears the parent anchor, and
     * false does the reverse. Callers pass detailVisible != true, and at startup destination !=
     * "/translate".
     */
    fun setPlayerLayout(isNative: Boolean) {
        val playerView = binding.playerView as TextureView
        val parentAnchorId = if (isNative) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
        val composeAnchorId = if (isNative) {
            (binding.composeContent as ComposeView).id
        } else {
            ConstraintLayout.LayoutParams.UNSET
        }
        ConstraintUpdater.update(playerView, null, null, null, parentAnchorId, composeAnchorId, 63)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Integrity check; quit when it fails
        if (!_u30e.`_̍`(this)) {
            System.exit(0)
            finish()
            return
        }
        super.onCreate(savedInstanceState)

        // Inject the @Autowired fields
        RouterLauncher.getInstance()
        RouterCore.logger
        RouterLauncher.getInstance()
        (RouterLauncher.build("/arouter/service/autowired").navigation() as AutowiredService?)?.autowire(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val view = layoutInflater.inflate(R.layout.activity_video_player, null, false)
        // Every required view that is missing throws with its resource name, so a layout mismatch
        // fails at startup.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val appBarBackButton = UiUtils.findChildViewById(R.id.appBar_back_button, view) as MaterialButton?
            ?: missingView(R.id.appBar_back_button)
        val appBarCustomContent = UiUtils.findChildViewById(R.id.appBar_custom_content, view) as ConstraintLayout?
            ?: missingView(R.id.appBar_custom_content)
        val appBarLayout = UiUtils.findChildViewById(R.id.appBarLayout_video_preview_activity, view) as AppBarLayout?
            ?: missingView(R.id.appBarLayout_video_preview_activity)
        val appBarTitle = UiUtils.findChildViewById(R.id.appBar_title, view) as TextView?
            ?: missingView(R.id.appBar_title)
        val buttonExportVideo = UiUtils.findChildViewById(R.id.button_export_video, view) as MaterialButton?
            ?: missingView(R.id.button_export_video)
        val composeContent = UiUtils.findChildViewById(R.id.compose_content, view) as ComposeView?
            ?: missingView(R.id.compose_content)
        val playerController = UiUtils.findChildViewById(R.id.player_controller, view) as PlayerControlView?
            ?: missingView(R.id.player_controller)
        val playerFullscreenController =
            UiUtils.findChildViewById(R.id.player_fullscreen_controller, view) as PlayerControlView?
                ?: missingView(R.id.player_fullscreen_controller)
        val playerView = UiUtils.findChildViewById(R.id.player_view, view) as TextureView?
            ?: missingView(R.id.player_view)
        binding = ActivityVideoPlayerBinding(
            view as ConstraintLayout,
            appBarBackButton,
            appBarCustomContent,
            appBarLayout,
            appBarTitle,
            buttonExportVideo,
            composeContent,
            playerController,
            playerFullscreenController,
            playerView,
        )
        setContentView(view)
        viewModel = ModelProvider(this).get(VideoPlayerViewModel::class.java)

        // -1 means no project, and openCamera then omits project_id.
        viewModel.projectId = intent.getIntExtra("project_id", -1)
        val source = intent.getStringExtra("project_create_source").orEmpty()
        // An empty or unknown value leaves the view model's existing projectSource in place.
        ProjectSource.fromValue(source)?.let { projectCreateSource ->
            viewModel.projectSource = projectCreateSource
        }
        // Saved state wins over the intent, so after recreation the flag reflects a save made in
        // this session.
        viewModel.shotAlreadySaved =
            savedInstanceState?.getBoolean("shot_already_saved", false)
                ?: intent.getBooleanExtra("shot_already_saved", false)

        // Each emission, including the first after LoadShotTask, rebuilds the player at speed 1.
        viewModel.shotState.observe(this@VideoPlayerActivity) {
            applySpeed(1f)
        }

        viewModel.detailVisible.observe(this@VideoPlayerActivity) {
            // Null counts as hidden and gives the native layout.
            setPlayerLayout(it != true)
        }

        val shotId = intent.getStringExtra("shot_id")
        val shotPath = intent.getStringExtra("shot_path")
        // If either extra is missing or empty, no load starts and shotId and shotPath in the view
        // model are left unset.
        if (shotId.isNullOrEmpty() || shotPath.isNullOrEmpty()) {
            AppLog.warn(Tag.App, "Invalid shot id")
        } else {
            AppLog.info(Tag.App, "Load shot $shotId")
            viewModel.shotId = shotId
            viewModel.shotPath = shotPath
            CoroutineStarter.launch(
                ViewModelScopes.of(viewModel),
                Dispatchers.IO,
                null,
                LoadShotTask(shotId, viewModel, null),
                2,
            )
        }

        // System back and the toolbar button both go through handleBack.
        BackPressUtils.addCallback(onBackPressedDispatcher, null, { handleBack() }, 3)
        TouchUtils.expandTouchArea(binding.appBarBackButton)
        binding.appBarBackButton.setOnClickListener(FunctionClickListener {
            handleBack()
        })
        (binding.buttonExportVideo as MaterialButton).run {
            // Hides export for the three import sources. This checks the autowired string, not
            // viewModel.projectSource.
            visibility = if (projectCreateSource == ProjectSource.Import.value ||
                projectCreateSource == ProjectSource.ImportTranslateCC.value ||
                projectCreateSource == ProjectSource.ImportTranslateVoice.value) {
                View.GONE
            } else View.VISIBLE
            setOnClickListener(FunctionClickListener {
                openExportPreview()
            })
        }
        (binding.playerController as PlayerControlView).findViewById<View>(R.id.imageButton_enter_video_fullscreen)
            .let { it as MaterialButton }
            .setOnClickListener(FunctionClickListener {
                // Entering fullscreen forces landscape, and the fullscreen controller's exit
                // button forces portrait.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            })
        (binding.playerFullscreenController as PlayerControlView).findViewById<View>(R.id.imageButton_exit_video_fullscreen)
            .let { it as MaterialButton }
            .setOnClickListener(FunctionClickListener {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            })

        if (intent.getStringExtra("start_destination") == "/translate") {
            binding.appBarTitle.setText(R.string.ai_translate)
        }

        val destination = intent.getStringExtra("start_destination")
        val sourceLanguageTag = scriptLanguage
        val asrSelectedLanguage = PreferenceStore.get(Key.SELECTED_ASR_LANGUAGE, "") as String
        // Script language first, then the saved ASR language, then the device language
        val nativeLanguage = (
            if (sourceLanguageTag.isNotEmpty()) AsrLanguage.fromScriptTag(sourceLanguageTag)
            else if (asrSelectedLanguage.isNotEmpty()) AsrLanguage.fromTag(asrSelectedLanguage)
            else VideoPlayerLanguages.candidates.firstOrNull {
                Locale(it.languageCode).language == Locale.getDefault().language &&
                    AsrLanguage.languageInfo[it.langTag]?.isAsrLanguage == true
            }
            ) ?: AsrLanguage.EnglishUnitedStates
        // A "/translate" start uses the non-native layout anchored to the parent.
        setPlayerLayout(isNative = destination != "/translate")

        (binding.composeContent as ComposeView)
            .apply {
                setContent {
                    // The Compose screen receives this activity, which is where startEdit and the
                    // other public methods can be reached.
                    ProjectTranslationScreen(destination, nativeLanguage, this@VideoPlayerActivity)
                }
            }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so no dialog remains attached to the window being torn
        // down. The player is released afterwards.
        loadingDialog?.dismiss()
        super.onDestroy()
        player?.let { (it as VideoPlayerImpl).release() }
    }

    override fun onPause() {
        super.onPause()
        // Read before pausing, since pause changes isPlaying. A null player counts as not playing.
        wasPlaying = player?.let { (it as BaseVideoPlayer).isPlaying() } ?: false
        player?.let { (it as BaseVideoPlayer).pause() }
        @Suppress("UNCHECKED_CAST")
        (ListenerRegistry.instance.listeners as MutableList<Any?>).remove(listener)
    }

    override fun onResume() {
        super.onResume()
        if (wasPlaying) {
            player?.let { (it as BaseVideoPlayer).play() }
        }
        ListenerRegistry.instance.register(listener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            // Read back in onCreate ahead of the intent extra of the same name.
            putBoolean("shot_already_saved", viewModel.shotAlreadySaved)
        }
    }
}
