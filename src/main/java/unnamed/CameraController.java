package unnamed;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.util.Size;
import android.view.Surface;

import java.util.Arrays;
import java.util.List;

/**
 * The camera as the recording stream drives it: open, preview into a surface, switch, expose and
 * focus. The default methods are the stream's names for the same steps.
 */
public interface CameraController {
    void setAeLock(boolean lock);

    void reopenLastCamera();

    void releaseCamera();

    void updateCameraId(CameraFacing facing);

    void openCameraByFacing(CameraFacing facing);

    void setSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height, int fps);

    void setPreviewSurface(int fps, Surface surface);

    void startPreview();

    void setTargetFps(int fps) throws CameraAccessException;

    void focusAt(PointF point);

    void setExposureCompensation(int exposure);

    int getExposureCompensation();

    int getMaxExposureCompensation();

    int getMinExposureCompensation();

    Size[] getFrontOutputSizes();

    Size[] getBackOutputSizes();

    CameraState getState();

    CameraFacing getFacing();

    boolean isRunning();

    void switchCamera();

    /** Previews into the texture at the given size and rate, (re)opening the last camera used. */
    default void startPreview(SurfaceTexture surfaceTexture, int width, int height, int fps) {
        if (isRunning()) {
            releaseCamera();
        }
        setSurfaceTexture(surfaceTexture, width, height, fps);
        reopenLastCamera();
    }

    default void stopPreview() {
        releaseCamera();
    }

    default void openCamera() {
        reopenLastCamera();
    }

    /** Closes the camera and drops its output surface. */
    default void releaseSurface() {
        releaseCamera();
    }

    default CameraFacing facing() {
        return getFacing();
    }

    default CameraFacing getPosition() {
        return getFacing();
    }

    /** Opens the camera on the given side, or switches to it while one is open. */
    default void setPosition(CameraFacing facing) {
        if (isRunning()) {
            if (getFacing() != facing) switchCamera();
        } else {
            updateCameraId(facing);
        }
    }

    default void toggleFacing() {
        switchCamera();
    }

    default Size[] frontCameraSizes() {
        return getFrontOutputSizes();
    }

    default Size[] backCameraSizes() {
        return getBackOutputSizes();
    }

    default List<Size> getSupportedPreviewSizes() {
        return Arrays.asList(getFacing() == CameraFacing.FRONT ? getFrontOutputSizes() : getBackOutputSizes());
    }

    default List<Size> getSupportedVideoSizes() {
        return getSupportedPreviewSizes();
    }
}
