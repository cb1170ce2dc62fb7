/*
 * Shows an exposure slider with a lock area at a point of the camera preview and passes slider
 * changes to the camera. A caller places it with positionThumb, which sets layout margins from the
 * thumb's center and a starting exposure and plays a shrink-in animation, then calls scheduleHide
 * to start the idle countdown. onTouchEvent turns vertical drags into exposure changes sent
 * through the listener's fragment, and treats a short, still touch as a focus request at that
 * screen point. Every touch event resets touch_counter, which a Timer task counts up once a second
 * to hide the view. The Timer lives only while the view is attached to a window and is replaced
 * when the view is attached again.
 */
package com.rennovel.capture.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennovel.blink.android.R
import java.util.Timer
import java.util.TimerTask
import kotlin.math.pow
import kotlin.math.sqrt
import unnamed.AnimationEndListener
import unnamed.CameraFragment
import unnamed.DisplayUtils
import unnamed.ExposureListener
import unnamed.LayoutAeControlBinding
import unnamed.Logger
import unnamed.TeleprompterSettingsHandler
import unnamed.ViewFinder

/**
 * 自动曝光控制组件。
 */
class AEControlView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Must be a TeleprompterSettingsHandler when set, because onTouchEvent casts it to that type
     * to reach its fragment; any other implementation throws ClassCastException on the first drag
     * or tap.
     */
    var listener: ExposureListener? = null

    /**
     * Raw screen coordinates where the current gesture began, used only to measure how far a tap
     * moved.
     */
    private var down_x = 0f
    private var down_y = 0f
    /**
     * True from ACTION_DOWN until a second pointer or a cancel; only while it is true can
     * ACTION_UP count as a tap.
     */
    private var touching = false
    /**
     * Raw Y of the last handled event, so each ACTION_MOVE applies only the distance moved since
     * the previous event.
     */
    private var touching_y = 0f
    /**
     * Changing minValue or maxValue after construction leaves pixel_scale as it is, because
     * pixel_scale is computed once from the initial range.
     */
    var minValue = 0f
    var maxValue = MAX_EXPOSURE.toFloat() //曝光范围
    private var exposure = 0f//当前的曝光值
    /**
     * Current idle-countdown task; it stays set after it finishes, so onAttachedToWindow can tell
     * that a countdown had been started.
     */
    private var hide_task: TimerTask? = null

    /**
     * Ticks counted by the hide task since the last touch. It is written from the Timer thread and
     * the UI thread, so every access is synchronized on this view.
     */
    private var touch_counter = 0
    private var mode: Int = MODE_AUTO//定位后为MODE_AUTO，滑动调整时为MODE_MANUAL
    private var scaleAnimation: ScaleAnimation? = null
    private var sliding = false
    var aeLocked = false//自动曝光是否锁定，true则锁定


    private val binding: LayoutAeControlBinding
    /**
     * A cancelled Timer cannot schedule again, so detaching cancels it and timer_cancelled tells
     * onAttachedToWindow to create a new one.
     */
    private var timer = Timer()
    private var timer_cancelled = false

    /**
     * Pixels of slider travel per exposure unit: the slider height less one thumb size, divided by
     * the range. For example, a 200 px slider with a 40 px thumb and a range of 0 to 10 gives 16
     * px per unit, so exposure 5 puts the intensity bar's top margin at (10 - 5) * 16 = 80 px.
     */
    private val pixel_scale = 1f * (context.resources.getDimensionPixelOffset(
        R.dimen.`camera_activity_ae_slider_height`) - context.resources.getDimensionPixelOffset(
        R.dimen.camera_activity_ae_slider_thumb_size)
            ) / (maxValue - minValue)//滑读条有效部分的长度与曝光强度的比例尺


    init {
        // The layout is inflated with attachToRoot false and added by hand, then each required
        // child is looked up. A missing child throws NullPointerException naming its resource, and
        // a root that is not a FrameLayout throws ClassCastException.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_ae_control, this, false)
        addView(root)
        val thumbView = ViewFinder.findChildViewById(R.id.image_ae_slider_thumb, root) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(R.id.image_ae_slider_thumb)
                )
            )
        val lockAreaView = ViewFinder.findChildViewById(R.id.imageView_ae_lock_area, root) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(R.id.imageView_ae_lock_area)
                )
            )
        val backgroundBottomView =
            ViewFinder.findChildViewById(R.id.imageView_ae_slider_background_bottom, root) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(R.id.imageView_ae_slider_background_bottom)
                )
            )
        val backgroundTopView =
            ViewFinder.findChildViewById(R.id.imageView_ae_slider_background_top, root) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(R.id.imageView_ae_slider_background_top)
                )
            )
        val exposureControlLayout =
            ViewFinder.findChildViewById(R.id.layout_exposure_control, root) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(R.id.layout_exposure_control)
                )
            )
        val exposureIntensityLayout =
            ViewFinder.findChildViewById(R.id.layout_exposure_intensity, root) as ConstraintLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(R.id.layout_exposure_intensity)
                )
            )
        binding = LayoutAeControlBinding(
            root as FrameLayout,
            thumbView,
            lockAreaView,
            backgroundBottomView,
            backgroundTopView,
            exposureControlLayout,
            exposureIntensityLayout
        )

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs only after a detach: a new Timer replaces the cancelled one, and the idle
        // countdown restarts from zero if one had been scheduled and the view is still visible.
        if (timer_cancelled) {
            timer = Timer()
            timer_cancelled = false
            if (hide_task != null && visibility == VISIBLE) {
                scheduleHide()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling drops any pending hide task, which is why the flag is set for the next
        // attach.
        timer.cancel()
        timer_cancelled = true
        super.onDetachedFromWindow()
    }

    /**
     * 将控件定位到指定坐标并播放缩放动画。坐标会被限制在控制区域内，面板超出屏幕宽度时移到滑块左侧。
     * 此处需要提供滑块中心的坐标
     * @param x 滑块中心的x坐标
     * @param y 滑块中心的y坐标
     * @param fraction 曝光占范围的比例，为null时取中间值
     */
    fun positionThumb(x: Float, y: Float, fraction: Float?) {
        // A null fraction starts at the middle of the range, for example 5 for a range of 0 to 10;
        // otherwise the fraction scales the width of the range.
        exposure = if (fraction == null) (0f + maxValue - minValue) / 2 else (0f + maxValue - minValue) * fraction
        val size = DisplayUtils.getScreenSize(context).x
        val vignetteRootLP = binding.root.layoutParams as LayoutParams
        val aeSliderLP = binding.thumb.layoutParams as LayoutParams
        val thumb_width = binding.thumb.width
        val thumb_height = binding.thumb.height
        // The center is clamped so the whole thumb stays inside the exposure-control area.
        // coerceIn throws IllegalArgumentException when that area is smaller than the thumb.
        val real_x = x.toInt().coerceIn(thumb_width / 2, binding.exposureControl.width - (thumb_width / 2))
        val real_y = y.toInt().coerceIn(thumb_height / 2, binding.exposureControl.height - (thumb_height / 2))
        val offsetX: Int = real_x - (thumb_width / 2)
        val offsetY: Int = real_y - (thumb_height / 2)
        val aeSliderCoveringLP = binding.lockArea.layoutParams as LayoutParams
        // This is the width needed when the lock area sits to the right of the thumb with a 12 px
        // gap. If it passes the screen width, the lock area moves to the thumb's left and the root
        // shifts left by the same amount, so the thumb stays at offsetX. For example, with a 1080
        // px screen, a 60 px thumb, a 100 px lock area and offsetX 970, the width is 1142, which
        // is more than 1080, so the root gets margin 858 and the thumb 112.
        val controlPanelWidth = binding.thumb.width + offsetX + binding.lockArea.width + 12
        if (controlPanelWidth > size) {
            aeSliderLP.leftMargin = binding.lockArea.width + 12
            aeSliderCoveringLP.leftMargin = 0
            vignetteRootLP.leftMargin = offsetX - binding.lockArea.width - 12
        } else {
            aeSliderLP.leftMargin = 0
            aeSliderCoveringLP.leftMargin = thumb_width + 12
            vignetteRootLP.leftMargin = offsetX
        }
        // Centers the root vertically on the thumb, whose top is at offsetY.
        vignetteRootLP.topMargin = offsetY + (thumb_height - binding.root.height) / 2
        val aeLP = binding.exposureIntensity.layoutParams as ConstraintLayout.LayoutParams
        aeLP.topMargin = ((0f + maxValue - minValue - exposure) * pixel_scale).toInt()
        binding.exposureIntensity.requestLayout()
        binding.exposureControl.requestLayout()
        mode = MODE_AUTO
        sliding = false
        // Any running animation is cancelled first, so repeated placements restart the 1.5x-to-1x
        // shrink around the view's center.
        scaleAnimation?.cancel()
        scaleAnimation = ScaleAnimation(
            1.5f, 1f, 1.5f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation!!.duration = 800
        scaleAnimation?.setAnimationListener(AnimationEndListener(this, 1))
        binding.root.startAnimation(scaleAnimation)
    }


    /**
     * Hides the control once it has gone three seconds without a touch: each touch resets the
     * count, and the check runs every second.
     */
    fun scheduleHide() {
        // Only one countdown runs at a time: the old task is cancelled and the count restarts.
        hide_task?.cancel()
        synchronized(this) { touch_counter = 0 }
        hide_task = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread once a second, after a one-second delay. With no touch
                // in between, the count reaches 3 on the third tick, about three seconds after
                // scheduling. The task then cancels itself and posts the visibility change to the
                // UI thread.
                if (synchronized(this@AEControlView) { ++touch_counter } >= 3) {
                    cancel()
                    post { visibility = INVISIBLE }
                }
            }
        }
        timer.schedule(hide_task, 1000L, 1000L)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Masking drops the pointer-index bits so that multi-touch actions match the constants.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                down_x = event.rawX
                down_y = event.rawY
                touching_y = event.rawY
                touching = true
            }
            // A second finger means the gesture can no longer be a tap.
            MotionEvent.ACTION_POINTER_DOWN -> touching = false
            MotionEvent.ACTION_UP -> {
                //按下时间短且几乎没有移动时视为点击
                if (touching && event.eventTime - event.downTime < 200) {
                    val dx: Float = event.rawX - down_x
                    val dy: Float = event.rawY - down_y
                    val moved = sqrt(dy.toDouble().pow(2.0) + dx.toDouble().pow(2.0))
                    if (moved < 10.0) {
                        val listener = this.listener
                        if (listener != null) {
                            (listener as TeleprompterSettingsHandler).fragment.focusAt(event.rawX, event.rawY)
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging up lowers rawY and raises exposure by 0.008 per pixel, so a 125 px
                // upward drag adds 1.0 before the value is clamped to the range.
                exposure -= (event.rawY - touching_y) * 0.008f
                exposure = exposure.coerceIn(minValue, maxValue)
                val listener = this.listener
                if (listener != null) {
                    // This fraction of the range goes to CameraFragment.applyExposure; with a
                    // range of 0 to 10, exposure 7.5 gives 0.75.
                    val fraction = exposure / (maxValue - minValue)
                    val handler = listener as TeleprompterSettingsHandler
                    Logger.log(CameraFragment.TAG, "exposure intensity : %.2f", fraction)
                    CameraFragment.applyExposure(handler.fragment, fraction)
                }
                val aeLP = binding.exposureIntensity.layoutParams as ConstraintLayout.LayoutParams
                // Uses the same mapping as positionThumb: a higher exposure gives a smaller top
                // margin.
                aeLP.topMargin = ((maxValue - minValue - exposure) * pixel_scale).toInt()
                binding.exposureIntensity.requestLayout()
                touching_y = event.rawY
                mode = MODE_MANUAL
                sliding = true
            }
            MotionEvent.ACTION_CANCEL -> touching = false
        }
        // Every touch event restarts the idle count, which postpones the hide. Returning true
        // keeps the rest of the gesture coming to this view.
        synchronized(this) { touch_counter = 0 }
        return true
    }

    companion object {
        private const val MAX_EXPOSURE = 10
        private const val MODE_AUTO = 8
        private const val MODE_MANUAL = 3
    }
}
