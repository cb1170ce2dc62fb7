/*
 * Holds every argument of one call to either zr4.c or zgd.k, so that Compose can run that call
 * again when its scope recomposes. Each constructor stores its arguments in the shared fields and
 * fixes kind. render reads kind, casts the fields back to the types that constructor stored, and
 * forwards them with the captured changed and defaults masks. The fields are never reassigned, so
 * every invocation repeats the same call.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.gestures.FlingBehavior

/** Recompose callback that calls one of two composables again with its captured arguments. */
@Suppress("UNCHECKED_CAST")
class ComposeContentLambda : Lambda<Unit>, Function2<Composer, Int, Unit> {
    /**
     * The constructors set this only to 0 or 1. render sends 0 to zr4.c and any other value to
     * zgd.k, so the casts there match the constructor that ran.
     */
    val kind: Int
    /**
     * This holds a GridCells when kind is 0 and a String when kind is 1. The other shared fields switch
     * type the same way.
     */
    val columnsOrTitle: Any?
    val modifier: Modifier
    /**
     * This is a LazyGridState for kind 0 and a u30 for kind 1.
     */
    val stateOrOption: Any?
    val paddingOrFirstSet: Any?
    val firstFlag: Boolean
    val verticalOrSecondSet: Any?
    val horizontalOrThirdSet: Any?
    val flingOrCallback: Any?
    val secondFlag: Boolean
    val content: Function1<Any?, Unit>
    /**
     * The mask captured from the original call, reused with its force bit set on every restart.
     */
    val changed: Int
    /**
     * The default-argument mask, forwarded unchanged.
     */
    val defaults: Int

    /**
     * super(2) gives the Lambda an arity of two, matching the Composer and Int parameters of
     * invoke.
     */
    constructor(
        columns: GridCells,
        modifier: Modifier,
        state: LazyGridState,
        padding: PaddingValues,
        firstFlag: Boolean,
        vertical: Arrangement.Vertical,
        horizontal: Arrangement.Horizontal,
        fling: FlingBehavior,
        secondFlag: Boolean,
        content: Function1<Any?, Unit>,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        kind = 0
        columnsOrTitle = columns
        this.modifier = modifier
        stateOrOption = state
        paddingOrFirstSet = padding
        this.firstFlag = firstFlag
        verticalOrSecondSet = vertical
        horizontalOrThirdSet = horizontal
        flingOrCallback = fling
        this.secondFlag = secondFlag
        this.content = content
        this.changed = changed
        this.defaults = defaults
    }

    constructor(
        modifier: Modifier,
        title: String,
        option: u30,
        firstSet: Set<*>,
        secondSet: Set<*>,
        thirdSet: Set<*>,
        content: Function1<Any?, Unit>,
        firstFlag: Boolean,
        secondFlag: Boolean,
        callback: () -> Unit,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        kind = 1
        this.modifier = modifier
        columnsOrTitle = title
        stateOrOption = option
        paddingOrFirstSet = firstSet
        verticalOrSecondSet = secondSet
        horizontalOrThirdSet = thirdSet
        this.content = content
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        flingOrCallback = callback
        this.changed = changed
        this.defaults = defaults
    }

    fun render(composer: Composer, changedFlags: Int) {
        when (kind) {
            // Setting the low bit in changed marks the call as forced, so the restarted composable
            // is not skipped on argument comparisons. updateChangedFlags then rewrites the
            // per-parameter bits of the captured mask for a restart.
            0 -> zr4.c(
                columnsOrTitle as GridCells,
                modifier,
                stateOrOption as LazyGridState,
                paddingOrFirstSet as PaddingValues,
                firstFlag,
                verticalOrSecondSet as Arrangement.Vertical,
                horizontalOrThirdSet as Arrangement.Horizontal,
                flingOrCallback as FlingBehavior,
                secondFlag,
                content,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )
            else -> zgd.k(
                modifier,
                columnsOrTitle as String,
                stateOrOption as u30,
                paddingOrFirstSet as Set<*>,
                verticalOrSecondSet as Set<*>,
                horizontalOrThirdSet as Set<*>,
                content,
                firstFlag,
                secondFlag,
                flingOrCallback as () -> Unit,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )
        }
    }

    /**
     * changedFlags is ignored, because both branches of render use the captured changed mask
     * instead.
     */
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        render(composer, changedFlags)
    }
}
