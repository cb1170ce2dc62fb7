/*
 * Captures the arguments of one of three composable calls so the call can be replayed with a new
 * composer. Each constructor sets kind and fills first, second, third and callback with different
 * types. render casts them back according to kind.
 */
package unnamed

import com.rennovel.teleprompter.entity.TeleprompterSettings

class ComposableContentWrapper : Function2<UiComposer, Int, Unit> {
    /**
     * 0 for settings content, 1 for the audio panel and 2 for the segment list; it is set only by
     * the constructors, so the casts in render match it.
     */
    val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val flag: Boolean
    private val callback: Function<*>
    private val changedFlags: Int

    constructor(
        first: Modifier2,
        settings: TeleprompterSettings,
        text: String,
        flag: Boolean,
        callback: Function1<*, *>,
        changedFlags: Int,
    ) {
        kind = 0
        this.first = first
        second = settings
        third = text
        this.flag = flag
        this.callback = callback
        this.changedFlags = changedFlags
    }

    /**
     * For kind 1, the three no-argument functions are stored as second, third and callback, in the
     * order AudioPanel takes them.
     */
    constructor(
        first: Modifier2,
        flag: Boolean,
        second: Function0<*>,
        third: Function0<*>,
        callback: Function0<*>,
        changedFlags: Int,
    ) {
        kind = 1
        this.first = first
        this.flag = flag
        this.second = second
        this.third = third
        this.callback = callback
        this.changedFlags = changedFlags
    }

    constructor(
        flag: Boolean,
        first: List<*>,
        second: List<*>,
        callback: Function1<*, *>,
        third: Function1<*, *>,
        changedFlags: Int,
    ) {
        kind = 2
        this.flag = flag
        this.first = first
        this.second = second
        this.callback = callback
        this.third = third
        this.changedFlags = changedFlags
    }

    // Calls the content again with the captured arguments
    fun render(composer: UiComposer, changed: Int) {
        // Any kind other than 0 or 1 falls into the else branch, which uses the kind 2
        // constructor's layout.
        when (kind) {
            0 -> TeleprompterSettingsScreen.SettingsContent(
                first as Modifier2,
                second as TeleprompterSettings,
                third as String,
                flag,
                callback as Function1<*, *>,
                composer,
                mergeChangedFlags(changedFlags or 1),
            )

            1 -> AudioPanelScreen.AudioPanel(
                first as Modifier2,
                flag,
                second as Function0<*>,
                third as Function0<*>,
                callback as Function0<*>,
                composer,
                mergeChangedFlags(changedFlags or 1),
            )

            else -> SegmentListScreen.SegmentList(
                flag,
                first as List<*>,
                second as List<*>,
                callback as Function1<*, *>,
                third as Function1<*, *>,
                composer,
                mergeChangedFlags(changedFlags or 1),
            )
        }
    }

    /**
     * changed is passed to render but not used there; what reaches the composables is the stored
     * changedFlags with bit 0 set.
     */
    override fun invoke(composer: UiComposer, changed: Int) {
        render(composer, changed)
    }
}
