/*
 * Stores the arguments of one of two composable calls and replays them when invoked with a
 * composer. The primary constructor keeps thirteen generic slots. The two public constructors fill
 * those slots in different orders and set the tag i. invoke reads i to choose the callee and casts
 * each slot back. The slot names therefore do not describe their contents: audioScrollState holds
 * a MediaSource for tag 0 but a PickerStateHolder for tag 1.
 */
package unnamed

class ComposeContentLambda7 private constructor(
    private val i: Int,
    private val m: Modifier2?,
    private val l: Function1<*, *>?,
    private val moreActions: Function1<*, *>?,
    private val moreActions2: Function1<*, *>?,
    private val moreActions3: Function1<*, *>?,
    private val moreActions4: Function1<*, *>?,
    private val audioScrollState: Any?,
    private val mainCategories: Any?,
    private val state: Any?,
    private val genreTabIndex: Any?,
    private val changed: Int,
    private val defaults: Int,
) : Function2<UiComposer?, Int, Unit> {

    /**
     * Tag 1 puts holder into audioScrollState, pairAction into mainCategories, action6 into state
     * and action7 into genreTabIndex.
     */
    constructor(
        modifier: Modifier2?,
        holder: PickerStateHolder?,
        action1: Function1<*, *>?,
        action2: Function1<*, *>?,
        action3: Function1<*, *>?,
        pairAction: Function2<*, *, *>?,
        action4: Function1<*, *>?,
        action5: Function1<*, *>?,
        action6: Function1<*, *>?,
        action7: Function1<*, *>?,
        changed: Int,
        defaults: Int,
    ) : this(1, modifier, action1, action2, action3, action4, action5, holder, pairAction, action6, action7, changed, defaults)

    /**
     * Tag 0 puts source, title, label and tags into audioScrollState, mainCategories, state and
     * genreTabIndex, in that order.
     */
    constructor(
        source: MediaSource?,
        title: String?,
        modifier: Modifier2?,
        tags: MediaTags?,
        label: String?,
        action1: Function1<*, *>?,
        action2: Function1<*, *>?,
        action3: Function1<*, *>?,
        action4: Function1<*, *>?,
        action5: Function1<*, *>?,
        changed: Int,
        defaults: Int,
    ) : this(0, modifier, action1, action2, action3, action4, action5, source, title, label, tags, changed, defaults)

    override fun invoke(composer: UiComposer?, i: Int) {
        // Any tag other than 0 calls animationSettingsTabs. Each cast must match the constructor
        // that set the tag, or a ClassCastException is thrown.
        when (this.i) {
            0 -> MediaClassifier.classify(
                audioScrollState as MediaSource?,
                mainCategories as String?,
                m,
                genreTabIndex as MediaTags?,
                state as String?,
                l,
                moreActions,
                moreActions2,
                moreActions3,
                moreActions4,
                composer,
                RecomposeFlags.updateChanged(changed or 1),
                defaults,
            )

            else -> AnimationSettings.animationSettingsTabs(
                m,
                audioScrollState as PickerStateHolder?,
                l,
                moreActions,
                moreActions2,
                mainCategories as Function2<*, *, *>?,
                moreActions3,
                moreActions4,
                state as Function1<*, *>?,
                genreTabIndex as Function1<*, *>?,
                composer,
                RecomposeFlags.updateChanged(changed or 1),
                defaults,
            )
        }
    }
}
