/*
 * Shows a view binding's root as a window added directly through the system WindowManager, using
 * layout params built in init. The first show adds the root, and later calls only make it visible.
 * dismiss removes the root, resets both flags and calls the onDismissed hook that subclasses
 * override.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import androidx.viewbinding.ViewBinding

public abstract class BaseWindowDialog(context: Context, viewBinding: ViewBinding) : DialogInterface {
   public val viewBinding: ViewBinding
   public val windowManager: WindowManager
   public val layoutParams: WindowManager.LayoutParams
   /**
    * Set while the root is added to the window manager. It keeps addView from running twice and
    * keeps removeViewImmediate from running on a detached view.
    */
   public var isAttached: Boolean = false
   public var contentReady: Boolean = false

   public open fun onDismissed() {
   }

   public fun show() {
      if (this.isAttached) {
         if (!this.contentReady) {
            this.viewBinding.getRoot().setVisibility(View.VISIBLE)
         }
      } else {
         this.windowManager.addView(this.viewBinding.getRoot(), this.layoutParams)
         this.isAttached = true
      }

      this.contentReady = true
   }

   /**
    * Acts only while attached, so cancelling a detached dialog never reaches onDismissed, whereas
    * dismiss calls it on every call.
    */
   final override fun cancel() {
      if (this.isAttached) {
         this.dismiss()
      }
   }

   final override fun dismiss() {
      if (this.isAttached) {
         this.windowManager.removeViewImmediate(this.viewBinding.getRoot())
         this.isAttached = false
      }

      this.viewBinding.getRoot().setVisibility(View.VISIBLE)
      this.contentReady = false
      this.onDismissed()
   }

   init {
      this.viewBinding = viewBinding
      this.windowManager = context.getSystemService("window") as WindowManager
      // Wrap-content overlay window, not focusable and not touch-modal, translucent.
      this.layoutParams = WindowManager.LayoutParams(-2, -2, 2038, 8 or 32, -3)
   }
}
