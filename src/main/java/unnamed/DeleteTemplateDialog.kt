package unnamed

import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R

class DeleteTemplateDialog(val allItems: List<CaptionStyle2>,
                           val currentItem: CaptionStyle2,
                           val checkState: MutableState<Boolean>,
                           val serSnackSharedFlow: MutableState<Boolean>,
                           val deleteItem: Function1<CaptionStyle2, Unit>,
                           val requestFocus: MutableState<Int>,
                           val serSnack: MutableState<Boolean?>) : Function4<Scope2, Int, Composer, Int, Unit> {
    override operator fun invoke(it: Scope2, indexDialog: Int, composer: Composer, i1: Int) {
        var i: Int = i1
        // Bits 1-3 clear means the caller gave no change info for it, so ask the composer: 4 means
        // changed, 2 means unchanged.
        if (i1 and 14 == 0) {
            i = i or if ((composer as ComposerImpl).g(it)) 4 else 2
        }
        // Same for indexDialog in bits 4-6: 32 means changed, 16 means unchanged.
        if (i1 and 112 == 0) {
            i = i or if ((composer as ComposerImpl).e(indexDialog)) 32 else 16
        }
        // Skip when neither argument changed and the composer allows skipping.
        if (i and 731 == 146 && (composer as ComposerImpl).B()) {
            (composer as ComposerImpl).P()
        } else {
            // indexDialog must be within allItems, or this throws.
            val item = allItems[indexDialog]
            val editText = ResourceHelpers.getStringResource(R.string.tedit_setting_delete_template_tips, composer)
            // Only the first item gets true here.
            val isDark = indexDialog == 0
            (MediaUtils.TitledFteDialog(editText, isDark, Constant.Key.FTE_CUSTOM_TEMPLATE, null, false, ComposableLambdas.wrap(composer, 1510065136, ComposableModifierLambda(checkState,
                    serSnackSharedFlow,
                    requestFocus,
                    serSnack,
                    currentItem,
                    item,
                    deleteItem)), composer, 196992, 24))
        }
    }
}
