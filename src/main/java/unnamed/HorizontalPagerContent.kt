/*
 * Composes one pager page. For each index it picks the list to show, keeps two callbacks in
 * remembered wrappers, and passes everything to PagerPageContent.pagerPage. The flag read from
 * charsRemainingChannel chooses between two sets of state: charsRemainingUser or
 * charsRemainingSystem for lists, and rewardedAdReady or rewardedAdEnabled for key maps. The
 * composer must be a UiComposerImpl.
 */
package unnamed

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

/**
 * Content of one page of the horizontal pager.
 *
 * Pinned content always shows [fixedItems]; otherwise page 0 shows one of two full lists,
 * and later pages show the list stored for the page's key, or an empty list.
 */
class HorizontalPagerContent(
    val pinned: Boolean,
    val fixedItems: List<Any?>,
    val contentKey: String,
    val guestAd: List<Any?>,
    val extraCharsClickHandler: Function1<Any?, Any?>,
    val longClickHandler: Function0<Any?>,
    val blockUserClickHandler: Function0<Any?>,
    val toggleGifStickerTab: Function1<Any?, Any?>,
    val scrollToAiMessage: Function2<Any?, Any?, Any?>,
    val charsRemainingChannel: MutableState<*>,
    val charsRemainingUser: MutableState<*>,
    val charsRemainingSystem: MutableState<*>,
    val emoteViewEnabled: ActionCoordinator,
    val rewardedAdReady: ActionCoordinator,
    val rewardedAdEnabled: ActionCoordinator,
) : Lambda<Unit>(4), Function4<PagerPageScope, Int, UiComposer, Int, Unit> {

    override fun invoke(pagerState: PagerPageScope, index: Int, composer: UiComposer, changed: Int) {
        // Every page fills the maximum available size.
        val modifier: FillElement = SizeKt.FillWholeMaxSize
        val pinned = pinned
        val ceData = charsRemainingChannel
        val vuCoppa = charsRemainingUser
        val extraData = charsRemainingSystem
        val chatRenderDispatch = (
            if (pinned) {
                fixedItems
            } else if (index == 0) {
                // When the flag is set, charsRemainingUser is shown; otherwise
                // charsRemainingSystem is shown.
                if (PagerPageContent.readFlag(ceData)) vuCoppa.value as List<Any?>
                else extraData.value as List<Any?>
            } else {
                // Keys are looked up by page index. An index past the end gives null, so with 3
                // keys page 5 ends up empty through orEmpty.
                val dispatchKey = emoteViewEnabled.value as List<Any?>
                val animationKey = dispatchKey.getOrNull(index) as String?
                animationKey?.let {
                    val dispatchKey = if (PagerPageContent.readFlag(ceData)) {
                        rewardedAdReady.value as Map<String, List<Any?>>
                    } else rewardedAdEnabled.value as Map<String, List<Any?>>
                    // A key missing from the chosen map gives an empty list.
                    dispatchKey.getOrDefault(it, emptyList<Any?>())
                }
            }
            ).orEmpty()
        val state = contentKey
        // The full list is also passed on every page, chosen by the same flag.
        val content = if (PagerPageContent.readFlag(ceData)) vuCoppa.value as List<Any?>
        else extraData.value as List<Any?>
        // The flag state is cast to Boolean, which throws if it holds anything else.
        val booleanValue = ceData.value as Boolean
        val composerImpl = composer as UiComposerImpl

        // Remembered wrapper around the click handler, rebuilt when the handler changes.
        composerImpl.startReplaceGroup(2025328373)
        // rememberedValue returns ComposerEmpty.empty on the first composition. The wrapper is
        // therefore built on the first run or when the handler changes, and reused otherwise.
        val clickChanged = composerImpl.changed(extraCharsClickHandler)
        var clickWrapper = composerImpl.rememberedValue()
        val empty = ComposerEmpty.empty
        if (clickChanged || clickWrapper === empty) {
            clickWrapper = SingleArgCallbackLambda(12, extraCharsClickHandler)
            composerImpl.updateRememberedValue(clickWrapper)
        }
        val rememberedClick = clickWrapper as Function1<Any?, Any?>
        // Each start/end pair must balance, and the distinct group keys keep the two remembered
        // slots apart.
        composerImpl.endGroup(false)

        // Remembered wrapper around the scroll callback, rebuilt when the callback changes.
        composerImpl.startReplaceGroup(2025328701)
        val scrollChanged = composerImpl.changed(scrollToAiMessage)
        var scrollWrapper = composerImpl.rememberedValue()
        if (scrollChanged || scrollWrapper === empty) {
            scrollWrapper = TwoArgCallbackLambda(scrollToAiMessage, 2)
            composerImpl.updateRememberedValue(scrollWrapper)
        }
        val rememberedScroll = scrollWrapper as Function2<Any?, Any?, Any?>
        composerImpl.endGroup(false)

        // Only the click and scroll callbacks go through the remembered wrappers; the other
        // handlers are passed as they are.
        PagerPageContent.pagerPage(
            modifier,
            chatRenderDispatch,
            state,
            content,
            guestAd,
            booleanValue,
            pinned,
            rememberedClick,
            longClickHandler,
            blockUserClickHandler,
            toggleGifStickerTab,
            rememberedScroll,
            composerImpl,
            36934,
            0,
            0,
        )
    }
}
