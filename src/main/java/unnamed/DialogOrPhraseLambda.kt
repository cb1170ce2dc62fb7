/*
 * Implements a three-argument function object whose behaviour is chosen by Line: when Line is 0 it
 * draws a storage-limit export failure dialog inside a composition, using Image as the Context and
 * Page as the message argument; for any other value it treats Image as a CaptionEditViewModel,
 * selects the given Phrase and may seek to Page. The arguments arrive untyped and are cast per
 * branch.
 */
package unnamed

import android.content.Context
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.blink.android.R
import kotlin.jvm.internal.Lambda

class DialogOrPhraseLambda(
    val Image: Any,
    val Page: Long,
    val Line: Int) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(param1: Any?, param2: Any?, param3: Any?) {
        when (this.Line){
            0 -> {
                val it = param1 as DialogScope
                val `$composer` = param2 as Composer
                val changed = (param3 as Number).toInt()

                // When bits 1 to 3 of changed are zero the caller gave no answer for it, so the
                // composer compares it and ORs in 4 for changed or 2 for unchanged.
                val dirty = if ((changed and 0xe) == 0) {
                    changed or (if ((`$composer` as RuntimeComposer).changed(it)) 4 else 2)
                } else {
                    changed
                }
                // The dialog is skipped only when the masked bits match the unchanged pattern and
                // the composer allows skipping.
                if ((dirty and 0x5b) == 18 && (`$composer` as RuntimeComposer).canSkip()) {
                    `$composer`.skipToGroupEnd()
                } else {
                    val context = this.Image as Context
                    val title = context.getString(R.string.dialog_title_export_fail_reason_storage_limit)
                    val message =
                        context.getString(R.string.dialog_message_export_fail_reason_storage_limit, this.Page.toString())
                    TranslationUiHelpers.messageDialog(
                        title,
                        message,
                        context.getString( R.string.general_ok),
                        null,
                        DialogDismissLambda(it, 0),
                        null,
                        DialogDismissLambda(it, 1),
                        `$composer`,
                        0,
                        40
                    )
                }
            }
            else -> {
                // A wrong argument type throws ClassCastException here.
                val phrase = param1 as Phrase
                param2 as Boolean
                param3 as Boolean

                val viewModel = this.Image as CaptionEditViewModel
                viewModel.selectPhrase(phrase, param2)
                // The seek happens only when the third argument is true.
                if (param3) viewModel.seekTo(this.Page, true, true)
            }

        }

    }

}
