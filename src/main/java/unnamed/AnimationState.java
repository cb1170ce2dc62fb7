/*
 * Keeps animation flags as observable state and, during composition, remembers one state holder
 * per call site and launches an effect while the animation is active or running.
 */
package unnamed;

public final class AnimationState {

    public final ObjectArrayList effects = new ObjectArrayList(new ConnectionRequest[16]);
    public final MutableFlag isAnimating = ComposeStateUtils.createState(Boolean.FALSE);
    public long startTime = Long.MIN_VALUE;
    public final MutableFlag isActive = ComposeStateUtils.createState(Boolean.TRUE);

    public final void runEffects(Composer composer, int n) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-318043801);
        composerImpl.startKeyGroup(-492369756);
        Object nextSlot = composerImpl.nextSlot();
        // The slot holds the empty sentinel only on the first composition, so the state is created
        // and stored once and then reused on every recomposition.
        if (nextSlot == ComposerEmpty.EMPTY) {
            nextSlot = ComposeStateUtils.createState(null);
            composerImpl.updateValue(nextSlot);
        }
        composerImpl.endGroup(false);
        MutableState waiterStateLocal = (MutableState) nextSlot;

        if (((Boolean) this.isActive.getValue()).booleanValue() || ((Boolean) this.isAnimating.getValue()).booleanValue()) {
            LaunchedEffectHelper.launchedEffect(this, new AnimationEffect(waiterStateLocal, this, null), composerImpl);
        }

        ItemLookup endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            // Lets the runtime re-run this method with the same arguments when the group is
            // invalidated.
            endRestartGroup.updater = new ComposeSlotLambda2(this, n, 0);
        }
    }

}
