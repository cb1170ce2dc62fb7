/*
 * Wraps a call to one of two dialog composables, AlertDialogContent or ConfirmDialog, as a
 * (Composer, Int) -> Unit function object that holds every argument it needs. The two public
 * constructors differ in argument order and in the type of one optional slot, and each fixes kind:
 * 0 for a content lambda, 1 for nullable extra text. The slot is kept as Any? and is cast back
 * when invoke picks the target from kind. Both targets get the stored defaults and the stored
 * changed mask passed through updateChangedFlags.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

/**
 * One Any? field holds either the content lambda or the extra text, so both variants share a
 * single field layout.
 */
internal class ComposeContentLambda2 private constructor(
    private val scope: ComposeScope,
    private val firstText: String,
    private val secondText: String,
    private val thirdText: String,
    private val content: Any?,
    private val color: Color,
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val thirdAction: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
    private val kind: Int
): (Composer, Int) -> Unit {
    /**
     * Builds the ConfirmDialog variant (kind 1) and stores the nullable extraText in the shared
     * content slot.
     */
    constructor(
        scope: ComposeScope,
        firstText: String,
        secondText: String,
        thirdText: String,
        extraText: String?,
        color: Color,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        changed: Int,
        defaults: Int
    ) : this(scope, firstText, secondText, thirdText, extraText, color, firstAction, secondAction, thirdAction, changed, defaults, 1)

    /**
     * Builds the AlertDialogContent variant (kind 0); content arrives right after firstText here
     * but is moved to the fifth position of the primary constructor.
     */
    constructor(
        scope: ComposeScope,
        firstText: String,
        content: (Composer?, Int) -> Unit,
        secondText: String,
        thirdText: String,
        color: Color,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        changed: Int,
        defaults: Int
    ) : this(scope, firstText, secondText, thirdText, content, color, firstAction, secondAction, thirdAction, changed, defaults, 0)

    private fun callAlertDialogContent(composer: Composer, flags: Int) {
        // Before updateChangedFlags normalizes the stored changed mask, its lowest bit is set; the
        // ConfirmDialog call below does the same.
        @Suppress("UNCHECKED_CAST")
        AlertDialogContent(scope,firstText,content as (Composer?, Int) -> Unit,secondText,thirdText,color,firstAction,secondAction,thirdAction,composer,updateChangedFlags(changed or 1),defaults)
    }
    private fun callConfirmDialog(composer: Composer, flags: Int) {
        ConfirmDialog(scope,firstText,secondText,thirdText,content as String?,color,firstAction,secondAction,thirdAction,composer,updateChangedFlags(changed or 1),defaults)
    }
    /**
     * Kind 0 goes to AlertDialogContent and any other value goes to ConfirmDialog; the
     * constructors only produce 0 or 1.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when(kind){
            0 -> callAlertDialogContent(composer,flags)
            else -> callConfirmDialog(composer,flags)
        }
    }
}
