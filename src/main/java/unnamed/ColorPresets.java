/*
 * Two shared ComposableBody constants, each built from a fixed numeric key, a ColorSource entry
 * and false.
 */
package unnamed;

public abstract class ColorPresets {

    public static final ComposableBody firstPalette = new ComposableBody(
            -72438542,
            ColorSource.first,
            false);

    public static final ComposableBody secondPalette = new ComposableBody(
            -1000527,
            ColorSource.second,
            false);
}
