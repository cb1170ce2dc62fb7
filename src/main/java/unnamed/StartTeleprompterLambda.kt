/*
 * Runs one of two actions, chosen by kind, and the constructor arguments take a different meaning
 * in each. Kind 0 reports a start click, then either runs the callback directly or, when useFlow
 * is set, builds runners that wrap the callback and hands them to a permission check on the audio
 * permissions. Any other kind builds a list of tab names from the keys of one of two state maps
 * and, unless useFlow is set, puts a favorite-tab label first. Each cast assumes the caller passed
 * the right types for that kind, and throws otherwise.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.rennovel.base.bi.ButtonClick
import com.rennovel.blink.android.R

class StartTeleprompterLambda constructor(
    val useFlow: Boolean,
    val context: Context,
    val owner: Any,
    val launcher: Any,
    val callback: Any,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val processClickEvent: ButtonClick = ButtonClick("/teleprompter_pro/start")
                ClickRouter.report(processClickEvent)
                // With useFlow set, context must be an Activity, owner a FragmentManager, launcher
                // a PermissionRequester and callback a () -> Unit; the casts throw otherwise.
                if (useFlow) {
                    val activity = context as Activity
                    val fragmentManager = owner as FragmentManager


                    val lambda: BlockRunner = BlockRunner(27, callback as (() -> Unit))
                    val permissions: List<String> = PermissionHelper.audioPermissions
                    val dispatchLambda: SwitchLambda = SwitchLambda(
                        launcher as PermissionRequester,
                        23
                    )
                    val blockRunner2: BlockRunner = BlockRunner(28, lambda)
                    val blockRunner = ActionLambda2(
                        24,
                        activity,
                        fragmentManager
                    )
                    val showDialogRunnable: BlockRunner = BlockRunner(12, blockRunner)
                    val showSettingsDialogRunnable: DispatchLambda = DispatchLambda(12, dispatchLambda)
                    // Here blockRunner2 runs only when checkPermissions returns true; the two
                    // dialog runners are handed to the helper and are not invoked here.
                    if (PermissionHelper.checkPermissions(
                            activity,
                            4,
                            showDialogRunnable,
                            showSettingsDialogRunnable
                        )
                    ) {
                        blockRunner2.invoke()
                    }
                } else {
                    (callback as (() -> Unit)).invoke()
                }
                Unit
            }
            else -> {
                // The boolean state picks which holder's map supplies the names. Its keys are
                // copied into a new mutable list, so the label can be inserted without changing
                // the map.
                val mutableListOf: MutableList<String> = if (StateUtils.booleanValue(owner as BooleanState)) {
                    ((launcher as StateHolder).value as Map<String, *>).keys.toMutableList()
                } else {
                    ((callback as StateHolder).value as Map<String, *>).keys.toMutableList()
                }

                if (!useFlow) {
                    val favoriteTabStr: String = context.getString(R.string.camera_activity_favorite_tab)

                    // For example, keys [a, b] with useFlow false give [favorite label, a, b];
                    // with useFlow true the result is just [a, b].
                    mutableListOf.add(0, favoriteTabStr)
                }
                mutableListOf.toList()
            }
        }
    }

}
