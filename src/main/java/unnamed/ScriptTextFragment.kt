/*
 * A base fragment for a draggable script panel used during camera recording: it lays out the
 * script text, scrolls it to matched indexes and can highlight the text read so far. Lazily
 * resolved view models feed it through LiveData observers registered in onViewCreated, and their
 * StyleUpdateListener handlers drive the scroll, size and style methods. The panel's position
 * (viewX, viewY) and size (viewWidth, viewHeight) are shared by the touch, clamp and rotation code
 * and are sent to the record view model as the preview rectangle. Subclasses supply
 * mapToLayoutIndex, and onCreateView must have built binding before any method reads it.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.graphics.toArgb
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.button.MaterialButton
import com.rennovel.base.bi.ButtonClick
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.model.TeleprompterMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Subclasses must implement mapToLayoutIndex; onCreate, onCreateView, onPause and onDestroy are
 * final, while onResume, onViewCreated and scrollToLine stay open.
 */
abstract class ScriptTextFragment :BaseFragment() {

    /**
     * Each lazy property here is built by FragmentLambda from this fragment and a selector number,
     * and its getter casts the untyped value. A selector that yields the wrong type therefore
     * fails with a ClassCastException on first access, not at construction.
     */
    val teleprompterViewModelLazy = lazy(FragmentLambda(this, 0))
    val teleprompterViewModel: CustomBackgroundViewModel
        get() = teleprompterViewModelLazy.value as CustomBackgroundViewModel

    /**
     * Used as the starting panel width in onCreate and as the layout width when setScriptTextSize
     * measures a line.
     */
    val screenWidthLazy = lazy(FragmentLambda(this, 2))
    val screenWidth: Int
        get() = (screenWidthLazy.value as Number).toInt()

    /**
     * Used as the starting panel height in onCreate.
     */
    val screenHeightLazy = lazy(FragmentLambda(this, 1))
    val screenHeight: Int
        get() = (screenHeightLazy.value as Number).toInt()

    val scriptViewModelLazy = lazy(FragmentLambda(this, 11))
    val scriptViewModel: VideoMergeController
        get() = scriptViewModelLazy.value as VideoMergeController

    val recordViewModelLazy = lazy(FragmentLambda(this, 13))
    val recordViewModel: CameraTeleprompterViewModel
        get() = recordViewModelLazy.value as CameraTeleprompterViewModel

    /**
     * Last applied rotation in degrees. It is -1 until the first onDeviceOrientationChanged call,
     * which forces that call to clamp and size the panel, and it never stores 180.
     */
    var rotation = -1
    var pendingRefresh = false

    lateinit var binding: FragmentScriptTextBinding
    var orientationListener: OrientationListener?=null
    /**
     * Pixel height of one laid-out line, measured in setScriptTextSize; updatePadding subtracts it
     * from the scroll view's height.
     */
    var lineHeight = 0
    var isScrolling = false
    /**
     * True: matches are followed by a pixel-by-pixel downward scroll and nothing is highlighted.
     * False: scrolls use smoothScrollTo one line earlier and the text up to the match is coloured.
     */
    var isAutoScroll = true

    var isLocked = false
    /**
     * Always false while isLocked is set; subclasses may override it.
     */
    open val isDragEnabled: Boolean
        get() = if (isLocked) false else true

    /**
     * The mode the dialog shows as checked; only picking the camera or the hidden teleprompter
     * changes it.
     */
    var teleprompterMode = ScriptMode.RecordTeleprompter
    /**
     * Combined with backgroundAlpha, a 0–100 percentage, by applyBackground.
     */
    var backgroundColor = Color.BLACK
    var backgroundAlpha = 100
    /**
     * The running auto scroll. It is cancelled before a new one starts, so two coroutines never
     * scroll the view at the same time.
     */
    var scrollJob: Job? = null

    /**
     * Registered in onCreate; its callback ignores the returned data and only checks the overlay
     * permission again.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The panel position and raw pointer position recorded at ACTION_DOWN; each ACTION_MOVE adds
     * the pointer's travel to the panel's start position.
     */
    var viewStartX = 0f
    var viewStartY = 0f
    var touchStartX = 0f
    var touchStartY = 0f
    var lastX = 0f
    var lastY = 0f
    var lastWidth = 0
    var lastHeight = 0
    var lastTouchX = 0f
    var lastTouchY = 0f


    /**
     * The colour of the span that highlightMatchedText puts over the text read so far.
     */
    val highlightColorLazy = lazy(FragmentLambda(this, 12))
    val highlightColor: Int
        get() = (highlightColorLazy.value as Number).toInt()

    /**
     * The line last scrolled to. It is -1 until the first scroll, and every computed line is at
     * least 0, so the first scrollToLine call always scrolls.
     */
    var currentLineIndex = -1

    /**
     * The plain script that matched indexes refer to; highlightMatchedText looks for separators in
     * it, and isScriptValid requires it to be non-empty.
     */
    var scriptText = ""

    /**
     * Converts an index into scriptText into a character index of the displayed text view;
     * scrollToLine and the highlight span both work with the converted index.
     */
    abstract fun mapToLayoutIndex(index: Int): Int

    val maxLinesLazy = lazy(FragmentLambda(this, 5))

    val layoutValueLazy = lazy(FragmentLambda(this, 3))

    val textSizeLazy = lazy(FragmentLambda(this, 4))
    val textSize: Int
        get() = (textSizeLazy.value as Number).toInt()

    /**
     * The panel's position and size in pixels. The clamp methods keep the position within the safe
     * screen area, and the preview rectangle is built from all four values.
     */
    var viewX = 0f
    var viewY = 0f
    var viewWidth = 0
    var viewHeight = 0


    final override fun getScriptRoute(): String = "/camera/script"

    /**
     * The panel's size starts as the whole screen. The launcher is registered here because the
     * activity result API requires registration before the fragment is started.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewWidth = screenWidth
        viewHeight = screenHeight

        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onOverlayPermissionResult() }

    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without being attached. Each required child is then looked up in
        // turn, and missingId is moved to the next id just before each lookup.
        val view = inflater.inflate(R.layout.fragment_script_text, container, false)
        // Binds every child view, remembering the id of the first one that is missing
        var missingId = R.id.barrier_bottom_buttons
        if ((ViewFinder.findChildViewById(R.id.barrier_bottom_buttons, view) as Barrier?) != null) {
            missingId = R.id.barrier_top_buttons
            if ((ViewFinder.findChildViewById(R.id.barrier_top_buttons, view) as Barrier?) != null) {
                missingId = R.id.button_select_another_project
                val buttonSelectAnotherProject =
                    ViewFinder.findChildViewById(R.id.button_select_another_project, view) as MaterialButton?
                if (buttonSelectAnotherProject != null) {
                    missingId = R.id.imageButton_edit_script_text
                    val imageButtonEditScriptText =
                        ViewFinder.findChildViewById(R.id.imageButton_edit_script_text, view) as MaterialButton?
                    if (imageButtonEditScriptText != null) {
                        missingId = R.id.imageButton_open_script_text
                        val imageButtonOpenScriptText =
                            ViewFinder.findChildViewById(R.id.imageButton_open_script_text, view) as MaterialButton?
                        if (imageButtonOpenScriptText != null) {
                            missingId = R.id.imageButton_scale_script_text
                            val imageButtonScaleScriptText =
                                ViewFinder.findChildViewById(R.id.imageButton_scale_script_text, view) as MaterialButton?
                            if (imageButtonScaleScriptText != null) {
                                missingId = R.id.imageButton_set_script_text
                                val imageButtonSetScriptText =
                                    ViewFinder.findChildViewById(R.id.imageButton_set_script_text, view) as MaterialButton?
                                if (imageButtonSetScriptText != null) {
                                    missingId = R.id.imageButton_switch_teleprompter_mode
                                    val imageButtonSwitchTeleprompterMode =
                                        ViewFinder.findChildViewById(
                                            R.id.imageButton_switch_teleprompter_mode,
                                            view
                                        ) as MaterialButton?
                                    if (imageButtonSwitchTeleprompterMode != null) {
                                        missingId = R.id.imageButton_translate_script_text
                                        val imageButtonTranslateScriptText =
                                            ViewFinder.findChildViewById(
                                                R.id.imageButton_translate_script_text,
                                                view
                                            ) as MaterialButton?
                                        if (imageButtonTranslateScriptText != null) {
                                            // The inflated root must itself be a ConstraintLayout,
                                            // or this cast throws; the root is passed to the
                                            // binding twice.
                                            val rootLayout = view as ConstraintLayout
                                            missingId = R.id.layout_script_match
                                            val layoutScriptMatch =
                                                ViewFinder.findChildViewById(R.id.layout_script_match, view) as ConstraintLayout?
                                            if (layoutScriptMatch != null) {
                                                missingId = R.id.layout_select_another_project
                                                val layoutSelectAnotherProject =
                                                    ViewFinder.findChildViewById(
                                                        R.id.layout_select_another_project,
                                                        view
                                                    ) as LinearLayout?
                                                if (layoutSelectAnotherProject != null) {
                                                    missingId = R.id.scrollView_script_text
                                                    val scrollViewScriptText =
                                                        ViewFinder.findChildViewById(
                                                            R.id.scrollView_script_text,
                                                            view
                                                        ) as ScrollView?
                                                    if (scrollViewScriptText != null) {
                                                        missingId = R.id.teleprompter_mode
                                                        val teleprompterModeButton =
                                                            ViewFinder.findChildViewById(
                                                                R.id.teleprompter_mode,
                                                                view
                                                            ) as MaterialButton?
                                                        if (teleprompterModeButton != null) {
                                                            missingId = R.id.textView_remaining_record_time
                                                            val textViewRemainingRecordTime =
                                                                ViewFinder.findChildViewById(
                                                                    R.id.textView_remaining_record_time,
                                                                    view
                                                                ) as TextView?
                                                            if (textViewRemainingRecordTime != null) {
                                                                missingId = R.id.textView_script_text
                                                                val textViewScriptText =
                                                                    ViewFinder.findChildViewById(
                                                                        R.id.textView_script_text,
                                                                        view
                                                                    ) as TextView?
                                                                if (textViewScriptText != null) {
                                                                    missingId = R.id.textView_select_another_project
                                                                    // This view is only required to exist; it is not
                                                                    // kept in the binding.
                                                                    if ((ViewFinder.findChildViewById(
                                                                            R.id.textView_select_another_project,
                                                                            view
                                                                        ) as TextView?) != null
                                                                    ) {
                                                                        binding = FragmentScriptTextBinding(
                                                                            rootLayout,
                                                                            buttonSelectAnotherProject,
                                                                            imageButtonEditScriptText,
                                                                            imageButtonOpenScriptText,
                                                                            imageButtonScaleScriptText,
                                                                            imageButtonSetScriptText,
                                                                            imageButtonSwitchTeleprompterMode,
                                                                            imageButtonTranslateScriptText,
                                                                            rootLayout,
                                                                            layoutScriptMatch,
                                                                            layoutSelectAnotherProject,
                                                                            scrollViewScriptText,
                                                                            teleprompterModeButton,
                                                                            textViewRemainingRecordTime,
                                                                            textViewScriptText
                                                                        )
                                                                        // The only path that returns; if any lookup above
                                                                        // gave null, control falls through to the throw
                                                                        // below.
                                                                        return binding.root
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id of the first absent view into its resource name for the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    final override fun onDestroy() {
        super.onDestroy()
        orientationListener?.disable()

    }

    /**
     * Rotation events stop while paused and start again in onResume, the same window in which
     * isActive is true.
     */
    final override fun onPause() {
        super.onPause()
        orientationListener?.disable()
    }

    /**
     * orientationListener is created in onViewCreated, which runs before the first onResume, so
     * the first resume already finds a listener to enable.
     */
    override fun onResume() {
        super.onResume()
        orientationListener?.enable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every drag handle sends its events to handleTouch and returns true, so the view's own
        // touch handling, including clicks, never runs for these views.
        binding.imageButtonOpenScriptText.setOnTouchListener { _, event ->
            handleTouch(event)
            true
        }
        // These three buttons keep ordinary clicks; ClickActionListener chooses its action by the
        // number it is given.
        binding.imageButtonSwitchTeleprompterMode.setOnClickListener(ClickActionListener(this, 0))
        binding.imageButtonEditScriptText.setOnClickListener(ClickActionListener(this, 1))
        binding.imageButtonSetScriptText.setOnClickListener(ClickActionListener(this, 2))
        binding.imageButtonScaleScriptText.setOnTouchListener { _, event ->
            handleTouch(event)
            true
        }

        binding.imageButtonTranslateScriptText.setOnTouchListener { _, event ->
            handleTouch(event)
            true
        }

        binding.layoutScriptMatch.setOnTouchListener { view, event ->
            handleTouch(event)
            true
        }


        binding.textViewRemainingRecordTime.setOnTouchListener { view, event ->
            handleTouch(event)
            true
        }

        binding.textViewRemainingRecordTime.setOnTouchListener{_,event->
            handleTouch(event)
            true
        }

        binding.teleprompterMode.setOnTouchListener{_,event->
            handleTouch(event)
            true
        }
        // The listener is created only after binding exists, because its rotation handling touches
        // binding.layoutRoot.
        val rotationProvider = requireContext()
        orientationListener = OrientationListener(this, rotationProvider, 1)

        // rotation is still -1 here, so this first call always clamps the panel and applies its
        // size before any sensor event arrives.
        onDeviceOrientationChanged(orientationListener!!.getDefaultRotation())

        // Each observer is a StyleUpdateListener with its own selector. All are bound to
        // viewLifecycleOwner, so they stop delivering when the view is destroyed and are added
        // again when it is recreated.
        teleprompterViewModel.recordState.observe(viewLifecycleOwner, Observer(StyleUpdateListener(this, 0)))

        recordViewModel.speechState.observe(viewLifecycleOwner, Observer(StyleUpdateListener(this, 1)))

        recordViewModel.speedState.observe(viewLifecycleOwner, Observer(StyleUpdateListener(this, 2)))

        recordViewModel.previewRect.observe(viewLifecycleOwner, Observer(StyleUpdateListener(this, 3)))

        teleprompterViewModel.selectedIndex.observe(viewLifecycleOwner, Observer(StyleUpdateListener(this, 4)))

        scriptViewModel.projectFlow.observe(viewLifecycleOwner, Observer(StyleUpdateListener(this, 5)))

        teleprompterViewModel.pauseIndex.observe(viewLifecycleOwner, Observer(StyleUpdateListener(this, 6)))

        teleprompterViewModel.error.observe(viewLifecycleOwner, Observer(StyleUpdateListener(this, 7)))

    }


    /**
     * Example: from rotation 0, degrees 90 gives isLandscape true and wasLandscape false, so the
     * panel is clamped and swapped. A later 180 becomes 0 and flips it back, while 90 followed by
     * -90 stays landscape and only turns the root.
     */
    fun onDeviceOrientationChanged(degrees: Int) {
        Logger.debugFormat(Log.Tag.View, "onDeviceOrientationChanged: %d", degrees)

        var rotatedValue = degrees

        // 180 is folded into 0, so an upside-down device keeps the portrait layout and only ±90
        // counts as landscape.
        if (rotatedValue == 180) rotatedValue = 0

        val isLandscape = rotatedValue == -90 || rotatedValue == 90

        val wasLandscape = rotation == -90 || rotation == 90


        // The panel is resized only when the landscape state flips, or on the first call while
        // rotation is still -1.
        if ((isLandscape && !wasLandscape) || (!isLandscape && wasLandscape) || rotation == -1) {

            // Clamping runs with the old stored size; swapViewSize then applies the new view size
            // and margins.
            clampPosition()
            swapViewSize(isLandscape)
        }


        rotation = rotatedValue
        // The whole root layout is rotated by the device angle, so the text stays upright for the
        // user.
        binding.layoutRoot.rotation = rotatedValue.toFloat()

    }

    /**
     * The bottom padding is the scroll view's height minus one line, so the last line can be
     * scrolled up to the top. Example: a 600 px scroll view with 48 px lines gets 552 px of
     * padding.
     */
    fun updatePadding() {
        val composeUiNodeApplier = binding.scrollViewScriptText.height - lineHeight
        binding.textViewScriptText.setPadding(
            binding.textViewScriptText.paddingLeft,
            binding.textViewScriptText.paddingTop,
            binding.textViewScriptText.paddingRight,
            composeUiNodeApplier
        )
    }


    /**
     * Updates font size.
     */

    fun setScriptTextSize(textSize: Int) {
        // Kotlin's textSize setter calls TextView.setTextSize(float), so the value is taken in sp.
        binding.textViewScriptText.textSize = textSize.toFloat()
        // The text is laid out separately with the view's own paint, spacing, break and
        // hyphenation settings, at screen width, only to read the height of one line. The view's
        // own layout is rebuilt only on its next layout pass.
        val layout = StaticLayout.Builder.obtain(
            binding.textViewScriptText.text,
            0,
            binding.textViewScriptText.text.length,
            binding.textViewScriptText.paint,
            screenWidth
        ).setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
            .setLineSpacing(binding.textViewScriptText.lineSpacingExtra, binding.textViewScriptText.lineSpacingMultiplier)
            .setIncludePad(binding.textViewScriptText.includeFontPadding)
            .setBreakStrategy(binding.textViewScriptText.breakStrategy)
            .setHyphenationFrequency(binding.textViewScriptText.hyphenationFrequency)
            .setMaxLines(if (binding.textViewScriptText.maxLines == -1) Int.MAX_VALUE else binding.textViewScriptText.maxLines)
            .build()
        // lineHeight changes only when the layout has at least one line; otherwise the old value
        // stays.
        if (layout.lineCount > 0) lineHeight = layout.getLineBottom(0) - layout.getLineTop(0)
        updatePadding()
    }


    /**
     * Scrolls the script text to the line that holds [mappedIndex].
     */

    open fun scrollToLine(mappedIndex: Int, forceScroll: Boolean) {
        // Before the first layout pass the text view has no layout, and nothing happens.
        val layout = binding.textViewScriptText.layout ?: return


        val lineCount = layout.lineCount
        var lineIndex = 0
        var lastLine = 0
        while (true) {
            if (lineIndex >= lineCount) {
                lineIndex = lastLine
                break
            }
            if (mappedIndex <= layout.getLineEnd(lineIndex) - 1) {
                break
            }
            lastLine = lineIndex
            lineIndex++
        }

        if (mappedIndex > 0) {
            lineIndex = (lineIndex + 1).coerceAtMost(layout.lineCount - 1)
        }
        // Repeated matches on the same line do nothing unless forceScroll is set.
        if (lineIndex != currentLineIndex || forceScroll) {

            currentLineIndex = lineIndex
            val baseOffset = if (isAutoScroll) 0 else 1
            val targetLine = (lineIndex - baseOffset).coerceAtLeast(0)


            // This local is the pixel top of the target line, which is the scroll position to
            // reach, not the lineHeight field.
            val lineHeight = layout.getLineTop(targetLine)
            Logger.debugFormat(
                Log.Tag.View,
                "lineIndex=%d lineHeight=%d",
                lineIndex, lineHeight
            )

            // The auto path only moves downward: a target at or above the current scrollY leaves
            // the view where it is.
            if (isAutoScroll && !forceScroll) {
                val deltaY = lineHeight - binding.scrollViewScriptText.scrollY
                if (deltaY > 0) {

                    scrollJob?.cancel(null)

                    val coroutineScope = lifecycle.coroutineScope


                    // Runs on the lifecycle scope and scrolls one pixel per step. The wait after
                    // each step is 17 divided by the step count in whole milliseconds: 17, 8, 5, 4
                    // and so on, reaching 0 from the eighteenth pixel. So it starts slowly and
                    // then runs without pauses.
                    scrollJob = coroutineScope.launch {
                        var accumulatedScroll = 0
                        repeat(deltaY) {
                            binding.scrollViewScriptText.scrollBy(0, 1)
                            accumulatedScroll++
                            delay((17 / accumulatedScroll).toLong())
                        }
                    }
                }
            } else {
                // Manual and forced scrolls go straight to the line top with smoothScrollTo, in
                // either direction.
                binding.scrollViewScriptText.smoothScrollTo(0, lineHeight)
            }


        }

        Logger.infoFormat(
            Log.Tag.View,
            "script text scroll to : %s (%d,%d)",
            lineIndex,
            binding.scrollViewScriptText.scrollX,
            binding.scrollViewScriptText.scrollY
        )
    }


    /**
     * Scrolls to the script text at [matchedIndex] and, when auto scroll is off,
     * highlights the text up to it.
     */

    fun highlightMatchedText(matchedIndex: Int) {


        Logger.info(Log.Tag.App, "script text fragment get matched index: " + matchedIndex)

        // When the matched character is a separator, the scroll target moves past the run of
        // non-separator characters after it, stopping at the next separator or at the end of the
        // text. Example: a separator at 5 followed by "abc" and another separator gives skipCount
        // 3 and baseIndex 8.
        val matchedChar = scriptText.getOrNull(matchedIndex)
        val matchedSymbol = matchedChar != null && CharClassifier.isSeparator(matchedChar)
        val baseIndex = if (matchedSymbol) {
            val skipCount = (matchedIndex + 1 until scriptText.length).takeWhile {
                !CharClassifier.isSeparator(scriptText.getOrNull(it) ?: return@takeWhile false)
            }.count()
            Logger.infoFormat(Log.Tag.App, "script matched skipCount : %s", skipCount)
            // Two separators in a row give skipCount 0 and baseIndex matchedIndex + 1. An index
            // outside the text gives a null character and is used as it is.
            if (skipCount > 0) matchedIndex + skipCount else matchedIndex + 1
        } else {
            matchedIndex
        }
        // Only auto scroll uses the advanced index; otherwise the raw match is both scrolled to
        // and highlighted.
        val displayIndex = if (isAutoScroll) baseIndex else matchedIndex
        val layoutIndex = mapToLayoutIndex(displayIndex)
        scrollToLine(layoutIndex, false)

        if (!isAutoScroll) {
            // The text must have been set as a Spannable, or this cast throws. Removing the old
            // span first keeps exactly one highlight on the text.
            val spannable = binding.textViewScriptText.text as android.text.Spannable
            highlightSpan?.let {
                spannable.removeSpan(it)
                highlightSpan = null
            }
            highlightSpan = ForegroundColorSpan(highlightColor)
            // The span covers from 0 through layoutIndex, capped at the text length. Example:
            // layoutIndex 9 colours characters 0–9.
            val end = (layoutIndex + 1).coerceAtMost(spannable.length)
            spannable.setSpan(
                highlightSpan,
                0,
                end,
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }

    }

    /**
     * The one highlight span currently on the text, or null when none is set.
     */
    var highlightSpan: ForegroundColorSpan? = null

    /** The script mode dialog: the camera's teleprompter, the standalone one, the floating one or none. */
    fun showSettingsDialog() {
        // Items follow ScriptMode's declaration order, with the current mode checked. A pick never
        // closes the dialog by itself; onScriptModePicked decides whether to dismiss it.
        val modes = ScriptMode.values()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.script_text_switch_mode)
            .setSingleChoiceItems(modes.map { getString(it.titleId) }.toTypedArray(), modes.indexOf(teleprompterMode)) { dialog, which ->
                onScriptModePicked(modes[which], dialog)
            }
            .show()
    }

    /** Whether the script panel takes the device's rotation: while the fragment is resumed. */
    fun isActive(): Boolean = isResumed

    /** The script panel's default bottom edge, below the camera's top margin. */
    val scriptAreaHeight: Int
        get() = resources.getDimensionPixelSize(R.dimen.camera_script_area_height)

    /**
     * The return from the overlay permission's settings. The permission is checked again, because
     * the user may have left it off; with it the floating teleprompter starts.
     */
    fun onOverlayPermissionResult() {
        if (!TeleprompterOverlayHelper.canDrawOverlays(requireContext())) {
            CommonUtils.showDefaultMessageRes(requireContext(), R.string.hover_teleprompter_toast_overlay_permission_no_granted)
        } else {
            // getProjectName() is asserted non-null here. Each callback builds a new
            // FragmentLambda, with selector 8 or 6, every time it runs.
            TeleprompterOverlayHelper.launchTeleprompter(
                requireContext(),
                scriptViewModel.getProjectName()!!,
                recordViewModel.currentStatus,
                { FragmentLambda(this, 8)() },
                { FragmentLambda(this, 6)() }
            )
        }
    }

    /** A script mode picked in the mode dialog; picking the mode already active only dismisses it. */
    fun onScriptModePicked(mode: ScriptMode, dialog: DialogInterface) {
        if (teleprompterMode == mode) {
            dialog.dismiss()
        } else {
            when (mode) {
                // The preview rectangle is sent again from the stored position and size, since it
                // follows the panel while the camera teleprompter is shown.
                ScriptMode.RecordTeleprompter -> {
                    teleprompterMode = mode
                    binding.teleprompterView.visibility = View.VISIBLE
                    binding.hiddenTeleprompterView.visibility = View.GONE
                    updatePadding()
                    val left = viewX.toInt()
                    val top = viewY.toInt()
                    val rect = Rect(left, top, viewWidth + left, viewHeight + top)
                    recordViewModel.setPreviewRect(rect)
                }
                // The hidden mode only swaps which view is visible; no rectangle is sent.
                ScriptMode.HiddenTeleprompter -> {
                    teleprompterMode = mode
                    binding.teleprompterView.visibility = View.GONE
                    binding.hiddenTeleprompterView.visibility = View.VISIBLE
                }
                // When isScriptValid fails it has already shown a message, the dialog just closes
                // and the mode stays as it was.
                ScriptMode.Teleprompter -> {
                    if (isScriptValid(this)) {
                        // The standalone teleprompter reads the prompt settings the camera uses.
                        MmkvStorage.putValue("scriptPromptSettingsSharePreferenceKey", recordViewModel.scriptPromptSettings, ScriptPromptSettings::class.java)
                        ARouter.getInstance().build("/teleprompter/standalone")
                            .withString("current_project_id", scriptViewModel.getProjectName())
                            .withString("teleprompter_language_mode", recordViewModel.currentStatus)
                            .navigation()
                        // The recording activity finishes once the standalone teleprompter page
                        // has been requested.
                        requireActivity().finish()
                    }
                }
                // teleprompterMode is not changed on this path, so the dialog still checks the
                // previous mode the next time it opens.
                ScriptMode.HoverTeleprompter -> {
                    if (isScriptValid(this)) {
                        val projectId: String = scriptViewModel.getProjectName()!!
                        TeleprompterOverlayHelper.launchTeleprompter(
                            requireContext(),
                            projectId,
                            recordViewModel.currentStatus,
                            { FragmentLambda(this, 9)() },
                            { FragmentLambda(this, 10)() }
                        )
                    }
                }
            }
            // Closes the dialog after every branch, including the ones that did nothing because
            // the script was invalid.
            dialog.dismiss()
        }
    }




    /**
     * Moves the panel to (x, y) after clamping it, then publishes the new preview rectangle. The
     * bounds depend on whether the open button is shown and, when it is, on rotation.
     */
    fun clampAndMoveView(x: Float, y: Float) {
        var minX = 0
        val maxX: Int
        val minY: Int
        val maxY: Int

        // Without the button, the range is shifted by half the difference between the stored size
        // and the view's current size. Example: viewWidth 1080 with a view 1920 wide gives minX
        // -420 and maxX equal to the safe width minus 1500.
        if (!binding.imageButtonOpenScriptText.isShown) {

            minX = (viewWidth - requireView().width) / 2
            minY = (viewHeight - requireView().height) / 2

            maxX = context.getSafeScreenSize().x - viewWidth + minX
            maxY = context.getSafeScreenSize().y - viewHeight + minY
        } else {

            // w and h are the button plus a medium margin on each side. Example at rotation 0: a
            // 48 px button with 16 px margins gives w 80, so x can reach the safe width minus 80
            // and at least 80 px of a wider panel stays on screen.
            val resources = requireContext().resources
            val w = binding.imageButtonOpenScriptText.width + resources.getDimensionPixelOffset(R.dimen.margin_medium) * 2
            val h = binding.imageButtonOpenScriptText.height + resources.getDimensionPixelOffset(R.dimen.margin_medium) * 2

            // Each rotation lets the panel slide off a different pair of edges, but always leaves
            // at least w by h of it visible.
            when (rotation) {
                -90 -> {
                    maxX = context.getSafeScreenSize().x - w
                    minY = h - viewHeight
                    maxY = context.getSafeScreenSize().y - viewHeight
                }

                90 -> {
                    minX = w - viewWidth
                    maxX = context.getSafeScreenSize().x - viewWidth
                    maxY = context.getSafeScreenSize().y - h
                    minY = 0
                }

                180 -> {
                    minX = w - viewWidth
                    maxX = context.getSafeScreenSize().x - viewWidth
                    minY = h - viewHeight
                    maxY = context.getSafeScreenSize().y - viewHeight
                }

                -1, 0 -> {
                    maxX = context.getSafeScreenSize().x - w
                    maxY = context.getSafeScreenSize().y - h
                    minY = 0
                }

                else -> {
                    // Any other rotation gives zero bounds, which pins the panel at the origin.
                    minY = 0
                    maxX = 0
                    maxY = 0
                }
            }
        }

        // Each minimum must not exceed its maximum, or coerceIn throws IllegalArgumentException.
        viewX = x.coerceIn(minX.toFloat(), maxX.toFloat())
        viewY = y.coerceIn(minY.toFloat(), maxY.toFloat())

        // Moves the fragment's root view and resets its constraints through ViewLayoutUtils, then
        // publishes the rectangle below.
        requireView().apply {
            ViewLayoutUtils.moveTo(
                this,
                viewX.toInt(),
                viewY.toInt()
            )
            ViewLayoutUtils.updateConstraints(
                this,
                0,
                0,
                null,
                null
            )
        }

        // Update preview viewport when clamping
        val viewportLeft = viewX.toInt()
        val viewportTop = viewY.toInt()
        val viewportRect = Rect(
            viewportLeft,
            viewportTop,
            viewportLeft + viewWidth,
            viewportTop + viewHeight
        )
        recordViewModel.setPreviewRect(viewportRect)
    }

    /**
     * Keeps the whole panel inside the safe screen area. The upper bounds are floored at 0, so a
     * panel larger than the screen pins to the origin; example: safe width 1080 and viewWidth 1200
     * give the range 0..0.
     */
    fun clampPosition() {
        viewX =
            viewX.coerceIn(0f, ((context.getSafeScreenSize().x - viewWidth).coerceAtLeast(0)).toFloat())
        viewY =
            viewY.coerceIn(0f, ((context.getSafeScreenSize().y - viewHeight).coerceAtLeast(0)).toFloat())
        // Unlike clampAndMoveView, this applies the position as margins and sends no preview
        // rectangle.
        requireView().apply {
            ViewLayoutUtils.setMargins(
                this,
                viewX.toInt(),
                viewY.toInt(),
                0,
                0
            )
            ViewLayoutUtils.updateConstraints(
                this,
                0,
                0,
                -1,
                -1
            )
        }
    }


    /**
     * Only DOWN and MOVE are handled, so UP and CANCEL leave the panel where the last MOVE put it.
     * Raw screen coordinates are used because event coordinates relative to the moving view would
     * shift as it moves.
     */
    fun handleTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                recordTouchDown(event)
            }

            // Example: down at raw (100, 500) with the view at (0, 300), then a move to (160,
            // 520), targets (60, 320).
            MotionEvent.ACTION_MOVE -> {
                clampAndMoveView(
                    event.rawX + viewStartX - touchStartX,
                    event.rawY + viewStartY - touchStartY
                )
            }
        }
    }

    /**
     * The start position is read from the view's current x and y, not from viewX and viewY.
     */
    fun recordTouchDown(event: MotionEvent) {
        viewStartX = requireView().x
        viewStartY = requireView().y
        touchStartX = event.rawX
        touchStartY = event.rawY
    }



    /**
     * In landscape the width and height swap, and the margins shift by half their difference so
     * the centre stays put. Example: a 1080x600 panel at (0, 0) becomes 600x1080 with margins
     * (240, -240). In portrait the stored size and position are applied as they are.
     */
    fun swapViewSize(isLandscape: Boolean) {


        val centerX: Float
        val centerY: Float
        val newWidth: Int
        val newHeight: Int

        if (isLandscape) {
             centerX = viewX - (viewHeight - viewWidth) / 2f
            centerY = viewY - (viewWidth - viewHeight) / 2f
             newWidth = viewHeight
            newHeight = viewWidth
        } else {
            centerX = viewX
             centerY = viewY
            newWidth = viewWidth
             newHeight = viewHeight
        }

        requireView().apply {
            ViewLayoutUtils.setSize(
                this,
                newWidth,
                newHeight
            )
            ViewLayoutUtils.setMargins(
                this,
                centerX.toInt(),
                centerY.toInt(),
                0,
                0
            )
            ViewLayoutUtils.updateConstraints(
                this,
                0,
                0,
                -1,
                -1
            )
        }
    }

    /**
     * Dispatches on the event's type. Size, text colour and mode arrive wrapped in
     * FontSizeModification, alpha and colour events restyle the background, and the two
     * FontSettings carriers apply everything at once.
     */
    open fun handleModificationEvent(event: FontSettingsProvider) {
        when (event) {
            is FontSizeModification -> {
                when (val modEvent = event.modification) {
                    is FontSizeChange -> {
                        setScriptTextSize(modEvent.fontSize)
                    }

                    is TextColorChange -> {
                        // The colour is a Compose Color, converted with toArgb for the view.
                        binding.textViewScriptText.setTextColor(modEvent.color.toArgb())
                    }

                    is ModeChangeEvent -> {

                        // Only MODE_AI shows the AI label; any other mode shows the non-AI one.
                        binding.teleprompterMode.setText(
                            if (modEvent.mode == TeleprompterMode.MODE_AI)
                                R.string.hover_teleprompter_mode_ai_brief
                            else
                                R.string.hover_teleprompter_mode_non_ai_brief
                        )

                        val eventWrapper = IntelligenceAnalytics
                        // Posts a ButtonClick analytics event for the scrolling mode route.
                        EventBus.post(ButtonClick("/camera/scrolling_mode"), ButtonClick::class.java)
                    }
                }
            }

            is BackgroundAlphaChange -> {
                backgroundAlpha = event.alpha
                applyBackground()
            }

            is BackgroundColorChange -> {
                backgroundColor = event.color
                applyBackground()
            }

            is FontSettingsAdapter, is FontSettingsWrapper -> {
                // Both carrier types hold the same FontSettings and are handled in one branch.
                val font: ScriptPromptSettings.FontSettings = if (event is FontSettingsAdapter)
                    event.fontSettings else (event as FontSettingsWrapper).fontSettings
                setScriptTextSize(font.fontSize)
                binding.textViewScriptText.setTextColor(font.textColor)
                backgroundAlpha = font.backgroundAlpha
                applyBackground()
                backgroundColor = font.backgroundColor
                applyBackground()
                val mode = font.mode
                binding.teleprompterMode.setText(
                    if (mode == TeleprompterMode.MODE_AI)
                        R.string.hover_teleprompter_mode_ai_brief
                    else
                        R.string.hover_teleprompter_mode_non_ai_brief
                )
            }
        }
    }

    /**
     * backgroundAlpha is a 0–100 percentage scaled to 0–255: 100 gives 255 and 50 gives 127 (127.5
     * truncated). The colour's own alpha is dropped.
     */
    fun applyBackground() {
        val color = Color.argb(
            (backgroundAlpha * 2.55f).toInt(),
            Color.red(backgroundColor),
            Color.green(backgroundColor),
            Color.blue(backgroundColor)
        )
        // The colour is applied as a tint on the background, so it shows only if layoutScriptMatch
        // has a background drawable.
        binding.layoutScriptMatch.backgroundTintList = ColorStateList.valueOf(color)
    }

    companion object {
        @JvmField
        val TAG = Log.Tag.View

        /**
         * Valid only when the project name parses as an Int and scriptText is not empty; otherwise
         * the empty-content message is shown. Example: "42" with some text passes, while null or
         * "abc" fails.
         */
        @JvmStatic
        fun isScriptValid(fragment: ScriptTextFragment): Boolean {
            val projectName = fragment.scriptViewModel.getProjectName()
            val scriptContentValid = (projectName?.toIntOrNull() != null) && fragment.scriptText.isNotEmpty()
            if (!scriptContentValid) {

                CommonUtils.showDefaultMessageRes(
                    fragment.requireContext(),
                    R.string.project_editor_page_content_empty_message
                )


            }


            return scriptContentValid
        }
    }
}
