/*
 * Property reference for a key event's Ctrl-pressed flag: get unwraps a KeyEventWrapper and asks
 * its Android KeyEvent whether Ctrl is held, and INSTANCE is the shared reference.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference1Impl

public class CtrlPressedProperty : PropertyReference1Impl(
   androidx.compose.ui.input.key.a::class.java,
   "isCtrlPressed",
   "isCtrlPressed-ZmokQxo(Landroid/view/KeyEvent;)Z",
   1
) {
   override fun get(receiver: Any?): Any? {
      return (receiver as KeyEventWrapper).event.isCtrlPressed()
   }

   public companion object {
      @JvmField
      public val INSTANCE: CtrlPressedProperty = CtrlPressedProperty()
   }
}
