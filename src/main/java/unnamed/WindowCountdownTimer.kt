package unnamed

import android.os.CountDownTimer
import android.view.View

/**
 * The floating teleprompter window's timers (kinds 0 and 1 of the R8 merge RecordCountdownTimer,
 * whose other kind is the camera's record countdown): kind 0 counts down before the script
 * scrolls, kind 1 is the 500 ms after the last line, when the script is finished.
 */
class WindowCountdownTimer : CountDownTimer {
    companion object {
        const val KIND_FRAME = 0
    }

    val kind: Int
    val owner: Any

    /**
     * Ticks once per second; the last tick may come less than a second before finish.
     */
    constructor(fragment: HoverTeleprompterWindow, millisInFuture: Long) : super(millisInFuture, 1000) {
        kind = KIND_FRAME
        owner = fragment
    }

    /**
     * Interval equals total time, so onTick does no work and only onFinish matters.
     */
    constructor(window: HoverTeleprompterWindow) : super(500, 500) {
        kind = KIND_FRAME + 1
        owner = window
    }

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            // Shows a rounded-up second count, e.g. 2400 ms left gives "3" and 400 ms gives "1".
            KIND_FRAME -> {
                (owner as HoverTeleprompterWindow).binding.tvCount.text =
                    (millisUntilFinished / 1000 + 1).toString()
            }

            else -> {}
        }
    }

    override fun onFinish() {
        when (kind) {
            KIND_FRAME -> {
                // 结束时调用
                (owner as HoverTeleprompterWindow).run {
                    binding.frameCount.visibility = View.GONE
                    windowState.resetInput(false)
                }
            }

            else -> {
                (owner as HoverTeleprompterWindow).windowState.onFinished(true)
            }
        }
    }
}
