/*
 * Operation whose drawFrame ignores its context and applier and only passes the list and remember
 * manager to OpUtils.execute; DEFAULT is a shared instance.
 */
package unnamed;

public final class PassThroughEffect extends ApplierOp {
    public static final PassThroughEffect DEFAULT = new PassThroughEffect(0, 0, 3);

    @Override
    public final void drawFrame(OpContext openGLRenderer, Applier opLayout, ReadOnlyArrayList canvas, RememberManager rememberManager) {
        OpUtils.execute(canvas, rememberManager);
    }

    public PassThroughEffect(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}
