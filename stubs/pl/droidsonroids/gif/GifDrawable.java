/*
 * Stand-in for android-gif-drawable's GifDrawable (served as pl.droidsonroids.gif:android-gif-drawable):
 * its decoder is native code, which can't load on the JVM. It decodes the GIF file with Glide's
 * served Java GIF decoder (com.github.bumptech.glide:gifdecoder) and gives its frames, their
 * durations and its size. Only the members the app calls.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GifDrawable extends Drawable {
    private final StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
        @Override public Bitmap obtain(int width, int height, Bitmap.Config config) { return Bitmap.createBitmap(width, height, config); }
        @Override public void release(Bitmap bitmap) { }
        @Override public byte[] obtainByteArray(int size) { return new byte[size]; }
        @Override public void release(byte[] bytes) { }
        @Override public int[] obtainIntArray(int size) { return new int[size]; }
        @Override public void release(int[] array) { }
    });
    private Bitmap current;

    public GifDrawable(String filePath) throws IOException {
        int status = decoder.read(Files.readAllBytes(Paths.get(filePath)));
        if (status != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) throw new IOException("Not a GIF: " + filePath);
    }

    public int getNumberOfFrames() {
        return decoder.getFrameCount();
    }

    /** The frame's display time in milliseconds. */
    public int getFrameDuration(int index) {
        return decoder.getDelay(index);
    }

    /** One loop's time in milliseconds. */
    public int getDuration() {
        int duration = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) duration += decoder.getDelay(i);
        return duration;
    }

    /** A copy of the frame at [index]: the frames are drawn in order from the first, as a GIF's frames build on the one before. */
    public Bitmap seekToFrameAndGet(int index) {
        decoder.resetFrameIndex();
        Bitmap frame = null;
        for (int i = 0; i <= index; i++) {
            decoder.advance();
            frame = decoder.getNextFrame();
        }
        current = frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
        return current;
    }

    @Override public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    public void recycle() {
        decoder.clear();
    }

    @Override public void draw(Canvas canvas) {
        if (current != null) canvas.drawBitmap(current, null, getBounds(), null);
    }

    @Override public void setAlpha(int alpha) { }

    @Override public void setColorFilter(ColorFilter colorFilter) { }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
