/*
 * Fans out video frame metadata and camera motion callbacks to up to two listeners of each kind.
 * handleMessage sets them by message type: 7 sets the custom frame listener, 8 the custom motion
 * listener, and 10000 takes both spherical listeners from a SphericalGLSurfaceView. Each callback
 * goes to the spherical listener first, then to the custom one. A missing listener is skipped.
 */
package unnamed;

import android.media.MediaFormat;

import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

public final class VideoOutputListenerProxy implements FrameMetadataListener, MotionListener, MessageTarget {
    public FrameMetadataListener customFrameListener;
    public MotionListener customMotionListener;
    public FrameMetadataListener sphericalFrameListener;
    public MotionListener sphericalMotionListener;

    @Override
    public final void handleMessage(int i, Object obj) {
        // Each message casts obj without checking, so a wrong type throws ClassCastException,
        // while null clears that listener. Other message types are ignored.
        if (i == 7) {
            this.customFrameListener = (FrameMetadataListener) obj;
        } else if (i == 8) {
            this.customMotionListener = (MotionListener) obj;
        } else if (i == 10000) {
            SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) obj;
            // A null view clears both spherical listeners together, so neither is left pointing at
            // a detached view.
            if (sphericalGLSurfaceView == null) {
                this.sphericalFrameListener = null;
                this.sphericalMotionListener = null;
                return;
            }
            this.sphericalFrameListener = sphericalGLSurfaceView.getVideoFrameMetadataListener();
            this.sphericalMotionListener = sphericalGLSurfaceView.getCameraMotionListener();
        }
    }

    @Override
    public final void onCameraMotion(long j, float[] fArr) {
        // Each field is read once into a local, so the null check and the call use the same
        // reference even if handleMessage replaces it in between.
        MotionListener motionListener = this.sphericalMotionListener;
        if (motionListener != null) {
            motionListener.onCameraMotion(j, fArr);
        }
        MotionListener motionListener2 = this.customMotionListener;
        if (motionListener2 != null) {
            motionListener2.onCameraMotion(j, fArr);
        }
    }

    @Override
    public final void onCameraMotionReset() {
        MotionListener motionListener = this.sphericalMotionListener;
        if (motionListener != null) {
            motionListener.onCameraMotionReset();
        }
        MotionListener motionListener2 = this.customMotionListener;
        if (motionListener2 != null) {
            motionListener2.onCameraMotionReset();
        }
    }

    @Override
    public final void onVideoFrame(long j, long j2, MediaFormatInfo mediaFormatInfo, MediaFormat mediaFormat) {
        FrameMetadataListener frameMetadataListener = this.sphericalFrameListener;
        if (frameMetadataListener != null) {
            frameMetadataListener.onVideoFrame(j, j2, mediaFormatInfo, mediaFormat);
        }
        FrameMetadataListener frameMetadataListener2 = this.customFrameListener;
        if (frameMetadataListener2 != null) {
            frameMetadataListener2.onVideoFrame(j, j2, mediaFormatInfo, mediaFormat);
        }
    }
}
