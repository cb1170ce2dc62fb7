/*
 * Shows a recorded shot in an ExoPlayer-backed screen with an app bar, an export button, an inline
 * and a fullscreen player controller, and a Compose panel for captions and translation. onCreate
 * must run the route autowiring first, then build the binding, seed ShotVideoViewModel from the
 * intent extras, load the shot on the IO dispatcher, and attach debounced click handlers. Playback
 * is paused and resumed through wasPlaying, and hasVideo survives recreation through the
 * saved-state bundle. startTranslation checks membership and the quota states held by
 * ProjectStateHolder, then either opens the Flutter ASR page for a saved project or saves the
 * project first. The companion functions decide exit and export from the view model's flags and
 * source type.
 */
package com.rennovel.vlogger.android.activity

import android.content.Intent
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.activity.addCallback
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.AutowiredService
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.rennovel.base.bi.ButtonClick
import com.rennovel.base.flutter.FlutterShotSummaryResponse
import com.rennovel.base.util.Constant.Key
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log

import java.util.Locale

import unnamed.ActivityVideoPlayerBinding
import unnamed.BackButtonHelper
import unnamed.NetworkMonitor
import unnamed.PlayerConnectivityListener
import unnamed.QuotaState
import unnamed.MmkvStorage
import unnamed.DebouncedClickListener
import unnamed.DialogBuilder
import unnamed.VideoPlayerLambda
import unnamed.IntelligenceAnalytics
import unnamed.LanguageLoader
import unnamed.ExportLauncher
import unnamed.FlutterNavigator
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.MembershipHolder
import unnamed.PlayerEventListener
import unnamed.ProjectTranslationScreen
import unnamed.ProgressDialogController
import unnamed.ProjectCreateSource
import unnamed.ProjectStateHolder
import unnamed.RecognitionLanguage
import unnamed.SaveDialogAction
import unnamed.loadShot
import unnamed.ShotVideoViewModel
import unnamed.ShotSummaryObserver
import unnamed.TranslationCallback
import unnamed.VideoMetadataUtils
import unnamed.setConstraints
import kotlinx.coroutines.Dispatchers

@Route(path = "/app/video_preview")
class VideoPlayerActivity : BasePlayerActivity() {

    // viewBinding
    lateinit var binding: ActivityVideoPlayerBinding
    lateinit var viewModel: ShotVideoViewModel
    var wasPlaying: Boolean = false
    val routePath = "/video_preview"
    /**
     * Typed as Lazy<Any?>, so getStateHolder casts the value back; the holder is created on first
     * access and scoped to this activity's ViewModelStore.
     */
    val lazyStateHolder: Lazy<Any?> = lazy { ViewModelProvider(this).get(ProjectStateHolder::class.java) }
    val enableAutoSubtitle: MutableState<Boolean> = mutableStateOf(false)
    var loadingDialog: LoadingDialog? = null
    /**
     * Registered with NetworkMonitor in onResume and removed in onPause, so it only receives
     * events while the screen is in the foreground.
     */
    val pageListener: PlayerConnectivityListener = PlayerConnectivityListener(this)

    /**
     * Filled by the ARouter autowired injector from the "project_create_source" extra; it keeps ""
     * when the extra is absent.
     */
    @JvmField
    var projectCreateSource = ""

    /**
     * Filled by the same injector from "script_language"; an empty value makes onCreate fall back
     * to the stored ASR language.
     */
    @JvmField
    var scriptLanguage = ""

    override fun getViewName(): String {
        return routePath
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Autowiring must run before the export button visibility and the language choice below,
        // because both read the injected fields.
        val autowiredService = ARouter.getInstance().build("/arouter/service/autowired")
            .navigation() as AutowiredService?
        autowiredService?.autowire(this)
        // Keeps the display on while this activity's window is visible, so playback isn't
        // interrupted by screen timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val root = layoutInflater.inflate(R.layout.activity_video_player, null, false)
        // Fails fast with the resource name of any view missing from the layout, rather than
        // handing a null view to the binding.
        fun findRequired(id: Int): View = root.findViewById<View>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
        this.binding = ActivityVideoPlayerBinding(
            root as ConstraintLayout,
            findRequired(R.id.appBar_back_button) as MaterialButton,
            findRequired(R.id.appBar_custom_content) as ConstraintLayout,
            findRequired(R.id.appBarLayout_video_preview_activity) as AppBarLayout,
            findRequired(R.id.appBar_title) as TextView,
            findRequired(R.id.button_export_video) as MaterialButton,
            findRequired(R.id.compose_content) as ComposeView,
            findRequired(R.id.player_controller) as PlayerControlView,
            findRequired(R.id.player_fullscreen_controller) as PlayerControlView,
            findRequired(R.id.player_view) as TextureView,
        )
        setContentView(root)
        viewModel = ViewModelProvider(this).get(ShotVideoViewModel::class.java)
        // -1 marks "no project"; openCamera only forwards ids of 0 or more, and startTranslation
        // only tracks ids above 0.
        viewModel.selectedIndex = intent.getIntExtra("project_id", -1)
        val createSourceValue = intent.getStringExtra("project_create_source") ?: ""
        val projectCreateSourceType = ProjectCreateSource.fromValue(createSourceValue)
        // fromValue yields null for an unknown or empty string, and in that case the view model
        // keeps its current sourceType.
        projectCreateSourceType?.run {
            viewModel.sourceType = this
        }
        // A saved bundle wins over the intent extra, so a recreated activity keeps the value
        // written in onSaveInstanceState; only a first launch reads the extra.
        viewModel.hasVideo = savedInstanceState?.getBoolean("shot_already_saved", false)
            ?: intent.getBooleanExtra("shot_already_saved", false)
        viewModel.primaryStateFlow.observe(this, Observer(VideoPlayerLambda(this, 7)))
        viewModel.secondaryStateFlow.observe(this, Observer(VideoPlayerLambda(this, 4)))
        val shotId = intent.getStringExtra("shot_id")
        val shotPath = intent.getStringExtra("shot_path")

        // Both extras must be non-empty; otherwise nothing is loaded and only an error is logged.
        if (shotId.isNullOrEmpty() || shotPath.isNullOrEmpty()) {
            Logger.error(Log.Tag.App, "Invalid shot id")
        } else {
            Logger.info(Log.Tag.App, "Load shot $shotId")
            viewModel.videoPath = shotId
            viewModel.projectName = shotPath
            // Runs off the main thread in the view model's scope, so the load is cancelled when
            // the view model is cleared, not when the activity is recreated.
            viewModel.viewModelScope.launch(Dispatchers.IO) { loadShot(shotId, viewModel) }
        }
        onBackPressedDispatcher.addCallback { VideoPlayerLambda(this@VideoPlayerActivity, 8).invoke(this) }
        with(binding.appBarBackButton) {
            BackButtonHelper.setup(this)
            setOnClickListener(DebouncedClickListener(VideoPlayerLambda(this@VideoPlayerActivity, 0)))
        }
        with(binding.buttonExportVideo) {
            // Uses the autowired string, not viewModel.sourceType, so the button is hidden for the
            // three import sources even if the view model holds another type.
            this.isVisible = (projectCreateSource != ProjectCreateSource.Import.value)&&(projectCreateSource != ProjectCreateSource.ImportTranslateCC.value)&&(projectCreateSource != ProjectCreateSource.ImportTranslateVoice.value)
            setOnClickListener(
                DebouncedClickListener(VideoPlayerLambda(this@VideoPlayerActivity, 3))
            )
        }
        // The !! throws if the controller layout lacks the fullscreen button, so that id must stay
        // in the controller layout.
        binding.playerController.findViewById<MaterialButton>(R.id.imageButton_enter_video_fullscreen)!!
            .setOnClickListener(
                DebouncedClickListener(VideoPlayerLambda(this, 5))
            )
        binding.playerFullscreenController.findViewById<MaterialButton>(R.id.imageButton_exit_video_fullscreen)!!
            .setOnClickListener(
                DebouncedClickListener(VideoPlayerLambda(this, 6))
            )
        // On the translate destination the title changes; every other destination keeps the
        // layout's title.
        if (intent.getStringExtra("start_destination") == "/translate") {
            binding.appBarTitle.setText(R.string.ai_translate)
        }

        val nextDestination = intent.getStringExtra("start_destination")
        val intentLanguage = this.scriptLanguage
        val asrTag = MmkvStorage.getStored(Key.SELECTED_ASR_LANGUAGE, "") as String
        // Script language first, then the saved ASR language, then a default language matching the device locale
        val language = (if (intentLanguage.isNotEmpty()) {
            LanguageLoader.findByLanguageCode(intentLanguage)
        } else if (asrTag.isEmpty()) {
            RecognitionLanguage.values().find {
                Locale(it.languageCode).language == Locale.getDefault().language && RecognitionLanguage.languageInfo[it.langTag]?.isDefault == true
            }
        } else {
            LanguageLoader.findByLangTag(asrTag)
        }) ?: RecognitionLanguage.EnglishUnitedStates
        // Passes false only for "/translate", which changes how the player view is constrained
        // relative to the Compose content.
        applyBooleanFlag(nextDestination != "/translate")
        val composeView = binding.composeContent
        composeView.setContent {
            ProjectTranslationScreen(nextDestination, language, this)
        }
    }

    /**
     * The dialog is dismissed before the window goes away to avoid a leaked window; the player is
     * released after the superclass teardown.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        super.onDestroy()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // The state is captured before pausing, because after pause() isPlaying would always read
        // false.
        wasPlaying = player?.isPlaying() == true
        player?.pause()

        NetworkMonitor.instance.removeListener(pageListener)
    }

    override fun onResume() {
        super.onResume()
        // Only resumes if playback was running at the last pause, so a video the user paused stays
        // paused.
        if (wasPlaying) {
            player?.play()
        }
        NetworkMonitor.instance.addListener(pageListener)
        // The AI quotas are read on every return: a caption or translation may have used one.
        getStateHolder().load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate so a recreated activity remembers that the shot was already saved.
        outState.putBoolean("shot_already_saved", viewModel.hasVideo)
    }

    /**
     * Each call releases any previous player and builds a new one that starts on ready and repeats
     * the current item (mode 1); both controllers and the texture view are rebound to it.
     */
    override fun applyPlaybackSpeed(value: Float) {
        player?.release()
        player = ExoPlayer.Builder(this).build().apply {
            setPlayWhenReady(true)
            setRepeatMode(1)
            addAnalyticsListener(this@VideoPlayerActivity)
            addListener(PlayerEventListener(this@VideoPlayerActivity))
        }
        binding.playerController.setPlayer(player)
        binding.playerFullscreenController.setPlayer(player)
        player?.setVideoTextureView(binding.playerView)
    }

    /**
     * true frees the bottom and ties the player view's top to the Compose content; false anchors
     * the bottom to the parent and clears the top.
     */
    fun applyBooleanFlag(isEnable: Boolean) {
        binding.playerView.setConstraints(
            bottom = if (isEnable) ConstraintSet.UNSET else ConstraintSet.PARENT_ID,
            top = if (isEnable) binding.composeContent.id else ConstraintSet.UNSET,
        )
    }

    /**
     * Opens the camera route only when the screen was not started from Flutter; in every case this
     * activity then finishes.
     */
    fun openCamera() {
        val id = viewModel.selectedIndex
        Logger.info(Log.Tag.Player, "open camera with id : $id")
        if (!intent.getBooleanExtra("is_from_flutter", false)) {
            Logger.info(Log.Tag.App, "open camera")
            ARouter.getInstance().build("/capture/camera")
                .apply {
                    if (id >= 0) {
                        withString("project_id", id.toString())
                    }
                    withString("project_create_source", projectCreateSource)
                    withString("script_language", scriptLanguage)
                }
                .navigation()
        }
        finish()
    }

    /**
     * Shows a non-cancelable loading dialog, saves the shot summary on the IO dispatcher, and
     * reports the result through the given callback.
     */
    fun saveFlutterProject(
        sourceType: ProjectCreateSource?,
        callback: Function2<*, *, *>,
    ) {
        val dialogMargin = resources.getDimensionPixelSize(R.dimen.loading_dialog_default_size)
        val dialog = LoadingDialog(this, R.style.Theme_VLogger_LoadingDialog).apply {
                backgroundColor = R.color.loading_dialog_content_background_color
                indicator = "BallClipRotateIndicator"
                indicatorColor = R.color.loading_dialog_content_icon_color
                messageResId = null
                message = null
                messageColor = R.color.loading_dialog_content_icon_color
                cancelable = false
                margin = dialogMargin
        }
        // Stored so onDestroy can dismiss it if the activity is torn down while saving.
        loadingDialog = dialog
        dialog.show()

        Logger.info(ShotVideoViewModel.LOG_TAG, "save flutter project id : ${viewModel.selectedIndex}")
        val liveData = MutableLiveData<Any?>()
        // The end time is the moment of saving, and an explicit sourceType overrides the view
        // model's type.
        val arguments =
            FlutterShotSummaryResponse(
                viewModel.selectedIndex,
                viewModel.videoPath,
                viewModel.startTimeMs,
                System.currentTimeMillis(),
                sourceType?.value ?: viewModel.sourceType.value
            )
        viewModel.viewModelScope.launch(Dispatchers.IO) { ProgressDialogController(viewModel, liveData, arguments)() }
        // The same liveData is given to the background ProgressDialogController call and observed
        // here with this activity's lifecycle, which is how the result reaches ShotSummaryObserver
        // and the callback.
        liveData.observe(this, ShotSummaryObserver(this, callback))
    }

    /**
     * type is the origin language tag; targetLanguage null with isVoice false means captions only.
     */
    fun startTranslation(type:String?, targetLanguage: String?, isVoice:Boolean) {
        // The player is released before any branch, including the early returns to the
        // subscription page.
        releasePlayer()
        if (MembershipHolder.isLimited()) {
            FlutterNavigator.openSubscriptionPage(routePath, "$routePath/upgrade", null, projectCreateSource)
            return
        }
        // Captions only use the caption quota; any target language or voice request uses the
        // translation quota.
        val connectivityState =
            if (targetLanguage == null && !isVoice) getStateHolder().captionState.value as QuotaState?
            else getStateHolder().translationState.value as QuotaState?
        when (val state = connectivityState ?: QuotaState.Disconnected) {
            is QuotaState.Disconnected -> {
                val dialog = DialogBuilder().apply {
                    titleId = R.string.general_network_issue
                    messageId = R.string.general_internet_disconnected_retry
                    negButtonId = R.string.general_ok
                }.build()
                dialog.show(supportFragmentManager, null)
            }

            else -> {
                // An exhausted quota (for example remainingCount 0) goes to the subscription page
                // and skips the analytics event.
                if (state is QuotaState.Connected && state.remainingCount <= 0) {
                    FlutterNavigator.openSubscriptionPage(routePath, "$routePath/upgrade", null, projectCreateSource)
                    return
                }
                // An already saved shot goes straight to the ASR page, but only with a positive
                // project id and a non-empty video path; otherwise nothing opens.
                if (viewModel .hasVideo) {
                    val projectId = viewModel .selectedIndex
                    if (projectId > 0) {
                        if (viewModel .videoPath.isNotEmpty()) {
                            trackAsrEvent(
                                projectId,
                                viewModel .videoPath,
                                type, targetLanguage, isVoice
                            )
                        }
                    }
                } else {
                    var sourceType: ProjectCreateSource = viewModel .sourceType
                    // A voice request with a target becomes ImportTranslateVoice, a text target
                    // becomes ImportTranslateCC, and captions keep the view model's type.
                    if (targetLanguage != null && isVoice) {
                        sourceType = ProjectCreateSource.ImportTranslateVoice
                    } else if (targetLanguage != null) {
                        sourceType = ProjectCreateSource.ImportTranslateCC
                    }

                    saveFlutterProject(sourceType, TranslationCallback(this, type, targetLanguage, isVoice))
                }
                // Posted on both the saved and unsaved paths once the quota checks pass.
                IntelligenceAnalytics.postEvent(
                    ButtonClick("/video_preview/edit"),
                    ButtonClick::class.java
                )
            }
        }
    }

    /** Sets the auto-subtitle switch of the compose content. */
    fun updateToggle(enabled: Boolean) {
        enableAutoSubtitle.value = enabled
    }

    /**
     * Forces the lazy holder; the cast fails if lazyStateHolder ever produces a different type.
     */
    fun getStateHolder(): ProjectStateHolder {
        return lazyStateHolder.value as ProjectStateHolder
    }

    fun trackAsrEvent(
        projectId: Int,
        shotId: String,
        originLanguage: String?,
        targetLanguage: String?,
        isVoice: Boolean
    ) {
        // Display names fall back to the raw tag when LanguageLoader doesn't know it;
        // translate_type is "none" without a target, otherwise "voice" or "text".
        FlutterNavigator.openFlutterPage(
            "/project/asr", mapOf(
                "file_path" to viewModel.resolveVideoPath(),
                "project_id" to projectId,
                "shot_id" to shotId,
                "origin_language" to originLanguage,
                "target_language" to targetLanguage,
                "origin_display_language" to (LanguageLoader.findByLangTag(originLanguage)?.displayName ?: originLanguage),
                "target_display_language" to (LanguageLoader.findByLangTag(targetLanguage)?.displayName ?: targetLanguage),
                "translate_type" to if (targetLanguage == null) "none" else if (isVoice) "voice" else "text"
            )
        )
    }

    companion object {
        @JvmStatic
        fun handleExit(activity: VideoPlayerActivity) {
            // While the secondary state is true, exiting only resets it to false and the screen
            // stays open.
            if (activity.viewModel.secondaryStateFlow.value == true) {
                val viewModel = activity.viewModel
                if (viewModel.secondaryStateFlow.value == true) {
                    viewModel.secondaryState.postValue(false)
                }
            } else {
                val viewModel = activity.viewModel
                // A saved shot returns to the camera; the back button is made unclickable so it
                // can't trigger openCamera again while finishing.
                if (viewModel.hasVideo) {
                    activity.openCamera()
                    activity.binding.appBarBackButton.isClickable = false
                } else {
                    // An unsaved shot asks whether to save or discard; SaveDialogAction receives 0
                    // for the positive and 1 for the negative button.
                    val dialog = DialogBuilder().apply {
                        titleId = R.string.dialog_title_save_video
                        posCallback = SaveDialogAction(activity, 0)
                        negCallback = SaveDialogAction(activity, 1)
                        negButtonId = R.string.general_discard
                        posButtonId = R.string.general_save
                        cancelable = true
                        styleResId = R.style.ThemeOverlay_VLogger_AlertDialog
                    }.build()
                    dialog.show(activity.supportFragmentManager, null)
                }
            }
        }

        @JvmStatic
        fun openExportPreview(activity: VideoPlayerActivity) {
            // Limited members get ExportLauncher only for the four listed source types; any other
            // type does nothing.
            if (MembershipHolder.isLimited()) {
                when (activity.viewModel.sourceType) {
                    ProjectCreateSource.Default,
                    ProjectCreateSource.AIGC,
                    ProjectCreateSource.Custom,
                    ProjectCreateSource.WithoutScript ->
                        ExportLauncher.launch(activity, activity.viewModel.projectName, Int.MAX_VALUE, null, false)
                    else -> {}
                }
            } else {
                // Others open ExportPreviewActivity, receiving the shot id, path, resolved file
                // path, display ratio and source type.
                val intent = Intent(activity, ExportPreviewActivity::class.java)
                    .putExtra("shot_id", activity.viewModel.videoPath)
                    .putExtra("shot_path", activity.viewModel.projectName)
                    .putExtra("videoPath", activity.viewModel.resolveVideoPath())
                    .putExtra("displayRatio", VideoMetadataUtils.displayRatioOf(activity.viewModel.metadata))
                    .putExtra("projectCreateSource", activity.viewModel.sourceType.value)
                activity.startActivity(intent)
            }
        }
    }
}
