/*
 * Drives a GLSurfaceView that shows video through a chain of GL passes. onSurfaceCreated builds an
 * external texture and a SurfaceTexture for decoded frames, then links the passes: ExternalShader
 * reads the external texture, ChromaKeyHost takes that output, and VertexBuffer takes
 * ChromaKeyHost's output. onDrawFrame latches a new frame when frameAvailable is set, runs the
 * passes in that order, and draws the final texture through VideoOverlayRenderer. Nothing draws
 * until surfaceCreateComplete is true and the SurfaceTexture exists and is not released.
 * onVideoFrame forwards per-frame zoom info to the GL thread.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.rennovel.foundation.log.Log;
import com.rennovel.vlogger.android.clip.view.video.VideoProcessingGLSurfaceView;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class VideoProcessingRenderer implements GLSurfaceView.Renderer, FrameMetadataListener {
    /**
     * Set when a new frame is pending and cleared by onDrawFrame, so each frame is latched once.
     */
    public final AtomicBoolean frameAvailable;
    public final ChromaKeyHost inputProcessor;

    public final ExternalShader externalShader;
    public final boolean outputProcessor;
    public final VideoFrameRenderer textureTransform;
    public final VertexBuffer finalProcessor;
    /**
     * 4x4 texture transform from the SurfaceTexture. It is kept between draws, so frames with no
     * new image reuse the last matrix.
     */
    public final float[] transformMatrix;
    public final VideoProcessingGLSurfaceView view;

    public int surfaceHeight;

    public int surfaceWidth;

    public SurfaceTexture surfaceTexture;
    public boolean surfaceCreateComplete;

    public SurfaceHolderCallback surfaceListener;

    public int externalTexture;

    public boolean glInitComplete;
    public VideoProcessingRenderer(VideoProcessingGLSurfaceView me, VideoOverlayRenderer textureTransform) {
        this.view = me;

        this.surfaceCreateComplete = false;
        Logger.info(Log.Tag.Player, "VideoRenderer");
        this.textureTransform = textureTransform;
        // Always true here, so the ChromaKeyHost pass is always part of the chain even though the
        // constructor starts it disabled.
        this.outputProcessor = true;
        this.frameAvailable = new AtomicBoolean();
        this.transformMatrix = new float[16];
        this.externalShader = new ExternalShader();
        this.inputProcessor = new ChromaKeyHost();
        this.inputProcessor.setEnabled(false);
        this.finalProcessor = new VertexBuffer();
    }

    @Override
    public final void onVideoFrame(long j, long j2, MediaFormatInfo mediaFormatInfo, MediaFormat mediaFormat) {
        VideoProcessingGLSurfaceView gLSurfaceView = this.view;
        ZoomInfoProvider zoomInfoProvider = gLSurfaceView.zoomInfoProvider;
        if (zoomInfoProvider != null) {
            ZoomFilterRenderInfo zoomInfo = zoomInfoProvider.getZoomInfo(j);
            gLSurfaceView.queueEvent(new RenderTask(4, this, zoomInfo));
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onDrawFrame(GL10 gl10) {
        VideoFrameRenderer frameRenderer = this.textureTransform;
        if (frameRenderer != null && this.surfaceCreateComplete) {
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            if (surfaceTexture != null) {
                if (!surfaceTexture.isReleased()) {
                    if (!this.glInitComplete) {
                        ((VideoOverlayRenderer) frameRenderer).initialize();
                        this.glInitComplete = true;
                    }
                    // compareAndSet consumes the pending flag atomically, so a frame arriving
                    // during this draw sets it again and is picked up next time.
                    boolean frameAvailableFlag = this.frameAvailable.compareAndSet(true, false);
                    float[] fArr = this.transformMatrix;
                    if (frameAvailableFlag) {
                        SurfaceTexture surfaceTexture2 = this.surfaceTexture;
                        // updateTexImage latches the newest image into the external texture and
                        // must run on the GL thread; the matrix is refreshed with it.
                        surfaceTexture2.updateTexImage();
                        surfaceTexture2.getTransformMatrix(fArr);
                    }
                    this.externalShader.prepare();
                    if (this.outputProcessor) {
                        ChromaKeyHost chromaKeyHost = this.inputProcessor;
                        if (chromaKeyHost != null) {
                            chromaKeyHost.draw();
                            ChromaKeyHost.flushState();
                        }
                    }
                    GlRenderable glRenderable3 = this.finalProcessor;
                    glRenderable3.draw();
                    // Restores the full-surface viewport before the final on-screen draw, whatever
                    // the earlier passes left set.
                    GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
                    ((VideoOverlayRenderer) frameRenderer).draw(glRenderable3.getTextureId(), fArr, this.view.mirrored);
                }
            }
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onSurfaceChanged(GL10 gl10, int i, int i2) {
        // Sizes are stored for onDrawFrame's viewport reset.
        this.surfaceWidth = i;
        this.surfaceHeight = i2;
        GLES20.glViewport(0, 0, i, i2);
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final synchronized void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        // Registers a holder callback bound to this renderer each time the GL surface is created.
        this.surfaceListener = new SurfaceHolderCallback(this);
        this.view.getHolder().addCallback(this.surfaceListener);
        try {
            this.externalTexture = GlUtil.createExternalTexture();
        } catch (GlException e) {
            // GL setup failure is rethrown unchecked, since the Renderer callback cannot declare
            // checked exceptions.
            throw new RuntimeException(e);
        }
        SurfaceTexture surfaceTexture = new SurfaceTexture(this.externalTexture);
        this.surfaceTexture = surfaceTexture;
        // The frame listener is created with this renderer, which owns frameAvailable.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceFrameListener(this, 1));
        VideoProcessingGLSurfaceView view = this.view;
        SurfaceTexture surfaceTexture2 = this.surfaceTexture;
        // Hands the new SurfaceTexture to the view through its handler rather than on the GL
        // thread.
        view.handler.post(new RenderTask(3, view, surfaceTexture2));
        ExternalShader videoInputProcessor = this.externalShader;
        videoInputProcessor.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight(), view.getContext());
        // Points the shader's first input at the external texture so it samples the decoded
        // frames.
        videoInputProcessor.textureIds[0] = this.externalTexture;
        if (this.outputProcessor) {
            this.inputProcessor.surface = view.getHolder().getSurface();
            this.inputProcessor.videoTexture = videoInputProcessor.getTextureId();
            GlRenderable overlayRenderer = this.inputProcessor;
            overlayRenderer.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight(), view.getContext());
            this.inputProcessor.bind();
            // Chains the passes: the final pass reads ChromaKeyHost's output instead of the
            // shader's directly.
            this.finalProcessor.videoTexture = this.inputProcessor.getTextureId();
        } else {
            this.finalProcessor.videoTexture = videoInputProcessor.getTextureId();
        }
        GlRenderable renderer = this.finalProcessor;
        renderer.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight(), view.getContext());
        this.finalProcessor.bind();
        // Unbinds the texture and framebuffer so later GL calls start from the default
        // framebuffer.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
