/*
 * Shared default dimensions built from 4 dp, 4 dp and 0 dp border specs.
 */
package unnamed;

public abstract class DimensionDefaults {
    public static final Dimensions DEFAULT_DIMENSIONS = new Dimensions(BorderSpec.dp((float) 4), BorderSpec.dp((float) 4), BorderSpec.dp((float) 0));
}
