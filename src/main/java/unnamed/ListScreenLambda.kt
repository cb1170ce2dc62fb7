/*
 * Draws one screen's content inside the padding it is given. A column holds a header that stacks a
 * banner and a back button, then a spinner while the paged content is null and an export quality
 * panel once it is present. The panel reads several State holders, and reading their values during
 * composition makes this content recompose when they change. Its watch-ad and buy callbacks are
 * stored in the composer's slot table and rebuilt only when the query, source name or item handler
 * change, so the panel otherwise keeps the same lambda instances across recompositions.
 */
package unnamed

import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.fragment.app.FragmentManager
import com.rennovel.foundation.network.response.UserType
import kotlin.jvm.internal.Ref

/**
 * List screen content: a header with a back button, then a loading indicator
 * or the export quality panel.
 */
class ListScreenLambda(
    val viewModel: ListViewModel,
    val searchQuery: String,
    val sourceName: String,
    val onItemClick: (Any) -> Unit,
    val placeholder: String,
    val cornerRadius: Float,
    val isLoadingState: State<*>,
    val appContext: Context,
    pagingItems: State<*>,
    val refreshState: State<*>,
    val filterState: OnBackPressedDispatcher,
    userTypeState: State<*>,
    val pairState: State<*>,
    val selectedItem: Ref.ObjectRef<Any?>,
    val activity: AppCompatActivity,
    val clickCount: Ref.LongRef,
    val tag: String,
    val fragmentManager: FragmentManager,
    val visibilityState: State<*>,
    val listener: PermissionRequester,
) : @Composable (PaddingValues) -> Unit {

    /**
     * Stored as State because only value is read from these states here.
     */
    val pagingItems: State<*> = pagingItems
    val userTypeState: State<*> = userTypeState

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        run {
            val modifierCompanion = Modifier
            // Keying pointerInput on Unit starts the gesture handler once, and recomposition never
            // restarts it.
            val columnModifier = modifierCompanion.padding(paddingValues).pointerInput(
                Unit,
                ModifierLambdas(17)
            )
            // The composer is used directly below for replaceable groups and remembered callbacks,
            // whose start and end calls must stay paired.
            val composerImpl = currentComposer

            // column
            Column(columnModifier) {

            // header box
            val paddedModifier = modifierCompanion.zIndex(1.0f).padding(horizontal = 16.dp)
            val headerModifier = paddedModifier.fillMaxWidth()
            Box(headerModifier) {
            // The cast requires isLoadingState to hold a Boolean. Any other value throws.
            showExportLimitBanner(
                Modifier.fillMaxSize(),
                placeholder,
                cornerRadius,
                isLoadingState.value as Boolean,
                BannerAction(searchQuery, sourceName, appContext, pagingItems, refreshState, isLoadingState),
            )
            IconButton(
                BackPressLambdas(filterState, 4),
                modifierCompanion.padding(top = 8.dp),
                content = ComposableLambdas.iconButtonContent,
            )
            }

            // Null content counts as still loading. The two branches open groups with different
            // keys, so switching between them replaces that branch's slots rather than reusing
            // them.
            if ((pagingItems.value as ListContent?) == null) {
                // loading indicator
                composerImpl.startReplaceableGroup(-32738996)
                val loadingModifier = Modifier.fillMaxWidth().height(200.dp)
                val center = Alignment.Center
                // The full-width 200dp box holds the spinner centred in a fixed area while
                // loading.
                Box(loadingModifier, center) {
                CircularProgressIndicator()
                }
                composerImpl.endReplaceableGroup()
            } else {
                // export quality panel
                composerImpl.startReplaceableGroup(-32738618)
                val panelModifier = modifierCompanion.padding(top = 24.dp)
                val content = pagingItems.value as ListContent?
                val userType = userTypeState.value as UserType?
                val membership = MembershipHolder.state.value as MembershipState?
                val isVpnConnected = membership?.isVpnConnected ?: false
                val filters = pairState.value as Pair<*, *>?
                val onFormatClick = FormatClickAction(
                    selectedItem,
                    activity,
                    clickCount,
                    tag,
                    fragmentManager,
                    visibilityState,
                    pagingItems,
                    isLoadingState,
                    listener
                )
                composerImpl.startReplaceableGroup(-32738192)
                // The non-short-circuit or makes every changed call run on every pass. With ||, a
                // true first result would skip the later ones.
                val queryChanged = composerImpl.changed(searchQuery) or composerImpl.changed(sourceName)
                // On first composition rememberedValue returns Composer.Empty, which forces the
                // callback to be built and stored; after that it is rebuilt only when searchQuery
                // or sourceName changed.
                var watchAdCallback = composerImpl.rememberedValue()
                val emptyValue = Composer.Empty
                if (queryChanged || watchAdCallback === emptyValue) {
                    watchAdCallback = ActionLambda(17, searchQuery, sourceName)
                    composerImpl.updateRememberedValue(watchAdCallback)
                }
                val onWatchAdClick = watchAdCallback as Function1<*, *>
                composerImpl.endReplaceableGroup()
                composerImpl.startReplaceableGroup(-32735053)
                // Keyed on three inputs: if only onItemClick changes, the buy callback is rebuilt
                // while the watch-ad callback in the group above is kept.
                val itemClickChanged =
                    composerImpl.changed(onItemClick) or composerImpl.changed(searchQuery) or composerImpl.changed(sourceName)
                var buyCallback = composerImpl.rememberedValue()
                if (itemClickChanged || buyCallback === emptyValue) {
                    buyCallback = ItemClickLambda(26, onItemClick, searchQuery, sourceName)
                    composerImpl.updateRememberedValue(buyCallback)
                }
                val onBuyClick = buyCallback as Function1<*, *>
                composerImpl.endReplaceableGroup()
                // false, 0f and null are fixed.
                ComposeWidgets2.ExportQualityPanel(
                    panelModifier,
                    content,
                    filters,
                    userType,
                    isVpnConnected,
                    false,
                    0.0f,
                    onFormatClick,
                    null,
                    onWatchAdClick,
                    onBuyClick,
                )
                // Closes the panel branch's group; both inner groups are already closed, so the
                // nesting is balanced.
                composerImpl.endReplaceableGroup()
            }
            }
        }
    }
}
