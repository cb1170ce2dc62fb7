/*
 * Player component that forwards camera motion and reset calls to one delegate and render calls to
 * another, both set through handleMessage. Opcode 7 sets the render delegate, 8 the motion
 * delegate and 10000 passes data to Checks.release; other opcodes are ignored. While a delegate is
 * null, the matching call does nothing.
 */
package unnamed;

public final class RendererChain implements PlayerComponent {
    public RendererChain motionDelegate;
    public RendererChain renderDelegate;

    public final void onCameraMotion(long stamp, float[] rotation) {
        RendererChain motionDelegate = this.motionDelegate;
        if (motionDelegate != null) {
            motionDelegate.onCameraMotion(stamp, rotation);
        }
    }

    @Override
    public final void handleMessage(int opcode, Object data) {
        if (opcode != 7) {
            if (opcode != 8) {
                if (opcode == 10000) {
                    Checks.release(data);
                }
            } else {
                // Throws ClassCastException if data is not a RendererChain; a null data clears the
                // delegate.
                RendererChain motion = (RendererChain) data;
                this.motionDelegate = motion;
            }
        } else {
            RendererChain render = (RendererChain) data;
            this.renderDelegate = render;
        }
    }

    public final void reset() {
        RendererChain motionDelegate = this.motionDelegate;
        if (motionDelegate != null) {
            motionDelegate.reset();
        }
    }

    public final void render(long presentationTimeUs, long nanoTime) {
        RendererChain renderDelegate = this.renderDelegate;
        if (renderDelegate != null)
            renderDelegate.render(presentationTimeUs, nanoTime);
    }
}
