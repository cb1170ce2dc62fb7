/*
 * Renders the body of one pager page. It reads the shared states, picks that page's list and
 * extras, remembers a back callback and passes everything to ComposeWidgets2.LanguagePicker. Pages
 * 0, 1 and 2 take their own lists. Only page 2 shows search, and it has no extras. Any other page
 * index gets empty lists, so an unexpected page renders empty rather than failing. The callbacks
 * other than back are new objects on each composition and are wired to the shared
 * BackgroundViewModel.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ColumnScope

class PagerContent(
    val title: MutableState3,
    val subtitle: MutableState3,
    val firstPageList: MutableState3,
    val secondPageList: MutableState3,
    val thirdPageList: MutableState3,
    val firstPageExtras: MutableState3,
    val secondPageExtras: MutableState3,
    val key: () -> Unit,
    val selectedTab: MutableState3,
    val scope: BackgroundViewModel
) : (PagerScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        pagerScope: PagerScope,
        page: Int,
        composer: Composer,
        skip: Int,
    ) {
        // The picker fills the width and takes weight 1 of the remaining column space.
        val modifier =
            ColumnScope.weight(androidx.compose.ui.Modifier.fillMaxWidth(), 1.0f)

        // Title and selected tab are cast with no fallback, so those states must already hold a
        // String and a list. Only a null subtitle becomes an empty list.
        val title = title.value as String
        val selectedTab = selectedTab.value as List<SharedInfo>
        val subtitle = (subtitle.value as List<SharedInfo>?) ?: emptyList()
        val showSearch = page == 2
        val pageList = when (page) {
            0 -> firstPageList
            1 -> secondPageList
            2 -> thirdPageList
            else -> null
        }?.value as List<SharedInfo>?
            ?: emptyList()

        val extras = when (page) {
            0 -> firstPageExtras
            1 -> secondPageExtras
            else -> null
        }?.value as List<SharedInfo>?
            ?: emptyList()

        val composerImpl = composer as Composer
        // The back callback is cached in a replaceable group. It is rebuilt only when key changes
        // or nothing has been stored yet, so recompositions with the same key reuse one instance.
        composerImpl.startReplaceableGroup(-1078740087)
        val key = this.key
        val changed = composerImpl.changed(key)
        val remembered = composerImpl.rememberedValue()
        val back = if (changed || remembered === ComposeConstants.Empty) {
            ComposableLambdas.create(14, key, composerImpl)
        } else {
            remembered
        }
        composerImpl.endReplaceableGroup()

        ComposeWidgets2.LanguagePicker(
            modifier, title, selectedTab, subtitle,
            showSearch, pageList, extras,
            VirtualBackgroundCallback(scope, 1),
            BlurStrengthAction(scope, 3),
            back as Function0<Unit>,
            VirtualBackgroundCallback(scope, 2),
            ComposeBlock(24, scope, this.selectedTab),
            composerImpl, 2363904, 0, 0
        )
    }
}
