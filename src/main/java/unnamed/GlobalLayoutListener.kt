package unnamed

import android.view.ViewTreeObserver

/**
 * Runs once the views are laid out, then removes itself. Kind 0: the window's text runs its
 * highlighter (first) in the floating teleprompter (second). Kind 1: the floating teleprompter
 * (first) turns to an orientation (second). Kind 2: a bottom dialog (first) turns its content to a
 * landscape side (second).
 */
class GlobalLayoutListener(private val kind: Int, private val first: Any?, private val second: Any?) :
    ViewTreeObserver.OnGlobalLayoutListener {

    constructor(window: HoverTeleprompterWindow, orientation: ScreenOrientation) : this(1, window, orientation)

    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val window = second as HoverTeleprompterWindow
                window.binding.tvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (first as MatchHighlighter).scrollToMatch(window.binding.scrollLayout, window.binding.tvContent)
            }
            1 -> {
                val window = first as HoverTeleprompterWindow
                window.binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                window.setWindowSize(window.dockPosition, second as ScreenOrientation)
            }
            else -> {
                val dialog = first as HoverBottomDialog
                (dialog.viewBinding as HoverBottomDialogBinding).composeView.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
                dialog.rotateView(second == ScreenOrientation.LandscapeLeft)
            }
        }
    }
}
