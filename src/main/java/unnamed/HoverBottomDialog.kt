/*
 * Bottom-anchored overlay built on BaseWindowDialog that hosts Compose content and can turn it
 * sideways for landscape. The companion inflates the layout under the app's DayNight theme and
 * wraps it in a binding, because the superclass constructor needs that binding. init then makes
 * the window match-parent, gives the root view lifecycle and saved-state owners, and installs the
 * content. Orientation starts as Portrait. changeOrientation and showWithOrientation turn the
 * ComposeView with rotation, translation and a height change, leaving the window itself unchanged.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.rennovel.blink.android.R

/**
 * Full-screen overlay that hosts Compose content. A tap on the root layout around it dismisses it,
 * and every dismissal calls onDismissListener.
 */
public abstract class HoverBottomDialog(
   context: Context,
   savedStateRegistryOwner: SavedStateRegistryOwner,
   onDismissListener: () -> Unit,
   content: @Composable () -> Unit
) : BaseWindowDialog(context, createBinding(context)) {
   /**
    * Called from onDismissed, which is final here, so every dismissal reaches this listener and
    * subclasses cannot replace that call.
    */
   public val onDismissListener: () -> Unit = onDismissListener
   public var orientation: ScreenOrientation
   private val binding: HoverBottomDialogBinding
      get() {
         return viewBinding as HoverBottomDialogBinding
      }

   init {
      val params = this.layoutParams
      params.gravity = 80
      // -1 for width and height makes the window match-parent instead of the wrap-content size set
      // in BaseWindowDialog.
      params.width = -1
      params.height = -1
      val layout: FrameLayout = this.binding.rootLayout
      // The ComposeView looks up these owners in its view tree, so they are set before setContent
      // composes.
      layout.setViewTreeLifecycleOwner(savedStateRegistryOwner)
      layout.setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)
      val wrapper = ContentWrapperLambda(content, 1)
      this.binding.composeView.setContent(wrapper)
      layout.setOnClickListener { dismiss() }
      this.orientation = ScreenOrientation.Portrait
   }

   final override fun onDismissed() {
      this.onDismissListener.invoke()
   }

   public fun changeOrientation(from: ScreenOrientation, to: ScreenOrientation) {
      // A request for the current orientation returns early, so a rotation is never applied on top
      // of itself.
      if (to == this.orientation) {
         return
      }
      // Landscape targets rotate only from Portrait. Going straight from one landscape side to the
      // other leaves the view as it is, yet the new orientation is still recorded at the end.
      when (to) {
         ScreenOrientation.LandscapeLeft -> if (this.orientation == ScreenOrientation.Portrait) {
            this.rotateView(true)
         }
         ScreenOrientation.LandscapeRight -> if (this.orientation == ScreenOrientation.Portrait) {
            this.rotateView(false)
         }
         // Undoes rotateView: rotation and translations go back to 0, and the height returns to
         // -2, wrap content.
         ScreenOrientation.Portrait -> {
            val view: View = this.binding.composeView
            view.setRotation(0.0F)
            view.setTranslationX(0.0F)
            view.setTranslationY(0.0F)
            view.getLayoutParams().height = -2
            view.requestLayout()
         }
         else -> {
         }
      }

      this.orientation = to
   }

   /**
    * Reads width and height before changing the layout params, so the view must already be laid
    * out. Example: width 1080 and height 600 give diff 480. The view then turns 270 degrees for
    * left or 90 for right, shifts 240 px right or left, and gets height 1080. translationY always
    * works out to 0, because diff equals width minus height.
    */
   public fun rotateView(isLeft: Boolean) {
      val view: View = this.binding.composeView
      val height: Int = view.getHeight()
      val width: Int = view.getWidth()
      val diff: Int = width - height
      view.setRotation(if (isLeft) 270.0F else 90.0F)
      val offset: Float = (diff / 2).toFloat()
      view.setTranslationX(if (isLeft) offset else -offset)
      view.setTranslationY(((height - width + diff) / 2).toFloat())
      val layoutParams: ViewGroup.LayoutParams = view.getLayoutParams()
         ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
      layoutParams.height = width
      view.setLayoutParams(layoutParams)
      view.invalidate()
   }

   /**
    * Portrait requests register nothing. Any other orientation adds a GlobalLayoutListener to the
    * ComposeView after show has attached the root.
    */
   public fun showWithOrientation(orientation: ScreenOrientation) {
      this.show()
      if (orientation != ScreenOrientation.Portrait) {
         this.binding.composeView.getViewTreeObserver().addOnGlobalLayoutListener(GlobalLayoutListener(2, this, orientation))
      }
   }

   public companion object {
      /**
       * Runs before the superclass constructor, since BaseWindowDialog takes the binding as an
       * argument. A layout without compose_view fails with a NullPointerException that names the
       * missing ID.
       */
      private fun createBinding(context: Context): HoverBottomDialogBinding {
         val view: View = LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_VLogger_DayNight))
            .inflate(R.layout.layout_hover_bottom_dialog, null, false)
         val composeView: ComposeView? = ViewFinder.findChildViewById(R.id.compose_view, view) as ComposeView?
         if (composeView == null) {
            val resourceName: String = view.getResources().getResourceName(R.id.compose_view)
            throw NullPointerException("Missing required view with ID: $resourceName")
         }
         return HoverBottomDialogBinding(view as FrameLayout, composeView)
      }
   }
}
