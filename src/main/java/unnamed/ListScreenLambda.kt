package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.FillElement
import com.rennovel.foundation.network.response.UserType
import kotlin.jvm.internal.Lambda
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
    val isLoadingState: w87<*>,
    val appContext: Context,
    pagingItems: w87<*>,
    val refreshState: w87<*>,
    val filterState: BackPressedDispatcher,
    userTypeState: w87<*>,
    val pairState: w87<*>,
    val selectedItem: Ref.ObjectRef<Any?>,
    val activity: AppCompatActivity,
    val clickCount: Ref.LongRef,
    val tag: String,
    val fragmentManager: androidx.fragment.app.p,
    val visibilityState: w87<*>,
    val listener: PermissionRequester,
) : Lambda<Unit>(3), Function3<vt7, ev1, Int, Unit> {

    /**
     * Stored as v8a because only value is read from these states here.
     */
    val pagingItems: v8a<*> = pagingItems
    val userTypeState: v8a<*> = userTypeState

    override fun invoke(paddingValues: vt7, composer: ev1, changed: Int) {
        // When bits 0xe of changed are clear, the padding is compared now: 4 marks it changed, 2
        // unchanged.
        val dirty = if ((changed and 0xe) == 0) {
            changed or (if ((composer as jv1).g(paddingValues)) 4 else 2)
        } else {
            changed
        }
        // skip when the padding is unchanged and the composer allows skipping
        if ((dirty and 0x5b) == 18 && (composer as jv1).B()) {
            (composer as jv1).P()
        } else {
            val modifierCompanion = w37.b
            val columnModifier = bjd.b(
                androidx.compose.foundation.layout.a.o(modifierCompanion, paddingValues),
                rj5.a,
                ModifierLambdas(17)
            )
            val composerImpl = composer as jv1

            // column
            composerImpl.U(-483455358)
            val columnPolicy = ym1.a(s20.c, dy0.m, composerImpl)
            composerImpl.U(-1323940314)
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.p()
            val nodeFactory = av1.b
            val columnContent = androidx.compose.ui.layout.a.i(columnModifier)
            // Checked once and reused for the column, header and loading nodes. Keep the three
            // create-or-reuse sequences in step.
            val hasApplier = composerImpl.a is g20
            if (!hasApplier) {
                lkd.t()
            }
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.o(nodeFactory)
            } else {
                composerImpl.j0()
            }
            val setMeasurePolicy = av1.f
            mc2.L(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocals = av1.e
            mc2.L(composerImpl, columnLocals, setLocals)
            val setKeyHash = av1.i
            // The key hash is rewritten only when O holds or K() differs from columnKeyHash, which
            // skips redundant writes.
            if (composerImpl.O || composerImpl.K() != columnKeyHash) {
                ComposeOutlines.updateCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            ComposeOutlines.startContent(0, columnContent, mw9(composerImpl), composerImpl, 2058660585)

            // header box
            val paddedModifier = androidx.compose.foundation.layout.a.r(zm1.a(modifierCompanion, 1.0f), 16f, 0.0f, 2)
            val fillWidth: FillElement = androidx.compose.foundation.layout.d.a
            val headerModifier = paddedModifier.j(fillWidth)
            composerImpl.U(733328855)
            val headerPolicy = ov0.c(dy0.b, false, composerImpl)
            composerImpl.U(-1323940314)
            val headerKeyHash = composerImpl.P
            val headerLocals = composerImpl.p()
            val headerContent = androidx.compose.ui.layout.a.i(headerModifier)
            if (!hasApplier) {
                lkd.t()
            }
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.o(nodeFactory)
            } else {
                composerImpl.j0()
            }
            mc2.L(composerImpl, headerPolicy, setMeasurePolicy)
            mc2.L(composerImpl, headerLocals, setLocals)
            if (composerImpl.O || composerImpl.K() != headerKeyHash) {
                ComposeOutlines.updateCompositeKeyHash(headerKeyHash, composerImpl, headerKeyHash, setKeyHash)
            }
            ComposeOutlines.startContent(0, headerContent, mw9(composerImpl), composerImpl, 2058660585)
            val fillSize: FillElement = androidx.compose.foundation.layout.d.c
            // The cast requires isLoadingState to hold a Boolean or null. Any other value throws.
            ExportWatermarkUi.showExportLimitBanner(
                fillSize,
                placeholder,
                cornerRadius,
                isLoadingState.value as Boolean?,
                BannerAction(searchQuery, sourceName, appContext, pagingItems, refreshState, isLoadingState),
                composerImpl,
                6
            )
            fa5.a(
                BackPressLambdas(filterState, 4),
                androidx.compose.foundation.layout.a.t(modifierCompanion, 0.0f, 8f, 0.0f, 0.0f, 13),
                false,
                null,
                ComposableLambdas.iconButtonContent,
                composerImpl,
                24624,
                12
            )
            // Closes the header box before the branch below. The branch groups must stay nested
            // inside the column.
            ComposeOutlines.endLayoutGroups(composerImpl, false, true, false, false)

            // A null content value shows a 200-high loading box. Any non-null value shows the
            // export quality panel.
            if ((pagingItems.value as ListContent?) == null) {
                // loading indicator
                composerImpl.U(-32738996)
                val loadingModifier = androidx.compose.foundation.layout.d.b(fillWidth, 200f)
                val center: lq0 = dy0.f
                composerImpl.U(733328855)
                val loadingPolicy = ov0.c(center, false, composerImpl)
                composerImpl.U(-1323940314)
                val loadingKeyHash = composerImpl.P
                val loadingLocals = composerImpl.p()
                val loadingContent = androidx.compose.ui.layout.a.i(loadingModifier)
                if (!hasApplier) {
                    lkd.t()
                }
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.o(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                mc2.L(composerImpl, loadingPolicy, setMeasurePolicy)
                mc2.L(composerImpl, loadingLocals, setLocals)
                if (composerImpl.O || composerImpl.K() != loadingKeyHash) {
                    ComposeOutlines.updateCompositeKeyHash(loadingKeyHash, composerImpl, loadingKeyHash, setKeyHash)
                }
                ComposeOutlines.startContent(0, loadingContent, mw9(composerImpl), composerImpl, 2058660585)
                kf8.a(null, 0L, 0.0f, 0L, 0, composerImpl, 0, 31)
                ComposeOutlines.endLayoutGroups(composerImpl, false, true, false, false)
                composerImpl.t(false)
            } else {
                // export quality panel
                composerImpl.U(-32738618)
                val panelModifier = androidx.compose.foundation.layout.a.t(modifierCompanion, 0.0f, 24f, 0.0f, 0.0f, 13)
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
                composerImpl.U(-32738192)
                // The non-short-circuit or makes every g call run on every pass. With ||, a true
                // first result would skip the later ones.
                val queryChanged = composerImpl.g(searchQuery) or composerImpl.g(sourceName)
                var watchAdCallback = composerImpl.K()
                val emptyValue: rrd = xl9.c
                // The callback is rebuilt only when an input changed or the slot still holds
                // emptyValue. Otherwise the stored lambda is reused.
                if (queryChanged || watchAdCallback === emptyValue) {
                    watchAdCallback = ActionLambda(17, searchQuery, sourceName)
                    composerImpl.g0(watchAdCallback)
                }
                val onWatchAdClick = watchAdCallback as Function1<*, *>
                composerImpl.t(false)
                composerImpl.U(-32735053)
                // onItemClick is also compared, since the buy callback captures it.
                val itemClickChanged =
                    composerImpl.g(onItemClick) or composerImpl.g(searchQuery) or composerImpl.g(sourceName)
                var buyCallback = composerImpl.K()
                if (itemClickChanged || buyCallback === emptyValue) {
                    buyCallback = ItemClickLambda(26, onItemClick, searchQuery, sourceName)
                    composerImpl.g0(buyCallback)
                }
                val onBuyClick = buyCallback as Function1<*, *>
                composerImpl.t(false)
                // false, 0f and null are fixed. 197126, 0 and 320 are flag words forwarded
                // unchanged.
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
                    composerImpl,
                    197126,
                    0,
                    320
                )
                composerImpl.t(false)
            }
            ComposeOutlines.endLayoutGroups(composerImpl, false, true, false, false)
        }
    }
}
