package com.pedro.rtplibrary.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.RendererList;

/**
 * Stand-in for rtplibrary's OpenGlView (the library is not served here, and its GL pipeline is a
 * device pipeline). A SurfaceView that owns the camera's SurfaceTexture and the render targets the
 * recording stream swaps: f is the view's own surface, g the encoder's surface on f, e the target that
 * frames are drawn into (n x o, the encoder size). It draws nothing: the filter set on it is kept for
 * the stream, and the encoder stand-in makes the recorded frames.
 */
public class OpenGlView extends SurfaceView implements SurfaceHolder.Callback {
    /** Guards e, f and g. */
    public final Object k = new Object();
    public RendererList e;
    public RendererList f;
    public RendererList g;
    /** Encoder width and height. */
    public int n;
    public int o;

    /** Whether grid lines are drawn over the frames (nothing is drawn here). */
    public boolean showGrid;

    private SurfaceTexture surfaceTexture;
    private int fps = 30;
    private int streamRotation;
    private Object filter;
    private boolean running;

    public OpenGlView(Context context) {
        this(context, null);
    }

    public OpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Starts the render side: the camera texture exists from here on. */
    public void b() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
        running = true;
    }

    public SurfaceTexture getSurfaceTexture() {
        b();
        return surfaceTexture;
    }

    public void stop() {
        running = false;
        synchronized (k) {
            if (e != null) {
                e.release();
                e = null;
            }
            if (g != null) {
                g.release();
                g = null;
            }
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getFps() {
        return fps;
    }

    /** Rotation of the stream in degrees (the view itself is not turned). */
    public void setRotation(int rotation) {
        streamRotation = rotation;
    }

    public int getStreamRotation() {
        return streamRotation;
    }

    public void setFilter(Object filter) {
        this.filter = filter;
    }

    public Object getFilter() {
        return filter;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (k) {
            f = new RendererList(holder.getSurface(), null);
            if (e == null) {
                e = new RendererList(n, o, f);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (k) {
            if (f != null) {
                f.release();
                f = null;
            }
        }
    }
}
