/*
 * Holds the arguments of one of seven composable calls and replays that call as a (composer,
 * changed) function, with kind selecting the target. The three constructors differ only in
 * parameter order and types; each stores the same six values plus kind, so callers can pass
 * arguments in their own order. renderContent casts the stored values to the types the chosen
 * composable expects and forwards the flags. If kind and the stored types disagree, the call fails
 * with ClassCastException at render time rather than at construction.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
class ComposeWrapperLambda4 : Function2<Any?, Any?, Any?> {

    /**
     * Values 0 through 5 each select one composable in renderContent. Any other value falls
     * through to TipCard.
     */
    val kind: Int
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val block: Function<*>
    /**
     * Bit 0 is forced on before adjustChangedFlags on every render. For changedFlags 6 the value
     * passed in is 7.
     */
    val changedFlags: Int
    /**
     * Passed unchanged as the last argument of whichever composable kind selects.
     */
    val defaultFlags: Int

    /**
     * This form fixes firstArg as a UiModifier and secondArg and block as Function0. That matches
     * the casts in the branches for kinds 4 and 5 and for TipCard.
     */
    constructor(
        firstArg: UiModifier,
        thirdArg: Any?,
        secondArg: Function0<*>,
        block: Function0<*>,
        changedFlags: Int,
        defaultFlags: Int,
        kind: Int
    ) {
        this.kind = kind
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.secondArg = secondArg
        this.block = block
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        block: Function<*>,
        changedFlags: Int,
        defaultFlags: Int,
        kind: Int
    ) {
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.block = block
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    /**
     * This form takes secondArg first and requires block to be a Function2. That matches the block
     * cast in the branches for kinds 0, 1 and 2.
     */
    constructor(
        secondArg: Any?,
        firstArg: Any?,
        thirdArg: Any?,
        block: Function2<*, *, *>,
        changedFlags: Int,
        defaultFlags: Int,
        kind: Int
    ) {
        this.kind = kind
        this.secondArg = secondArg
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.block = block
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    fun renderContent(composer: UiComposer, i: Int) {
        val changed = adjustChangedFlags(changedFlags or 1)

        // Argument order differs by branch: kinds 0 and 1 pass secondArg before firstArg, while
        // kind 5 and the default pass thirdArg before secondArg.
        when (kind) {
            0 -> ClickableCard(
                secondArg as Function0<Unit>,
                firstArg as UiModifier,
                thirdArg as CardStyle,
                block as Function2<UiComposer, Int, Unit>,
                composer,
                changed,
                defaultFlags
            )
            1 -> StyledContainer(
                secondArg as ContainerState,
                firstArg as ContainerShape,
                thirdArg as ContainerColors,
                block as Function2<UiComposer, Int, Unit>,
                composer,
                changed,
                defaultFlags
            )
            2 -> AnchoredPopup(
                firstArg as PopupAnchor,
                secondArg as Function0<Unit>,
                thirdArg as PopupConfig,
                block as Function2<UiComposer, Int, Unit>,
                composer,
                changed,
                defaultFlags
            )
            3 -> ItemsRow(
                firstArg as UiModifier,
                secondArg as RowState,
                thirdArg as List<*>,
                block as Function1<Any?, Unit>,
                composer,
                changed,
                defaultFlags
            )
            4 -> ActionBar(
                firstArg as UiModifier,
                secondArg as Function0<Unit>,
                thirdArg as Function1<Any?, Unit>,
                block as Function0<Unit>,
                composer,
                changed,
                defaultFlags
            )
            5 -> Banner(
                firstArg as UiModifier,
                thirdArg as BannerData,
                secondArg as Function0<Unit>,
                block as Function0<Unit>,
                composer,
                changed,
                defaultFlags
            )
            else -> TipCard(
                firstArg as UiModifier,
                thirdArg as TipData,
                secondArg as Function0<Unit>,
                block as Function0<Unit>,
                composer,
                changed,
                defaultFlags
            )
        }
    }

    /**
     * p2 arrives boxed as a Number and is narrowed to Int. Unit is returned to satisfy Function2's
     * Any? result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        renderContent(p1 as UiComposer, (p2 as Number).toInt())
        return Unit
    }
}
