/*
 * Layer that draws, measures and resolves key paths entirely through one ContentGroup container
 * created in its constructor. Bounds come from the base class first and are then passed to the
 * container together with the layer's own parentMatrix; drawing and child key path resolution are
 * forwarded to the container with their arguments unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;

public final class CompositionLayer extends DownloadProgressHandler {
    public final ContentGroup container;

    public CompositionLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        // The container reuses the layer model's id under the fixed name "__container".
        LayerData layerData = new LayerData(layerModel.id, "__container", false);
        this.container = new ContentGroup(lottieDrawable, this, layerData);

        // The container starts with two empty lists, so it holds no content when the layer is
        // built.
        container.setContents(Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public final void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        // Uses the layer's parentMatrix field, not the parentMatrix argument, when asking the
        // container for its bounds.
        Matrix matrix = this.parentMatrix;
        container.getBounds(outBounds, matrix, applyParents);
    }

    @Override
    public final void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        container.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public final void resolveChildKeyPath(KeyPath keyPath, int i, ArrayList list, KeyPath keyPath2) {
        container.resolveKeyPath(keyPath, i, list, keyPath2);
    }
}
