/*
 * Shows a default toast with the font-already-exists string from the given context.
 */
package unnamed

import android.content.Context
import com.rennovel.blink.android.R
import kotlinx.coroutines.CoroutineScope

class ShowFontExistsToast(private val context: Context) {
    suspend fun invoke(scope: CoroutineScope) {
        ToastUtils.showDefaultMessageRes(context, R.string.tedit_setting_font_already_exists)
    }
}
