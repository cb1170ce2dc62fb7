/*
 * Stand-in for libpag's PAGImageView (see PAGFile): a plain View that draws its composition's text
 * layers with Canvas (each text in its fill colour, with its stroke when applied) at the
 * composition's size. The texts are still, so the current frame and the play state are only kept.
 * Only the members the app calls.
 */
package org.libpag;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class PAGImageView extends View {
    private PAGComposition composition;
    private int currentFrame;
    private boolean playing;

    public PAGImageView(Context context) {
        super(context);
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
        requestLayout();
        invalidate();
    }

    /** Draws the composition again (its text data may have changed). */
    public boolean flush() {
        invalidate();
        return composition != null;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = frame;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = composition != null ? composition.width() : 0;
        int height = composition != null ? composition.height() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (composition != null) composition.draw(canvas);
    }
}
