package unnamed

import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity

/**
 * The AI floating teleprompter's pre-screen gives up on AI (kind 22): the script starts in the
 * floating teleprompter that scrolls by itself, and the pre-screen closes.
 */
class NonAiModeAction(
    private val kind: Int,
    private val activity: AIHoverTeleprompterPreActivity,
    private val scriptId: String,
) : () -> Unit {
    override fun invoke() {
        TeleprompterOverlayHelper.startNonAiTeleprompter(activity, scriptId, null)
        activity.finish()
    }
}
