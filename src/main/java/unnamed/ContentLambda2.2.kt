/*
 * Composable content lambda that captures nine values and, each time it is invoked, either skips
 * its group or passes them all to ContentLayout.render.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ContentLambda2(
    @JvmField val enabled: Boolean,
    @JvmField val style: Int,
    @JvmField val title: Function2<*, *, *>,
    @JvmField val itemContent: Function3<*, *, *, *>,
    @JvmField val header: Function2<*, *, *>,
    @JvmField val state: SlotState,
    @JvmField val footer: Function2<*, *, *>,
    @JvmField val rowContent: Function3<*, *, *, *>,
    @JvmField val scope: SlotScope
) : Lambda<Unit>(2), Function2<ComposeContext, Int, Unit> {
    /**
     * The skip test masks changed with 0xb, so changed=2 may skip while changed=3 renders;
     * composer must be a ComposeContextImpl or the cast throws.
     */
    override fun invoke(composer: ComposeContext, changed: Int) {
        // Nothing changed and the composer may skip: jump past this group
        if ((changed and 0xb) == 2 && (composer as ComposeContextImpl).canSkip()) {
            (composer as ComposeContextImpl).skipToGroupEnd()
        } else {
            // rowContent is wrapped together with scope and bound to the composer under a fixed
            // key before render; 24576 is passed through as render's flag argument.
            ContentLayout.render(
                enabled,
                style,
                title,
                itemContent,
                ComposeLambdas.create(composer, 433906483, ContentLambdaWrapper(2, scope, rowContent)),
                header,
                state,
                footer,
                composer,
                24576
            )
        }
    }
}
