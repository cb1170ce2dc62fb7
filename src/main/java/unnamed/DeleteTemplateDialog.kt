/*
 * Shows one pager page of the template-delete confirmation dialog. For each page index it takes
 * that entry from allItems and loads the tip text, then calls TitledFteDialog with the
 * FTE_CUSTOM_TEMPLATE key. The dialog's content lambda receives the shared state holders, the
 * current item, the page's item and the delete callback.
 */
package unnamed

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R

class DeleteTemplateDialog(val allItems: List<CaptionTemplate>,
                           val currentItem: CaptionTemplate,
                           val checkState: MutableState<Boolean>,
                           val serSnackSharedFlow: MutableState<Boolean>,
                           val deleteItem: Function1<CaptionTemplate, Unit>,
                           val requestFocus: MutableState<Int>,
                           val serSnack: MutableState<Boolean?>) : @Composable (PagerScope, Int) -> Unit {
    @Composable
    override operator fun invoke(it: PagerScope, indexDialog: Int) {
            // indexDialog must be a valid index into allItems, or the lookup throws.
            val item = allItems[indexDialog]
            val editText = stringResource(R.string.tedit_setting_delete_template_tips)
            // Only the first page is dark. For example, page 0 gives true and page 1 gives false.
            val isDark = indexDialog == 0
            (TitledFteDialog(editText, isDark, Constant.Key.FTE_CUSTOM_TEMPLATE, content = ComposableModifierLambda(checkState,
                    serSnackSharedFlow,
                    requestFocus,
                    serSnack,
                    currentItem,
                    item,
                    deleteItem)))
    }
}
