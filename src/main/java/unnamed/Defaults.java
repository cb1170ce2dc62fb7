/*
 * Holds one composable lambda, created once at class load from ContentLambdas.DEFAULT with a fixed
 * key and tracking off.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class Defaults {
    public static final ComposableLambda DEFAULT_CONFIG = ComposableLambdaKt.composableLambdaInstance(-1759434350, false, ContentLambdas.DEFAULT);
}
