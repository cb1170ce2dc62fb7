/*
 * Builds a Compose teleprompter screen that loads a project into StandaloneTeleprompterViewModel,
 * shows its script with a countdown and recording controls, and lets the user open a settings
 * panel. The view model's LiveData values (script text, line index, settings and playback state)
 * become Compose state here, and button callbacks call back into the view model. Starting runs
 * through BottomControlBar, which checks audio-recording permission first; TeleprompterScreen then
 * resets the countdown and calls startCountdown. A keyed LaunchedEffect ticks the count down and
 * calls startScrolling at zero, and settings edits pass through modifySettings, which also stores
 * them.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.WindowManager
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.entity.TeleprompterSettings
import com.rennovel.teleprompter.model.TeleprompterMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map

private val LOG_TAG: Log.Tag = Log.Tag.App

@Composable
fun BackButton(
    modifier: Modifier,
) {
    // The dispatcher owner can be absent from the composition, so the lookup is nullable, and a
    // click then does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Button(
        onClick = {
            backDispatcher?.onBackPressed()
        },
        modifier = modifier.size(48.dp),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Black.copy(alpha = 0.7f),
            contentColor = Color.White,
        ),
        contentPadding = PaddingValues(0.dp),
    ) {
        Icon(
            painter = painterResource(id = R.drawable.left_arrow),
            contentDescription = stringResource(R.string.back)
        )
    }
}

@Composable
fun CountdownNumber(
    modifier: Modifier = Modifier,
    count: Int,
) {
    // Each change of count cross-fades the old number out and the new one in at the same time, for
    // example 3 fading out while 2 fades in, with both centred in the same box.
    AnimatedContent(
        targetState = count,
        modifier = modifier,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        contentAlignment = Alignment.Center,
        label = "",
    ) { targetCount ->
        Text(text = targetCount.toString())
    }
}

@Composable
fun TeleprompterScreen(
    modifier: Modifier = Modifier,
    initProjectId: String,
    initProjectTitle: String?,
    fragmentManager: FragmentManager,
    isLandscape: Boolean,
    viewModel: StandaloneTeleprompterViewModel = viewModel(),
) {
    // The `as` cast throws if the composition's context is not an Activity; the activity is needed
    // for window flags and the permission check.
    val activity = LocalContext.current as Activity
    val configuration = LocalConfiguration.current

    // Plain remember with no key, so a later initProjectId passed to this composable does not
    // replace the stored id.
    val projectId = remember { mutableStateOf(initProjectId) }
    val scriptText = viewModel.matchTextLiveData.observeAsState()
    // The index reads -1 until the view model emits one.
    val currentLineIndex = viewModel.matchIndexLiveData.observeAsState(-1)
    val settingsFlow = viewModel.settingsLiveData.asFlow()
    // Each derived value below collects the same settings flow and shows its own default until the
    // first emission, for example font size 32, white text and a 3-second countdown.
    val settings = settingsFlow.collectAsState(initial = TeleprompterSettings())
    val isMirror = settingsFlow.map { it.mirror }.collectAsState(initial = false)
    val fontSize = settingsFlow.map { it.fontSize }.collectAsState(initial = 32)
    val textColor = settingsFlow.map { Color(it.fontColor) }.collectAsState(initial = Color.White)
    val countdownSeconds = settingsFlow.map { it.countDownThreshold }.collectAsState(initial = 3)
    val playbackState = viewModel.modeLiveData.asFlow()
    val isPaused = playbackState.map { it == PlaybackState.Pause }.collectAsState(initial = true)
    // Recording covers both Matching and Pause, so the stop button, disabled settings and the stop
    // on dispose all apply while paused too.
    val isRecording = playbackState.map { it == PlaybackState.Matching || it == PlaybackState.Pause }.collectAsState(initial = false)
    val isCountingDown = playbackState.map { it == PlaybackState.Countdown }.collectAsState(initial = false)
    // Nullable with a null start, meaning unknown until settings arrive; it is true when the mode
    // is anything other than MODE_NON_AI.
    val isAiMode = settingsFlow.map<TeleprompterSettings, Boolean?> { it.fontSettings.mode != TeleprompterMode.MODE_NON_AI }
        .collectAsState(initial = null)

    // restarts from the configured number of seconds whenever that setting changes
    val countdown = rememberSaveable(countdownSeconds.value) {
        // rememberSaveable keeps the remaining count across recreation such as rotation, so a
        // countdown at 1 stays at 1.
        mutableIntStateOf(countdownSeconds.value)
    }
    // Plain remember, so the panel state is not restored when the composition is recreated.
    val isSettingsPanelVisible = remember { mutableStateOf(false) }

    // Keyed on the id state, so the load reruns only when that state changes.
    LaunchedEffect(projectId.value) {
        viewModel.loadProject(projectId.value)
    }

    // The constant key makes this a one-shot coroutine started on entering the composition and
    // cancelled on leaving it.
    LaunchedEffect(true) {
        ScriptNameUpdater(viewModel, initProjectTitle).run()
    }

    // Keyed on both the count and the flag: each decrement changes a key, which cancels and
    // relaunches the effect, and the relaunch performs the next tick, so 3 goes to 2, 1 and 0 and
    // then reaches the else branch. If counting stops during the delay, the coroutine is cancelled
    // before it decrements.
    LaunchedEffect(countdown.intValue, isCountingDown.value) {
        // ticks once per second, then starts scrolling when it reaches zero
        if (!isCountingDown.value) return@LaunchedEffect
        if (countdown.intValue > 0) {
            delay(1000)
            countdown.intValue -= 1
        } else {
            // The keep-screen-on flag is added again once scrolling starts.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            viewModel.startScrolling()
        }
    }

    // Also one-shot; it runs as a separate coroutine from the effect above, so neither waits for
    // the other.
    LaunchedEffect(Unit) {
        TeleprompterDefaultsInit(viewModel, initProjectTitle).run()
    }

    // Reads the latest recording state at disposal, so leaving the screen during Matching or Pause
    // stops the recording.
    DisposableEffect(Unit) {
        onDispose {
            if (isRecording.value) {
                viewModel.stopRecording()
            }
        }
    }

    // showControls false hides both the top bar and the bottom bar and leaves only the script and
    // countdown.
    val mainContent: @Composable (Modifier, Boolean) -> Unit = { contentModifier, showControls ->
        Box(modifier = contentModifier) {
            // Shown once the script is there and the settings tell AI mode (the matched index) from
            // auto-scroll (the scroll controller).
            val script = scriptText.value
            // Null until the first settings emission, which keeps the panel below from showing
            // before the mode is known.
            val aiMode = isAiMode.value
            if (script != null && aiMode != null) {
                // onSizeChanged passes the measured pixel height to subtitleController. A
                // user-chosen end index is clamped to at least 0, so -1 is stored as 0.
                ScriptMatchPanel(
                    modifier = Modifier.onSizeChanged { viewModel.subtitleController.viewHeight = it.height.toFloat() },
                    script = script,
                    matchedIndex = fontSize.value,
                    matchedOffset = textColor.value,
                    isDarkMode = isMirror.value,
                    maxLines = currentLineIndex.value,
                    matchedPosition = viewModel.displayState,
                    isEnabled = aiMode,
                    configuration = configuration,
                    onMatchedIndexChangedFromUser = { end, _, _ -> viewModel.fallbackIndexState.intValue = maxOf(end, 0) },
                    onMatchedRangeChanged = {},
                    onScrollStateChanged = { TeleprompterEventLambda(viewModel, 1)(it) },
                    onTextLayoutResultChanged = { TeleprompterEventLambda(viewModel, 2)(it) },
                )
            }
            // Drawn after the script panel, so the number is layered centred over the text.
            if (isCountingDown.value) {
                CountdownNumber(
                    modifier = Modifier.align(Alignment.Center),
                    count = countdown.intValue,
                )
            }
            if (showControls) {
                TopBar(
                    onSettingsClick = {
                        isSettingsPanelVisible.value = !isSettingsPanelVisible.value
                    }
                )
                // The landscape flag here comes from the current configuration, not from the
                // isLandscape parameter. onStart resets the count to the configured seconds before
                // starting, so a second run starts again from 3 instead of from the 0 the last run
                // ended on.
                BottomControlBar(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    activity = activity,
                    fragmentManager = fragmentManager,
                    isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
                    showStartButton = !isRecording.value,
                    onStart = {
                        countdown.intValue = countdownSeconds.value
                        viewModel.startCountdown()
                    },
                    onStop = { viewModel.stopRecording() },
                )
            }
        }
    }

    // A full-size box lets the panel be pinned to the given alignment. Edits are disabled while
    // recording or paused.
    val settingsPanel: @Composable (Modifier, Alignment) -> Unit = { panelModifier, alignment ->
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = alignment) {
            SettingsContent(
                modifier = panelModifier,
                settings = settings.value,
                language = viewModel.languageCode,
                enabled = !isRecording.value,
                onConfigModified = { modifySettings(viewModel, it) },
                onDismiss = { isSettingsPanelVisible.value = false },
            )
        }
    }

    // Later children draw on top, so the settings panel overlays the main content.
    Box {
        mainContent(
            modifier.fillMaxSize(),
            isLandscape || !isSettingsPanelVisible.value,
        )
        // In landscape the panel is a full-width 336dp strip at the bottom and the controls stay
        // visible. In portrait it is a full-height 300dp column at the top end, and the controls
        // are hidden while it is open.
        if (isSettingsPanelVisible.value) {
            settingsPanel(
                if (isLandscape) Modifier.fillMaxWidth().height(336.dp) else Modifier.fillMaxHeight().width(300.dp),
                if (isLandscape) Alignment.BottomCenter else Alignment.TopEnd,
            )
        }
    }
}

@Composable
fun BottomControlBar(
    modifier: Modifier = Modifier,
    activity: Activity,
    fragmentManager: FragmentManager,
    isLandscape: Boolean,
    showStartButton: Boolean = true,
    onStart: () -> Unit = {},
    onStop: () -> Unit = {},
) {
    // Registered during composition; the result only calls onStart when permission is granted, and
    // a denial leaves the screen idle.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) {
            onStart()
        }
    }

    // The bottom padding comes before the height, so the bar is 112dp of content plus 12dp of
    // padding, 124dp in all. The gradient, applied first, spans the whole 124dp and fades from
    // transparent to black.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Transparent,
                        Color.Black,
                    )
                )
            )
            .padding(bottom = 12.dp)
            .height(112.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // Either the start button or the stop button is shown, never both, and the back button
        // appears in each case.
        if (showStartButton) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                BackButton(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .align(Alignment.CenterStart)
                )
                // With RECORD_AUDIO already granted, the count starts at once; otherwise the
                // system prompt is launched and onStart runs only from its result.
                PrimaryButton(
                    onClick = {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            onStart()
                        } else {
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        }
                    },
                    modifier = Modifier.width(200.dp),
                ) {
                    Text(text = stringResource(R.string.start))
                }
            }
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                BackButton(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .align(Alignment.CenterStart)
                )
                // A white rounded square inside the circle serves as the stop icon.
                Button(
                    onClick = onStop,
                    modifier = Modifier.size(56.dp),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = AccentColor,
                        contentColor = Color.White,
                    ),
                ) {
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .background(Color.White, RoundedCornerShape(4.dp))
                    )
                }
            }
        }
    }
}

@Composable
fun TopBar(
    onSettingsClick: () -> Unit,
) {
    // Transparent with zero elevation, so the bar casts no shadow over the script.
    TopAppBar(
        backgroundColor = Color.Transparent,
        contentColor = Color.White,
        elevation = 0.dp,
    ) {
        IconButton(onClick = onSettingsClick) {
            Icon(
                imageVector = Icons.Rounded.Settings,
                contentDescription = null
            )
        }
    }
}

/** A settings edit is shown at once and kept for the next session. */
private fun modifySettings(viewModel: StandaloneTeleprompterViewModel, modification: Any) {
    // Forwards the edit to the view model, then stores whatever settingsLiveData holds right after
    // the call under a fixed key; if that value is null, nothing is written.
    TeleprompterEventLambda(viewModel, 3)(modification)
    viewModel.settingsLiveData.value?.let {
        MmkvStorage.putValue("com.rennovel.vlogger.teleprompterSettings", it, TeleprompterSettings::class.java)
    }
}
