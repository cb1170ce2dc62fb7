/*
 * Stand-in for libpag's PAGLayer (served as com.tencent.tav:libpag, whose classes load libpag's
 * native renderer, which can't load on the JVM): a layer's place in time (start and duration in
 * microseconds), its frame rate and its matrix. Only the members the app calls.
 */
package org.libpag;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class PAGLayer {
    long startTime;
    long duration;
    float frameRate = 30f;
    final Matrix matrix = new Matrix();

    public long duration() {
        return duration;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public float frameRate() {
        return frameRate;
    }

    public void setMatrix(Matrix value) {
        matrix.set(value);
    }

    /** Draws the layer in its own coordinates; a plain layer draws nothing. */
    void draw(Canvas canvas) {}
}
