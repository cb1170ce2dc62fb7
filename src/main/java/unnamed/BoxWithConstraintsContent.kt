/*
 * Acts as the three-argument content lambda of a box-with-constraints scope and renders one of two
 * ScriptMatchRenderer highlights, unless the composer lets it skip. The constructor values are
 * captured once and passed through unchanged on every call. The useScriptMatchHighlight flag picks
 * the renderer. ScriptMatchHighlight also receives configuration, count and onEvent, while
 * MatchedTextHighlight receives bufferValue and onResult instead.
 */
package unnamed

import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.Flow

class BoxWithConstraintsContent(
    private val useScriptMatchHighlight: Boolean,
    private val modifier: Modifier2,
    private val text: String,
    private val time: Long,
    private val index: Int,
    private val enabled: Boolean,
    private val configuration: Configuration,
    private val count: Int,
    private val content: Function3<*, *, *, *>,
    private val onEvent: Function1<*, *>,
    private val onChange: Function1<*, *>,
    private val bufferValue: Flow<Int>,
    private val onResult: Function1<*, *>
) : Lambda<Unit>(3), Function3<BoxWithConstraintsScope, UiComposer, Int, Unit> {

    override fun invoke(scope: BoxWithConstraintsScope, composer: UiComposer, changed: Int) {
        // mark the scope as changed or unchanged unless the caller already did
        var dirty = changed
        // Only when the bits in 0xe are all clear is the scope compared: a changed scope ORs in 4,
        // otherwise 2.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if ((composer as UiComposerImpl).changed(scope)) 4 else 2)
        }
        // The skip needs the bits in 0x5b to equal exactly 18 and the composer to be skipping. For
        // example, changed=16 with an unchanged scope gives dirty=18, which skips, while changed=0
        // gives dirty=2, which renders.
        if ((dirty and 0x5b) == 18 && (composer as UiComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else if (useScriptMatchHighlight) {
            val composerImpl = composer as UiComposerImpl
            // Each branch opens its own group with a distinct key and closes it with end(false),
            // so start and end calls stay paired whichever renderer runs.
            composerImpl.startGroup(-1791919979)
            ScriptMatchRenderer.ScriptMatchHighlight(
                modifier,
                text,
                time,
                index,
                enabled,
                configuration,
                scope.b(),
                count,
                false,
                content,
                onEvent,
                onChange,
                composerImpl,
                262144,
                0,
                256
            )
            composerImpl.end(false)
        } else {
            val composerImpl = composer as UiComposerImpl
            composerImpl.startGroup(-1791919396)
            ScriptMatchRenderer.MatchedTextHighlight(
                modifier,
                text,
                index,
                time,
                enabled,
                scope.b(),
                bufferValue,
                content,
                onChange,
                onResult,
                composerImpl,
                2097152,
                0
            )
            composerImpl.end(false)
        }
    }
}
