package unnamed

import com.rennovel.blink.android.R
import kotlin.jvm.internal.Lambda

/**
 * Shared button content, reused through the single lambda1 instance. It renders one localized
 * label in the theme's primary text colour.
 */
public class ButtonContentLambda3(arity: Int) : Lambda<Unit>(arity), Function3<Any?, Any?, Any?, Unit> {
   override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
      scope as ButtonScope
      val uiComposer: UiComposer = composer as UiComposer
      val dirty: Int = (changed as Number).toInt()
      // Skips only when the changed flags mark the inputs unchanged and the composer allows
      // skipping. Otherwise the label is drawn again.
      if ((dirty and 0x51) == 16 && (uiComposer as UiComposerImpl).getSkipping()) {
         (uiComposer as UiComposerImpl).skipToGroupEnd()
      } else {
         val label: String = UiHelpers.getStringResource(R.string.general_use, uiComposer)
         val style: TextStyle = AppTheme.typography(uiComposer).bodyMedium2
         TextButtonFactory.drawText(
            label, null, AppTheme.colors(uiComposer).primaryTextColor(), 0L, null, null, null,
            0L, null, TextAlignment(3), 0L, 0,
            false, 0, 0, null, style, uiComposer, 0, 0, 65018
         )
      }
   }

   public companion object {
      @JvmField
      public val lambda1: ButtonContentLambda3 = ButtonContentLambda3(3)
   }
}
