/*
 * Supplies the content of a button row: one centred text from the general_use string, in the
 * theme's bodyMedium2 typography and primary text colour. The companion holds a shared instance of
 * it.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.rennovel.blink.android.R

public class ButtonContentLambda3(arity: Int) : @Composable (RowScope) -> Unit {
   /**
    * The RowScope is not read; the text is emitted into whichever row invokes this.
    */
   @Composable
   override fun invoke(scope: RowScope) {
      run {
         val label: String = stringResource(R.string.general_use)
         val style: TextStyle = AppTheme.typography.bodyMedium2
         Text(
            label, color = AppTheme.colors.primaryTextColor,
            textAlign = TextAlign.Center, style = style
         )
      }
   }

   public companion object {
      @JvmField
      public val lambda1: ButtonContentLambda3 = ButtonContentLambda3(3)
   }
}
