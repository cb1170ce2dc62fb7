/*
 * Captures an owner and six arguments so Compose can later call it as (Composer, changed) and
 * replay one composable call. invoke unboxes the changed value, and renderContent uses kind to
 * choose the call: 0 invokes the owner as a ComposableLambda, 1 calls CaptionSettingsScreen, and
 * any other value calls TemplateStylePicker. Each call gets the stored changedFlags with bit 1
 * set.
 */
package unnamed

import androidx.compose.runtime.Composer

class ComposableContentLambda2(val owner: Any?, val arg0: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val arg5: Any?, val changedFlags: Int, val kind: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // The second argument arrives boxed, so it is read as a Number before being converted to
        // the Int changed mask.
        this.renderContent(p1 as Composer, (p2 as Number).toInt())
    }

    fun renderContent(composer: Composer, changed: Int) {
        val p0 = this.owner
        val p1 = this.arg0
        val p2 = this.arg1
        val p3 = this.arg2
        val p4 = this.arg3
        val p5 = this.arg4
        val p6 = this.arg5
        // Each branch casts the captured values to its own parameter types, so a kind paired with
        // the wrong arguments fails with a ClassCastException.
        when (this.kind) {
            0 -> {

                (p0 as ComposableLambda).invoke(
                    p1,
                    p2,
                    p3,
                    p4,
                    p5,
                    p6,
                    composer,
                    ChangedFlags.updateChangedFlags(changedFlags) or 1
                )
            }

            1 -> {

            CaptionUtils.CaptionSettingsScreen(p0  as Modifier2,

                p1 as CaptionSettingsState,
                p2 as Function0<Unit>,
                p3 as Function2<Any?, Any?, Unit>,
                p4 as Function0<Unit>,
                p5 as Function1<Any?, Unit>,
                p6 as Function1<Any?, Unit>,
                composer,
                ChangedFlags.updateChangedFlags(changedFlags or 1)

)
            }
            else -> {

                CaptionDialogs.TemplateStylePicker(p0  as Modifier2,
                    p1 as CaptionTemplate,
                    p2 as List<CaptionTemplate>,
                    p3 as List<CaptionTemplate>,
                    p4 as Function1<String, Unit>,
                    p5 as Function0<Unit>,
                    p6 as Function1<CaptionTemplate, Unit>,
                    composer,
                    ChangedFlags.updateChangedFlags(changedFlags or 1)

                )
            }
        }
    }

}
