/*
 * Runs a floating teleprompter window: it inflates and checks its layout, wires drag, resize, tap
 * and scroll listeners, applies saved script settings, and highlights and scrolls to the reader's
 * position. Settings flow from applySettings or applyModification into the size, colour, font,
 * countdown and highlighter fields, and new text goes through setContent to the current
 * windowState. setTeleprompter picks the MatchHighlighter, and setCurrentIndex records
 * currentCharIndex, which scrollIfNeeded then reads. setWindowState reports lifecycle events based
 * on the old and new state, and the countdown timer is rebuilt only when first needed after its
 * duration changes.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.CountDownTimer
import android.text.Layout
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.ui.graphics.toArgb
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.google.android.material.button.MaterialButton
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.model.TeleprompterMode

/**
 * Callbacks passed in here are how the window reports lifecycle transitions, menu taps, resizes,
 * text layout changes and match changes back to its owner.
 */
class HoverTeleprompterWindow(
    val context: Context,
    val onStatusChanged: (LifecycleEventType) -> Unit,
    val onButtonClick: (TeleprompterMenuAction) -> Unit,
    val onResized: (Rect) -> Unit,
    val onScriptTextViewLayoutChanged: (Layout) -> Unit,
    private val onScrollChangeListener: Function3<*, *, *, *>,
    val onMatchRangeChangeListener: (IntRange) -> Unit,
    val onMatchIndexChangeFromUserListener: () -> Unit
) : BaseHoverWindow<HoverTeleprompterBinding>(
    context, inflateHoverTeleprompterBinding(context)
) {
    /**
     * Turns the content by 90 or 270 degrees. The animated path also swaps the content's width and
     * height and shifts it so the rotated box stays centred. The plain path only sets the
     * rotation.
     */
    override fun applyRotation(rotateCounterClockwise: Boolean, animate: Boolean) {
        with(binding) {
            if (animate) {
                layoutContent.run {
                    val width = this.width
                    val height = this.height
                    this.rotation = if (rotateCounterClockwise) 270f else 90f
                    // Integer halves of the size difference. For width 1080 and height 600,
                    // translationY moves by -240 and translationX by +240, which recentres the box
                    // around its pivot after the swap.
                    translationY += -((width - height) / 2)
                    translationX += -((height - width) / 2)
                    val params = layoutParams as ViewGroup.LayoutParams
                    params.height = width
                    params.width = height
                    layoutParams = params
                    invalidate()
                }
                // The countdown overlay gets the same angle so its digits read the same way as the
                // script.
                flCount.rotation = if (rotateCounterClockwise) 270f else 90f
            } else {
                layoutContent.rotation = if (rotateCounterClockwise) 270f else 90f
                flCount.rotation = if (rotateCounterClockwise) 270f else 90f
            }
        }
    }

    /**
     * If no timer exists yet, getOrCreateCountDownTimer builds one just so it can be cancelled.
     * This keeps hiding the countdown safe before any countdown has started.
     */
    fun hideCountdown() {
        binding.frameCount.run {
            visibility = View.GONE
        }
        getOrCreateCountDownTimer().cancel()
    }

    var dragHandler: DismissAction? = null

    var onActionCallback: (() -> Unit)? = null

    var isDragging = false

    var dragStartX = 0f

    var dragStartY = 0f

    var isManualScroll = false

    /**
     * Null means the duration changed or no countdown has run yet; getOrCreateCountDownTimer fills
     * it lazily.
     */
    private var countDownTimer: WindowCountdownTimer? = null

    /**
     * Builds the timer once from countDownDuration, in seconds, converted to milliseconds. A value
     * of 3 gives 3000 ms. Setting countDownTimer to null forces a rebuild with the new duration.
     */
    fun getOrCreateCountDownTimer(): CountDownTimer {
        if (countDownTimer == null) {
            countDownTimer = WindowCountdownTimer(this, countDownDuration.value * 1000L)
        }
        return countDownTimer!!
    }

    private val defaultWidth: Int

    private val defaultHeight: Int

    val minWidth: Int

    val minHeight: Int

    private val maxWidth: Int

    private val maxHeight: Int

    private var countDownDuration: CountdownTime = CountdownTime.ThreeSeconds

    /**
     * Restarted by setCurrentIndex when the highlight is within two characters of the end of
     * content, and cancelled in onDestroy.
     */
    val idleTimer = WindowCountdownTimer(this)

    private var textColor: Int = Color.WHITE

    /**
     * Colour and alpha are stored apart and combined only in updateBackgroundTint. Alpha is a
     * percentage from 0 to 100.
     */
    private var backgroundColor: Int

    private var backgroundAlpha: Int

    /**
     * The last string passed to setText. setContent falls back to it when given null text.
     */
    var content = ""
        private set

    /**
     * Starts as NoOpScrollBinder, which setTeleprompter treats as "no highlighter" and does not
     * reset or scroll for.
     */
    var teleprompter: MatchHighlighter =
        NoOpScrollBinder
        private set

    /**
     * Character offset of the current match. -1 means no position yet. It is written by
     * setCurrentIndex and read by scrollIfNeeded.
     */
    private var currentCharIndex = -1

    var windowState: WindowState =
        unnamed.IdleState(this, 0)
        private set

    private var savedPosition = -1

    /**
     * The listener is attached after refreshWindow so it handles the orientation once the
     * refreshed view has been laid out again.
     */
    fun setOrientation(orientation: ScreenOrientation) {
        refreshWindow()
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, orientation))
    }

    /**
     * The order matters. The text is cleared and the highlighter detached first, and because
     * NoOpScrollBinder skips the reset path, no scroll or highlight runs. The owner is then told,
     * and both timers are stopped.
     */
    override fun onDestroy() {
        setText("")
        setTeleprompter(NoOpScrollBinder)
        onStatusChanged(LifecycleEventType.ON_DESTROY)
        idleTimer.cancel()
        hideCountdown()
    }

    /**
     * The default size is full screen width by 376dp. Both bounds have a 200dp floor, and the caps
     * are the screen width and height. applySettings checks saved bounds against these.
     */
    init {
        dockPosition = ScreenOrientation.Portrait
        defaultWidth = DisplayUtils.getScreenSize(context).x
        defaultHeight = DisplayUtils.dpToPx(context, 376f)
        minWidth = DisplayUtils.dpToPx(context, 200f)
        minHeight = DisplayUtils.dpToPx(context, 200f)
        maxWidth = defaultWidth
        maxHeight = DisplayUtils.getScreenSize(context).y
        // Dragging the window body and dragging the resize button each use a start handler plus
        // two WindowDragListener variants, told apart by their index.
        binding.root.setOnTouchListener(
            WindowDragTouchListener(
                DefaultTouchStartHandler,
                WindowDragListener(this, 0),
                WindowDragListener(this, 1)
            )
        )
        // Each button gets the same panel listener with a different action index. All are wrapped
        // in DebouncedClickListener to filter rapid repeat taps.
        binding.imageButtonHide.setOnClickListener(
            DebouncedClickListener(TeleprompterPanelClickListener(this, 4)))
        binding.imageButtonClose.setOnClickListener(
            DebouncedClickListener(TeleprompterPanelClickListener(this, 1)))
        binding.imageButtonSetting.setOnClickListener(
            DebouncedClickListener(TeleprompterPanelClickListener(this, 2)))
        binding.imageButtonResize.setOnTouchListener(
            WindowDragTouchListener(
                DismissAction(this, 0),
                WindowDragListener(this, 2),
                WindowDragListener(this, 3)
            )
        )
        binding.llActionStart.setOnClickListener(
            DebouncedClickListener(TeleprompterPanelClickListener(this, 3)))
        binding.llActionRestart.setOnClickListener(
            DebouncedClickListener(TeleprompterPanelClickListener(this, 0)))
        binding.llActionSwitch.setOnClickListener(
            DebouncedClickListener(TeleprompterPanelClickListener(this, 5)))
        binding.llActionVip.setOnClickListener(
            DebouncedClickListener(TeleprompterPanelClickListener(this, 6)))
        binding.frameCount.setOnClickListener(
            DebouncedClickListener(TeleprompterPanelClickListener(this, 7))
        )
        // Touches on the script text go through a gesture detector. The layout-change listener
        // passes each new text Layout on for match positioning.
        val gestureRecognizer = GestureDetector(context, ControlGestureListener(this, 3))
        binding.tvContent.run {
            // A SPANNABLE buffer keeps the text as a Spannable, so highlight spans can be attached
            // later without replacing the text.
            setText(SpannableStringBuilder(""), TextView.BufferType.SPANNABLE)
            setOnTouchListener(GestureTouchListener(gestureRecognizer, this@HoverTeleprompterWindow, 1))
            addOnLayoutChangeListener(TextLayoutChangeListener(this@HoverTeleprompterWindow, this))
        }
        binding.scrollLayout.setOnScrollChangeListener(
            ScrollChangeListener(this@HoverTeleprompterWindow, 1)
        )
        backgroundColor = Color.BLACK
        backgroundAlpha = 100
    }

    /**
     * Restores a saved session. It loads the text first, then window bounds, countdown, colours,
     * font size, and finally the highlighter for the mode.
     */
    fun applySettings(
        newContent: String,
        settings: ScriptPromptSettings,
        countDown: CountdownTime,
        rotation: OrientationType,
        isModifying: Boolean
    ) {
        setContent(newContent, isModifying)
        // A missing bound becomes an empty Rect. Its zero width and height fail the range checks,
        // so the window opens at the default size at 0,0.
        val bound = settings.bound ?: Rect()
        layoutParams.apply {
            gravity = Gravity.START or Gravity.TOP
            x = bound.left
            y = bound.top
            // The ranges exclude their upper end. A saved width equal to maxWidth falls back to
            // defaultWidth, which is the same value. A saved height equal to the screen height
            // falls back to 376dp.
            width = bound.width().takeIf {
                bound.width() in minWidth until maxWidth
            } ?: defaultWidth
            height = bound.height().takeIf {
                bound.height() in minHeight until maxHeight
            } ?: defaultHeight
        }
        countDownDuration = countDown
        // Dropping the timer makes the next getOrCreateCountDownTimer call use the new duration.
        countDownTimer = null
        settings.fontSettings.let {
            backgroundColor = it.backgroundColor
            updateBackgroundTint()
            backgroundAlpha = it.backgroundAlpha
            updateBackgroundTint()
            val newColor = it.textColor
            if (textColor != newColor) {
                binding.tvContent.setTextColor(newColor)
            }
            textColor = newColor
            // textSize is in pixels, so the saved size in sp is converted with system metrics
            // before comparing. The font is reset and the view rescrolled only when the size
            // really changes.
            if (binding.tvContent.textSize != TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    it.fontSize.toFloat(),
                    Resources.getSystem().displayMetrics
                )
            ) {
                binding.tvContent.run {
                    // Assigning a Float to textSize calls setTextSize(float), which reads the
                    // value as sp.
                    textSize = it.fontSize.toFloat()
                    if (layout != null) {
                        // isFontChange is true, so the "line already in view" check is skipped and
                        // the view always jumps to the current line.
                        scrollIfNeeded(true)
                    }
                }
            }
            // AI mode uses ScrollPaddingAdjuster, which is the only highlighter for which
            // setCurrentIndex extends to a word's end and scrollIfNeeded acts. Other modes use
            // TeleprompterPadding.
            setTeleprompter(
                if (it.mode == TeleprompterMode.MODE_AI) ScrollPaddingAdjuster
                else TeleprompterPadding
            )
        }
    }

    /**
     * Applies a single live settings change. FontSizeModification wraps a second, inner change
     * type. Background changes recompute the tint, and rotation changes resize the window for the
     * matching orientation.
     */
    fun applyModification(modification: FontSettingsProvider) {
        when (modification) {
            is FontSizeModification -> {
                when (val value = modification.modification) {
                    is ModeChangeEvent -> {
                        setTeleprompter(if (value.mode == TeleprompterMode.MODE_AI)
                            ScrollPaddingAdjuster
                        else
                            TeleprompterPadding
                        )
                    }

                    is TextColorChange -> {
                        val color = value.color.toArgb()
                        if (textColor != color) {
                            binding.tvContent.setTextColor(color)
                        }
                        textColor = color
                    }

                    is FontSizeChange -> {
                        binding.tvContent.run {
                            textSize = value.fontSize.toFloat()
                            if (layout != null) {
                                scrollIfNeeded(true)
                            }
                            // After a font change the match positions move, so the highlighter
                            // runs again against the new layout.
                            runTeleprompter(teleprompter)
                        }
                    }

                    is CountDownModified -> {
                        countDownDuration = value.duration
                        // Only the stored duration changes. A countdown already running keeps its
                        // old length.
                        countDownTimer = null
                    }

                    else -> {
                        /*ignore*/
                    }
                }
            }

            is BackgroundColorChange -> {
                backgroundColor = modification.color
                updateBackgroundTint()
            }

            is BackgroundAlphaChange -> {
                backgroundAlpha = modification.alpha
                updateBackgroundTint()
            }

            is unnamed.RotationModified -> {
                // Zero maps to Portrait, CCW_90 to LandscapeRight and CW_90 to LandscapeLeft. The
                // current dockPosition is passed through unchanged.
                when (modification.rotation) {
                    OrientationType.Zero -> {
                        setWindowSize(
                            dockPosition, ScreenOrientation.Portrait
                        )
                    }

                    OrientationType.CCW_90 -> {
                        setWindowSize(
                            dockPosition, ScreenOrientation.LandscapeRight
                        )
                    }

                    OrientationType.CW_90 -> {
                        setWindowSize(
                            dockPosition, ScreenOrientation.LandscapeLeft
                        )
                    }

                    else -> {
                        /*ignore*/
                    }
                }
            }

            else -> {
                /*ignore*/
            }
        }
    }

    /**
     * Scrolls to the match once the text has a Layout. Before the first layout pass there are no
     * line positions, so the work is deferred to a one-shot global layout listener.
     */
    fun runTeleprompter(teleprompter: MatchHighlighter) {
        if (binding.tvContent.layout == null) {
            // Wait for the text to be laid out before scrolling to the match
            binding.tvContent.viewTreeObserver.addOnGlobalLayoutListener(
                unnamed.GlobalLayoutListener(0, teleprompter, this)
            )
        } else {
            teleprompter.scrollToMatch(binding.scrollLayout, binding.tvContent)
        }
    }

    /**
     * Stops the session and detaches the highlighter before any new text is applied. windowState
     * then decides how to apply the text. The two flags are swapped between the modifying and
     * fresh-load cases.
     */
    fun setContent(text: String?, isModifying: Boolean) {
        onStatusChanged(LifecycleEventType.ON_STOP)
        setTeleprompter(NoOpScrollBinder)
        if (isModifying) {
            windowState.applyContent(text ?: content, false, true)
        } else {
            windowState.applyContent(text ?: content, true, false)
        }
    }

    fun scrollIfNeeded(isFontChange: Boolean) {
        if (teleprompter !is unnamed.ScrollPaddingAdjuster) return
        val layout = binding.tvContent.layout
        val line = currentCharIndex
        if (layout == null) {
            Logger.d(Log.Tag.Hover, "maybe invoke scrollIfNeeded too early.")
            return
        }
        if (!isFontChange) {
            // Leave the scroll position alone while the current line is still in view
            val currentLine = layout.getLineForOffset(line)
            val lineTop =
                layout.getLineTop(if (currentLine - 2 >= 0) currentLine - 2 else 0) + 1
            val lineBottom =
                layout.getLineTop(if (currentLine >= 0) currentLine else 0)
            val currentScrollY = binding.scrollLayout.scrollY
            val centerY = lineTop..lineBottom
            if (currentScrollY in centerY) {
                return
            }
        }
        val textLayout: Layout = binding.tvContent.layout
        var targetLine = 0
        for (lineIndex in 0 until textLayout.lineCount) {
            targetLine = lineIndex
            if (line <= textLayout.getLineEnd(lineIndex) - 1) {
                break
            }
        }
        val lineTop = textLayout.getLineTop(if (targetLine - 1 >= 0) targetLine - 1 else 0)
        scrollToY(lineTop)
    }

    /**
     * Values below -1 are ignored, and -1 clears the position. In AI mode the index moves forward
     * until the next character is a separator, so the whole word is highlighted. The loop stops at
     * the last character and never runs for -1.
     */
    fun setCurrentIndex(index: Int) {
        if (index < -1) return
        var targetIndex = index
        if (teleprompter is unnamed.ScrollPaddingAdjuster) {
            val text = binding.tvContent.text.toString()
            while (targetIndex in 0 until text.length - 1) {
                val nextChar = text[targetIndex + 1]
                if (CharClassifier.isSeparator(nextChar)) break
                targetIndex++
            }
        }
        teleprompter.highlightMatch(context, targetIndex, binding.tvContent)
        // Near the end of the script, the idle timer is restarted. For a 100-character script,
        // index 98 leaves 2 and restarts the timer, while 97 leaves 3 and does not. Manual
        // scrolling or empty content skips this.
        if (!isManualScroll && content.isNotEmpty() && content.length - targetIndex <= 2) {
            idleTimer.run {
                cancel()
                start()
            }
        }
        currentCharIndex = targetIndex
    }

    /**
     * smoothScrollBy takes deltas, so the current position is subtracted. This turns offset into
     * an absolute target and also returns the horizontal scroll to 0.
     */
    fun scrollToY(offset: Int) {
        binding.scrollLayout.run {
            smoothScrollBy(0 - scrollX, offset - scrollY)
        }
    }

    /**
     * Lifecycle events are chosen from the state being left, so windowState must be read before it
     * is replaced. Idle to Paused sends ON_RESUME, text input to Paused sends ON_START, and Paused
     * to Idle sends ON_PAUSE. Other transitions send nothing.
     */
    fun setWindowState(value: WindowState) {
        when (windowState) {
            is unnamed.IdleState -> {
                if (value is unnamed.PausedState) {
                    onStatusChanged(LifecycleEventType.ON_RESUME)
                }
            }
            is unnamed.WindowTextInput -> {
                if (value is unnamed.PausedState) {
                    onStatusChanged(LifecycleEventType.ON_START)
                }
            }
            is unnamed.PausedState -> {
                if (value is unnamed.IdleState) {
                    onStatusChanged(LifecycleEventType.ON_PAUSE)
                }
            }
            else -> {
                /*ignore*/
            }
        }
        windowState = value
        Logger.info(Log.Tag.Hover, "hover window currentState: $value")
    }

    fun setText(value: String) {
        content = value
        // The colour is set again on every text change so new text always uses the current
        // textColor.
        binding.tvContent.setTextColor(textColor)
        binding.tvContent.setText(
            SpannableStringBuilder(value),
            TextView.BufferType.SPANNABLE
        )
    }

    /**
     * Setting the same highlighter again does nothing. Any highlighter other than NoOpScrollBinder
     * clears the highlight to -1, scrolls to the top and then scrolls to its match.
     */
    fun setTeleprompter(value: MatchHighlighter) {
        if (this.teleprompter == value) return
        this.teleprompter = value
        if (value != NoOpScrollBinder) {
            setCurrentIndex(-1)
            scrollToY(0)
            runTeleprompter(value)
        }
    }

    /**
     * Shows or hides the action row and its background. A message of 0 clears the status text. The
     * callback is stored for the panel listeners, and the VIP action is hidden on every call.
     */
    fun updateActions(
        message: Int, onActionCallback: (() -> Unit)?, showActions: Boolean,
        showRestartButton: Boolean, showStartButton: Boolean = true
    ) {
        binding.llActions.run {
            visibility = if (showActions) View.VISIBLE else View.GONE
        }
        if (showActions) {
            binding.clActions.setBackgroundResource(R.drawable.background_hover_teleprompter_actions)
        } else {
            binding.clActions.background = null
        }
        if (message != 0) {
            binding.tvStatus.text = context.getString(message)
        } else {
            binding.tvStatus.text = null
        }
        this.onActionCallback = onActionCallback
        binding.llActionRestart.run {
            visibility = if (showRestartButton) View.VISIBLE else View.GONE
        }
        binding.llActionStart.run {
            visibility = if (showStartButton) View.VISIBLE else View.GONE
        }
        binding.llActionVip.run {
            visibility = View.GONE
        }
    }

    /**
     * Combines the colour with the 0 to 100 alpha, scaled to 0 to 255 and truncated. 100 gives 255
     * and 40 gives 102.
     */
    fun updateBackgroundTint() {
        binding.layoutContent.backgroundTintList = ColorStateList.valueOf(
            Color.argb(
                (backgroundAlpha * 2.55f).toInt(),
                Color.red(backgroundColor),
                Color.green(backgroundColor),
                Color.blue(backgroundColor)
            )
        )
    }
}

/**
 * Inflates the layout with the app theme and looks up each required view. The run block returns
 * the id of the first missing view. When every view is found, the function returns the binding
 * directly from inside the block.
 */
private fun inflateHoverTeleprompterBinding(context: Context): HoverTeleprompterBinding {
    val root = LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_VLogger_DayNight))
        .inflate(R.layout.dialog_hover_teleprompter, null, false)
    // Id of the first required view that the layout lacks
    val missingId = run {
        val clActions = ViewFinder.findChildViewById(R.id.cl_actions, root) as ConstraintLayout?
            ?: return@run R.id.cl_actions
        val flCount = ViewFinder.findChildViewById(R.id.fl_count, root) as FrameLayout?
            ?: return@run R.id.fl_count
        val frameCount = ViewFinder.findChildViewById(R.id.frame_count, root) as ConstraintLayout?
            ?: return@run R.id.frame_count
        val imageButtonClose = ViewFinder.findChildViewById(R.id.imageButton_close, root) as MaterialButton?
            ?: return@run R.id.imageButton_close
        val imageButtonHide = ViewFinder.findChildViewById(R.id.imageButton_hide, root) as MaterialButton?
            ?: return@run R.id.imageButton_hide
        val imageButtonResize = ViewFinder.findChildViewById(R.id.imageButton_resize, root) as MaterialButton?
            ?: return@run R.id.imageButton_resize
        val imageButtonSetting = ViewFinder.findChildViewById(R.id.imageButton_setting, root) as MaterialButton?
            ?: return@run R.id.imageButton_setting
        val layoutContent = ViewFinder.findChildViewById(R.id.layout_content, root) as ConstraintLayout?
            ?: return@run R.id.layout_content
        val llActionRestart = ViewFinder.findChildViewById(R.id.ll_action_restart, root) as LinearLayout?
            ?: return@run R.id.ll_action_restart
        val llActionStart = ViewFinder.findChildViewById(R.id.ll_action_start, root) as LinearLayout?
            ?: return@run R.id.ll_action_start
        val llActionSwitch = ViewFinder.findChildViewById(R.id.ll_action_switch, root) as LinearLayout?
            ?: return@run R.id.ll_action_switch
        val llActionVip = ViewFinder.findChildViewById(R.id.ll_action_vip, root) as LinearLayout?
            ?: return@run R.id.ll_action_vip
        val llActions = ViewFinder.findChildViewById(R.id.ll_actions, root) as LinearLayout?
            ?: return@run R.id.ll_actions
        val scrollLayout = ViewFinder.findChildViewById(R.id.scroll_layout, root) as NestedScrollView?
            ?: return@run R.id.scroll_layout
        // These three views are only checked for presence and are not kept in the binding.
        ViewFinder.findChildViewById(R.id.textView_remaining_record_time, root) as TextView?
            ?: return@run R.id.textView_remaining_record_time
        ViewFinder.findChildViewById(R.id.textview_non_ai_label, root) as TextView?
            ?: return@run R.id.textview_non_ai_label
        ViewFinder.findChildViewById(R.id.textview_start_record, root) as TextView?
            ?: return@run R.id.textview_start_record
        val tvStatus = ViewFinder.findChildViewById(R.id.textview_status, root) as TextView?
            ?: return@run R.id.textview_status
        val tvContent = ViewFinder.findChildViewById(R.id.tv_content, root) as TextView?
            ?: return@run R.id.tv_content
        val tvCount = ViewFinder.findChildViewById(R.id.tv_count, root) as TextView?
            ?: return@run R.id.tv_count
        return HoverTeleprompterBinding(
            root as FrameLayout, clActions, flCount, frameCount,
            imageButtonClose, imageButtonHide, imageButtonResize, imageButtonSetting,
            layoutContent, llActionRestart, llActionStart, llActionSwitch,
            llActionVip, llActions, scrollLayout, tvStatus, tvContent,
            tvCount
        )
    }
    // This is reached only when a view is missing. The resource name of the missing id is put in
    // the message.
    throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
}
