/*
 * Receives the camera session's configuration result for CameraPreviewManager. On success, it asks
 * the manager for a preview request over the surfaces given at construction. That request is then
 * repeated, using the manager's capture callback and handler.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.view.Surface;

import java.util.List;

/**
 * Session state of CameraPreviewManager: a configured session becomes the manager's session and
 * repeats a preview request into every output it was created with.
 */
public final class SessionCallback extends CameraCaptureSession.StateCallback {
    private static final String TAG = "Camera2ApiManager";

    public final CameraPreviewManager manager;
    public final List<Surface> surfaces;

    public SessionCallback(CameraPreviewManager manager, List<Surface> surfaces) {
        this.manager = manager;
        this.surfaces = surfaces;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // The session is stored before the request is built, so the manager holds it even when no
        // request is made.
        manager.captureSession = session;
        CaptureRequest request = manager.createPreviewRequest(surfaces);
        // A null request leaves the session configured with no preview repeating.
        if (request == null) {
            return;
        }
        try {
            // A camera access or state error is only logged, and "Camera configured" is still
            // logged after it.
            session.setRepeatingRequest(request, manager.captureCallback, manager.handler);
        } catch (CameraAccessException | IllegalStateException ex) {
            Log.e(TAG, "Error", ex);
        }
        Log.i(TAG, "Camera configured");
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        // The failed session is closed, and the manager's captureSession is left as it was.
        session.close();
        Log.e(TAG, "Configuration failed");
    }
}
