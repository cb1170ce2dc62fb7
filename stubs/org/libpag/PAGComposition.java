/*
 * Stand-in for libpag's PAGComposition (see PAGLayer): a canvas size and the layers added to it.
 * Its duration runs to the end of its last layer. Only the members the app calls.
 */
package org.libpag;

import android.graphics.Canvas;
import java.util.ArrayList;
import java.util.List;

public class PAGComposition extends PAGLayer {
    int width;
    int height;
    final List<PAGLayer> layers = new ArrayList<>();

    PAGComposition(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static PAGComposition Make(int width, int height) {
        return new PAGComposition(width, height);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean addLayer(PAGLayer layer) {
        if (layer == null || layer == this) return false;
        layers.add(layer);
        return true;
    }

    @Override
    public long duration() {
        long end = 0;
        for (PAGLayer layer : layers) end = Math.max(end, layer.startTime + layer.duration());
        return end;
    }

    @Override
    void draw(Canvas canvas) {
        drawLayers(canvas, null);
    }

    /** Draws the layers, each under its matrix; given a [time], only the layers live at it. */
    void drawLayers(Canvas canvas, Long time) {
        for (PAGLayer layer : layers) {
            if (time != null && (time < layer.startTime || time >= layer.startTime + layer.duration())) continue;
            int saved = canvas.save();
            canvas.concat(layer.matrix);
            layer.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
