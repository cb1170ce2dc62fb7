/*
 * A stateless composable content lambda that takes a Composer and change flags, and either skips
 * its group or draws the IconButtonFactory icon tinted with the current key button style.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ContentLambda12 extends Lambda implements Function2 {
    /**
     * Arity 2 matches the composer and change-flag arguments; with no instance state, this one
     * object serves every call.
     */
    public static final ContentLambda12 INSTANCE = new ContentLambda12(2);

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Composer composerImpl;
        // skip when nothing changed and the composer allows skipping
        if ((((Number) changedArg).intValue() & 0xb) == 2 && (composerImpl = (Composer) composer).B()) {
            composerImpl.skipToGroupEnd();
        } else {
            ma5.a(IconButtonFactory.icon(), null, KeyButtonStyles.current(composer).tint(), composer, 48, 4);
        }
        return Unit.INSTANCE;
    }

    public ContentLambda12(int arity) {
        super(arity);
    }
}
